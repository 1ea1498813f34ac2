/*
 * Displays a VIP code passed in the vipCode extra.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.obtevo.utils.StringUtil;

public class VIPCardActivity extends BaseActivity {


    private TextView tv_vip_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vipshow);
        tv_vip_code = (TextView) findViewById(R.id.tv_vip_code);
        String vipCode = getIntent().getStringExtra("vipCode");
        tv_vip_code.setText(vipCode);
    }

    /**
     * Starts the screen only for a usable code: nothing happens when StringUtil.isEmpty reports
     * the code empty or when it equals "0". The code travels in the same vipCode extra that
     * onCreate reads.
     */
    public static void go(Context ctx,String code){
        if(StringUtil.isEmpty(code) || "0".equals(code)){
            return;
        }

        Intent intent=new Intent(ctx, VIPCardActivity.class);
        intent.putExtra("vipCode", code);
        ctx.startActivity(intent);
    }


}
