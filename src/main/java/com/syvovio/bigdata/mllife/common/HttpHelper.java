package com.syvovio.bigdata.mllife.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 同步的 HTTP 请求（在后台线程调用）
 */
public class HttpHelper {

	private static final String CHARSET = "UTF-8";

	/**
	 * multipart/form-data 提交普通参数和文件，返回响应内容
	 */
	public static String multipartPost(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		String boundary = "----MlHttpHelper" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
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
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				return new String(bos.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
