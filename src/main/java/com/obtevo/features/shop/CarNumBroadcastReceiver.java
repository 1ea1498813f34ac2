/*
 * Keeps a cart-count TextView in step with two broadcasts. "changecartnum" carries the count in an
 * extra keyed by the action name itself, and "resetcartnum" sets the text to 0 and hides it.
 */
package com.obtevo.features.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 购物车数量广播接收器
 */
public class CarNumBroadcastReceiver extends BroadcastReceiver{
    private TextView carNum;
    public  CarNumBroadcastReceiver(TextView cartNum){
        this.carNum=cartNum;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if(action.equals("changecartnum")){
            String cartNumStr=intent.getStringExtra(action);
            // The count is parsed as a float. Values above 999 are capped, so "1000" shows
            // "￥999+". Zero or a negative value hides the view with INVISIBLE, so it keeps its
            // space.
            if(Float.valueOf(cartNumStr)>0){  //购物车数量大于0 显示购物车商品数量
                carNum.setVisibility(View.VISIBLE);
                if(Float.valueOf(cartNumStr)>999)
                carNum.setText("￥"+"999+");
                else
                carNum.setText("￥"+intent.getStringExtra(action));
            }else{
                carNum.setVisibility(View.INVISIBLE);
            }
        }else if(action.equals("resetcartnum")){  //重置购物车数量
            carNum.setText("0");
            carNum.setVisibility(View.INVISIBLE);
        }
    }
}
