/*
 * Sends HTTP calls through one shared Volley queue, created once by initHttp; getInstance returns
 * null until that call. getWithURL and postWithURL build a Request tagged with its request type
 * and pass it to addRequest. addRequest first drops and cancels any tracked request of the same
 * type, so at most one request per type is pending, then records the new one and enqueues it. POST
 * bodies carry base_json, timestamp and sign, plus operation_json when there are parameters, with
 * both JSON values encrypted by AESTool.
 */
package com.obtevo.network.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.wz.utils.encypt.AESTool;
import com.obtevo.base.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
	private final String TAG = "MLHttp";
	
    private static HttpClient client;

    private RequestQueue mRequestQueue;

    /**
     * Tracked requests, kept beside the queue so requests of the same type can be found and
     * replaced.
     */
    private ArrayList<Request> requests;

    private HttpClient(Context ctx) {
        mRequestQueue = Volley.newRequestQueue(ctx);
        requests = new ArrayList<Request>();
    }

    /**
     * Only the first call creates the client; contexts passed later are ignored.
     */
    public static void initHttp(Context ctx) {
        if (client == null) {
            client = new HttpClient(ctx);
        }
    }

    public static HttpClient getInstance(){
        return client;
    }

    public ArrayList<Request> getRequests() {
        return requests;
    }

    public void setRequests(ArrayList<Request> requests) {
        this.requests = requests;
    }

    /**
     * Matching uses Request's equals; an absent request is a no-op.
     */
    public void removeRequest(Request req) {
        if (requests.contains(req)) {
            requests.remove(req);
        }
    }
    /**
     * Removes every tracked request whose type equals req's, then cancels queued requests with
     * req's tag; any exception, such as a null request type, is caught and printed.
     */
    public void isExsit(Request req){
       try{
    	   boolean exsit=false;
           for (int i=0;i<requests.size();i++){
              if(req.getRequestType().equals(requests.get(i).getRequestType())){
                  // Stepping i back keeps the element that shifted into slot i: with [A,B] both
                  // matching, A is removed, i becomes -1 and then 0, and B is checked.
                  requests.remove(i);
                  i--;
                  exsit=true;
              }
           }
           
           // Runs before req is enqueued, so the new request is never cancelled here; in both URL
           // builders the tag equals the request type.
           if(exsit)
               client.mRequestQueue.cancelAll(req.getTag());
        }catch(Exception e){
       	e.printStackTrace();
       }
     
    }
    public void addRequest(Request req) {
    	isExsit(req);
        requests.add(req);
        mRequestQueue.add(req);

    }

    /**
     * Builds key=value pairs each followed by '&', so a trailing '&' remains; {a:"1 2"} gives
     * "a=1+2&".
     */
    private String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
   

    public void getWithURL(String url, Map<String, String> params, Response.Listener<String> listener, String requestType, Response.ErrorListener errorListener) {
    	// The request type is appended to the base URL as its path, so "base/" and "list" give
    	// "base/list".
    	String s  = url + requestType;

        if (params != null && params.size() > 0) {
            // A URL that already has a query gets '&'; otherwise '?' starts one, giving e.g.
            // "base/list?a=1&". Null or empty params add no query.
            if (s.contains("?")) {
                s = s + "&" + encodeParameters(params, "UTF-8");
            } else {
                s = s + "?" + encodeParameters(params, "UTF-8");
            }
        }

        Request jsObjRequest = new Request(Method.GET, s, params, requestType, listener, errorListener);
        jsObjRequest.setTag(requestType);
        addRequest(jsObjRequest);
    }

    /**
     * Unlike GET, the URL is used as given and the request type only sets the tag.
     */
    public void postWithURL(String url, Map<String, String> paramMap, String requestType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Log.d(TAG,"request-network-url-postWithURL:"+url);
        Map<String, String> requestParam = new HashMap<String, String>();
        String base_json =AppInfo.getInstance().getBaseParamJson();
        Log.d(TAG,"request-network-base_json-postWithURL:"+base_json);
        requestParam.put("base_json", AESTool.encrypt(base_json));
        // The same timestamp is sent and fed into the signature, so both values match.
        long timestamp=System.currentTimeMillis();
        requestParam.put("timestamp", timestamp+"");
        requestParam.put("sign", AppInfo.getSignMd5(timestamp));
        
        // Without parameters, operation_json is left out entirely.
        if (paramMap != null && paramMap.size() > 0) {
            String operation_json = JsonUtil.toJson(paramMap);
            Log.d(TAG,"request-network-operation_json:"+operation_json);
            requestParam.put("operation_json", AESTool.encrypt(operation_json));
        }
        Request jsObjRequest = new Request(Method.POST, url, requestParam, requestType, listener, errorListener);
        jsObjRequest.setTag(requestType);
        // 10000 ms timeout, one retry, default backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addRequest(jsObjRequest);
    }

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    public void setmRequestQueue(RequestQueue mRequestQueue) {
        this.mRequestQueue = mRequestQueue;
    }

    /**
     * Cancels only queued requests; the tracked list keeps them.
     */
    public void cancelRequest(String tag){
        mRequestQueue.cancelAll(tag);
    }
}
