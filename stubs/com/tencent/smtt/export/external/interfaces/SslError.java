// Stand-in for the Tencent X5 com.tencent.smtt.export.external.interfaces.SslError:
// the stand-in WebView hands on android.net.http.SslError's values.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
