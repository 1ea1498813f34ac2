package com.obtevo.utils;

import android.view.View;

/**
 * 防止快速重复点击: 距上次有效点击不足 1 秒的点击被忽略
 */
public abstract class PreventFastClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoFastClick(v);
        }
    }

    public abstract void onNoFastClick(View v);
}
