package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One redeem code of a virtual order: the code, its expiry (Unix seconds) and its state
 * (0 unused, 1 used, 2 expired).
 */
public class VRCodeLlist {
	private String vr_code;//兑换码
	private String vr_indate;//过期时间
	private String vr_state;//使用状态 0未使用 1已使用 2已过期

	public VRCodeLlist() {
	}

	public String getVr_code() {
		return vr_code;
	}

	public void setVr_code(String vr_code) {
		this.vr_code = vr_code;
	}

	public String getVr_indate() {
		return vr_indate;
	}

	public void setVr_indate(String vr_indate) {
		this.vr_indate = vr_indate;
	}

	public String getVr_state() {
		return vr_state;
	}

	public void setVr_state(String vr_state) {
		this.vr_state = vr_state;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<VRCodeLlist> newInstanceList(String json) {
		ArrayList<VRCodeLlist> list = new ArrayList<VRCodeLlist>();
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				list.add(fromJSONObject(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	static VRCodeLlist fromJSONObject(JSONObject obj) {
		VRCodeLlist bean = new VRCodeLlist();
		bean.vr_code = obj.optString(Attr.VR_CODE);
		bean.vr_indate = obj.optString(Attr.VR_INDATE);
		bean.vr_state = obj.optString(Attr.VR_STATE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String VR_CODE = "vr_code";
		public static final String VR_INDATE = "vr_indate";
		public static final String VR_STATE = "vr_state";
	}

}
