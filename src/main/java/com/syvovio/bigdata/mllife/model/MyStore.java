package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in member's info as the member index returns it; only the mobile number is kept.
 */
public class MyStore {
	private String mobile;//绑定手机

	public MyStore() {
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static MyStore newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new MyStore();
	}

	static MyStore fromJSONObject(JSONObject obj) {
		MyStore bean = new MyStore();
		bean.mobile = obj.optString(Attr.MOBILE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String MOBILE = "mobile";
	}

}
