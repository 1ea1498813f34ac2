/*
 * Unless made scrollable, this GridView measures itself tall enough for every row, so it can sit
 * inside a scrolling parent.
 */
package com.syvovio.bigdata.mllife.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    private boolean scrollable = false;
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The size is shifted by two because a MeasureSpec keeps its mode in the top two bits;
            // AT_MOST lets the grid take its full content height.
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
