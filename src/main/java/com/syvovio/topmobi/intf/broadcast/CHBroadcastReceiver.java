/*
 * Receives broadcasts and forwards to its callback only those whose action exactly equals the
 * action it was built with.
 */
package com.syvovio.topmobi.intf.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收广播
 */
public class CHBroadcastReceiver extends BroadcastReceiver {

	/**
	 * 我的Action
	 */
	String myAction = "";

	/**
	 * 广播回调接口
	 */
	CHBroadcastCallbackInterface callbackInterface = null;

	public CHBroadcastReceiver(CHBroadcastCallbackInterface callback, String action) {
		this.myAction = action;
		this.callbackInterface = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A null action on either side, or no callback, means the intent is ignored, and matching
		// is case-sensitive through equals.
		if (action != null && myAction != null && action.equals(myAction) 
				&& callbackInterface != null) {
			callbackInterface.callbac(intent);
		}
	}

	public interface CHBroadcastCallbackInterface {
		
		/**
		 * 回调
		 * 
		 * @param intent  参数
		 */
		void callbac(Intent intent);
	}
}
