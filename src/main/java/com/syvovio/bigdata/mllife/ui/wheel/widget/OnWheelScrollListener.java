package com.syvovio.bigdata.mllife.ui.wheel.widget;

/** 
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the WheelView is just
 * started to scroll.
 * <p>The onScrollingFinished() method is called when the WheelView is
 * finished scrolling
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling is started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling is finished.
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
