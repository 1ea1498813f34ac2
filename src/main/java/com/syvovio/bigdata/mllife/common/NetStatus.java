/*
 * Tracks connectivity for the app. Each instance is tied to one BaseActivity and registers a
 * CONNECTIVITY_ACTION receiver whose broadcasts rerun isConnected. That check updates the static
 * status shared by all instances and calls popuActivity. On a working network it notifies every
 * registered Netstatuscall and then the NetActivity callback; on a lost network it opens
 * NetActivity. Each constructor call must be paired with disInstanc so its receiver is
 * unregistered.
 */
package com.syvovio.bigdata.mllife.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;

/**
 * 网络状态类
 */
public class NetStatus {
    //网络状态
    public static final int NET_ok = 0;    //可用
    public static final int NET_disconnect = 1;     //没连
    public static final int NET_break = 2;    //无网络

    /**
     * Shared by all instances, so a change seen through one activity holds for the others.
     */
    private static int status = NET_ok;         //当前状态

    private static ArrayList<Netstatuscall> netstatuscalllist = new ArrayList<>();//网络可以的监听事件
    /**
     * Set by NetActivity itself in onCreate, and cleared in its onDestroy or here after netOk.
     * While it is set, no further NetActivity is started.
     */
    private static Netstatuscall callactivity;                                   //网络断开的开启页面

    private Thread pingthread;                                          //测试PING的停止
    private BaseActivity activityBase;                                  //当前页面

    private NetstatusBroad broad;                                         //广播


    /**
     * Registers the receiver, then checks the current state at once, so a screen opened while
     * offline shows NetActivity without waiting for a broadcast.
     */
    public NetStatus(BaseActivity activity) {
        activityBase = activity;
        registeredBroad(activityBase);
        isConnected();
    }

    public void disInstanc() {

        unregisteredBroad(activityBase);
    }

    //检测网络当前状态
    public void isConnected() {
        try {

            ConnectivityManager cm = (ConnectivityManager) activityBase.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                // 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. Either one being
                // connected or connecting is enough to go on and check the active network.
                NetworkInfo WiFiInfo = cm.getNetworkInfo(1);
                NetworkInfo mobileInfo = cm.getNetworkInfo(0);

                if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting())
                        || (WiFiInfo == null ? false : true) && WiFiInfo.isConnectedOrConnecting()) {

                    NetworkInfo net = cm.getActiveNetworkInfo();
                    if (net != null && net.isConnected()) {
                        if (status != NET_ok && net.getState() == NetworkInfo.State.CONNECTED)
                            status = NET_ok;
                        // Runs on every check that finds a working network, not only on a change,
                        // so listeners can receive netOk repeatedly.
                        popuActivity();
                        return;
                    }
                }
            }
            // Only the switch into NET_break opens NetActivity; later offline broadcasts while
            // already broken do nothing.
            if (status != NET_break) {
                status = NET_break;
                popuActivity();
            }
        } catch (Exception e) {
            Log.e("NetStatus", "NetStatus" + e.toString());
        }
    }

    public void ping() {

    }

    //弹出页面
    private void popuActivity() {
        switch (status) {
            case NET_ok:
                for (int i = 0; i < netstatuscalllist.size(); i++) {
                    try {
                        netstatuscalllist.get(i).netOk();
                    } catch (Exception e) {
                        Log.e(netstatuscalllist.get(i).getClass().getName(), "页面已经销毁");
                    }
                }

                if (callactivity != null) {
                    callactivity.netOk();
                    // Cleared because netOk finishes that screen, which lets the next outage open
                    // a new one.
                    callactivity = null;
                }

                break;
            case NET_disconnect:
                if (callactivity == null) {

                    startActivaNet();
                }
                break;
            //网络断开
            case NET_break:
                if (callactivity == null) {
                    startActivaNet();
                }
                break;
        }
    }

    //网络断开
    private void startActivaNet() {
        Intent intent = new Intent(activityBase, NetActivity.class);
        activityBase.startActivity(intent);
    }

    //注册广播
    private void registeredBroad(BaseActivity context) {
        if (broad != null)
            unregisteredBroad(context);
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broad = new NetstatusBroad();
        context.registerReceiver(broad, intent);
    }

    //取消广播
    public void unregisteredBroad(Context context) {
        context.unregisterReceiver(broad);
    }

    public static void setCallactivity(Netstatuscall callactivity) {
        NetStatus.callactivity = callactivity;
    }

    //网络离线监听事件
    public static void addNetstatuscall(Netstatuscall netstatuscall) {
        // Duplicates are ignored, so a listener is called once per notification.
        if (!netstatuscalllist.contains(netstatuscall)) {
            netstatuscalllist.add(netstatuscall);
        }
    }

    public static void removeNetstatuscall(Netstatuscall netstatuscall) {
        if (netstatuscalllist.contains(netstatuscall)) {
            netstatuscalllist.remove(netstatuscall);
        }
    }


    //网络监听广播
    public class NetstatusBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Runs on the main thread, since the receiver is registered without a handler, and
            // uses this instance's activityBase.
            isConnected();
        }
    }
}
