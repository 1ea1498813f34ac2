/*
 * Parses a JSON array string into an ArrayList<Object> of CartBlList items, one per element,
 * reading four string values by the Attr keys with optString so that absent keys become empty
 * strings. Callers must cast each element back to CartBlList; the fields are public as well as
 * exposed through accessors.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartBlList {

	public String goods_name;
	public String goods_image;
	public String bl_goods_price;
	public String bl_appoint;
	
	public CartBlList(String goods_name, String goods_image,
			String bl_goods_price, String bl_appoint) {
		super();
		this.goods_name = goods_name;
		this.goods_image = goods_image;
		this.bl_goods_price = bl_goods_price;
		this.bl_appoint = bl_appoint;
	}

	/**
	 * Malformed text yields an empty list; if a later element is not an object, getJSONObject
	 * throws, the loop stops and the items already added are kept, so [{…},{…},5] gives two items.
	 */
	public static ArrayList<Object> getInstance(String data) {
		ArrayList<Object> objects = new ArrayList<Object>();
		try {

			JSONArray jsonArray = new JSONArray(data);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jObj = jsonArray.getJSONObject(i);
				String goods_name = jObj.optString(Attr.GOODS_NAME);
				String goods_image = jObj.optString(Attr.GOODS_IMAGE);
				String bl_goods_price = jObj.optString(Attr.BL_GOODS_PRICE);
				String bl_appoint = jObj.optString(Attr.BL_APPOINT);
				objects.add(new CartBlList(goods_name, goods_image, bl_goods_price, bl_appoint));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objects;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getBl_goods_price() {
		return bl_goods_price;
	}

	public void setBl_goods_price(String bl_goods_price) {
		this.bl_goods_price = bl_goods_price;
	}

	/**
	 * bl_appoint has no setter; it can only be changed by assigning the public field.
	 */
	public String getBl_appoint() {
		return bl_appoint;
	}




	public static class Attr {
		public final static String GOODS_NAME = "goods_name";
		public final static String GOODS_IMAGE = "goods_image";
		public final static String BL_GOODS_PRICE = "bl_goods_price";
		public final static String BL_APPOINT = "bl_appoint";
	}

}
