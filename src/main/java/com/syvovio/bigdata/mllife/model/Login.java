package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sign-in answer: the member key, the user name and the bound mobile number.
 */
public class Login {
	private String key;//登录令牌
	private String username;//用户名
	private String mobile;//绑定手机

	public Login() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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
	public static Login newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Login();
	}

	static Login fromJSONObject(JSONObject obj) {
		Login bean = new Login();
		bean.key = obj.optString(Attr.KEY);
		bean.username = obj.optString(Attr.USERNAME);
		bean.mobile = obj.optString(Attr.MOBILE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String KEY = "key";
		public static final String USERNAME = "username";
		public static final String MOBILE = "mobile";
	}

}
