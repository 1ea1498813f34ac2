// Stand-in for Baidu Mobstat's com.baidu.mobstat.StatService (statistics; not served):
// page start/end, events and the channel are logged only, nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + acc);
    }

    public static void setAppChannel(Context context, String channel, boolean withCommit) {
        Log.d(TAG, "setAppChannel " + channel);
    }
}
