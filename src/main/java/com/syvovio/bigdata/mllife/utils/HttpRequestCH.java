/*
 * Subclass of HttpRequest whose builder methods return HttpRequestCH, so a chain such as
 * url(...).addQueryParams(...).post() can end in sendWithEncrypt. sendWithEncrypt swaps every
 * query parameter gathered so far for four fields: the encrypted JSON of those parameters, the
 * encrypted base parameters, a timestamp and a signature made from it. It then sends the request
 * as a POST. BasicJsonParams builds a JSON string from the session and device fields.
 */
package com.syvovio.bigdata.mllife.utils;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpRequest;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.base.AppInfo;

import java.io.Serializable;

public class HttpRequestCH extends HttpRequest{


    /**
     * The order matters: the query map must be turned into JSON before it is cleared, and clearing
     * it means only the four fields added below are sent.
     */
    public <T extends Serializable> void sendWithEncrypt(Class<T> clzz, HttpUiCallBack<T> httpUiCallBack){

        String operation_json = CommonCH.updatePwd(JsonTool.toJsonStr(getQueryMap()));
        String base_json = CommonCH.updatePwd(AppInfo.getInstance().getBaseParamJson());
        getQueryMap().clear();
        addQueryParams("operation_json",operation_json);
        addQueryParams("base_json",base_json);
        // The same millisecond value is sent as timestamp and passed to getSignMd5, so the
        // signature matches the timestamp field.
        long timestamp = System.currentTimeMillis();
        addQueryParams("timestamp",""+timestamp);
        addQueryParams("sign",AppInfo.getSignMd5(timestamp));

        // Always switches to POST, even if get() was called earlier in the chain.
        post();
        send(clzz,httpUiCallBack);
    }

    public static HttpRequestCH url(String urlStr){
        HttpRequestCH httpRequest = new HttpRequestCH();
        httpRequest.setUrlStr(urlStr);
        return httpRequest;
    }


    /**
     * Overridden only to narrow the return type so chaining stays on HttpRequestCH.
     */
    public HttpRequestCH addQueryParams(String queryKey, Object queryValue) {
        super.addQueryParams(queryKey,queryValue);
        return this;
    }


    public HttpRequestCH get() {
        super.get();
        return this;
    }


    public HttpRequestCH post() {
        super.post();
        return this;
    }




    public static class BasicJsonParams implements Serializable{

        public String key;
        public String timestamp;
        public String version_no;
        public String type;
        public String imei;
        public String mobile_type;
        public String mobile_version;

        /**
         * Fills a fresh object with the login key, version and device details at call time and
         * returns its JSON.
         */
        public static String getStr(){
            BasicJsonParams basicJsonParams=new BasicJsonParams();
            basicJsonParams.key = MyApp.getIntance().getLoginKey();
            // The timestamp is in seconds, unlike the milliseconds used in sendWithEncrypt; for
            // example 12345 ms gives "12".
            basicJsonParams.timestamp = ""+System.currentTimeMillis()/1000;
            basicJsonParams.version_no = MyApp.getIntance().getVersionName();
            basicJsonParams.type = "android";
            basicJsonParams.imei = AppInfo.getInstance().getImei();
            basicJsonParams.mobile_type = AppInfo.getInstance().getDeviceModel();
            basicJsonParams.mobile_version = AppInfo.getInstance().getOsVersion();
            return JsonTool.toJsonStr(basicJsonParams);
        }



    }
}
