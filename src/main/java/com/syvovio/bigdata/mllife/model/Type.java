/*
 * Models one entry of a level-one, level-two or level-three category, keyed by the JSON field
 * names held in Attr. newInstanceList turns a JSON array text into Type objects by reading those
 * keys from each element and calling the five-argument constructor. After that the values are
 * plain strings, exposed through getters and setters and printed by toString.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一级二级三级目录的数据模型类
 */
public class Type {
	
	/**
	 * Key names read from each JSON object in newInstanceList; changing one here changes which
	 * JSON field fills the matching property.
	 */
	public static class Attr{
		public static final String GC_ID = "gc_id";
		public static final String GC_NAME = "gc_name";
		public static final String IMAGE = "image";
		public static final String TEXT = "text";
		public static final String GC_VIRTUAL = "gc_virtual";
		
	}
	
	
	private String gc_id; // 分类id
	
	private String gc_name; // 商品分类名称

	private String image; // 分类Logo

	private String text; // 分类简介

	private String gc_virtual;//虚拟商品类型

	public Type() {

	}

	public Type(String gc_id, String gc_name, String image, String text,
			String gc_virtual) {
		this.gc_id = gc_id;
		this.gc_name = gc_name;
		this.image = image;
		this.text = text;
		this.gc_virtual = gc_virtual;
	}

	/**
	 * Never returns null: bad or empty input yields an empty list. If an error occurs part way
	 * through, the list keeps every entry added before the failing element. For example, with
	 * three elements where the third is not an object, the result holds two.
	 */
	public static ArrayList<Type> newInstanceList(String jsonDatas) {
		ArrayList<Type> typeList = new ArrayList<>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int count = arr == null ? 0 : arr.length();
			for (int index = 0; index < count; index++) {

				// getJSONObject throws when the element is not a JSON object, which ends the loop
				// through the catch below.
				JSONObject obj = arr.getJSONObject(index);
				// optString returns an empty string, not null, when a key is absent, so missing
				// fields become "" in the built Type.
				String gc_id = obj.optString(Attr.GC_ID);
				String gc_name = obj.optString(Attr.GC_NAME);
				String image = obj.optString(Attr.IMAGE);
				String text = obj.optString(Attr.TEXT);
				String gc_virtual = obj.optString(Attr.GC_VIRTUAL);
				Type t = new Type(gc_id, gc_name, image, text,gc_virtual);
				typeList.add(t);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return typeList;
	}

	/**
	 * @return the gc_id
	 */
	public String getGc_id() {
		return gc_id;
	}

	/**
	 * @param gc_id
	 *            the gc_id to set
	 */
	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	/**
	 * @return the gc_name
	 */
	public String getGc_name() {
		return gc_name;
	}

	/**
	 * @param gc_name
	 *            the gc_name to set
	 */
	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param string
	 *            the text to set
	 */
	public void setText(String string) {
		this.text = string;
	}

	public String getGc_virtual() {
		return gc_virtual;
	}

	public void setGc_virtual(String gc_virtual) {
		this.gc_virtual = gc_virtual;
	}

	/**
	 * Lists all five fields, including gc_virtual, so that values parsed from JSON can be checked.
	 */
	@Override
	public String toString() {
		return "Type [gc_id=" + gc_id + ", gc_name=" + gc_name + ", image="
				+ image + ", text=" + text +",gc_virtual = "+ gc_virtual +"]";
	}

}
