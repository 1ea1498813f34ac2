// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult (push; not served).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
