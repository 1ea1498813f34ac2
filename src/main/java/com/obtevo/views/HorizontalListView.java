package com.obtevo.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滑动的列表: 把 ListAdapter 的每一项横排在一个可横向滚动的容器里, 数据变化时重新排列;
 * 滚动状态(拖动、惯性、停止)通过 OnScrollStateChangedListener 通知, getCurrX 为当前横向偏移。
 */
public class HorizontalListView extends HorizontalScrollView {

    private static final long IDLE_CHECK_DELAY = 100;

    private LinearLayout container;
    private ListAdapter adapter;
    private OnScrollStateChangedListener onScrollStateChangedListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    private boolean touching = false;
    private int lastCheckX = -1;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    /** 滚动停止检查: 位置不再变化且手指已抬起即为停止 */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (!touching && getScrollX() == lastCheckX) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            } else {
                lastCheckX = getScrollX();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        fillViews();
    }

    /**
     * 按适配器重建各项; 已有的子视图作为 convertView 复用。
     */
    private void fillViews() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View child = adapter.getView(i, old, container);
            if (child != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(child, i);
            }
        }
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }

    public int getCurrX() {
        return getScrollX();
    }

    /**
     * 横向滚动到 x(px)。
     */
    public void scrollTo(int x) {
        scrollTo(x, 0);
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.onScrollStateChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                }
                removeCallbacks(idleCheck);
                lastCheckX = getScrollX();
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        }
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState newState) {
        if (scrollState != newState) {
            scrollState = newState;
            if (onScrollStateChangedListener != null) {
                onScrollStateChangedListener.onScrollStateChanged(newState);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(idleCheck);
    }

    public interface OnScrollStateChangedListener {

        enum ScrollState {
            /** 停止 */
            SCROLL_STATE_IDLE,
            /** 手指拖动中 */
            SCROLL_STATE_TOUCH_SCROLL,
            /** 松手后惯性滑动中 */
            SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }
}
