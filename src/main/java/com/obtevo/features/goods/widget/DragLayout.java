package com.obtevo.features.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器(商品详情: 上页商品信息, 下页图文详情)。
 * 上页滚到底部后继续上拉切到下页(onDragNext); 下页在顶部时下拉回到上页(onDragPre)。
 * 两个子 View 都占满本容器的大小, 上下排列, 靠 scrollTo 切换。
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();

        void onDragPre();
    }

    private ShowNextPageNotifier nextPageListener;
    private Scroller scroller;
    private int touchSlop;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private boolean dragging;
    private int currentPage = 0;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity() * 4;
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
        if (scroller.isFinished()) {
            scrollTo(0, currentPage * height);
        }
    }

    /**
     * 当前页在手指方向上还能不能滚动(递归查看其中可见的子 View, 如 ScrollView、WebView)。
     */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (currentPage == 0 && dy < -touchSlop && !canScroll(getChildAt(0), 1)) {
                    dragging = true;//上页已到底部, 上拉
                } else if (currentPage == 1 && dy > touchSlop && !canScroll(getChildAt(1), -1)) {
                    dragging = true;//下页已在顶部, 下拉
                }
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                int y = getScrollY() + (int) (lastY - ev.getY());
                lastY = ev.getY();
                // 只在两页之间移动
                if (y < 0) y = 0;
                if (y > height) y = height;
                scrollTo(0, y);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int offset = getScrollY() - currentPage * height;
                int target = currentPage;
                // 拖过六分之一的高度或快速滑动就换页
                if (currentPage == 0 && (offset > height / 6 || -vy > minFlingVelocity)) {
                    target = 1;
                } else if (currentPage == 1 && (-offset > height / 6 || vy > minFlingVelocity)) {
                    target = 0;
                }
                smoothToPage(target);
                return true;
            }
        }
        return true;
    }

    private void smoothToPage(int page) {
        int height = getHeight();
        int startY = getScrollY();
        scroller.startScroll(0, startY, 0, page * height - startY, 300);
        invalidate();
        if (page != currentPage) {
            currentPage = page;
            if (nextPageListener != null) {
                if (page == 1) {
                    nextPageListener.onDragNext();
                } else {
                    nextPageListener.onDragPre();
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
