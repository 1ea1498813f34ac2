package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonElement;
import com.obtevo.base.BannerItem;

/**
 * One banner advert: its image and size, and what a tap opens (type plus data, e.g. type
 * "goods" with a goods id, or data as a JSON object such as {"id":..}). Read with Gson (shop and
 * promotion pages) or through newInstanceList.
 */
public class AdvertList implements BannerItem {

	private String image;//图片地址
	private String type;//点击类型 goods/url/keyword/special...
	private JsonElement data;//点击数据，字符串或对象
	private int image_width;
	private int image_height;
	/**
	 * data as text, when parsed from org.json.
	 */
	private transient String dataString;

	public AdvertList() {
	}

	/**
	 * Reads a JSON array of adverts. Never returns null; a malformed element ends parsing with
	 * the adverts read so far.
	 */
	public static List<AdvertList> newInstanceList(String json) {
		List<AdvertList> list = new ArrayList<AdvertList>();
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				AdvertList bean = new AdvertList();
				bean.image = obj.optString(Attr.IMAGE);
				bean.type = obj.optString(Attr.TYPE);
				bean.dataString = obj.optString(Attr.DATA);
				bean.image_width = obj.optInt(Attr.IMAGE_WIDTH);
				bean.image_height = obj.optInt(Attr.IMAGE_HEIGHT);
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public String getImgUrl() {
		return image;
	}

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}

	/**
	 * The tap data as text: a plain value as is, an object as its JSON text, "" when absent.
	 */
	public String getDataString() {
		if (dataString != null) {
			return dataString;
		}
		if (data == null || data.isJsonNull()) {
			return "";
		}
		if (data.isJsonPrimitive()) {
			return data.getAsString();
		}
		return data.toString();
	}

	public int getImage_width() {
		return image_width;
	}

	public int getImage_height() {
		return image_height;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String IMAGE = "image";
		public static final String TYPE = "type";
		public static final String DATA = "data";
		public static final String IMAGE_WIDTH = "image_width";
		public static final String IMAGE_HEIGHT = "image_height";
	}
}
