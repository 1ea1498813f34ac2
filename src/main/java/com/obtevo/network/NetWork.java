/*
 * Sends POST requests through a shared HttpClient and turns every outcome into a Response passed
 * to onNetWorkComplete, which subclasses override. sendRequest builds the address from BASE_URL
 * plus the request action and records the request in requestList. On success it decrypts the body,
 * parses it into the request's response class, and falls back to a bare Response or an error code.
 * On failure it maps the Volley error type to a ResponseCode value. dispose cancels everything
 * still listed, so it belongs at the end of the owner's lifetime.
 */
package com.obtevo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.wz.utils.encypt.AESTool;
import com.obtevo.network.volley.HttpClient;
import com.obtevo.utils.MD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**基本网络请求类
 * 
 */
public abstract class NetWork {
	
	private final String TAG = "MLHttp";
	
	/**
	 * In-flight requests. Entries are added on send and removed in either callback, and dispose
	 * cancels whatever remains.
	 */
	public List<Request> requestList = new ArrayList<Request>();
	
	private HttpClient mHttpClient;

	public NetWork() {
		mHttpClient = HttpClient.getInstance();
	}

	/**
	 * The single result hook, reached on success and on every error path except the offline check.
	 * The base version does nothing.
	 */
	public void onNetWorkComplete(final Response response, Request request) {

	}
	public void sendRequest(final Request request) {
		// When no network is connected, the method only shows a toast and returns, so
		// onNetWorkComplete is never called for this request.
		if (!isNetworkAvailable()) {
			Toast.makeText(MyApp.getIntance(), "网络已断开连接", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e("请求数据-1--》", "request-network-url:" + request.getAction());
		final String url = NetAction.BASE_URL + request.getAction();
		requestList.add(request);
		// The action string is passed as the request tag, which is what dispose later hands to
		// cancelRequest.
		mHttpClient.postWithURL(url, request.getParams(), request.getAction(),
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (requestList.contains(request)) {
							requestList.remove(request);
						}
						String res = AESTool.decrypt(response);
						Log.d(TAG, "request-network-url:" + url);
						Log.d(TAG, "resp-network:" + res);
						Log.e("请求数据---》", "request-network-url:" + url);
						Log.e("返回数据---》", url +  "resp-network:" + res);
						try {
							// Code 201 in the decrypted JSON is only logged. Parsing continues the
							// same way whatever the code.
							JSONObject js = new JSONObject(res);
							int code = js.optInt("code",0);
							if (code == 201) {
								Log.e("错误数据---》", js.optString("msg"));

							}
						}catch (JSONException e){
							e.printStackTrace();
						}
						Object result = JsonUtil.fromJson(res, request.getRespClass());
						Response r;
						// If parsing into the request's class fails, the body is tried as a plain
						// Response. If that fails too, a Response with ERROR_JSON_EXCEPTION is
						// built instead.
						if (result == null) {
							// 解析模型类失败
							r = (Response) JsonUtil.fromJson(res, Response.class);
							if (r == null) {
								// 解析失败
								r = new Response();
								r.setCode(ResponseCode.ERROR_JSON_EXCEPTION);
								r.setMsg("数据解析错误");
							}

						} else {
							Log.e("Xjx", result.toString());
							// respClass must be Response or a subclass, or this cast throws.
							r = (Response) result;
							if (request.isMD5()) {
								// The digest is taken over the raw response before decryption, not
								// over res.
								r.setMd5(MD5.md5(response));
							}
						}
						onNetWorkComplete(r, request);
					}

				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (requestList.contains(request)) {
							requestList.remove(request);
						}
						Response r = new Response();
						if (error instanceof TimeoutError) {
							r.setCode(ResponseCode.ERROR_TIME_OUT);
							r.setMsg("服务器超时");
						} else if (error instanceof ServerError) {
							if (error.networkResponse != null) {
								// For a ServerError carrying an HTTP response, the actual status
								// code such as 500 replaces ERROR_SERVER_ERROR.
								r.setCode(error.networkResponse.statusCode);
							} else {
								r.setCode(ResponseCode.ERROR_SERVER_ERROR);
							}
							r.setMsg("服务器错误");
						} else if (error instanceof NoConnectionError
								|| error instanceof NetworkError) {
							// No message is set on this path, unlike the other error branches.
							r.setCode(ResponseCode.ERROR_NETWORK_ERROR);
						} else {
							r.setCode(ResponseCode.ERROR_SERVER_EXCEPTION);
							r.setMsg("服务器无响应");
						}
						Log.d(TAG, "request-network-url:" + url);
						Log.d(TAG, "res-network-code : " + r.getCode() + ", msg : " + r.getMsg());
						
						onNetWorkComplete(r, request);
					}
				});
	}

	/**
	 * 检查当前网络是否可用
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApp.getIntance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Returns true as soon as any listed network reports CONNECTED. An empty or null list,
			// or a missing service, gives false.
			NetworkInfo[] ni = cm.getAllNetworkInfo();
			if (ni != null && ni.length > 0) {
				for (int i = 0; i < ni.length; i++) {
					System.out.println(i + "===状态===" + ni[i].getState());
					System.out.println(i + "===类型===" + ni[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void dispose() {
		for (Request r : requestList) {
			// Cancels by action tag, so any other pending request sharing the same action is
			// cancelled along with it.
			mHttpClient.cancelRequest(r.getAction());
		}
		requestList.clear();
	}
}
