// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig (push; not served).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
