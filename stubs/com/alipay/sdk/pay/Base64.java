// Stand-in for com.alipay.sdk.pay.Base64, the Base64 codec shipped with the Alipay demo code (not served).
// A real codec: it hands on to android.util.Base64 (no line breaks).
package com.alipay.sdk.pay;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
