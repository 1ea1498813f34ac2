package com.syvovio.bigdata.mllife.handler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obtevo.base.ActivityHandle;
import com.syvovio.bigdata.mllife.model.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 远程数据请求：在后台线程发送 HTTP 请求（POST 表单 / GET / 文件上传），
 * 解析返回的 JSON 信封为 ResponseData，并在主线程回调
 * ctx 可以为 null；不为 null 时请求前后显示/关闭进度
 */
public class RemoteDataHandler {

	private static final String TAG = "RemoteDataHandler";
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static final ExecutorService executor = Executors.newFixedThreadPool(4);
	private static Handler mainHandler;

	/** 返回解析后的数据 */
	public interface Callback {
		void dataLoaded(ResponseData data);
	}

	/** 返回原始的字符串内容 */
	public interface StringCallback {
		void dataLoaded(String data);
	}

	/** HTTP 结果：状态码和返回内容 */
	private static class HttpResult {
		int status;
		String body;
	}

	/**
	 * POST 表单提交
	 */
	public static void asyncPost2(final ActivityHandle ctx, final String url, final HashMap<String, String> params,
			final Callback callback) {
		request(ctx, true, callback, new Task() {
			@Override
			public HttpResult run() throws IOException {
				return post(url, params);
			}
		});
	}

	/**
	 * POST 表单提交，返回原始字符串；出错时返回空字符串
	 */
	public static void asyncPost3(final ActivityHandle ctx, final String url, final HashMap<String, String> params,
			final StringCallback callback) {
		showProgress(ctx);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = "";
				try {
					HttpResult r = post(url, params);
					if (r.body != null) {
						body = r.body;
					}
				} catch (IOException e) {
					Log.e(TAG, "post " + url, e);
				}
				final String result = body;
				runOnMain(new Runnable() {
					@Override
					public void run() {
						closeProgress(ctx);
						if (callback != null) {
							callback.dataLoaded(result);
						}
					}
				});
			}
		});
	}

	/**
	 * GET 请求
	 */
	public static void asyncGet2(final ActivityHandle ctx, final String url, final Callback callback) {
		asyncStringGet(ctx, url, callback, true);
	}

	/**
	 * GET 请求，显示进度
	 */
	public static void asyncStringGet(final ActivityHandle ctx, final String url, final Callback callback) {
		asyncStringGet(ctx, url, callback, true);
	}

	/**
	 * GET 请求
	 * @param showProgress 是否显示进度
	 */
	public static void asyncStringGet(final ActivityHandle ctx, final String url, final Callback callback,
			boolean showProgress) {
		request(showProgress ? ctx : null, true, callback, new Task() {
			@Override
			public HttpResult run() throws IOException {
				return get(url);
			}
		});
	}

	/**
	 * GET 请求（不显示进度）
	 */
	public static void asyncStringGet2(final ActivityHandle ctx, final String url, final Callback callback) {
		asyncStringGet(ctx, url, callback, false);
	}

	/**
	 * 上传文件：multipart/form-data，普通参数和文件一起提交
	 */
	public static void asyncFilePost(final ActivityHandle ctx, final String url, final HashMap<String, String> params,
			final HashMap<String, File> files, final Callback callback) {
		request(ctx, true, callback, new Task() {
			@Override
			public HttpResult run() throws IOException {
				return postFiles(url, params, files);
			}
		});
	}

	/**
	 * 把参数拼接到 url 后面
	 */
	public static String getUrl(HashMap<String, String> params, String baseUrl) {
		String query = encodeParams(params);
		if (query.length() == 0) {
			return baseUrl;
		}
		StringBuilder sb = new StringBuilder(baseUrl);
		if (baseUrl.indexOf('?') < 0) {
			sb.append('?');
		} else if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
			sb.append('&');
		}
		sb.append(query);
		return sb.toString();
	}

	// ------------------------------------------------------------------

	private interface Task {
		HttpResult run() throws IOException;
	}

	private static void request(final ActivityHandle ctx, boolean progress, final Callback callback, final Task task) {
		if (progress) {
			showProgress(ctx);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ResponseData data;
				try {
					HttpResult result = task.run();
					data = ResponseData.newInstance(result.status, result.body);
				} catch (IOException e) {
					Log.e(TAG, "request failed", e);
					data = ResponseData.newError(e.toString());
				} catch (RuntimeException e) {
					Log.e(TAG, "request failed", e);
					data = ResponseData.newError(e.toString());
				}
				final ResponseData response = data;
				runOnMain(new Runnable() {
					@Override
					public void run() {
						closeProgress(ctx);
						if (callback != null) {
							callback.dataLoaded(response);
						}
					}
				});
			}
		});
	}

	private static HttpResult get(String url) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	private static HttpResult post(String url, HashMap<String, String> params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		byte[] body = encodeParams(params).getBytes(CHARSET);
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
			out.flush();
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static HttpResult postFiles(String url, HashMap<String, String> params, HashMap<String, File> files)
			throws IOException {
		String boundary = "----MlBoundary" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setChunkedStreamingMode(0);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
					out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n")
							.getBytes(CHARSET));
					out.write((e.getValue() == null ? "" : e.getValue()).getBytes(CHARSET));
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File file = e.getValue();
					if (file == null) {
						continue;
					}
					out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
					out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
							+ file.getName() + "\"\r\n").getBytes(CHARSET));
					out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.flush();
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		// 地址里的中文(如搜索关键字)按 UTF-8 百分号编码后再发送
		try {
			url = new java.net.URI(url).toASCIIString();
		} catch (java.net.URISyntaxException e) {
			// 含引号、花括号(如 json 参数)的地址逐段百分号编码后再发送
			URL u = new URL(url);
			try {
				url = new java.net.URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), u.getRef()).toASCIIString();
			} catch (java.net.URISyntaxException bad) {
				throw new IOException(bad);
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		return conn;
	}

	private static HttpResult read(HttpURLConnection conn) throws IOException {
		try {
			HttpResult result = new HttpResult();
			result.status = conn.getResponseCode();
			InputStream in = result.status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						bos.write(buf, 0, n);
					}
					result.body = new String(bos.toByteArray(), CHARSET);
				} finally {
					in.close();
				}
			}
			return result;
		} finally {
			conn.disconnect();
		}
	}

	private static String encodeParams(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static void showProgress(final ActivityHandle ctx) {
		if (ctx == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				ctx.showProgress();
			}
		});
	}

	private static void closeProgress(ActivityHandle ctx) {
		if (ctx != null) {
			ctx.closeProgress();
		}
	}

	private static synchronized Handler mainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler().post(r);
		}
	}
}
