/*
 * Base screen that hosts a Tencent X5 WebView, with a WeChat share panel and a log upload to a
 * server. onCreate reads device and app details and the topmobi.properties asset into fields. A
 * background thread then sends the cached log entries once at least ten exist. The page reaches
 * native code through the X5native object registered as "Native". Sharing takes two steps:
 * shareAnOut stores the content in fields and asks the Handler to show the panel, and a later tap
 * on a WeChat option reads those fields.
 */
package com.obtevo.base.TencentX5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.utils.SharedPrefUtils2;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.IMEIUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X5BaseActivity extends Activity implements OnClickListener {
    protected WebView webView;
    public TitleFragment titleFragment;
    private RelativeLayout base;
    /**
     * JavaScript bridge object; it is created in initWebView, so it stays null until onCreate has
     * reached that call.
     */
    protected X5native x5native;
    private ViewFlipper viewFilpper;//分享的弹窗的动画
    /**
     * Overlay that holds the share panel; sharAnimotionOut shows it, and Handler message 3 or
     * picking a platform hides it.
     */
    private RelativeLayout mRelativeLayoutShare;

    private Context context;
    /**
     * Log cache store backed by the file named in onCreate; dealLogCache reads and clears it on
     * the worker thread.
     */
    private SharedPrefUtils2 sharedPref;

    /**
     * getAppInf fills these fields; any that fail to load stay null, and org.json drops a key
     * whose value is null from the request bodies.
     */
    private  String deviceId;            // 设备编号
    private  String appPackage;            // 应用包名
    private  String appVersion;            // 应用版本号
    private  String appId;                    // 应用ID
    private  String appKey;                // 应用KEY
    private  String logUrl;                // 日志上传地址
    private  String stateUrl;            // 应用状态上报地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set first, because SharedPrefUtils2 and getAppInf both use it.
        context = getApplicationContext();
        String cacheFile = "topMobiLogCache";      //日志缓存文件名
        sharedPref = new SharedPrefUtils2(context, cacheFile);
        getAppInf();
        // The upload runs off the main thread because requestService blocks on HTTP. It starts
        // after getAppInf, so the ids and logUrl are already set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dealLogCache();
            }
        }).start();
        setContentView(R.layout.tencent_x5);
        base = (RelativeLayout) findViewById(R.id.base);
        webView = (WebView) findViewById(R.id.webview);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        // The bridge is registered before this screen loads any page, so later pages can call
        // Native.
        initWebView(this, webView);
        mRelativeLayoutShare= (RelativeLayout) findViewById(R.id.mRelativeLayoutShare);
        viewFilpper = (ViewFlipper) findViewById(R.id.filpper);
    }

    public void initWebView(X5BaseActivity activity, WebView webView) {
        x5native = new X5native(activity, webView);
        webView.addJavascriptInterface(x5native, "Native");
    }

    //返回键优先让WebView后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key walks the WebView history first; the activity's default handling runs only
        // when there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //创建从图库或者相机裁剪图片的方法
    private void startPhotoZoom(Uri uri) {
        // Asks a cropping app for a square 1:1 crop scaled to 80 by 80 pixels. return-data asks
        // for the bitmap inside the result Intent, which comes back to onActivityResult with
        // request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        startActivityForResult(intent, 3);
    }

    /**
     * 分享参数设置
     */
    String  title;
    String content;
    String  imge;
    String contentUrl;
    /**
     * Only stores the share content. Message 4 moves the panel work onto the Handler's main-thread
     * Looper, so callers on other threads can use this.
     */
    public void shareAnOut( String title, String content,String   imge, String contentUrl){
        this.title= title;
        this.content= content;
        this.imge= imge;
        this.contentUrl= contentUrl;
        Sharehandler.sendEmptyMessage(4);
    }
    /**
     * 弹出分享面板
     */
    public void sharAnimotionOut(){
        // A fresh option view is inflated on each opening and replaces what the flipper held, so
        // the click listeners are set again every time.
        mRelativeLayoutShare.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.share_wx_wxcomment,null);
        LinearLayout  wxFriends= (LinearLayout) view.findViewById(R.id.wxFriends);
        wxFriends.setOnClickListener(this);
        LinearLayout  wxFriendsCirle= (LinearLayout) view.findViewById(R.id.wxFriensCirle);
        wxFriendsCirle.setOnClickListener(this);
        viewFilpper.removeAllViews();
        viewFilpper.addView(view);
        viewFilpper.startFlipping();
        // Message 1 stops the flipper 250 ms later, so the flip animation runs only that long.
        Sharehandler.sendEmptyMessageDelayed(1, 250);
    }
    /** Handler 处理分享面板的显示、关闭与动画*/
    Handler Sharehandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            //此处处理动画里面的值
            if (msg.what ==3) {
                viewFilpper.stopFlipping();
                mRelativeLayoutShare.setVisibility(View.GONE);

            } else if (msg.what == 4) {

                sharAnimotionOut();
            }
            if (msg.what == 1) {

                viewFilpper.stopFlipping();

            }
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing plays a flip first; message 3 then stops it and hides the overlay.
            case R.id.mRelativeLayoutShare:
                /**关闭分享面板*/
                if (viewFilpper != null) {
                    viewFilpper.startFlipping();
                    Sharehandler.sendEmptyMessage(3);
                }
                break;


            // Tag 1 shares to a WeChat chat and tag 2 to Moments, both using the fields stored by
            // shareAnOut.
            case R.id.wxFriends:
                /**分享到哪个平台*/
                showPopPromotion(title, content,imge, contentUrl,1);
                mRelativeLayoutShare.setVisibility(View.GONE);

                break;
            case R.id.wxFriensCirle:
                mRelativeLayoutShare.setVisibility(View.GONE);
                showPopPromotion(title, content,imge, contentUrl,2);
                break;
        }
    }
    /**
     * weChat分享设置链接
     * @param title
     * @param content
     * @param imge*/
    public void showPopPromotion(String title, String content,String imge, String packet_sn,int tag) {
        // Nothing is shared if any of the four values is null, for example before any shareAnOut
        // call. The link is read from the contentUrl field; the fourth argument is only
        // null-checked.
        if(title!=null&&content!=null&&imge!=null&&packet_sn!=null)
        {
            if(tag==1){
                Log.e("tag-share-->","分享到微信朋友");
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setUrl(contentUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
                sp.setImageUrl(imge);
                sp.setTitle(title);
                sp.setText(content);
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.share(sp);
            }else  if(tag==2){
                Log.e("tag-share-->","分享到朋友圈");
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setUrl(contentUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
                sp.setImageUrl(imge);
                sp.setTitle(title);
                sp.setText(content);
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.share(sp);
            }

        }
    }
    /**
     * 释放WebView
     */
    @Override
    protected void onDestroy() {
        // Cleans up only when the activity is really ending, not when it is recreated after a
        // configuration change.
        if (isFinishing()) {
            if (null != base) {
                // The WebView is detached from the layout before destroy, so the destroyed view
                // does not stay in the view tree.
                base.removeView(webView);
            }
            if (null != webView) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
        super.onDestroy();

    }

    private void dealLogCache() {
        // 本地缓存达到10条及以上才上传
        HashMap<String, String> logMap = sharedPref.getAll();
        // Example: nine cached entries send nothing, and twelve send all twelve in one request. A
        // null map also skips the upload.
        if (logMap != null && logMap.size() >= 10) {
            // 向服务器端发送请求，并将缓存的日志传输上去
            JSONObject param = new JSONObject();
            try {
                param.put("appId", appId);
                param.put("appKey", appKey);
                param.put("appVersion", appVersion);
                param.put("deviceId", deviceId);
                param.put("appPackage", appPackage);
                JSONArray jsonArray = new JSONArray();
                Set<String> keys = logMap.keySet();
                // Only the values are sent and the keys are dropped. HashMap order is unspecified,
                // so the array need not keep the order in which entries were cached.
                for (Iterator i = keys.iterator(); i.hasNext(); ) {
                    String key = (String) i.next();
                    String value = logMap.get(key);
                    jsonArray.put(value);
                }
                // The log entries travel under the key "context".
                param.put("context", jsonArray);
                // 发送 post http 请求
                boolean res = requestService(logUrl, param);
                // On failure the cache is kept, so the same entries and any newer ones go out on a
                // later onCreate.
                if (res) {
                    // 删除缓存日志
                    sharedPref.delEditShare();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getAppInf() {
        deviceId = IMEIUtil.getIMEI(this);
        appPackage = context.getPackageName();
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            // If the package lookup fails, appVersion stays null and the properties below are
            // still read.
            pi = pm.getPackageInfo(appPackage, 0);
            appVersion = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        Properties properties = new Properties();
        try {
            // The finally block closes the asset stream even when parsing fails.
            InputStream in = context.getAssets().open("topmobi.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            appId = properties.getProperty("appId");
            appKey = properties.getProperty("appKey");
            logUrl = properties.getProperty("logUrl");
            stateUrl = properties.getProperty("stateUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a blocking POST with params as a UTF-8 JSON body. It returns true only for HTTP 200
     * with a JSON body whose message equals "success". Any other status, a missing message, a
     * parse error or a network error gives false. The connection manager is shut down in every
     * case.
     */
    private boolean requestService(String url, JSONObject params) {
        boolean res = false;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.setEntity(new StringEntity(params.toString(), "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String resStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                JSONObject job = new JSONObject(resStr);
                if (job.getString("message").equals("success")) {
                    res = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return res;
    }
    /**
     * Reports app state to stateUrl with the given type code and ignores the result. A
     * JSONException leaves the later keys unset, but the request is still sent. Like
     * requestService, this call blocks.
     */
    private void sendAppState(int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("deviceId", deviceId);
            param.put("appId", appId);
            param.put("appKey", appKey);
            param.put("appPackage", appPackage);
            param.put("appVersion", appVersion);
            param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestService(stateUrl, param);

    }
}
