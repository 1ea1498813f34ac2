/*
 * Bridges page-side broadcast requests to Android. broadcast sends an intent that carries the
 * message under the extra "msg". registerBroadcast attaches a CHBroadcastReceiver whose
 * BroadcastCallback forwards matching intents back into the page. unregisterBroadcast drops the
 * receiver by action through the CHWebView.
 */
package com.syvovio.topmobi.intf.broadcast;

import android.content.Intent;
import android.content.IntentFilter;

import com.syvovio.topmobi.CHWebView;

/**
 * 实现广播
 */
public class Broadcast implements IBroadcast {

	/**
	 * web引用
	 */
	private CHWebView nativeWebView = null;

	public Broadcast(CHWebView nativeWebView) {
		this.nativeWebView = nativeWebView;
	}

	@Override
	public boolean broadcast(String action, String msg) {
		boolean res = false;
		Intent myIntent = new Intent();
		myIntent.setAction(action);
		myIntent.putExtra("msg", msg);
		// With no view or no context nothing is sent, and false is returned.
		if (nativeWebView != null && nativeWebView.getContext() != null) {
			nativeWebView.getContext().sendBroadcast(myIntent);
			res=true;
		}
		return res;
	}
	
	@Override
	public void registerBroadcast(String action) {
		IntentFilter mFilter = new IntentFilter(action); 
		if (nativeWebView != null && nativeWebView.getContext() != null) {
			CHBroadcastReceiver receiver = new CHBroadcastReceiver(new BroadcastCallback(nativeWebView),action);
			// A new receiver is built on every call and handed to the view keyed by its action.
			nativeWebView.registerReceiver(action, receiver, mFilter);
		}
	}

	@Override
	public void unregisterBroadcast(String action) {
		if (nativeWebView != null) {
			nativeWebView.unRegisterReceiver(action);
		}
	}
}
