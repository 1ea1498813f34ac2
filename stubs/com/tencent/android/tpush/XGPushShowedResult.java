// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushShowedResult (push; not served).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
