package com.syvovio.bigdata.mllife.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载网络图片并显示到 ImageView；图片按 ImageView 的 tag 对应 url，
 * 列表复用时不会显示错位的图片
 */
public class MyBackAsynaTask extends AsyncTask<String, Void, Bitmap> {

	private static final String TAG = "MyBackAsynaTask";
	/** 图片最大边长 */
	private static final int MAX_SIDE = 800;

	private final String url;
	private final ImageView imageView;
	private final Context context;

	public MyBackAsynaTask(String url, ImageView imageView, Context context) {
		this.url = url;
		this.imageView = imageView;
		this.context = context;
		if (imageView != null) {
			imageView.setTag(url);
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			byte[] data = download(url);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int sample = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			Log.e(TAG, "load " + url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null || imageView == null) {
			return;
		}
		if (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing()) {
			return;
		}
		if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			InputStream in = conn.getInputStream();
			try {
				java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				return bos.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
