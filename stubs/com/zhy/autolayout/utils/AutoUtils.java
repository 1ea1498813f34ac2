// Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils (hongyangAndroid/AutoLayout):
// scales sizes given in design pixels to the screen: size * screen width / design width.
// The design width is read from the manifest's <meta-data android:name="design_width">; without
// it the sizes are left as they are (the layouts of this build are written in dp).
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    private static final int TAG_KEY = 0x7f7e0001;
    private static int designWidth = -1;
    private static int screenWidth;

    private static void init(Context context) {
        if (designWidth != -1) {
            return;
        }
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        designWidth = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidth = 0;
        }
    }

    /** Design pixels -> screen pixels (unchanged when no design width is set). */
    public static int getPercentWidthSize(Context context, int val) {
        init(context);
        if (designWidth <= 0 || screenWidth <= 0) {
            return val;
        }
        return (int) ((long) val * screenWidth / designWidth);
    }

    /** Scales width, height, padding and margins of the view (once per view). */
    public static void auto(View view) {
        if (view == null || view.getTag(TAG_KEY) != null) {
            return;
        }
        autoSize(view);
        autoPadding(view);
        autoMargin(view);
        view.setTag(TAG_KEY, Boolean.TRUE);
    }

    /** Scales the width and height given in its layout params (not MATCH_PARENT / WRAP_CONTENT). */
    public static void autoSize(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        Context c = view.getContext();
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(c, lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentWidthSize(c, lp.height);
        }
        view.setLayoutParams(lp);
    }

    public static void autoPadding(View view) {
        if (view == null) {
            return;
        }
        Context c = view.getContext();
        view.setPadding(getPercentWidthSize(c, view.getPaddingLeft()), getPercentWidthSize(c, view.getPaddingTop()),
                getPercentWidthSize(c, view.getPaddingRight()), getPercentWidthSize(c, view.getPaddingBottom()));
    }

    public static void autoMargin(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        Context c = view.getContext();
        lp.leftMargin = getPercentWidthSize(c, lp.leftMargin);
        lp.topMargin = getPercentWidthSize(c, lp.topMargin);
        lp.rightMargin = getPercentWidthSize(c, lp.rightMargin);
        lp.bottomMargin = getPercentWidthSize(c, lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    /**
     * Layout params read from XML: sizes written in px are design pixels and get scaled; dp/sp sizes
     * and MATCH_PARENT / WRAP_CONTENT stay as inflated.
     */
    public static void autoLayoutParams(Context context, android.util.AttributeSet attrs, ViewGroup.LayoutParams lp) {
        if (attrs == null) {
            return;
        }
        String ns = "http://schemas.android.com/apk/res/android";
        if (isPx(attrs.getAttributeValue(ns, "layout_width")) && lp.width > 0) {
            lp.width = getPercentWidthSize(context, lp.width);
        }
        if (isPx(attrs.getAttributeValue(ns, "layout_height")) && lp.height > 0) {
            lp.height = getPercentWidthSize(context, lp.height);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            if (isPx(attrs.getAttributeValue(ns, "layout_margin"))) {
                m.leftMargin = m.topMargin = m.rightMargin = m.bottomMargin = getPercentWidthSize(context, m.leftMargin);
            }
            if (isPx(attrs.getAttributeValue(ns, "layout_marginLeft"))) {
                m.leftMargin = getPercentWidthSize(context, m.leftMargin);
            }
            if (isPx(attrs.getAttributeValue(ns, "layout_marginTop"))) {
                m.topMargin = getPercentWidthSize(context, m.topMargin);
            }
            if (isPx(attrs.getAttributeValue(ns, "layout_marginRight"))) {
                m.rightMargin = getPercentWidthSize(context, m.rightMargin);
            }
            if (isPx(attrs.getAttributeValue(ns, "layout_marginBottom"))) {
                m.bottomMargin = getPercentWidthSize(context, m.bottomMargin);
            }
        }
    }

    private static boolean isPx(String v) {
        return v != null && v.endsWith("px");
    }
}
