/*
 * Displays a static layout telling the user the vending machine has been opened, with no data or
 * handlers of its own.
 */
package com.obtevo.VendingMachinesUI;

import android.os.Bundle;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;

/**
 * 自动售卖机已经被打开
 */

public class VendIngMachinesTheFirstUIHasOpenedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_has_opened_ui);
    }

}
