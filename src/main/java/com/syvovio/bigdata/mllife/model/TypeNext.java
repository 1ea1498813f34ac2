package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A sub-category of a goods category: id and name. The list screen adds its own "all goods" entry
 * through the two-argument constructor.
 */
public class TypeNext {
	private String gc_id;//分类id
	private String gc_name;//分类名称

	public TypeNext() {
	}

	public TypeNext(String gc_id, String gc_name) {
		this.gc_id = gc_id;
		this.gc_name = gc_name;
	}

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<TypeNext> newInstanceList(String json) {
		ArrayList<TypeNext> list = new ArrayList<TypeNext>();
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

	static TypeNext fromJSONObject(JSONObject obj) {
		TypeNext bean = new TypeNext();
		bean.gc_id = obj.optString(Attr.GC_ID);
		bean.gc_name = obj.optString(Attr.GC_NAME);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String GC_ID = "gc_id";
		public static final String GC_NAME = "gc_name";
	}

}
