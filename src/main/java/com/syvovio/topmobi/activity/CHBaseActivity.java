/*
 * Hosts a CHWebView loaded from a layout found by name and registers a CHNative bridge on it, so
 * page script can reach native features. Results of picture picking, camera capture and cropping
 * come back through onActivityResult and are passed to the page through chNative.loadCallBackUri.
 * On create it collects device and app identifiers and reads topmobi.properties. A background
 * thread then uploads cached log entries to logUrl, but only once at least ten are stored, and it
 * clears the cache only when the server answers with success.
 */
package com.syvovio.topmobi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.intf.CHNative;
import com.syvovio.topmobi.utils.DeviceUtils;
import com.syvovio.topmobi.utils.FileUtils;
import com.syvovio.topmobi.utils.MediaUtils;
import com.syvovio.topmobi.utils.SharedPrefUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CHBaseActivity extends Activity{

    /**
     * Created in initWebView during onCreate; onActivityResult relies on it to hand picture
     * results to the page.
     */
    protected CHNative chNative;
    //加载布局
    private RelativeLayout base;

    //加载网页布局
    protected CHWebView webView;

    /**
     * Filled by getAppInf from telephony, the package manager and the topmobi.properties asset; a
     * field stays null when its lookup fails, and the identifier fields go into every upload
     * payload.
     */
    private String deviceId;
    private String appId;
    private String appKey;
    private String appPackage;
    private String appVersion;
    private String logUrl;
    private String stateUrl;
    /**
     * The application context, not the activity.
     */
    private Context context;
    /**
     * Log cache kept in the preference store "topMobiLogCache"; dealLogCache reads every entry and
     * clears the store after a successful upload.
     */
    private SharedPrefUtils sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context must be set before the SharedPrefUtils and getAppInf calls below, since both use
        // it, and getAppInf runs before the thread starts so the upload carries the identifiers.
        context = getApplicationContext();
        sharedPref = new SharedPrefUtils(context, "topMobiLogCache");
        getAppInf();
        // The upload blocks on HTTP, so it runs on its own thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dealLogCache();
            }
        }).start();

        // The layout and view ids are resolved by name in the host package's resources;
        // getIdentifier returns 0 when a name is absent.
        setContentView(getResources().getIdentifier("chjssdk_activity_base", "layout", getPackageName()));

        base = (RelativeLayout) findViewById(getResources().getIdentifier("topmobi_base", "id", getPackageName()));
        webView = (CHWebView) findViewById(getResources().getIdentifier("topmobi_webView", "id", getPackageName()));

        initWebView(this,webView);
    }

    /**
     * 初始化webView控件及相关配置
     */
    public void initWebView(CHBaseActivity mBase, CHWebView mWeb){
        // Registered under the name "Native", so page script calls methods such as
        // Native.showMsg(...).
        chNative = new CHNative(mBase, mWeb);
        mWeb.addJavascriptInterface(chNative,"Native");
    }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back first walks the web history; only when there is none does the default handling
            // run.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
                webView.goBack();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data){
            // Request codes as handled here: 1 returns the chosen content's path, 2 sends the
            // chosen content to cropping, 3 receives the crop, 4 returns the photo at
            // MediaUtils.photoUri, and 5 crops that photo.
            switch (requestCode) {
                case 1:
                    if (null != data && null != data.getData()){
                        // An empty path means the Uri could not be resolved to a file, and the
                        // page receives a failure.
                        String tempFilePath = FileUtils.isFileExists(this,data.getData());
						if(!TextUtils.isEmpty(tempFilePath)){
							 chNative.loadCallBackUri("file://"+tempFilePath);
						}else{
							chNative.loadCallBackUri("");
						}                   
                    }else{
                        chNative.loadCallBackUri("");
                    }
                    break;
                case 2:
                    if (null != data && null != data.getData()){
                        // Nothing is reported yet; the crop result arrives later as request 3.
                        startPhotoZoom(data.getData());
                    }else{
                    	chNative.loadCallBackUri("");
                    }
                    break;
                case 3: {
                    // cropped bitmap returned in the "data" extra
                    String filePath = "";
                    // With return-data set, the crop returns a small bitmap in the "data" extra.
                    // It is saved to a file and then recycled, because only the file path is
                    // passed on.
                    if (null != data && null != data.getExtras() && null != data.getExtras().getParcelable("data")) {
                        Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                        filePath = FileUtils.savePicture(photo, FileUtils.LOCAL_FILE_PATH, DeviceUtils.getPhotoFileName());
                        if (photo != null) {
                            photo.recycle();
                        }
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        chNative.loadCallBackUri("");
                    } else {
                        chNative.loadCallBackUri("file://" + filePath);
                    }
                    break;
                }
                case 4:
                    Uri imguri = MediaUtils.photoUri;
                    // Uri.EMPTY means no photo target was prepared; a cancelled capture also
                    // reports failure, even if a Uri is set.
                    if (imguri != Uri.EMPTY && resultCode != RESULT_CANCELED) {
						  String tempImage = FileUtils.isFileExists(this,imguri);
						  if(!TextUtils.isEmpty(tempImage)){
							 chNative.loadCallBackUri("file://"+tempImage);
						 }else{
							chNative.loadCallBackUri("");
						 }						
                    }else{
						chNative.loadCallBackUri("");
					} 
                    break;
                case 5:
                	Uri imgCameraUri = MediaUtils.photoUri;
                	// Breaking early skips cropping when there is no photo Uri.
                	if(imgCameraUri==Uri.EMPTY){
                		chNative.loadCallBackUri("");
                		break;
                	}
                	String tempfile = FileUtils.isFileExists(this,imgCameraUri);
					if(!TextUtils.isEmpty(tempfile)){
						startPhotoZoom(imgCameraUri);
					}else{
						chNative.loadCallBackUri("");
					}                    
                    break;
            }

            // Runs for every request code, including ones not handled above.
            super.onActivityResult(requestCode, resultCode, data);
        }

    private void startPhotoZoom(Uri uri) {
        // Requests a square 80x80 crop returned inside the result intent, with the result coming
        // back as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale",true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        startActivityForResult(intent, 3);
    }

        @Override
        protected void onDestroy() {
            // The web view is torn down only when the activity is really finishing: it is detached
            // from its parent first, then destroyed.
            if(isFinishing()){
                if (null != base) base.removeView(webView);
                if (null != webView){
                    webView.removeAllViews();
                    webView.destroy();
                }
            }
            super.onDestroy();
        }

    private void dealLogCache() {
        // Below ten entries nothing is sent; for example, nine entries stay cached for a later
        // launch.
        HashMap<String, String> logMap = sharedPref.getAll();
        if (logMap == null || logMap.size() < 10) {
            return;
        }

        JSONObject param = new JSONObject();
        try {
            param.put("appId", appId);
            param.put("appKey", appKey);
            param.put("appVersion", appVersion);
            param.put("deviceId", deviceId);
            param.put("appPackage", appPackage);

            // Only the values are sent and the keys are dropped; their order follows HashMap
            // iteration, not insertion.
            JSONArray logs = new JSONArray();
            Set<String> keys = logMap.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = logMap.get(key);
                logs.put(value);
            }
            param.put("context", logs);

            // The cache is cleared only on a confirmed success, so after a failed upload the same
            // entries are sent again next time, along with newer ones.
            if (requestService(logUrl, param)) {
                sharedPref.delEditShare();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getAppInf() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        appPackage = context.getPackageName();
        PackageManager packageManager = getPackageManager();
        try {
            // On NameNotFoundException appVersion stays null.
            appVersion = packageManager.getPackageInfo(appPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Properties properties = new Properties();
        try {
            // Any failure here leaves appId, appKey, logUrl and stateUrl null; the stream is
            // closed in finally even if load throws.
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
     * POSTs the JSON as a UTF-8 body. It returns true only on HTTP 200 with a JSON body whose
     * "message" equals "success"; a network error, a non-JSON body or a missing message all yield
     * false.
     */
    private boolean requestService(String url, JSONObject param){
        boolean result = false;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.addHeader("Content-Type", "application/json");
            httpPost.setEntity(new StringEntity(param.toString(), "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if(httpResponse.getStatusLine().getStatusCode() == 200) {
                String responseStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                    JSONObject resObj = new JSONObject(responseStr);
                    String message = resObj.getString("message");
                    if (message.equals("success")) {
                        result = true;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each call builds its own client, so its connection manager is shut down here on
            // every path.
            httpClient.getConnectionManager().shutdown();
        }

        return result;

    }


    /**
     * Posts the identifiers plus a numeric type to stateUrl and ignores the outcome.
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
