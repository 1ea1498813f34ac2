package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One area (province, city or district): its id and name. Also used for plain id/name choices,
 * e.g. the invoice types, where the id may be "-1" for "none".
 */
public class CityList {
	private String area_id;//地区id
	private String area_name;//地区名称

	public CityList() {
	}

	public CityList(String area_id, String area_name) {
		this.area_id = area_id;
		this.area_name = area_name;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<CityList> newInstanceList(String json) {
		ArrayList<CityList> list = new ArrayList<CityList>();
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

	static CityList fromJSONObject(JSONObject obj) {
		CityList bean = new CityList();
		bean.area_id = obj.optString(Attr.AREA_ID);
		bean.area_name = obj.optString(Attr.AREA_NAME);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String AREA_ID = "area_id";
		public static final String AREA_NAME = "area_name";
	}

}
