package com.obtevo.features.prize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps track of whether the device is online (mobile or Wi-Fi connected), for screens that must
 * not start a prize draw offline. Register it for ConnectivityManager.CONNECTIVITY_ACTION; other
 * actions are ignored. The flag is shared by every instance.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public static boolean isNetWorkConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            isNetWorkConnected = false;
            return;
        }
        NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo active = conn.getActiveNetworkInfo();
        isNetWorkConnected = (mobNetInfo != null && mobNetInfo.isConnected())
                || (wifiNetInfo != null && wifiNetInfo.isConnected())
                || (active != null && active.isConnected());
    }
}
