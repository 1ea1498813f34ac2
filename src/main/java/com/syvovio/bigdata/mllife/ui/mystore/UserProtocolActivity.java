/*
 * Shows the user agreement from a bundled HTML asset in a WebView, with a back button.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;

import java.lang.reflect.Method;

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_protocol_layout);

		WebView wv =(WebView) findViewById(R.id.webview);

		// From API 11 on, the searchBoxJavaBridge_ interface is removed through reflection; any
		// failure is only printed, and the page still loads.
		if (Build.VERSION.SDK_INT >= 11) {
			Class[] name = new Class[1];// disable searchBoxJavaBridge_ JavaScript
			name[0] = String.class;
			Object[] rmMethodName = new Object[1];
			rmMethodName[0] = "searchBoxJavaBridge_";
			try {
				Method rji = wv.getClass().getDeclaredMethod("removeJavascriptInterface", name);
				rji.invoke(wv, rmMethodName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		WebSettings settings = wv.getSettings();
		// Single-column layout with overview mode fits the page to the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);

		// 加载网页版本
		wv.loadUrl("file:///android_asset/user_protocol.html");
	}
	/**
	 * Only the back image closes the screen; any other view passed in does nothing.
	 */
	public void btnOnClick(View view) {
		if (view.getId() == R.id.imageBack)finish();
	}
}
