package com.obtevo.features.promotion;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听: 选中新页时回调 Callback.doIt(position)。
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    public interface Callback {
        void doIt(int position);
    }

    private Callback callback;

    public MyOnPageChangeListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (callback != null) {
            callback.doIt(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
