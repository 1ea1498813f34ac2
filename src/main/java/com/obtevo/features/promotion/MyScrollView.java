package com.obtevo.features.promotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 整点抢购顶部时段条的横向滚动容器: 每次滚动把横向偏移和当前状态
 * (ViewPager.SCROLL_STATE_IDLE / DRAGGING / SETTLING) 报给 OnScrollListener。
 */
public class MyScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(float xOffset, int scrollState);
    }

    private OnScrollListener onScrollListener;
    private static final int IDLE_CHECK_MS = 50;

    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int lastScrollX;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scrollState = ViewPager.SCROLL_STATE_DRAGGING;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollState = ViewPager.SCROLL_STATE_SETTLING;
                lastScrollX = getScrollX();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_CHECK_MS);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, scrollState);
        }
    }

    /** 松手后滚动停止(横向偏移一段时间内不再变化)即回到空闲, 并报给 OnScrollListener */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (scrollState != ViewPager.SCROLL_STATE_SETTLING) {
                return;
            }
            if (getScrollX() != lastScrollX) {
                lastScrollX = getScrollX();
                postDelayed(this, IDLE_CHECK_MS);
                return;
            }
            scrollState = ViewPager.SCROLL_STATE_IDLE;
            if (onScrollListener != null) {
                onScrollListener.onScroll(lastScrollX, scrollState);
            }
        }
    };
}
