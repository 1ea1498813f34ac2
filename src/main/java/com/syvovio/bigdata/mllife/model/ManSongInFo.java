package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "spend and get" promotion (满送) of a goods item: its rule text and promotion ids.
 */
public class ManSongInFo {
	private String mansong_name;//活动名称
	private String mansong_rule_desc;//规则描述，多条以换行分隔
	private String promotion_id;
	private String promotion_type;

	public ManSongInFo() {
	}

	public String getMansong_name() {
		return mansong_name;
	}

	public void setMansong_name(String mansong_name) {
		this.mansong_name = mansong_name;
	}

	public String getMansong_rule_desc() {
		return mansong_rule_desc;
	}

	public void setMansong_rule_desc(String mansong_rule_desc) {
		this.mansong_rule_desc = mansong_rule_desc;
	}

	public String getPromotion_id() {
		return promotion_id;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public String getPromotion_type() {
		return promotion_type;
	}

	public void setPromotion_type(String promotion_type) {
		this.promotion_type = promotion_type;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static ManSongInFo newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ManSongInFo();
	}

	static ManSongInFo fromJSONObject(JSONObject obj) {
		ManSongInFo bean = new ManSongInFo();
		bean.mansong_name = obj.optString(Attr.MANSONG_NAME);
		bean.mansong_rule_desc = obj.optString(Attr.MANSONG_RULE_DESC);
		bean.promotion_id = obj.optString(Attr.PROMOTION_ID);
		bean.promotion_type = obj.optString(Attr.PROMOTION_TYPE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String MANSONG_NAME = "mansong_name";
		public static final String MANSONG_RULE_DESC = "mansong_rule_desc";
		public static final String PROMOTION_ID = "promotion_id";
		public static final String PROMOTION_TYPE = "promotion_type";
	}

}
