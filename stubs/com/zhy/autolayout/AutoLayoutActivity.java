// Stand-in for AutoLayout's com.zhy.autolayout.AutoLayoutActivity: an AppCompatActivity that
// inflates the plain LinearLayout / FrameLayout tags of its layouts as AutoLinearLayout /
// AutoFrameLayout, so px sizes in them are scaled by AutoUtils.
package com.zhy.autolayout;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutActivity extends AppCompatActivity {

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("LinearLayout".equals(name)) {
            return new AutoLinearLayout(context, attrs);
        }
        if ("FrameLayout".equals(name)) {
            return new AutoFrameLayout(context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
