package com.syvovio.topmobi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载 H5 页面的 WebView: 记录页面通过 JS 注册的广播(按 action), 页面关闭时统一注销;
 * 可关闭长按(长按菜单/选择文字)。
 */
public class CHWebView extends WebView {

	private final Map<String, BroadcastReceiver> receivers = new HashMap<String, BroadcastReceiver>();
	private boolean longPressEnable = true;

	public CHWebView(Context context) {
		super(context);
		init();
	}

	public CHWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 返回 true 表示长按已处理, 不再弹出系统菜单
				return !longPressEnable;
			}
		});
	}

	/** 注册广播, 同一 action 只保留最新的接收者 */
	public void registerReceiver(String action, BroadcastReceiver receiver, IntentFilter filter) {
		unRegisterReceiver(action);
		getContext().registerReceiver(receiver, filter);
		receivers.put(action, receiver);
	}

	public void unRegisterReceiver(String action) {
		BroadcastReceiver old = receivers.remove(action);
		if (old != null) {
			try {
				getContext().unregisterReceiver(old);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	public void setLongPressEnable(boolean enable) {
		longPressEnable = enable;
		setLongClickable(enable);
		setHapticFeedbackEnabled(enable);
	}

	@Override
	public void destroy() {
		for (String action : receivers.keySet().toArray(new String[0])) {
			unRegisterReceiver(action);
		}
		super.destroy();
	}
}
