// Stand-in for SpringView's com.liaoinstan.springview.container.DefaultHeader (SpringView is not served):
// the pull-down header, a one-line text that SpringView shows above its content while pulling and refreshing.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        onPull(false);
    }

    /** Text while pulling: whether letting go now starts the refresh. */
    public void onPull(boolean readyToRelease) {
        setText(readyToRelease ? "松开立即刷新" : "下拉刷新");
    }

    public void onStart() {
        setText("正在刷新...");
    }
}
