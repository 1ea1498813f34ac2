package com.obtevo.utils;

import android.content.res.Resources;

/**
 * 尺寸换算(使用系统的屏幕参数, 不需要 Context)
 */
public class DensityUtil {

    /** dp 转 px */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
