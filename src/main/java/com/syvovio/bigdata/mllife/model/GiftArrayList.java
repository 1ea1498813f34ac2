package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One gift that comes with a goods item (赠品): goods id, name and the amount given.
 */
public class GiftArrayList {
	private String gift_goodsid;
	private String gift_goodsname;//赠品名称
	private String gift_amount;//赠送数量

	public GiftArrayList() {
	}

	public String getGift_goodsid() {
		return gift_goodsid;
	}

	public void setGift_goodsid(String gift_goodsid) {
		this.gift_goodsid = gift_goodsid;
	}

	public String getGift_goodsname() {
		return gift_goodsname;
	}

	public void setGift_goodsname(String gift_goodsname) {
		this.gift_goodsname = gift_goodsname;
	}

	public String getGift_amount() {
		return gift_amount;
	}

	public void setGift_amount(String gift_amount) {
		this.gift_amount = gift_amount;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<GiftArrayList> newInstanceList(String json) {
		ArrayList<GiftArrayList> list = new ArrayList<GiftArrayList>();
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

	static GiftArrayList fromJSONObject(JSONObject obj) {
		GiftArrayList bean = new GiftArrayList();
		bean.gift_goodsid = obj.optString(Attr.GIFT_GOODSID);
		bean.gift_goodsname = obj.optString(Attr.GIFT_GOODSNAME);
		bean.gift_amount = obj.optString(Attr.GIFT_AMOUNT);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String GIFT_GOODSID = "gift_goodsid";
		public static final String GIFT_GOODSNAME = "gift_goodsname";
		public static final String GIFT_AMOUNT = "gift_amount";
	}

}
