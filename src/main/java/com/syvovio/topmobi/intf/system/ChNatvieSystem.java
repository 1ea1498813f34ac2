package com.syvovio.topmobi.intf.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.syvovio.topmobi.CHWebView;

/**
 * 系统功能: 拨号、振动、通知栏消息
 */
public class ChNatvieSystem {

	private static final String CHANNEL_ID = "topmobi_notify";
	private static int notifyId = 1;
	private CHWebView nativeWebView;

	public ChNatvieSystem(CHWebView nativeWebView) {
		this.nativeWebView = nativeWebView;
	}

	/** 打开拨号界面 */
	public void makePhoneCall(String num) {
		if (num == null) {
			return;
		}
		Context context = nativeWebView.getContext();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num.replace("-", "").replace(" ", "")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 振动 timeLength 毫秒 */
	public void vibrator(int timeLength) {
		Vibrator vibrator = (Vibrator) nativeWebView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && timeLength > 0) {
			vibrator.vibrate(timeLength);
		}
	}

	/** 通知栏消息, 点击回到应用 */
	public void notify(String tickerText, String title, String content) {
		Context context = nativeWebView.getContext();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setTicker(tickerText)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		nm.notify(notifyId++, builder.build());
	}
}
