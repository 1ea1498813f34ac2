/*
 * Turns a tap on one of three shop-entry views into a goods-list screen for one store. The clicked
 * view id selects a sale-type code: llAll gives "0", llHot "1" and llNew "2". Any other id does
 * nothing. setData should run before a click; otherwise the "store_id" extra is null. The code is
 * passed under the "store_type" key.
 */
package com.obtevo.features.goods.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.shop.ShopGoodsListActivity;

public class GoodsDetailOnClickListener implements View.OnClickListener{
    private Context context;
    private String store_id;
    public GoodsDetailOnClickListener(Context context){
        this.context = context;
    }
    public void setData(String store_id){
        this.store_id = store_id;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llAll:
                jump2GoodsList("0");
                break;
            case R.id.llHot:
                jump2GoodsList("1");
                break;
            case R.id.llNew:
                jump2GoodsList("2");
                break;
        }
    }

    private void jump2GoodsList(String sale_type){
        Intent intent = new Intent(context, ShopGoodsListActivity.class);
        intent.putExtra("store_id", store_id);
        intent.putExtra("store_type", sale_type);
        context.startActivity(intent);
    }
}
