package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gift that comes with a goods line at checkout (赠品). Parsed like CartBlList into a list of
 * Object, so the same child adapters can hold either kind.
 */
public class CartGiftList {

	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_image;
	private String goods_storage;//库存

	public CartGiftList(String goods_id, String goods_name, String goods_price,
			String goods_image, String goods_storage) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_price = goods_price;
		this.goods_image = goods_image;
		this.goods_storage = goods_storage;
	}

	/**
	 * Never returns null. If an element is not an object or the text is not an array, parsing
	 * stops and the entries read so far are returned. Missing keys become "".
	 */
	public static ArrayList<Object> getInstance(String data) {
		ArrayList<Object> objects = new ArrayList<Object>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObj = jsonArray.getJSONObject(i);
				objects.add(new CartGiftList(jObj.optString(Attr.GOODS_ID),
						jObj.optString(Attr.GOODS_NAME),
						jObj.optString(Attr.GOODS_PRICE),
						jObj.optString(Attr.GOODS_IMAGE),
						jObj.optString(Attr.GOODS_STORAGE)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objects;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String get_goods_price() {
		return goods_price;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_IMAGE = "goods_image";
		public static final String GOODS_STORAGE = "goods_storage";
	}
}
