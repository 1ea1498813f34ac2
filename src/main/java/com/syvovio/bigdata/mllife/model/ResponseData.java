package com.syvovio.bigdata.mllife.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回数据的信封：code、datas、hasmore、page_now、login
 * datas 以文本形式保存（对象、数组或单值），由调用者自行解析
 */
public class ResponseData {

	public static final int CODE_ERROR = -1;

	private int code;
	/** datas 的文本 */
	private String json;
	private boolean hasMore;
	private int page_now;
	private int login = -1;
	/** 原始返回内容 */
	private String result;

	public ResponseData() {
	}

	/**
	 * 解析服务器返回的内容
	 * @param httpCode HTTP 状态码，JSON 中没有 code 时使用
	 * @param body 返回内容
	 */
	public static ResponseData newInstance(int httpCode, String body) {
		ResponseData data = new ResponseData();
		data.code = httpCode;
		data.result = body;
		if (body == null) {
			return data;
		}
		try {
			JSONObject obj = new JSONObject(body);
			if (obj.has("code")) {
				data.code = obj.optInt("code", httpCode);
			}
			if (obj.has("datas") && !obj.isNull("datas")) {
				Object datas = obj.get("datas");
				if (datas instanceof JSONObject || datas instanceof JSONArray) {
					data.json = datas.toString();
				} else {
					data.json = String.valueOf(datas);
				}
			}
			Object hasmore = obj.opt("hasmore");
			if (hasmore instanceof Number) {
				data.hasMore = ((Number) hasmore).intValue() != 0;
			} else {
				data.hasMore = obj.optBoolean("hasmore", false);
			}
			data.page_now = obj.optInt("page_now", 0);
			data.login = obj.optInt("login", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 网络异常时的返回 */
	public static ResponseData newError(String msg) {
		ResponseData data = new ResponseData();
		data.code = CODE_ERROR;
		data.result = msg;
		return data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getPage_now() {
		return page_now;
	}

	public int getLogin() {
		return login;
	}

	public String getDatas() {
		return json;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "ResponseData [code=" + code + ", json=" + json + ", hasMore=" + hasMore + ", page_now=" + page_now
				+ ", login=" + login + "]";
	}
}
