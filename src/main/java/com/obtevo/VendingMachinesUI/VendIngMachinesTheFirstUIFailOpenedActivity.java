/*
 * Shows why opening a vending machine failed, using the text from the reason extra with a label in
 * front. The confirm button just closes the page.
 */
package com.obtevo.VendingMachinesUI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;

/**
 * 打开售卖机失败页面
 */
public class VendIngMachinesTheFirstUIFailOpenedActivity extends BaseActivity {
    private Button mButton;
    private TextView failReason;
    //失败原因
    private String reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_fail_opened_ui);
        // Read once in onCreate and shown once, with no later updates.
        reason = getIntent().getStringExtra("reason");
        failReason = (TextView) findViewById(R.id.failReason);
        mButton = (Button) findViewById(R.id.sure);
        mButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        failReason.setText("失败原因:" + reason);
    }
}
