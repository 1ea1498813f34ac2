/*
 * Gives the page native display actions through a CHWebView's context: starting an activity or
 * service chosen by class name, writing to the log, playing media and taking or picking a photo.
 * Media playback runs through post on the view's thread and replies through commonCallback. The
 * photo step is handed to TaskExecutor.executeTask.
 */
package com.syvovio.topmobi.intf.display;

import android.content.Intent;
import android.util.Log;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.utils.MediaUtils;
import com.syvovio.topmobi.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现显示接口
 */
public class ChNatvieDisplay implements IChNativeDisplay {
	/**
	 * 网页引用
	 */
	private CHWebView nativeWebView;
	
	public ChNatvieDisplay(CHWebView nativeWebView) {
		this.nativeWebView=nativeWebView;
	}
	
	@Override
	public boolean openWindow(String activivity, int flag, String cateStr) {
		boolean flagStr=false;
		try {
			// The name must be a fully qualified class that the app's class loader can resolve. An
			// unknown name is caught and reported as false, while exceptions thrown by
			// startActivity itself are not caught here.
			Class<?> activity=nativeWebView.getContext().getClassLoader().loadClass(activivity);
			Intent intent=new Intent(nativeWebView.getContext(),activity);
			// The payload travels under the extra "Key", in startService as well.
			intent.putExtra("Key", cateStr);
			nativeWebView.getContext().startActivity(intent);
			flagStr=true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return flagStr;
	}
	@Override
	public boolean closeWindow() {
		return false;
	}
	@Override
	public boolean startService(String service, String cateStr) {
		boolean flagStr=false;
		Class<?> service1;
		try {
			service1 = nativeWebView.getContext().getClassLoader().loadClass(service);
			Intent intent=new Intent(nativeWebView.getContext(),service1);
			intent.putExtra("Key", cateStr);
			nativeWebView.getContext().startService(intent);
			flagStr=true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return flagStr;
	}

	@Override
	public void log(String tageStr, String cateStr) {
		Log.v(tageStr,cateStr);
	}
	@Override
	public void mediaPlaye(final String temPath,final String tempType,final String successKey,final String failedKey) {
		nativeWebView.post(new Runnable() {
			@Override
			public void run() {
				JSONObject result=new JSONObject();
				try {
					result.put("successKey", successKey);
					result.put("failKey", failedKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The callback object is passed to MediaUtils before it is serialized, so anything
				// MediaUtils adds to it reaches commonCallback along with the two keys.
				MediaUtils.mediaPlaye(nativeWebView.getContext(),temPath,tempType,result);
				nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
			}
		});
	}
	@Override
	public void choosePicture(final boolean photograph,final boolean isClipping,final String successKey,final String failedKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				MediaUtils.photograph(nativeWebView.getContext(), isClipping, photograph);
			}
		});
	}
}
