package com.syvovio.bigdata.mllife.wz.utils.common;

import android.util.Log;

/**
 * 日志工具
 */
public class LogTool {

    private static final String TAG = "LogTool";

    /**
     * 打印异常
     */
    public static void ex(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * 打印任意内容
     */
    public static void s(Object obj) {
        if (obj instanceof Throwable) {
            ex((Throwable) obj);
        } else {
            Log.d(TAG, String.valueOf(obj));
        }
    }
}
