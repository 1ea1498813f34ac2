package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One goods line of a store at checkout. A bundle (套餐) line carries its bundle goods in
 * bl_goods_list, a line with gifts carries them in gift_list (both as lists of Object, see
 * CartBlList and CartGiftList). ifmanzeng marks a line given by a "spend and get" rule (满赠),
 * which needs no stock.
 */
public class CartList {

	private String cart_id;
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_num;//购买数量
	private String goods_total;//小计
	private String goods_image_url;
	private String icon_image_url;
	private String goods_storage;//库存，"0"或空表示无货
	private String bl_id;//套餐id
	private boolean ifmanzeng;//是否满赠商品
	private ArrayList<Object> bl_goods_list = new ArrayList<Object>();
	private ArrayList<Object> gift_list = new ArrayList<Object>();

	public CartList() {
	}

	/**
	 * Reads the goods of one store: a JSON array, or an object whose values are the lines (keyed
	 * by cart id). Never returns null; a malformed line ends parsing with the lines read so far.
	 */
	public static ArrayList<Object> newInstanceList(String json) {
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			String text = json == null ? "" : json.trim();
			if (text.startsWith("{")) {
				JSONObject obj = new JSONObject(text);
				Iterator<?> keys = obj.keys();
				while (keys.hasNext()) {
					list.add(fromJSONObject(obj.getJSONObject(keys.next().toString())));
				}
			} else {
				JSONArray arr = new JSONArray(text);
				for (int i = 0; i < arr.length(); i++) {
					list.add(fromJSONObject(arr.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	static CartList fromJSONObject(JSONObject obj) {
		CartList bean = new CartList();
		bean.cart_id = obj.optString(Attr.CART_ID);
		bean.goods_id = obj.optString(Attr.GOODS_ID);
		bean.goods_name = obj.optString(Attr.GOODS_NAME);
		bean.goods_price = obj.optString(Attr.GOODS_PRICE);
		bean.goods_num = obj.optString(Attr.GOODS_NUM);
		bean.goods_total = obj.optString(Attr.GOODS_TOTAL);
		bean.goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
		bean.icon_image_url = obj.optString(Attr.ICON_IMAGE_URL);
		bean.goods_storage = obj.optString(Attr.GOODS_STORAGE);
		bean.bl_id = obj.optString(Attr.BL_ID);
		bean.ifmanzeng = obj.optBoolean(Attr.IFMANZENG);
		String bl = obj.optString(Attr.BL_GOODS_LIST);
		if (bl.startsWith("[")) {
			bean.bl_goods_list = CartBlList.getInstance(bl);
		}
		String gift = obj.optString(Attr.GIFT_LIST);
		if (gift.startsWith("[")) {
			bean.gift_list = CartGiftList.getInstance(gift);
		}
		return bean;
	}

	public String getCart_id() {
		return cart_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_total() {
		return goods_total;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public String getIcon_image_url() {
		return icon_image_url;
	}

	public String getGoods_storage() {
		return goods_storage;
	}

	public String getBl_id() {
		return bl_id;
	}

	public boolean isIfmanzeng() {
		return ifmanzeng;
	}

	public ArrayList<Object> getBl_goods_list() {
		return bl_goods_list;
	}

	public ArrayList<Object> getGift_list() {
		return gift_list;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String CART_ID = "cart_id";
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_NUM = "goods_num";
		public static final String GOODS_TOTAL = "goods_total";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
		public static final String ICON_IMAGE_URL = "icon_image_url";
		public static final String GOODS_STORAGE = "goods_storage";
		public static final String BL_ID = "bl_id";
		public static final String IFMANZENG = "ifmanzeng";
		public static final String BL_GOODS_LIST = "bl_goods_list";
		public static final String GIFT_LIST = "gift_list";
	}
}
