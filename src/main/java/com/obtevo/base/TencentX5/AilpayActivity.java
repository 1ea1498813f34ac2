/*
 * Relays an Alipay payment link to whatever app handles it and reports back when the user returns.
 * onCreate opens the alipayUrl extra with ACTION_VIEW. The first onResume only clears isFirst. The
 * next onResume, after the payment app hands control back, posts "readUrlAlipay" on EventBus and
 * finishes.
 */
package com.obtevo.base.TencentX5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.activeandroid.util.Log;
import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class AilpayActivity extends BaseActivity {


    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_defualt);
        String url = getIntent().getStringExtra("alipayUrl");
        Log.e("url--alipay" ,""+url);
        // With no URL there is nothing to open, so the same event is posted at once.
        if(url == null){
            EventBus.getDefault().post("readUrlAlipay");
            finish();
            return;
        }
        if(isFirst){
            Uri uri = Uri.parse(url);
            Intent ailipay = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(ailipay);
        };

    }


    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            Log.e("url--onresume" ,"true");
            isFirst = false;
        }else{
            Log.e("url--onresume" ,"false");
            EventBus.getDefault().post("readUrlAlipay");
            finish();
        }

    }
}
