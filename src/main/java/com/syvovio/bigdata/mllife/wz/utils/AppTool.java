package com.syvovio.bigdata.mllife.wz.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用级工具：保存 Application 上下文和主线程 Handler，MyApp.onCreate 中调用 init
 */
public class AppTool {

    /** 应用上下文 */
    public static Context appContext;

    /** 主线程 Handler，用于从后台线程切回界面线程 */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
