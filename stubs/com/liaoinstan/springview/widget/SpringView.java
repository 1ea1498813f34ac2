// Stand-in for SpringView's com.liaoinstan.springview.widget.SpringView (SpringView is not served): a small
// working pull-to-refresh container. It lays out its one content child (e.g. a RecyclerView) full size; pulling
// down while the content is at its top shows the header and, past a threshold, calls OnFreshListener.onRefresh();
// pulling up at the bottom with a footer set calls onLoadmore(). onFinishFreshAndLoad() hides them again.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private DefaultHeader header;
    private DefaultFooter footer;
    private OnFreshListener listener;
    private View content;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private int pulling; // 0 none, 1 down (refresh), -1 up (load more)
    private boolean busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
        }
    }

    public void setHeader(DefaultHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(DefaultFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load: hides the header and footer. */
    public void onFinishFreshAndLoad() {
        busy = false;
        pulling = 0;
        if (header != null) {
            header.setVisibility(GONE);
            header.onPull(false);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
            footer.onPull(false);
        }
    }

    private boolean atTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean atBottom() {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && header != null && atTop()) {
                    pulling = 1;
                    return true;
                }
                if (dy < -touchSlop && footer != null && atBottom()) {
                    pulling = -1;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || busy) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling > 0) {
                    header.setVisibility(VISIBLE);
                    header.onPull(dy >= threshold);
                } else {
                    footer.setVisibility(VISIBLE);
                    footer.onPull(-dy >= threshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling > 0 && dy >= threshold) {
                    busy = true;
                    header.onStart();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (pulling < 0 && -dy >= threshold) {
                    busy = true;
                    footer.onStart();
                    if (listener != null) {
                        listener.onLoadmore();
                    }
                } else {
                    onFinishFreshAndLoad();
                }
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                onFinishFreshAndLoad();
                return true;
        }
        return true;
    }
}
