package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One contact in the chat list: who (u_id, u_name, avatar, store), the last message, its time and the
 * number of unread messages.
 */
public class IMUserList {
	private String u_id;//联系人id
	private String u_name;//联系人名称
	private String avatar;//头像
	private String store_name;
	private String msg_one_info;//最后一条消息
	private String time;//最后消息时间
	private int new_message_num;//未读数

	public IMUserList() {
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getMsg_one_info() {
		return msg_one_info;
	}

	public void setMsg_one_info(String msg_one_info) {
		this.msg_one_info = msg_one_info;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getNew_message_num() {
		return new_message_num;
	}

	public void setNew_message_num(int new_message_num) {
		this.new_message_num = new_message_num;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static IMUserList newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new IMUserList();
	}

	static IMUserList fromJSONObject(JSONObject obj) {
		IMUserList bean = new IMUserList();
		bean.u_id = obj.optString(Attr.U_ID);
		bean.u_name = obj.optString(Attr.U_NAME);
		bean.avatar = obj.optString(Attr.AVATAR);
		bean.store_name = obj.optString(Attr.STORE_NAME);
		bean.msg_one_info = obj.optString(Attr.MSG_ONE_INFO);
		bean.time = obj.optString(Attr.TIME);
		bean.new_message_num = obj.optInt(Attr.NEW_MESSAGE_NUM);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String U_ID = "u_id";
		public static final String U_NAME = "u_name";
		public static final String AVATAR = "avatar";
		public static final String STORE_NAME = "store_name";
		public static final String MSG_ONE_INFO = "msg_one_info";
		public static final String TIME = "time";
		public static final String NEW_MESSAGE_NUM = "new_message_num";
	}

}
