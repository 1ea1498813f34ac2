// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebChromeClient: the same callbacks as
// android.webkit.WebChromeClient, called by the stand-in WebView with the X5 WebView.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** false: the system shows its own alert. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
