package com.syvovio.bigdata.mllife.ui.type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;

/**
 * 商品列表页(分类、搜索、促销、代金券可用商品、店铺分类)。列表本身由 GoodsListViewActivity 完成
 * (extras keyword/is_search、gc_id/gc_pattern、promotion_id/promotion_type、tag_id/voucher_store_id/
 * for_voucher、store_id、order); 这里加上标题(gc_name, 其次 keyword、promotion_name)、返回键和
 * 购物车角标。
 */
public class GoodsTabActivity extends GoodsListViewActivity {
    /**
     * 当前商品列表页的购物车数量 TextView; 列表 Adapter 创建 AddCartAnim 时以它为飞入动画的终点。
     */
    public static TextView cartNumTextViewTemp;

    private TextView cartNumTxt;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 列表 Adapter 在 GoodsListViewActivity.onCreate 里紧接着创建, 所以要在这里就取到角标
        cartNumTxt = (TextView) findViewById(R.id.cart_num_txt);
        cartNumTextViewTemp = cartNumTxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("gc_name");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("keyword");
        }
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("promotion_name");
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.text_all_goods);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cart_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsTabActivity.this, CartActivity.class);
                intent.putExtra("goods", "goods");
                startActivity(intent);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("changecartnum");
        filter.addAction("resetcartnum");
        registerReceiver(cartReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartNumTextViewTemp = cartNumTxt;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cartReceiver);
        if (cartNumTextViewTemp == cartNumTxt) {
            cartNumTextViewTemp = null;
        }
        super.onDestroy();
    }

    /**
     * 购物车数量变化: changecartnum 带数量(数字文本), resetcartnum 清零。
     */
    private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("changecartnum".equals(intent.getAction())) {
                String val = intent.getStringExtra("changecartnum");
                float num = 0;
                try {
                    num = Float.parseFloat(val);
                } catch (Exception e) {
                    num = 0;
                }
                if (num > 0) {
                    cartNumTxt.setVisibility(View.VISIBLE);
                    cartNumTxt.setText(num > 999 ? "￥999+" : "￥" + val);
                } else {
                    cartNumTxt.setVisibility(View.INVISIBLE);
                }
            } else if ("resetcartnum".equals(intent.getAction())) {
                cartNumTxt.setText("0");
                cartNumTxt.setVisibility(View.INVISIBLE);
            }
        }
    };
}
