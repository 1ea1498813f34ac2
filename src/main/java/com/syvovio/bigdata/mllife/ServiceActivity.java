/*
 * Screen that only inflates service_layout on top of BaseActivity's own setup, with no further
 * logic.
 */
package com.syvovio.bigdata.mllife;

import android.os.Bundle;

import com.syvovio.bigdata.mllife.common.BaseActivity;

public class ServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_layout);
    }
}
