/*
 * Delivers a connector-list result to the page's commonCallback function on the UI thread. It
 * packs the success flag, both callback keys and the array into one JSON object.
 */
package com.syvovio.topmobi.intf.io;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.utils.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取端口集合回调
 */
public class ConnecterListJSCallback implements ChNativeIO.IConnecterListJSCallback {
	/**
	 * web引用
	 */
	private CHWebView nativeWebView = null;

	public ConnecterListJSCallback(CHWebView webView) {
		this.nativeWebView = webView;
	}

	@Override
	public void callbac(final String successKey, final String failedKey, final boolean isSuccess, final JSONArray result) {
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("isSuccess", isSuccess);
					obj.put("successKey", successKey);
					obj.put("failKey", failedKey);
					// A null array leaves "result" out of the object instead of sending null. With
					// no view, nothing is delivered.
					if (result != null) {
						obj.put("result", result);
					}
					if (nativeWebView != null) {
						nativeWebView.loadUrl("javascript:commonCallback(" + obj.toString() + ");");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
