// Stand-in for the Tencent X5 com.tencent.smtt.sdk.QbSdk: there is no X5 kernel to download or
// load, the stand-in WebView uses the system kernel, so init reports "core ready, not X5" at once.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    private static boolean downloadWithoutWifi;

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    public static boolean isDownloadWithoutWifi() {
        return downloadWithoutWifi;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
