/*
 * Hosts an online customer service chat in a Tencent X5 WebView. onCreate gathers the zwMessage
 * and userExtends extras into a JSON object and reads the im/back.js asset into a string;
 * initWebView then loads the local customer.html. When that page finishes loading, load_index
 * calls the page's submit function with the remote chat URL and the JSON object. The page's back
 * button is bound to kill, and an order number extra, if present, is put into the message field.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线客服
 */
public class CustomerActivity extends BaseActivity {
    private WebView webView;
    String wholeJS;
    InputStream in;
    String strJS;
    String order_sn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_webview_layout);
        webView= (WebView) findViewById(R.id.customer_view);
        Intent intent = getIntent();
        String zwMessage = intent.getStringExtra("zwMessage");
        String userExtends = intent.getStringExtra("userExtends");

        // getStringExtra returns null when the extra is absent, and the null check in
        // onPageFinished covers that case.
        try {
            order_sn = intent.getStringExtra("order_sn");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With org.json, putting a null value removes that key, so a missing extra leaves the key
        // out of the object.
        JSONObject object = new JSONObject();
        try {
            object.put("zwMessage",zwMessage);
            object.put("userExtends",userExtends);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try{
            URL url = new URL("file:///android_asset/im/back.js");
            in = url.openStream();
            byte[] buff = new byte[1024];
            int numread;
            ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
            // Reads the asset in 1 KB chunks and stops on any read count that is not positive.
            // toString then decodes the bytes with the platform default charset.
            while ((numread = in.read(buff)) > 0) {
                fromFile.write(buff, 0, numread);
            }
            wholeJS = fromFile.toString();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If reading failed, wholeJS is still null when it is passed here.
        initWebView("https://kefu.wx45.com:8443/im/text/YOUR_APP_ID.html",object,wholeJS);
    }

    public void initWebView(final String pageUrl , final Object data, final String wholeJS) {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page finish, so any further navigation inside the WebView repeats
                // the submit call, the back binding and the order number fill.
                load_index(pageUrl,data);
                // The handler calls android.kill(), which reaches kill() below through the
                // interface registered under the name "android" in initWebView.
                view.loadUrl("javascript:(function(){document.getElementById('zw_goback').onclick=function(){android.kill();}})()");
                try {
                    if(order_sn != null){
                        if(!order_sn.equals("")){
                            // the order number is inserted as an escaped JS string literal
                            strJS = String.format("javascript:document.getElementById('message').value=%s;", JSONObject.quote(order_sn));
                            webView.evaluateJavascript(strJS,null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/im/customer.html");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String ua = webSettings.getUserAgentString();
        // Appends the fixed suffix, after a space, to the default user agent string.
        webSettings.setUserAgentString(ua+" "+"com.wx45.gsh.android");
        webSettings.setSupportZoom(false);
        webView.addJavascriptInterface(this,"android");
    }
    /**
     * 对webView中的url进行加载
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void load_index(String url,Object data){
        // data is inserted as its toString text, so the JSONObject from onCreate becomes a JS
        // object literal in the call submit('url', {...}).
        webView.loadUrl("javascript:submit('"+url+"',"+data+")");
    }
    /**
     * Page scripts reach this through the "android" interface, and it finishes the activity.
     */
    @JavascriptInterface
    public void kill(){
        finish();
    }
}
