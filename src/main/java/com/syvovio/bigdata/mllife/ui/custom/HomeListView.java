/*
 * A ListView that, once the list itself wants to intercept a touch, also asks a gesture detector
 * whether the motion is mostly vertical, so horizontal swipes can stay with child views such as a
 * ViewPager. Fading edges are turned off at construction.
 */
package com.syvovio.bigdata.mllife.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Toast;

public class HomeListView extends ListView {

    private Context context;

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    private ViewPager viewPager;
    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we're not scrolling
        if (!super.onInterceptTouchEvent(ev)) {
            return false;
        } else {
            // The list intercepts only if the detector reports a vertical-dominant scroll; a move
            // of dx=12, dy=5 yields false, so the child keeps the event.
            return mGestureDetector.onTouchEvent(ev);
        }
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            boolean mScrollY;
            // Ties count as vertical, so an exactly diagonal drag is intercepted.
            if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                mScrollY = true;
                Log.e("jj", "上下....");
            } else {
                mScrollY = false;
                Log.e("jj", "左右....");
            }
            return mScrollY;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Shows the current page index of the pager set through setViewPager.
            Toast.makeText(context,"图"+viewPager.getCurrentItem(),Toast.LENGTH_LONG).show();
            return super.onSingleTapUp(e);
        }
    }

    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

    OnTouchListener mGestureListener;
}
