// Stand-in for com.andview.refreshview.XRefreshView (huxq17/XRefreshView): a vertical container
// around one content view (list, scroll view, web view...). Pulling down while the content is at
// its top shows a header and calls onRefresh; pulling up at its bottom (or, with auto load-more,
// scrolling a list to its end) shows a footer and calls onLoadMore.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /** Listener with nothing to do by default; override what is needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    /** true while a refresh runs (between onRefresh and stopRefresh). */
    public boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal = false;
    private boolean loadComplete = false;
    private int pinnedTime = 0;

    private XRefreshViewListener listener;
    private AbsListView.OnScrollListener absListViewScrollListener;

    private TextView header;
    private TextView footer;
    private View content;
    private final int touchSlop;
    private final int refreshHeight;

    private float downX, downY, lastY;
    private boolean dragging;
    private int dragDirection; // 1 down (refresh), -1 up (load more)

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        header = makeBar(context);
        footer = makeBar(context);
    }

    private TextView makeBar(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.parseColor("#666666"));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return t;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachBars();
    }

    private void attachBars() {
        if (content != null) {
            return;
        }
        if (getChildCount() > 0) {
            content = getChildAt(0);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // the content fills what the header and footer leave
                content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            if (content instanceof AbsListView) {
                ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (absListViewScrollListener != null) {
                            absListViewScrollListener.onScrollStateChanged(view, scrollState);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (absListViewScrollListener != null) {
                            absListViewScrollListener.onScroll(view, first, visible, total);
                        }
                        if (autoLoadMore && total > 0 && first + visible >= total && !view.canScrollVertically(1)) {
                            startLoadMore(true);
                        }
                    }
                });
            }
        }
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        footer.setVisibility(GONE);
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            footer.setVisibility(GONE);
        }
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** true: a mostly horizontal drag is left to the content (e.g. a banner). */
    public void setMoveForHorizontal(boolean enable) {
        moveForHorizontal = enable;
    }

    /** How long (ms) the header stays after stopRefresh. */
    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener l) {
        absListViewScrollListener = l;
    }

    /** Shows the header and calls onRefresh, as a completed pull would. */
    public void startRefresh() {
        if (mPullRefreshing || !pullRefreshEnable) {
            return;
        }
        mPullRefreshing = true;
        setHeaderHeight(refreshHeight);
        header.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        header.setText("刷新完成");
        if (pinnedTime > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mPullRefreshing && !dragging) {
                        setHeaderHeight(0);
                    }
                }
            }, pinnedTime);
        } else {
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
        footer.setVisibility(GONE);
    }

    /** true: everything is loaded, no more load-more until set back to false. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        mPullLoading = false;
        footer.setVisibility(GONE);
    }

    private void startLoadMore(boolean silence) {
        if (!pullLoadEnable || loadComplete || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    private void setHeaderHeight(int h) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp != null && lp.height != h) {
            lp.height = h;
            header.setLayoutParams(lp);
        }
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (dy > touchSlop && pullRefreshEnable && !mPullRefreshing && contentAtTop()) {
                    dragging = true;
                    dragDirection = 1;
                    lastY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && pullLoadEnable && !loadComplete && !mPullLoading && contentAtBottom()) {
                    dragging = true;
                    dragDirection = -1;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return true;
                }
                int offset = (int) ((ev.getY() - downY) / 2);
                if (dragDirection == 1) {
                    offset = Math.max(0, offset);
                    setHeaderHeight(offset);
                    header.setText(offset >= refreshHeight ? "松开刷新" : "下拉刷新");
                    if (listener != null) {
                        listener.onHeaderMove(offset / (double) refreshHeight, offset);
                    }
                } else {
                    footer.setVisibility(VISIBLE);
                    footer.setText(-offset >= refreshHeight / 2 ? "松开加载更多" : "上拉加载更多");
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int off = (int) ((ev.getY() - downY) / 2);
                    if (dragDirection == 1) {
                        if (off >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            startRefresh();
                        } else {
                            setHeaderHeight(0);
                        }
                    } else {
                        footer.setVisibility(GONE);
                        if (-off >= refreshHeight / 2 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            startLoadMore(false);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
