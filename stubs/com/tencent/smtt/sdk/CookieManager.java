// Stand-in for the Tencent X5 com.tencent.smtt.sdk.CookieManager: wraps the system
// android.webkit.CookieManager used by the stand-in WebView.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager instance;
    private final android.webkit.CookieManager cm;

    private CookieManager(android.webkit.CookieManager cm) {
        this.cm = cm;
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        cm.setAcceptCookie(accept);
    }

    public String getCookie(String url) {
        return cm.getCookie(url);
    }

    public void setCookie(String url, String value) {
        cm.setCookie(url, value);
    }
}
