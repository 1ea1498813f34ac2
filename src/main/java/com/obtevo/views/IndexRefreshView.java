package com.obtevo.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个内容视图(ListView/GridView/ScrollView):
 * 内容在顶端时向下拉出头部, 在底端时向上拉出尾部, 拉过 60dp 松手即进入刷新状态并回调监听;
 * 调用 onHeaderRefreshComplete / onFooterRefreshComplete 后收起。
 */
public class IndexRefreshView extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_HEADER = 1;
    private static final int STATE_PULL_FOOTER = 2;
    private static final int STATE_REFRESHING_HEADER = 3;
    private static final int STATE_REFRESHING_FOOTER = 4;

    private TextView headerView;
    private TextView footerView;
    private View contentView;
    private int state = STATE_IDLE;
    private float downY;
    private float lastY;
    private int touchSlop;
    private int refreshHeight;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public IndexRefreshView(Context context) {
        this(context, null);
    }

    public IndexRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createTipView(context);
        footerView = createTipView(context);
    }

    private TextView createTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#666666"));
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            // 内容占满头尾以外的空间, 拉出头尾时内容相应变矮
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    /**
     * 头部刷新结束, 收起头部。
     */
    public void onHeaderRefreshComplete() {
        setTipHeight(headerView, 0);
        if (state == STATE_REFRESHING_HEADER || state == STATE_PULL_HEADER) {
            state = STATE_IDLE;
        }
    }

    /**
     * 加载更多结束, 收起尾部。
     */
    public void onFooterRefreshComplete() {
        setTipHeight(footerView, 0);
        if (state == STATE_REFRESHING_FOOTER || state == STATE_PULL_FOOTER) {
            state = STATE_IDLE;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING_HEADER || state == STATE_REFRESHING_FOOTER) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                state = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && onHeaderRefreshListener != null && isContentAtTop()) {
                    state = STATE_PULL_HEADER;
                    lastY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && onFooterRefreshListener != null && isContentAtBottom()) {
                    state = STATE_PULL_FOOTER;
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
    public boolean onTouchEvent(MotionEvent event) {
        if (state != STATE_PULL_HEADER && state != STATE_PULL_FOOTER) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // 拉动距离减半, 手感更沉
                int distance = (int) (Math.abs(event.getY() - downY) / 2);
                if (state == STATE_PULL_HEADER) {
                    setTipHeight(headerView, event.getY() > downY ? distance : 0);
                    headerView.setText(distance >= refreshHeight ? "松开刷新" : "下拉刷新");
                } else {
                    setTipHeight(footerView, event.getY() < downY ? distance : 0);
                    footerView.setText(distance >= refreshHeight ? "松开加载更多" : "上拉加载更多");
                }
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_HEADER) {
                    if (headerView.getLayoutParams().height >= refreshHeight) {
                        state = STATE_REFRESHING_HEADER;
                        setTipHeight(headerView, refreshHeight);
                        headerView.setText("正在刷新...");
                        onHeaderRefreshListener.onHeaderRefresh(this);
                    } else {
                        state = STATE_IDLE;
                        setTipHeight(headerView, 0);
                    }
                } else {
                    if (footerView.getLayoutParams().height >= refreshHeight) {
                        state = STATE_REFRESHING_FOOTER;
                        setTipHeight(footerView, refreshHeight);
                        footerView.setText("正在加载...");
                        onFooterRefreshListener.onFooterRefresh(this);
                    } else {
                        state = STATE_IDLE;
                        setTipHeight(footerView, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setTipHeight(View tip, int height) {
        LayoutParams lp = (LayoutParams) tip.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            tip.setLayoutParams(lp);
        }
    }

    private boolean isContentAtTop() {
        if (contentView == null) {
            return true;
        }
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (contentView instanceof ScrollView) {
            return contentView.getScrollY() <= 0;
        }
        return !contentView.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        if (contentView == null) {
            return true;
        }
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            int count = list.getCount();
            if (list.getChildCount() == 0 || count == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            return list.getLastVisiblePosition() == count - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (contentView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) contentView;
            View child = scrollView.getChildAt(0);
            return child == null || child.getHeight() <= scrollView.getScrollY() + scrollView.getHeight();
        }
        return !contentView.canScrollVertically(1);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(IndexRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(IndexRefreshView view);
    }
}
