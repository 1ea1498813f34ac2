/*
 * Serves as the object that page script calls through the "Native" name; each @JavascriptInterface
 * method is exposed to script. Most methods build a new helper around the web view on each call
 * (ChNativeIO, ChNatvieDisplay, ChNativeNet, ChNatvieSystem or Broadcast) and delegate to it.
 * Callbacks written here return results by calling the page's global commonCallback with a JSON
 * object holding successKey, failKey, isSuccess, result and sometimes msg, posted to the web view.
 * Picture selection spans two calls: choosePicture stores the page's keys in the shared value
 * group "choosePicture", and the activity later calls loadCallBackUri, which reads them, reports
 * and clears them.
 */
package com.syvovio.topmobi.intf;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.intf.broadcast.Broadcast;
import com.syvovio.topmobi.intf.display.ChNatvieDisplay;
import com.syvovio.topmobi.intf.io.ChNativeIO;
import com.syvovio.topmobi.intf.net.ChNativeNet;
import com.syvovio.topmobi.intf.system.ChNatvieSystem;
import com.syvovio.topmobi.utils.CHBitmapUtils;
import com.syvovio.topmobi.utils.DeviceUtils;
import com.syvovio.topmobi.utils.FileUtils;
import com.syvovio.topmobi.view.CHToast;

import org.json.JSONException;
import org.json.JSONObject;

public class CHNative {

    /**
     * Target of every helper and callback; baseActivity serves toasts, SMS, finishing and the app
     * path.
     */
    private CHWebView nativeWebView;
    private Activity baseActivity;

    public CHNative( Activity activity,CHWebView webView){
        nativeWebView = webView;
        baseActivity = activity;
    }


    @JavascriptInterface
    public void showMsg(String msg,String location,int time){
        // Only "top", "middle" and "bottom" show anything, each mapped to its own numeric position
        // value for CHToast; any other location shows nothing, and a null location throws
        // NullPointerException.
        if(location.equals("top")){
            CHToast.makeText(baseActivity, msg, 48, time).show();
        }else if(location.equals("middle")){
            CHToast.makeText(baseActivity, msg, 17, time).show();
        }else if(location.equals("bottom")){
            CHToast.makeText(baseActivity, msg, 80, time).show();
        }
    }

    public static void showToast(Activity activity, String word, long time){

    }


    @JavascriptInterface
    public boolean openWindow(String action,int windowType,String parms){
        ChNatvieDisplay displayObj = new ChNatvieDisplay(nativeWebView);
        return displayObj.openWindow(action,windowType,parms);
    }

    @JavascriptInterface
    public void log(String name,String msg){
        ChNatvieDisplay display = new ChNatvieDisplay(nativeWebView);
        display.log(name ,msg);
    }

    /**
     * The file content comes back asynchronously through the Handler.Callback given to ChNativeIO;
     * the keys are final so the callback can capture them.
     */
    @JavascriptInterface
    public void readFile(String fileName, final String successKey, final String failKey){
        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                final JSONObject result = new JSONObject();
                try {

                    // message.obj must be a JSONObject with "msg" and "result"; anything else
                    // throws, and the catch below turns it into a failure reply.
                    JSONObject msgJson = (JSONObject) message.obj;

                    result.put("successKey", successKey);
                    result.put("failKey", failKey);
                    result.put("msg",msgJson.getString("msg"));
                    // An empty result means failure; for example, {"msg":"ok","result":"abc"}
                    // becomes isSuccess true with result "abc".
                    if("".equals(msgJson.get("result"))){
                        result.put("isSuccess",false);
                        result.put("result","");
                    }else{
                        result.put("isSuccess",true);
                        result.put("result",msgJson.getString("result"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Nested because put can itself throw JSONException; the reply then carries
                    // the exception message.
                    try {

                        result.put("isSuccess",false);
                        result.put("result", "");
                        result.put("msg", e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                try{
                    // WebView methods must run on the UI thread, and the callback's thread may
                    // differ, so the script call is posted to the view.
                    nativeWebView.post(new Runnable(){
                        @Override
                        public void run() {
                            // The JSON text is inlined as an object literal argument to
                            // commonCallback.
                            nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
                        }
                    });

                }catch(Exception e){
                    e.printStackTrace();
                }
                // Returning false lets the Handler also run its own handleMessage.
                return false;
            }
        };

        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.readFile(fileName, callBack);
    }

    @JavascriptInterface
    public boolean writeFile(String filename, String msg, String successKey, String failedKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.writeFile(filename, msg, successKey, failedKey);
    }

    @JavascriptInterface
    public boolean deleteFile(String fileName){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.deleteFile(fileName);
    }

    @JavascriptInterface
    public boolean containsSharedValue(String name,String key) {

        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.containsSharedValue(name,key);
    }

    @JavascriptInterface
    public void makePhoneCall(String num) {
        ChNatvieSystem chNatvieSystem = new ChNatvieSystem(nativeWebView);
        chNatvieSystem.makePhoneCall(num);
    }


    @JavascriptInterface
    public void sendShortMsg(String num,String msg,String successKey,String failedKey){
        // Needs the activity as well as the web view, so it goes through DeviceUtils rather than a
        // per-call helper.
        DeviceUtils.sendMsg(baseActivity, nativeWebView, num, msg, successKey, failedKey);
    }


    @JavascriptInterface
    public void vibrator(int timeLength) {
        ChNatvieSystem chNatvieSystem = new ChNatvieSystem(nativeWebView);
        chNatvieSystem.vibrator(timeLength);
    }

    @JavascriptInterface
    public void getDeviceInfo(String successKey,String failKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.getDeviceInfo(successKey,failKey);
    }

    @JavascriptInterface
    public void screenShot(String successKey,String failKey) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.screenShot(successKey,failKey);
    }

    @JavascriptInterface
    public void getConnecter(String name,String successKey,String failKey) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.getConnecter(name,successKey,failKey);
    }

    /**
     * Bridge methods run on a WebView background thread; synchronizing on this instance serializes
     * get, put, remove and clear, including the calls made by choosePicture and loadCallBackUri.
     */
    @JavascriptInterface
    public synchronized String getSharedValue(String name,String key) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.getSharedValue(name,key);
    }

    @JavascriptInterface
    public synchronized String putSharedValue(String name,String key,String value) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.putSharedValue(name,key,value);
    }

    @JavascriptInterface
    public synchronized boolean removeSharedValue(String name,String key) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.removeSharedValue(name,key);
    }

    @JavascriptInterface
    public synchronized boolean clearSharedCache(String filepath) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.clearSharedCache(filepath);
    }

    @JavascriptInterface
    public String openDataBase(String dataBaseFile) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.openDataBase(dataBaseFile);
    }

    @JavascriptInterface
    public void execSql(String db,String sql,String successKey,String failKey) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.execSql(db,sql,successKey,failKey);
    }

    @JavascriptInterface
    public void query(String dbName,String table,String where,String sortOrder,String successKey,String failKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.query(dbName,table,where,sortOrder,successKey,failKey);
    }

    @JavascriptInterface
    public void insert(String dbName,String table,String conValues,String successKey,String failKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.insert(dbName,table,conValues,successKey,failKey);
    }

    @JavascriptInterface
    public void update(String dbName,String table,String conValues,String where,String successKey,String failKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.update(dbName,table,conValues,where,successKey,failKey);
    }

    @JavascriptInterface
    public void deleteDB(String dbName,String table,String where,String successKey,String failKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.deleteDB(dbName,table,where,successKey,failKey);
    }

    @JavascriptInterface
    public void create(String dbName,String table,String conKeys,String successKey,String failKey){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.create(dbName,table,conKeys,successKey,failKey);
    }

    @JavascriptInterface
    public void alter(String dbName,String table,int action,String keyValues,String successKey,String failKey) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.alter(dbName,table,action,keyValues,successKey,failKey);
    }

    @JavascriptInterface
    public String getNetWorkType(){
        ChNativeNet chNativeNet = new ChNativeNet(nativeWebView);
        return chNativeNet.getNetWorkType();
    }

    @JavascriptInterface
    public void isNetWorkAvailable(String successKey,String failKey){

        ChNativeNet chNativeNet = new ChNativeNet(nativeWebView);
        chNativeNet.isNetWorkAvailable(successKey, failKey);
    }

    @JavascriptInterface
    public boolean startService(String action,String parms){

        ChNatvieDisplay displayObj = new ChNatvieDisplay(nativeWebView);
        return displayObj.startService(action,parms);
    }

    @JavascriptInterface
    public void registerBroadcast(String action) {
        Broadcast broadcast = new Broadcast(nativeWebView);
        broadcast.registerBroadcast(action);
    }

    @JavascriptInterface
    public void unregisterBroadcast(String action) {
        Broadcast broadcast = new Broadcast(nativeWebView);
        broadcast.unregisterBroadcast(action);
    }

    @JavascriptInterface
    public boolean broadcast(String action,String msg) {
        Broadcast broadcast = new Broadcast(nativeWebView);
        return broadcast.broadcast(action,msg);
    }


    @JavascriptInterface
    public void networkRequest(int reqType, String action, String parms,
                                       String charsetName, String httpHeader, String contentType,
                                       String uploadFilePath, String successKey, String failKey){
        // Every request option is passed unchanged to the helper, which reports through the keys.
        ChNativeNet chNativeNet = new ChNativeNet(nativeWebView);
        chNativeNet.networkRequest(reqType, action, parms, charsetName, httpHeader, contentType, uploadFilePath, successKey, failKey);
    }

    @JavascriptInterface
    public void mediaPlaye(String path,String action,String successKey,String failedKey) {

        String uri = (path.startsWith("/")) ? ("file://"+path) : path;
        ChNatvieDisplay display = new ChNatvieDisplay(nativeWebView);
        display.mediaPlaye(uri, action, successKey, failedKey);
    }

    @JavascriptInterface
    public void getConnecterList(String successKey,String failKey) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.getConnecterList(successKey, failKey);
    }

    @JavascriptInterface
    public void notify(String tickerText, String title, String content) {
        ChNatvieSystem chNatvieSystem = new ChNatvieSystem(nativeWebView);
        chNatvieSystem.notify(tickerText, title, content);
    }

    @JavascriptInterface
    public boolean closeWindow() {
        // Returns true once finish has been requested; false only if the constructor was given a
        // null activity.
        boolean res = false;
        if(baseActivity != null){
            baseActivity.finish();
            res = true;
        }
        return res;
    }

    @JavascriptInterface
    public String closeDataBase(String dataBaseFile){
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        return chNativeIO.closeDataBase(dataBaseFile);
    }


    @JavascriptInterface
    public void choosePicture(boolean isClear, boolean isCrop,final String successKey, final String failKey){

        // The keys are stored before the picker opens, because the result arrives later in a
        // separate call to loadCallBackUri. Storing again overwrites them, so only the latest
        // pending request gets an answer.
        putSharedValue("choosePicture", "sk", successKey);
        putSharedValue("choosePicture", "fk", failKey);

        ChNatvieDisplay display = new ChNatvieDisplay(nativeWebView);
        display.choosePicture(isClear, isCrop,successKey,failKey);
    }

    /**
     * Called from the activity rather than from script. An empty photoPath reports isSuccess false
     * with photoName "".
     */
    public void loadCallBackUri(String photoPath){


        String successKey = getSharedValue("choosePicture", "sk");
        String failKey = getSharedValue("choosePicture", "fk");
        // With no stored keys, for example when no choosePicture is pending, nothing is sent and
        // nothing is cleared.
        if(TextUtils.isEmpty(successKey) || TextUtils.isEmpty(failKey)){
            return;
        }

        final JSONObject result = new JSONObject();

        try {
            result.put("successKey", successKey);
            result.put("failKey", failKey);
            JSONObject picObj = new JSONObject();
            // result always holds a photoName object, even on failure.
            picObj.put("photoName",photoPath);
            result.put("result",picObj);
            if(TextUtils.isEmpty(photoPath)){
                result.put("isSuccess", false);
            }else{
                result.put("isSuccess", true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try{
            nativeWebView.post(new Runnable(){
                @Override
                public void run() {
                    nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // The same group name used to store the keys is cleared here, whether posting
            // succeeded or threw.
            clearSharedCache("choosePicture");
        }
    }
	@JavascriptInterface
	public void compressPicture(boolean needCCGF,String path,float key1,float key2,String successKey,String failKey){
		String picturePath = path;
		if(path.startsWith("file:")){
			picturePath = path.substring(7);
		}
		
		// key1 and key2 are passed unchanged; the result reaches the page through the keys.
		CHBitmapUtils.compressPicture(this.baseActivity,this.nativeWebView,needCCGF,picturePath,key1,key2,successKey,failKey);
	}

    @JavascriptInterface
    public  boolean downloadApp(String urlStr, String fileName,String successKey,String failKey) {

		System.out.println("urlStr="+urlStr);
		System.out.println("fileName="+fileName);
		System.out.println("successKey="+successKey);
		System.out.println("failKey="+failKey);

        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        // The helper's boolean is returned to script; the lines above only print the arguments to
        // standard output.
        return chNativeIO.downloadApp(urlStr, fileName,successKey,failKey);
    }

    @JavascriptInterface
    public void unZipApp(String zipFileName, String folderPath,String successKey,String failKey) {
        ChNativeIO chNativeIO = new ChNativeIO(nativeWebView);
        chNativeIO.unZipApp(zipFileName, folderPath,successKey,failKey);
    }

    @JavascriptInterface
    public String getSDPath(){
        return FileUtils.getSDPath();
    }

    @JavascriptInterface
    public String getStorePath(){
        // This is the device-wide data directory, not app-specific; getAppPath below gives the
        // app's private files directory.
        String storePath = Environment.getDataDirectory().getAbsolutePath();
        return storePath;
    }

    @JavascriptInterface
    public String getAppPath(){
        String appPath = baseActivity.getApplicationContext().getFilesDir().getAbsolutePath();
        return appPath;
    }

    @JavascriptInterface
    public String getDownloadPath(){
        // The system download cache directory, not an app folder.
        String downloadPath = Environment.getDownloadCacheDirectory().getAbsolutePath();
        return downloadPath;
    }


    @JavascriptInterface
    public void setLongPressEnable(boolean enable){
        // Delegates to CHWebView's own long-press switch.
        nativeWebView.setLongPressEnable(enable);

    }


}
