package com.syvovio.topmobi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.intf.io.JSCommonCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩, 结果(压缩后文件 "file://路径")通过 commonCallback 返回页面。
 * needCCGF 为 true: 按尺寸压缩, 缩小到 key1 x key2 像素以内;
 * 为 false: 按比例压缩, 宽高乘以 key1(0~1), key2 为 JPEG 质量(0~100)。
 */
public class CHBitmapUtils {

	public static void compressPicture(final Activity activity, final CHWebView webView, final boolean needCCGF,
			final String picturePath, final float key1, final float key2, final String successKey, final String failKey) {
		final JSCommonCallback callback = new JSCommonCallback(webView);
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					BitmapFactory.Options bounds = new BitmapFactory.Options();
					bounds.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(picturePath, bounds);
					if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
						callback.callbac(successKey, failKey, false, "图片不存在");
						return;
					}
					float scale;
					int quality = 80;
					if (needCCGF) {
						scale = Math.min(1f, Math.min(key1 / bounds.outWidth, key2 / bounds.outHeight));
					} else {
						scale = key1 > 0 && key1 < 1 ? key1 : 1f;
						if (key2 > 0) {
							quality = (int) Math.min(100, key2 <= 1 ? key2 * 100 : key2);
						}
					}
					int targetW = Math.max(1, (int) (bounds.outWidth * scale));
					int targetH = Math.max(1, (int) (bounds.outHeight * scale));
					BitmapFactory.Options opts = new BitmapFactory.Options();
					int sample = 1;
					while (bounds.outWidth / (sample * 2) >= targetW && bounds.outHeight / (sample * 2) >= targetH) {
						sample *= 2;
					}
					opts.inSampleSize = sample;
					Bitmap src = BitmapFactory.decodeFile(picturePath, opts);
					if (src == null) {
						callback.callbac(successKey, failKey, false, "图片读取失败");
						return;
					}
					Bitmap dst = Bitmap.createScaledBitmap(src, targetW, targetH, true);
					File out = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
					FileOutputStream os = new FileOutputStream(out);
					try {
						dst.compress(Bitmap.CompressFormat.JPEG, quality, os);
						os.flush();
					} finally {
						os.close();
					}
					if (dst != src) {
						dst.recycle();
					}
					src.recycle();
					callback.callbac(successKey, failKey, true, "file://" + out.getAbsolutePath());
				} catch (Exception e) {
					callback.callbac(successKey, failKey, false, String.valueOf(e.getMessage()));
				}
			}
		});
	}
}
