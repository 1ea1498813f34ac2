/*
 * Shows one message by copying the body and time strings from the intent extras into the two text
 * views of the detail layout.
 */
package com.syvovio.bigdata.mllife.ui.mystore.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;

public class MessageDetailActivity extends BaseActivity {
    private TextView content,time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        content = (TextView)findViewById(R.id.message_detail_content);
        time = (TextView)findViewById(R.id.message_detail_date);
        Intent intent = getIntent();
        content.setText(intent.getStringExtra("body"));
        // If the time extra is null or empty, the time view keeps its layout default; the body is
        // set whatever its value.
        if(!TextUtils.isEmpty(intent.getStringExtra("time")))
        time.setText(intent.getStringExtra("time"));
    }
}
