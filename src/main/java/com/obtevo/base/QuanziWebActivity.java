/*
 * Hosts the circle web page shown as a tab: the title bar opens the post screen for logged-in
 * users or the login screen otherwise, and the back key switches to the home tab instead of
 * closing. The page loads only when some network is connected; otherwise a local HTML notice with
 * a reload link is shown. isdownload and city carry state from the load to onResume, which reloads
 * when the city changed or the last load never reached full progress. An EventBus "reLoadUrl"
 * string also reloads when a network is up.
 */
package com.obtevo.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyProgressDialog;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.base.TencentX5.X5BaseActivity;
import com.obtevo.base.TencentX5.X5WebViewClient;
import com.obtevo.base.TencentX5.X5native;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.activity.PostMessageActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class QuanziWebActivity extends X5BaseActivity {
    protected String url_p;
    private MyApp app;
    private Dialog dialog;
    private String city;
    /**
     * Set once the page reports 100% progress; onResume reloads while it is still false.
     */
    private boolean isdownload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.getIntance();
        EventBus.getDefault().register(this);
        titleFragment.setTitleTxt("我的圈子");
        titleFragment.setOpTxt("发帖");
        titleFragment.setShowBackImg(false);
        titleFragment.setShowBackPerSonImg(true);
        titleFragment.setShowSerchImg(true);
        titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
            @Override
            public void onClick() {
                // Posting needs a login, so a logged-out user is sent to the login screen and must
                // tap the button again afterwards.
                if (MyApp.getIntance().isLogin()) {
                    Intent intent1 = new Intent(QuanziWebActivity.this, PostMessageActivity.class);
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(QuanziWebActivity.this, LoginActivity.class));
                }

            }
        });
        url_p = getIntent().getStringExtra("url");

        Log.i("MLHttp", "web url :" + url_p);

        dialog = MyProgressDialog.createDialog(this);
        CookieManager.getInstance();
        initView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // 设置web属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Lollipop and later block mixed HTTP content on HTTPS pages by default; compatibility
        // mode lets some of it load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new X5WebViewClient(this, url_p));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // The page's alert text is shown in a native dialog, and cancel() answers the
                // alert at once, so page scripts go on without waiting for the button.
                AlertDialog.Builder builder = new AlertDialog.Builder(QuanziWebActivity.this);
                builder.setMessage(s1)
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                jsResult.cancel();
                // Returning true tells the WebView the alert is handled, so it shows no dialog of
                // its own.
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    isdownload=true;
                }

            }
        });
        // Saved so onResume can detect a city change made elsewhere in the app.
        city = app.getCityName();
        if (isNetworkAvailable()) {
            webView.loadUrl(url_p);
        } else {
            // Offline placeholder: a tap anywhere in the block follows a custom-scheme link rather
            // than a web address.
            String cc = "<div style=\"margin: 200px 0;overflow: hidden\">\n" +
                    "    <a href=\"obtevo://reLoadWebView\" style=\"color: black; text-decoration: none; -webkit-tap-highlight-color: rgba(0, 0, 0, 0);\">\n" +
                    "    <div style=\"text-align: center;font-size: 40px\">数据加载失败，请检查网络连接状态</div>\n" +
                    "    <br>\n" +
                    "    <div style=\" text-align: center;font-size: 40px\">点击重新加载</div>\n" +
                    "    </a>\n" +
                    "</div>";
            webView.loadDataWithBaseURL(null, cc, "text/html", "utf-8", null);
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unlike the shared-page activity, the dialog is always created in onCreate, so no null
        // check is needed.
        dialog.dismiss();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String text) {
        if (text.equals("reLoadUrl")) {
            // Without a network the request is dropped; nothing is queued for later.
            if (isNetworkAvailable()) {
                webView.loadUrl(url_p);

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgress();
    }

    public void showProgress() {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void closeProgress() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initWebView(X5BaseActivity context, WebView webView) {

        x5native = new X5native(context, webView);

        webView.addJavascriptInterface(x5native, "Native");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is always consumed (flag stays true): the app switches to tab 0 and checks the home
        // button, so this activity is never finished by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            MyApp.getIntance().getTabHost().setCurrentTab(0);
            MyApp.getIntance().getHomeButton().setChecked(true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    @Override
    protected void onResume() {
        super.onResume();
        WebSettings s = webView.getSettings();
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        s.setBuiltInZoomControls(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setJavaScriptEnabled(true);

        // enable navigator.geolocation
        s.setGeolocationEnabled(true);
        s.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        // enable Web Storage: localStorage, sessionStorage
        s.setDomStorageEnabled(true);
        // Trace: city "A" at creation, the user picks "B" elsewhere; on return the names differ,
        // the page reloads and city becomes "B". With no network nothing runs, so city keeps the
        // old name and the change is still detected on a later resume.
        if (isNetworkAvailable()) {
            if (!city.equals(app.getCityName())) {
                webView.loadUrl(url_p);
                isdownload = false;
                city = app.getCityName();
            } else if (!isdownload) {
                webView.loadUrl(url_p);
                isdownload = false;
            }
        }
    }

    /**
     * 判断网络状态
     *
     * @return true 可用 false 不可用
     */
    public boolean isNetworkAvailable() {
        // 得到网络连接信息
        boolean flag = false;
        // Returns true on the first network entry in the CONNECTED state; a missing manager, a
        // null or empty list, or no connected entry gives false. Each entry's state and type name
        // are printed to standard output.
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // 去进行判断网络是否连接
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return flag;
    }


}
