// Stand-in for the Tencent X5 com.tencent.smtt.export.external.interfaces.SslErrorHandler:
// the stand-in WebView hands it on to android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
