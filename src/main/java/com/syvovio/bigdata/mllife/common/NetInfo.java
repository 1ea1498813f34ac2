/*
 * Lazily created singleton. Its connection flag is refreshed from MyApp.isNetworkAvailable on
 * every getInstance call, so it is current only right after that call.
 */
package com.syvovio.bigdata.mllife.common;

import android.content.Context;

public class NetInfo {
    private static NetInfo netinfo = null;
    private boolean isConnection;

    public static NetInfo getInstance(Context context) {
        if (netinfo == null)
            netinfo = new NetInfo();
        netinfo.isConnection = MyApp.isNetworkAvailable(context);
        return netinfo;
    }

    public boolean isConnection() {
        return isConnection;
    }
}
