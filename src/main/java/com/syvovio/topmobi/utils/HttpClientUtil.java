package com.syvovio.topmobi.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// Http代理工具类(Get, Post, Put, Delete)
public class HttpClientUtil {

	private HttpClient httpClient;

	public HttpClientUtil(int timeoutMilliSeconds) {

		// 配置请求的超时设置
		HttpParams httpParams = new BasicHttpParams();

		if (timeoutMilliSeconds > 60 * 1000) {
			timeoutMilliSeconds = 60 * 1000;
		}

		HttpConnectionParams
				.setConnectionTimeout(httpParams, timeoutMilliSeconds);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMilliSeconds);

		// 自动的处理遇到的重定向
		HttpClientParams.setRedirecting(httpParams, true);

		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		httpClient = new DefaultHttpClient(httpParams);

	}

	public interface HttpClientCallBack {

		public void onSuccess(String content, JSONObject respObj);

		public void onFailure(int statusCode, String errMsg);

	}

	public void doGet(final String url, final String header,
			final String contentType, final String dataCharset,
			final HttpClientCallBack httpClientCallBack) {

		Thread thread = new Thread(new Runnable() {
			public void run() {

				try {
					HttpGet httpGet = new HttpGet(url);
					if (!"".equals(header)) {
						try {
							JSONObject headerObj = new JSONObject(header);

							Iterator<String> iterator = headerObj.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								httpGet.addHeader(key, headerObj.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 此参数有待确认
					httpGet.addHeader("Content-Type", contentType);

					HttpResponse httpResponse = httpClient.execute(httpGet);
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (200 <= responseCode && responseCode < 300) {
						JSONObject headerObj = new JSONObject();
						// 先接收所有headers返回
						Header[] headers = httpResponse.getAllHeaders();
						for (Header header : headers) {
							String key = header.getName();
							String value = header.getValue();
							headerObj.put(key, value);
						}

						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);

						httpClientCallBack.onSuccess(result, headerObj);
						return;
					} else {
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onFailure(responseCode, result);
					}
				} catch (ClientProtocolException e) {
					httpClientCallBack.onFailure(-1, "客户端提交的请求，不符合HTTP协议");
					e.printStackTrace();
				} catch (IOException e) {
					// 如果客户端通过网络I/O连接接收数据发生时长超时,则引发超时异常!
					httpClientCallBack.onFailure(-1, "Socket读写超时");
					e.printStackTrace();
				} catch (Exception e) {
					httpClientCallBack.onFailure(-1, "程序内部异常");
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	public void doPost(final String url, final String header,
			final String contentType, final String data,
			final String dataCharset,
			final HttpClientCallBack httpClientCallBack) {

		Thread thread = new Thread(new Runnable() {
			public void run() {
				final HttpPost httpPost = new HttpPost(url);
				try {
					
					if (!"".equals(header)) {
						try {
							JSONObject headerObj = new JSONObject(header);
							
							Iterator<String> iterator = headerObj.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								httpPost.addHeader(key, headerObj.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 普通的表单请求字符串
					if (contentType
							.equalsIgnoreCase("application/x-www-form-urlencoded")) {
						String[] params = data.split("&");

						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						for (String strParam : params) {
							String[] strName = strParam.split("=", 2);

							String paramName = strName[0];
							// 无值参数(如"key")没有第二段
							String paramValue = strName.length > 1 ? strName[1] : "";

							nameValuePairs.add(new BasicNameValuePair(
									paramName, paramValue));
						}

						httpPost.addHeader("Content-Type", contentType + "; charset="
								+ dataCharset);
						httpPost.setEntity(new UrlEncodedFormEntity(
								nameValuePairs, dataCharset));
					} else {
						// 此参数有待确认
						httpPost.addHeader("Content-Type", contentType);
						httpPost.setEntity(new StringEntity(data, dataCharset));
					}

					HttpResponse httpResponse = httpClient.execute(httpPost);
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (200 <= responseCode && responseCode < 300) {
						JSONObject headerObj = new JSONObject();
						// 先接收所有headers返回
						Header[] headers = httpResponse.getAllHeaders();
						for (Header header : headers) {
							String key = header.getName();
							String value = header.getValue();
							headerObj.put(key, value);
						}
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onSuccess(result, headerObj);
						return;
					} else {
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onFailure(responseCode, result);
					}
				} catch (ClientProtocolException e) {
					httpClientCallBack.onFailure(-1, "客户端提交的请求，不符合HTTP协议");
					e.printStackTrace();
				} catch (IOException e) {
					// 如果客户端通过网络I/O连接接收数据发生时长超时,则引发超时异常!
					httpClientCallBack.onFailure(-1, "Socket读写超时");
					e.printStackTrace();
				} catch (Exception e) {
					httpClientCallBack.onFailure(-1, "程序内部异常");
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public void doPut(final String url, final String header,
			final String contentType, final String data,
			final String dataCharset,
			final HttpClientCallBack httpClientCallBack) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				final HttpPut httpPut = new HttpPut(url);
				try {
					if (!"".equals(header)) {
						try {
							JSONObject headerObj = new JSONObject(header);
							
							Iterator<String> iterator = headerObj.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								httpPut.addHeader(key, headerObj.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 普通的表单请求字符串
					if (contentType
							.equalsIgnoreCase("application/x-www-form-urlencoded")) {
						String[] params = data.split("&");

						// 使用集合的方式保存参数
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						for (String strParam : params) {
							String[] strName = strParam.split("=", 2);

							String paramName = strName[0];
							// 无值参数(如"key")没有第二段
							String paramValue = strName.length > 1 ? strName[1] : "";

							nameValuePairs.add(new BasicNameValuePair(
									paramName, paramValue));
						}

						httpPut.addHeader("Content-Type", contentType + "; charset="
								+ dataCharset);
						httpPut.setEntity(new UrlEncodedFormEntity(
								nameValuePairs, dataCharset));
					} else {
						httpPut.addHeader("Content-Type", contentType);
						httpPut.setEntity(new StringEntity(data, dataCharset));
					}

					HttpResponse httpResponse = httpClient.execute(httpPut);
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (200 <= responseCode && responseCode < 300) {
						JSONObject headerObj = new JSONObject();
						// 先接收所有headers返回
						Header[] headers = httpResponse.getAllHeaders();
						for (Header header : headers) {
							String key = header.getName();
							String value = header.getValue();
							headerObj.put(key, value);
						}
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onSuccess(result, headerObj);
						return;
					} else {
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onFailure(responseCode, result);
					}
				} catch (ClientProtocolException e) {
					httpClientCallBack.onFailure(-1, "客户端提交的请求，不符合HTTP协议");
					e.printStackTrace();
				} catch (IOException e) {
					// 如果客户端通过网络I/O连接接收数据发生时长超时,则引发超时异常!
					httpClientCallBack.onFailure(-1, "Socket读写超时");
					e.printStackTrace();
				} catch (Exception e) {
					httpClientCallBack.onFailure(-1, "程序内部异常");
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public void doDelete(final String url, final String header, final String dataCharset,
			final HttpClientCallBack httpClientCallBack) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				final HttpDelete httpPut = new HttpDelete(url);
				try {
					if (!"".equals(header)) {
						try {
							JSONObject headerObj = new JSONObject(header);
							
							Iterator<String> iterator = headerObj.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								httpPut.addHeader(key, headerObj.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					HttpResponse httpResponse = httpClient.execute(httpPut);

					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (200 <= responseCode && responseCode < 300) {
						JSONObject headerObj = new JSONObject();
						// 先接收所有headers返回
						Header[] headers = httpResponse.getAllHeaders();
						for (Header header : headers) {
							String key = header.getName();
							String value = header.getValue();
							headerObj.put(key, value);
						}
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onSuccess(result, headerObj);
						return;
					} else {
						String result = EntityUtils.toString(
								httpResponse.getEntity(), dataCharset);
						httpClientCallBack.onFailure(responseCode, result);
					}
				} catch (ClientProtocolException e) {
					httpClientCallBack.onFailure(-1, "客户端提交的请求，不符合HTTP协议");
					e.printStackTrace();
				} catch (IOException e) {
					// 如果客户端通过网络I/O连接接收数据发生时长超时,则引发超时异常!
					httpClientCallBack.onFailure(-1, "Socket读写超时");
					e.printStackTrace();
				} catch (Exception e) {
					httpClientCallBack.onFailure(-1, "程序内部异常");
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
}
