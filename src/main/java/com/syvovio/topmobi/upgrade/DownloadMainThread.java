package com.syvovio.topmobi.upgrade;

import com.syvovio.topmobi.intf.io.ChNativeIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 savePath, 完成或失败后通过 callback 通知页面(msg 为保存路径或错误信息)
 */
public class DownloadMainThread extends Thread {

	private final String url;
	private final String savePath;
	private final String successKey;
	private final String failKey;
	private final ChNativeIO.IJSCommonCallback callback;

	public DownloadMainThread(String url, String savePath, String successKey, String failKey,
			ChNativeIO.IJSCommonCallback callback) {
		this.url = url;
		this.savePath = savePath;
		this.successKey = successKey;
		this.failKey = failKey;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		File tmp = new File(savePath + ".tmp");
		try {
			File dir = tmp.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				callback.callbac(successKey, failKey, false, "下载失败:" + code);
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			File target = new File(savePath);
			if (target.exists()) {
				target.delete();
			}
			if (!tmp.renameTo(target)) {
				callback.callbac(successKey, failKey, false, "保存失败");
				return;
			}
			callback.callbac(successKey, failKey, true, target.getAbsolutePath());
		} catch (Exception e) {
			tmp.delete();
			callback.callbac(successKey, failKey, false, String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
