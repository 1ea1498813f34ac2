package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The other party of a chat: member id, name and avatar, with the store he keeps if any. Serializable
 * so it can go with an Intent to the chat history.
 */
public class IMMemberInFo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String member_id;
	private String member_name;
	private String member_avatar;//头像
	private String grade_id;
	private String store_id;
	private String store_name;
	private String seller_name;

	public IMMemberInFo() {
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static IMMemberInFo newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new IMMemberInFo();
	}

	static IMMemberInFo fromJSONObject(JSONObject obj) {
		IMMemberInFo bean = new IMMemberInFo();
		bean.member_id = obj.optString(Attr.MEMBER_ID);
		bean.member_name = obj.optString(Attr.MEMBER_NAME);
		bean.member_avatar = obj.optString(Attr.MEMBER_AVATAR);
		bean.grade_id = obj.optString(Attr.GRADE_ID);
		bean.store_id = obj.optString(Attr.STORE_ID);
		bean.store_name = obj.optString(Attr.STORE_NAME);
		bean.seller_name = obj.optString(Attr.SELLER_NAME);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_NAME = "member_name";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String GRADE_ID = "grade_id";
		public static final String STORE_ID = "store_id";
		public static final String STORE_NAME = "store_name";
		public static final String SELLER_NAME = "seller_name";
	}

}
