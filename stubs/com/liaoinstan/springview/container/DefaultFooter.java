// Stand-in for SpringView's com.liaoinstan.springview.container.DefaultFooter (SpringView is not served):
// the pull-up footer, a one-line text that SpringView shows below its content while pulling and loading more.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        onPull(false);
    }

    /** Text while pulling: whether letting go now starts loading. */
    public void onPull(boolean readyToRelease) {
        setText(readyToRelease ? "松开加载更多" : "上拉加载更多");
    }

    public void onStart() {
        setText("正在加载...");
    }
}
