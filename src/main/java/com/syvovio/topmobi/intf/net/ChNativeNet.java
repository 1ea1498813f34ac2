/*
 * Bridges network operations from the web page to HttpClientUtil and reports each outcome by
 * loading a javascript:commonCallback(...) URL into the shared CHWebView. Both asynchronous
 * methods build a JSON object inside the HTTP callback, holding isSuccess, successKey, failKey and
 * result, plus header or msg, and then post the loadUrl call to the web view. networkRequest picks
 * doPost, doGet, doPut or doDelete from the method name, and isJsonStr decides whether a body is
 * embedded as an object or as a string. getNetWorkType answers synchronously from HttpVolleryUtils
 * using the web view's context.
 */
package com.syvovio.topmobi.intf.net;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.utils.HttpClientUtil;
import com.syvovio.topmobi.utils.HttpVolleryUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChNativeNet implements IChNativeNet {

	/**
	 * Target of every callback and source of the Context for getNetWorkType. The constructor does
	 * not check it, so a null web view fails on first use.
	 */
	private CHWebView nativeWebView;

	public ChNativeNet(CHWebView webView) {
		this.nativeWebView = webView;
	}

	@Override
	public String getNetWorkType() {
		return HttpVolleryUtils.getNetWorkType(nativeWebView.getContext());
	}

	@Override
	public void isNetWorkAvailable(final String successKey, final String failKey) {
		final String sucKey = successKey;
		final String falKey = failKey;

		/**
		 * 天气中国
		 */
		String weatherUrl = "http://www.weather.com.cn/adat/cityinfo/101010100.html";
		// Reachability is judged by one GET on a fixed page: any success reports available and any
		// failure reports unavailable, whatever the cause, so an unreachable page reads as no
		// network.
		try {
			HttpClientUtil httpUtils = new HttpClientUtil(20000);
			// One result object is shared by both callbacks; it is final so the inner classes can
			// fill it.
			final JSONObject result = new JSONObject();
			httpUtils.doGet(weatherUrl, "", " text/html", "utf-8", new HttpClientUtil.HttpClientCallBack() {

				@Override
				public void onSuccess(String response, JSONObject header) {
					try {
						// The response body is ignored here; only the fact that the request
						// succeeded matters, and result.available is true.
						result.put("msg", "网络可用");

						JSONObject available = new JSONObject();
						available.put("available", true);

						result.put("isSuccess", true);
						result.put("successKey", sucKey);
						result.put("failKey", falKey);
						result.put("result", available);

						// post moves the loadUrl call off the HTTP callback and onto the web
						// view's message queue. The JSON is fully built before posting, so the
						// runnable only reads it.
						nativeWebView.post(new Runnable() {

							@Override
							public void run() {
								nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {
					try {
						// This first msg is always replaced below, by errorMsg or by the no-data
						// text when errorMsg is null, and statusCode is not reported.
						result.put("msg", "网络不可用");

						JSONObject available = new JSONObject();
						available.put("available", false);

						result.put("isSuccess", false);
						result.put("successKey", sucKey);
						result.put("failKey", falKey);
						result.put("result", available);
						if (errorMsg != null) {
							result.put("msg", errorMsg);
						} else {
							result.put("msg", "无数据");
						}
						nativeWebView.post(new Runnable() {

							@Override
							public void run() {
								nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dispatches on the upper-cased method name, so "get" and "GET" behave alike. Any other
	 * method, such as PATCH, makes no request and sends no callback, and a null urlMethod throws.
	 * Every branch reports with the same JSON shape.
	 */
	@Override
	public void networkRequest(final int timeout, String urlMethod, final String param, String paramCharset,
			String headers, String httpContentType, String urlString, final String successKey, final String failKey) {
		HttpClientUtil clientUtil = new HttpClientUtil(timeout);
		if (urlMethod.toUpperCase().equals("POST")) {
			// POST and PUT send param as the body with paramCharset. GET sends only headers,
			// content type and charset, and DELETE also drops the content type, so param is
			// ignored for those two.
			clientUtil.doPost(urlString, headers, httpContentType, param, paramCharset, new HttpClientUtil.HttpClientCallBack() {

				@Override
				public void onSuccess(String response, JSONObject header) {
					// Only the key for this outcome is checked. With successKey empty, a success
					// is dropped silently even if failKey is set, and onFailure does the reverse.
					if (!"".equals(successKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", true);
							result.put("successKey", successKey);
							result.put("failKey", failKey);
							// A body that parses as a JSON object is embedded as an object, so the
							// page reads result.x directly. Anything else goes in as a string,
							// including a JSON array such as [1,2].
							if (isJsonStr(response)) {
								result.put("result", new JSONObject(response));
							} else {
								result.put("result", response);
							}
							if (header != null) {
								result.put("header", header);
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {
					if (!"".equals(failKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", false);
							result.put("failKey", failKey);
							result.put("successKey", successKey);
							// On failure, msg carries the numeric status code and result carries
							// the error body, unlike isNetWorkAvailable, where msg holds the error
							// text.
							result.put("msg", statusCode);
							if (errorMsg != null) {
								if (isJsonStr(errorMsg)) {
									result.put("result", new JSONObject(errorMsg));
								} else {
									result.put("result", errorMsg);
								}
							} else {
								// With no error body, result falls back to the fixed no-data text
								// rather than being left out.
								result.put("result", "无数据");
							}

							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		} else if (urlMethod.toUpperCase().equals("GET")) {
			// Success and failure are handled as for POST; only the client call differs.
			clientUtil.doGet(urlString, headers, httpContentType, paramCharset, new HttpClientUtil.HttpClientCallBack() {

				@Override
				public void onSuccess(String response, JSONObject header) {
					if (!"".equals(successKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", true);
							result.put("successKey", successKey);
							result.put("failKey", failKey);
							if (isJsonStr(response)) {
								result.put("result", new JSONObject(response));
							} else {
								result.put("result", response);
							}
							if (header != null) {
								result.put("header", header);
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {
					if (!"".equals(failKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", false);
							result.put("failKey", failKey);
							result.put("successKey", successKey);
							result.put("msg", statusCode);
							if (errorMsg != null) {
								if (isJsonStr(errorMsg)) {
									result.put("result", new JSONObject(errorMsg));
								} else {
									result.put("result", errorMsg);
								}
							} else {
								result.put("result", "无数据");
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		} else if (urlMethod.toUpperCase().equals("PUT")) {
			// PUT mirrors POST and sends param as the body.
			clientUtil.doPut(urlString, headers, httpContentType, param, paramCharset, new HttpClientUtil.HttpClientCallBack() {

				@Override
				public void onSuccess(String response, JSONObject header) {
					if (!"".equals(successKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", true);
							result.put("successKey", successKey);
							result.put("failKey", failKey);
							if (isJsonStr(response)) {
								result.put("result", new JSONObject(response));
							} else {
								result.put("result", response);
							}
							if (header != null) {
								result.put("header", header);
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {
					if (!"".equals(failKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", false);
							result.put("failKey", failKey);
							result.put("successKey", successKey);
							result.put("msg", statusCode);
							if (errorMsg != null) {
								if (isJsonStr(errorMsg)) {
									result.put("result", new JSONObject(errorMsg));
								} else {
									result.put("result", errorMsg);
								}
							} else {
								result.put("result", "无数据");
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		} else if (urlMethod.toUpperCase().equals("DELETE")) {
			// DELETE reports exactly as the other methods do; only the request shape differs.
			clientUtil.doDelete(urlString, headers, paramCharset, new HttpClientUtil.HttpClientCallBack() {

				@Override
				public void onSuccess(String response, JSONObject header) {
					if (!"".equals(successKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", true);
							result.put("successKey", successKey);
							result.put("failKey", failKey);
							if (isJsonStr(response)) {
								result.put("result", new JSONObject(response));
							} else {
								result.put("result", response);
							}
							if (header != null) {
								result.put("header", header);
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {
					if (!"".equals(failKey)) {
						final JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", false);
							result.put("failKey", failKey);
							result.put("successKey", successKey);
							result.put("msg", statusCode);
							if (errorMsg != null) {
								if (isJsonStr(errorMsg)) {
									result.put("result", new JSONObject(errorMsg));
								} else {
									result.put("result", errorMsg);
								}
							} else {
								result.put("result", "无数据");
							}
							nativeWebView.post(new Runnable() {

								@Override
								public void run() {
									nativeWebView.loadUrl("javascript:commonCallback(" + String.valueOf(result) + ")");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 验证一个字符串是否是json格式的字符串
	 */
	private boolean isJsonStr(String jsonStr) {
		// Returns true when the text parses as a JSON object: {"a":1} gives true, while plain text
		// or [1] gives false. The parsed object is discarded, and the caller parses the text
		// again.
		boolean isJson = true;
		try {
			new JSONObject(jsonStr);
		} catch (JSONException e) {
			isJson = false;
		}
		return isJson;
	}
}
