package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One chat message: its id, sender (f_id, f_name), receiver (t_id, t_name), text or image path (t_msg),
 * time ("yyyy-MM-dd HH:mm:ss"), the sender's avatar (user) and type (0 text, 1 image). Read with Gson
 * (history) or through newInstanceList (pushed messages).
 * displayTime (-1 not worked out yet, 0 hide, 1 show the time) and sendStaus (0 sending, 1 sent, -1
 * failed) are local state; received and stored messages count as sent.
 */
public class IMMsgList {
	private String m_id;//消息id
	private String f_id;//发送者id
	private String f_name;//发送者
	private String t_id;//接收者id
	private String t_name;//接收者
	private String t_msg;//消息内容
	private String add_time;//发送时间
	private String user;//发送者头像
	private String msg_type;//0文字 1图片
	private transient int displayTime = -1;
	private transient int sendStaus = 1;

	public IMMsgList() {
	}

	public IMMsgList(String m_id, String f_id, String f_name, String t_id, String t_name, String t_msg, String add_time, String user, String msg_type) {
		this.m_id = m_id;
		this.f_id = f_id;
		this.f_name = f_name;
		this.t_id = t_id;
		this.t_name = t_name;
		this.t_msg = t_msg;
		this.add_time = add_time;
		this.user = user;
		this.msg_type = msg_type;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}

	public String getT_msg() {
		return t_msg;
	}

	public void setT_msg(String t_msg) {
		this.t_msg = t_msg;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public int getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(int displayTime) {
		this.displayTime = displayTime;
	}

	public int getSendStaus() {
		return sendStaus;
	}

	public void setSendStaus(int sendStaus) {
		this.sendStaus = sendStaus;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static IMMsgList newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new IMMsgList();
	}

	static IMMsgList fromJSONObject(JSONObject obj) {
		IMMsgList bean = new IMMsgList();
		bean.m_id = obj.optString(Attr.M_ID);
		bean.f_id = obj.optString(Attr.F_ID);
		bean.f_name = obj.optString(Attr.F_NAME);
		bean.t_id = obj.optString(Attr.T_ID);
		bean.t_name = obj.optString(Attr.T_NAME);
		bean.t_msg = obj.optString(Attr.T_MSG);
		bean.add_time = obj.optString(Attr.ADD_TIME);
		bean.user = obj.optString(Attr.USER);
		bean.msg_type = obj.optString(Attr.MSG_TYPE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String M_ID = "m_id";
		public static final String F_ID = "f_id";
		public static final String F_NAME = "f_name";
		public static final String T_ID = "t_id";
		public static final String T_NAME = "t_name";
		public static final String T_MSG = "t_msg";
		public static final String ADD_TIME = "add_time";
		public static final String USER = "user";
		public static final String MSG_TYPE = "msg_type";
	}

}
