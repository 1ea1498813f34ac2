/*
 * Hot-voucher screen that reuses VoucherItemActivity unchanged, except that it makes the title
 * fragment's view visible after the parent's onCreate.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import android.os.Bundle;
import android.view.View;

import com.syvovio.bigdata.mllife.ui.mystore.VoucherItemActivity;

/**
 * Description: 热门优惠券
 */

public class ReMengYouHuiQuanActivity extends VoucherItemActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleFragment.getView().setVisibility(View.VISIBLE);
    }
}
