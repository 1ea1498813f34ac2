// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager (push; not served).
// There is no push service here: registration is answered on the main thread with onFail,
// the bound account and tags are kept only in memory.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    /** 推送服务不可用 */
    public static final int ERROR_UNAVAILABLE = -1;

    private static String account;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void registerPush(Context context, String acct) {
        registerPush(context, acct, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String acct, final XGIOperateCallback callback) {
        account = acct;
        Log.d(TAG, "registerPush account=" + acct + " (no push service)");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(null, ERROR_UNAVAILABLE, "push service unavailable");
                }
            });
        }
    }

    public static void unregisterPush(Context context) {
        Log.d(TAG, "unregisterPush account=" + account);
        account = null;
        tags.clear();
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static String getAccount() {
        return account;
    }
}
