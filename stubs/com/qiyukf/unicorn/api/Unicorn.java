// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.Unicorn (chat; not served).
// There is no chat service here: it keeps the options and user info in memory, has no messages
// (unread count 0, no last message), and opening a session only logs it.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.unicorn.api.msg.UnicornMessage;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static final String TAG = "Unicorn";

    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();

    public static boolean init(Context context, String key, YSFOptions opts, UnicornImageLoader loader) {
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key;
        options = opts;
        imageLoader = loader;
        return true;
    }

    public static void updateOptions(YSFOptions opts) {
        options = opts;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }

    /** 没有客服消息 */
    public static int getUnreadCount() {
        return 0;
    }

    /** 没有客服会话记录 */
    public static UnicornMessage queryLastMessage() {
        return null;
    }

    public static void clearCache() {
        Log.d(TAG, "clearCache");
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.d(TAG, "openServiceActivity " + title + " " + source + " (no chat service)");
    }
}
