/*
 * Turns a received broadcast intent into a call to the page's boradcastCallback function,
 * switching to the UI thread before touching the WebView.
 */
package com.syvovio.topmobi.intf.broadcast;

import android.content.Intent;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播回调
 */
public class BroadcastCallback implements CHBroadcastReceiver.CHBroadcastCallbackInterface {

	/**
	 * web引用
	 */
	private CHWebView nativeWebView = null;

	public BroadcastCallback(CHWebView webView) {
		this.nativeWebView = webView;
	}

	@Override
	public void callbac(final Intent intent) {
		TaskExecutor.runTaskOnUiThread(new Runnable() {

			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					String msg=intent.getStringExtra("msg");
					obj.put("action", intent.getAction());
					// A missing extra is sent as an empty string, so an intent with action "a" and
					// no "msg" yields boradcastCallback({"action":"a","msg":""}).
					if (msg == null) {
						msg = "";
					}
					obj.put("msg", msg);
					System.out.println("接到广播：action="+intent.getAction());
					System.out.println("接到广播：msg="+msg);
					// Without a view the intent is only logged.
					if (nativeWebView != null) {
						nativeWebView.loadUrl("javascript:boradcastCallback(" + obj.toString() + ");");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
