/*
 * Shows a web page passed as the "data" intent extra and finishes at once if that extra is empty.
 * The title comes from the "title" extra, unless special_id is 1 to 4, which sets a fixed title.
 * The WebView gets zoom, no caching and no JavaScript, then loads the filtered URL and keeps link
 * clicks inside itself. It shows progress while pages load and an asset error page on failure, and
 * a pull on the XRefreshView reloads the page.
 */
package com.syvovio.bigdata.mllife.ui.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.XSSFilter;

import java.lang.reflect.Method;

/**
 * 主题
 */
public class SubjectWebActivity extends BaseActivity {
	private WebView web;
	private ImageView imageBack;

	private XRefreshView outView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_webview);

		outView = (XRefreshView) findViewById(R.id.custom_view);

		final String data = getIntent().getStringExtra("data");
		if (TextUtils.isEmpty(data)) {
			finish();
			return;
		}
		String title = getIntent().getStringExtra("title");
		if(title != null && !"".equals(title)){
			((TextView)findViewById(R.id.top_title)).setText(title);
		}
		String special_id = getIntent().getStringExtra("special_id");
		// A matching special_id overrides any title set from the extra above.
		if("4".equals(special_id)){
			((TextView)findViewById(R.id.top_title)).setText("热门推荐");
		}else if("3".equals(special_id)){
			((TextView)findViewById(R.id.top_title)).setText("抢先试吃");
		}else if("2".equals(special_id)){
			((TextView)findViewById(R.id.top_title)).setText("本周特惠");
		}else if("1".equals(special_id)){
			((TextView)findViewById(R.id.top_title)).setText("热门抢购");
		}
		web = (WebView) findViewById(R.id.webViewID);

		// Removes the searchBoxJavaBridge_ interface by reflection on API 11 and later; any
		// failure is only printed, and setup continues.
		if (Build.VERSION.SDK_INT >= 11) {
			Class[] name = new Class[] { String.class };
			Object[] rmMethodName = { "searchBoxJavaBridge_" };
			try {
				Method rji = web.getClass().getDeclaredMethod(
						"removeJavascriptInterface", name);
				rji.invoke(web, rmMethodName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		imageBack = (ImageView) findViewById(R.id.imageBack);
		// 设置是否允许WebView使用缩放的功能
		web.getSettings().setSupportZoom(true);
		// 设置是否显示缩放控件
		web.getSettings().setBuiltInZoomControls(true);


		// 不使用缓存
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setAppCacheEnabled(false);



		WebSettings settings = web.getSettings();
		// 設置缺省的屏幕缩放方式
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setJavaScriptEnabled(false);
		Log.i("data", data);

		String url=data;
		url= XSSFilter.clearXSS(url);
		web.loadUrl(url);

		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this WebView and returns true, so navigation stays in the
				// activity instead of going to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (isFinishing())
					return;

				// No progress dialog is shown while a pull refresh is running.
				if (outView.mPullRefreshing){

				}else {
					showProgress();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isFinishing()) {
					closeProgress();
					super.onPageFinished(view, url);
				}

				// The refresh is stopped on every finished page, even when the activity is
				// finishing.
				outView.stopRefresh();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				if (isFinishing())
					return;
				closeProgress();
				// After any load error, the view shows the bundled error page from assets.
				view.loadUrl("file:///android_asset/error.html");

			}
		});

		outView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh reloads the data extra as given, rather than the last page shown.
				web.loadUrl(data);
			}
		});
	}

}
