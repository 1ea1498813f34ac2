package com.syvovio.bigdata.mllife.ui.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.syvovio.bigdata.mllife.ui.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: a column of the adapter's items with the current item in the middle, between two lines.
 * Dragging scrolls it item by item, a tap on another item scrolls to that item; each change of the
 * current item is told to the changing listeners, the start and end of scrolling to the scrolling
 * listeners.
 */
public class WheelView extends LinearLayout {

    /** time of the scroll to a tapped item, in ms */
    private static final int TAP_SCROLL_TIME = 200;
    private static final int FRAME = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /** how far the items are moved up from their places while scrolling, in px */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private float lastTouchY;
    private final Scroller scroller;
    private int lastScrollY;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItems();
        }

        @Override
        public void onInvalidated() {
            showItems();
        }
    };

    private final Runnable scrolling = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (more && !scroller.isFinished()) {
                postDelayed(this, FRAME);
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        removeAllViews();
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        removeAllViews();
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current; a change is told to the changing listeners. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            showItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        } else {
            showItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Scrolls the wheel by the given number of items (negative: up) over the given time in ms. */
    public void scroll(int itemsToScroll, int time) {
        scroller.forceFinished(true);
        removeCallbacks(scrolling);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, itemsToScroll * itemHeight(), time);
        startScrolling();
        postDelayed(scrolling, FRAME);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrolling);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    startScrolling();
                }
                doScroll((int) (lastTouchY - event.getY()));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    if (Math.abs(scrollingOffset) > itemHeight() / 2) {
                        doScroll(scrollingOffset > 0 ? itemHeight() - scrollingOffset : -itemHeight() - scrollingOffset);
                    }
                    finishScrolling();
                } else if (itemHeight() > 0) {
                    int items = (int) (event.getY() / itemHeight()) - visibleItems / 2;
                    if (items != 0) {
                        scroll(items, TAP_SCROLL_TIME);
                    }
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        isScrollingPerformed = true;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        showItems();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves the items up by delta px, passing the current item on at each item height; stops at the ends. */
    private void doScroll(int delta) {
        int height = itemHeight();
        if (height == 0) {
            return;
        }
        scrollingOffset += delta;
        int count = itemsCount();
        int target = currentItem + scrollingOffset / height;
        scrollingOffset %= height;
        if (target < 0) {
            target = 0;
            scrollingOffset = 0;
        } else if (target >= count) {
            target = count - 1;
            scrollingOffset = 0;
        }
        if ((target == 0 && scrollingOffset < 0) || (target == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
        }
        if (target != currentItem) {
            setCurrentItemScrolling(target);
        }
        showItems();
    }

    private void setCurrentItemScrolling(int index) {
        int offset = scrollingOffset;
        setCurrentItem(index);
        scrollingOffset = offset;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int itemHeight() {
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            return getChildAt(0).getHeight();
        }
        return getHeight() / Math.max(1, visibleItems);
    }

    /** Lays the visible items out around the current one, reusing the item views. */
    private void showItems() {
        if (viewAdapter == null) {
            removeAllViews();
            return;
        }
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            int index = first + i;
            View item = index >= 0 && index < itemsCount()
                    ? viewAdapter.getItem(index, old, this) : viewAdapter.getEmptyItem(old, this);
            if (item != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(item, i);
            }
            item.setTranslationY(-scrollingOffset);
        }
        while (getChildCount() > visibleItems) {
            removeViewAt(visibleItems);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = itemHeight();
        int top = height * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + height, getWidth(), top + height, linePaint);
    }
}
