// Stand-in for the Tencent X5 com.tencent.smtt.export.external.interfaces.JsResult:
// answers a JS dialog; the stand-in WebView hands it on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
