/*
 * Starts and stops push registration on the application object. registerPush only proceeds when a
 * login key exists and turns on the library's debug output first, while unRegisterPush calls
 * registerPush with "*" before unregisterPush.
 */
package com.obtevo.features.push;

import android.text.TextUtils;
import android.util.Log;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 推送工具类
 */
public class XGPushUtil {

    public static void registerPush(){
        MyApp myApp = MyApp.getIntance();
        // TextUtils.isEmpty treats both null and "" as missing, so no push registration happens
        // until the user has a login key.
        if (TextUtils.isEmpty(myApp.getLoginKey())){
            return;
        }
        Log.d(XGMessageReceiver.LogTag, "registerPush");
        XGPushConfig.enableDebug(myApp, true);
        XGPushManager.registerPush(myApp,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

            }
        });
    }

    public static void unRegisterPush(){
        MyApp myApp = MyApp.getIntance();
        Log.d(XGMessageReceiver.LogTag, "unRegisterPush");
        // Registering with the account "*" happens before the unregister call, and these two steps
        // keep that order.
        XGPushManager.registerPush(myApp,"*");
        XGPushManager.unregisterPush(myApp);
    }

}
