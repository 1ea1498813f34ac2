/*
 * Turns a native operation's outcome into a call to the page's commonCallback JavaScript function.
 * It packs the success flag, both callback keys and the message into one JSON object, and the
 * loadUrl call runs through TaskExecutor.runTaskOnUiThread.
 */
package com.syvovio.topmobi.intf.io;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCommonCallback implements ChNativeIO.IJSCommonCallback {
	private CHWebView nativeWebView = null;

	public JSCommonCallback(CHWebView nativeWebView) {
		this.nativeWebView = nativeWebView;
	}

	@Override
	public void callbac(final String successKey, final String failedKey, final boolean isSuccess, final String msg) {
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("isSuccess", isSuccess);
					obj.put("successKey", successKey);
					obj.put("failKey", failedKey);
					obj.put("msg", msg);
					// A null web view makes the callback a silent no-op.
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
