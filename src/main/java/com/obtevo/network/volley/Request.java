package com.obtevo.network.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * HttpClient 使用的 Volley 字符串请求: 表单参数放在 getParams() 中提交(POST),
 * requestType(请求的 action)用于取消同类的旧请求。完成后从 HttpClient 的列表中移除。
 */
public class Request extends com.android.volley.Request<String> {

	private final Map<String, String> params;
	private final String requestType;
	private final Response.Listener<String> listener;

	public Request(int method, String url, Map<String, String> params, String requestType,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.requestType = requestType;
		this.listener = listener;
	}

	public String getRequestType() {
		return requestType;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		untrack();
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		untrack();
		super.deliverError(error);
	}

	private void untrack() {
		HttpClient client = HttpClient.getInstance();
		if (client != null) {
			client.removeRequest(this);
		}
	}
}
