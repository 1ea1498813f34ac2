package com.obtevo.utils;

import android.view.animation.Animation;

/**
 * AnimationListener 的空实现, 子类只重写需要的方法
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
