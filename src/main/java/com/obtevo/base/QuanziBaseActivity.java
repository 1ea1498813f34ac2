/*
 * Shows one web page, taken from the "url" intent extra, in an X5 WebView and reloads it whenever
 * the logged-in member changes, an EventBus string asks for it, or an avatar upload succeeds. When
 * the title is "文章详情", a share button uses the title, text and image that the page sends back
 * through a "SHARE_CIRLE" broadcast. A picked photo goes through Luban compression, then a
 * multipart post with the login key, while the progress dialog is shown. Without a url the
 * activity finishes in onCreate and skips the receiver, dialog and web view setup, which onDestroy
 * and the progress helpers allow for.
 */
package com.obtevo.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyProgressDialog;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.base.TencentX5.X5BaseActivity;
import com.obtevo.base.TencentX5.X5ChromeClient;
import com.obtevo.base.TencentX5.X5WebViewClient;
import com.obtevo.base.TencentX5.X5native;
import com.obtevo.fragment.TitleFragment;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class QuanziBaseActivity extends X5BaseActivity {
    protected String url_p;
    private String title = null;
    private MyApp app;
    private String member_id = "";
    private Dialog dialog;
    private String theme_name;
    private String imageUrl;
    private String theme_content;
    /**
     * Lets onResume skip the app-launch check on the first resume, which directly follows
     * onCreate.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the url check, so onDestroy can unregister unconditionally even when
        // the activity finishes at once.
        EventBus.getDefault().register(this);
        app = MyApp.getIntance();

        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setShowBackImg(true);
        url_p = getIntent().getStringExtra("url");
        if (url_p == null) {
            finish();
        } else {
            title = getIntent().getStringExtra("title");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            initReceiver();
            if (title != null) {
                titleFragment.setTitleTxt(title);
                // Only this exact title gets the share button; any other title is shown as plain
                // text.
                if (title.equals("文章详情")) {
                    titleFragment.setOpImg(R.drawable.circles_share);
                    titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
                        @Override
                        public void onClick() {
                            // The three share fields stay null until the page sends the broadcast;
                            // sharing needs all three, otherwise an error toast is shown.
                            if (theme_content != null && theme_name != null && imageUrl != null) {
                                OnekeyShare oks = new OnekeyShare();
                                 String url = url_p;
                                oks.setTitle(theme_name);
                                oks.setTitleUrl(url);
                                oks.setText(theme_content);
                                oks.setImageUrl(imageUrl);
                                oks.setUrl(url);
                                oks.show(QuanziBaseActivity.this);
                            } else {
                                Toast.makeText(QuanziBaseActivity.this, "分享数据出错", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            // The dialog exists only on this branch, so it stays null when no url was given.
            dialog = MyProgressDialog.createDialog(this);
            CookieManager.getInstance();

            initView();
            iniQIYU();
        }
    }

    private void initReceiver() {
        IntentFilter infilter = new IntentFilter();
        infilter.addAction("SHARE_CIRLE");
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, infilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, infilter);
        }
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
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHasTransientState(true);
        webView.setWebViewClient(new X5WebViewClient(this, url_p));
        webView.setWebChromeClient(new X5ChromeClient(this));

        // Baseline member id that onResume compares against to detect a login or an account
        // switch.
        member_id = app.getMember_id();

        // 加载URL页面
        webView.loadUrl(url_p);

    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early for a missing url.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
        // the receiver is only registered when a url was given
        if (url_p != null) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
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
            // Any exception, including the one a never-created dialog causes, is printed and
            // ignored so a progress call never ends the activity.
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
        // Exposes the X5native bridge to page scripts under the name "Native".
        x5native = new X5native(context, webView);
        webView.addJavascriptInterface(x5native, "Native");
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SHARE_CIRLE")) {
                // Each extra may be null if the sender left it out, which later makes the share
                // button show its error toast.
                theme_name = intent.getStringExtra("theme_name");
                theme_content = intent.getStringExtra("theme_content");
                imageUrl = intent.getStringExtra("imageUrl");
            }

        }


    };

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

        // First case: the app now has a member id but none was known here, that is, a login since
        // the page loaded; the page is reloaded. Second case: both ids are set but differ, an
        // account switch; the page is reloaded and also asked for the user info. A logout, where
        // the app id is empty, changes nothing.
        if (!app.getMember_id().isEmpty() && member_id.isEmpty()) {
            webView.loadUrl(url_p);
            member_id = app.getMember_id();
        } else if (!app.getMember_id().isEmpty() && !member_id.isEmpty() && !app.getMember_id().equals(member_id)) {
            webView.loadUrl(url_p);
            getAppUserInfo();
            member_id = app.getMember_id();
        }
        try {
            if (!isFirst) {
                // On any resume after the first, a page url containing this app-launch prefix
                // closes the activity, so returning from that app does not show the launch page
                // again.
                if (url_p.contains("alipays://platformapi/startapp")) {
                    finish();
                }
            } else{
                isFirst = false;
            }
        } catch (NullPointerException e) {
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void getAppUserInfo() {
        // Runs the page's own getAppUserInfo function with the argument '0'; it only works if the
        // loaded page defines it.
        webView.loadUrl("javascript:window.getAppUserInfo('0');");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first; only when there is none does the default
        // handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void iniQIYU() {
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String text) {
        // Both event strings reload the same url; any other string is ignored. The subscription
        // runs on the main thread, as WebView calls need.
        if (text.equals("reLoadUrl")) {
            webView.loadUrl(url_p);
        } else if (text.equals("readUrlAlipay")) {
            webView.loadUrl(url_p);
        }
    }


    private YSFOptions options() {

        YSFOptions options = new YSFOptions();


        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        return options;
    }

    public void uploadImgStep1(String s) {
        String path = s;
        // A null or empty path returns before the progress dialog is shown, so no closeProgress is
        // needed.
        if (path == null || "".equals(path)) {
            return;
        }
        showProgress();
        File file = new File(path);
        // The dialog shown above is closed either in onError here or in the upload callback after
        // onSuccess.
        Luban.get(this)
                .load(file)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("压缩成功--->", "我要弄死你");
                        uploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeProgress();
                        Toast.makeText(QuanziBaseActivity.this, getString(R.string.head_upload_fail), Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }


    /**
     * 上传图片到服务器
     *
     * @param file
     */
    public void uploadImg(File file) {
        // The login key goes in field "key" and the compressed image in file field "pic" of one
        // multipart post.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", app.getLoginKey());
        String mUrl = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_index&op=uploadForAndriod";
        HashMap<String, File> fileMap = new java.util.HashMap<>();
        fileMap.put("pic", file);

        RemoteDataHandler.asyncFilePost(null, mUrl, params, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                closeProgress();
                String tip = getString(R.string.datas_loading_fail_prompt);
                // The fallback toast says "loading failed" when the HTTP code is not 200 and
                // "upload failed" when the state is not "1" or the JSON cannot be parsed; on
                // success the early return skips it.
                if (data.getCode() == 200) {//成功
                    String json = data.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String state = jsonObject.optString("state");
                        if ("1".equals(state)) {
                            Toast.makeText(QuanziBaseActivity.this, QuanziBaseActivity.this.getString(R.string.head_upload_success), Toast.LENGTH_SHORT).show();
                            String url = jsonObject.optString("url");

                            // The returned url becomes the member's stored avatar, and the reload
                            // lets the page show it.
                            app.setMember_avatar(url);
                            webView.loadUrl(url_p);
                            return;
                        } else {
                            tip = getString(R.string.head_upload_fail);
                        }
                    } catch (Exception e) {
                        tip = getString(R.string.head_upload_fail);
                        e.printStackTrace();
                    }
                }
                Toast.makeText(QuanziBaseActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 233 carrying data is handled, and only the
        // first selected photo path is uploaded.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            List<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");
            String s = stringArrayListExtra.get(0);
            uploadImgStep1(s);
        }
    }
}
