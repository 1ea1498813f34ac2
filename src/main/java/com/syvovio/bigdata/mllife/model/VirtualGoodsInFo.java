package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goods of a virtual-goods purchase: name, unit price, quantity, total and images.
 */
public class VirtualGoodsInFo {
	private String goods_id;
	private String goods_name;
	private String goods_price;//单价
	private String quantity;//购买数量
	private String goods_total;//总价
	private String goods_image_url;
	private String icon_image_url;//角标图片

	public VirtualGoodsInFo() {
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getGoods_total() {
		return goods_total;
	}

	public void setGoods_total(String goods_total) {
		this.goods_total = goods_total;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getIcon_image_url() {
		return icon_image_url;
	}

	public void setIcon_image_url(String icon_image_url) {
		this.icon_image_url = icon_image_url;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static VirtualGoodsInFo newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new VirtualGoodsInFo();
	}

	static VirtualGoodsInFo fromJSONObject(JSONObject obj) {
		VirtualGoodsInFo bean = new VirtualGoodsInFo();
		bean.goods_id = obj.optString(Attr.GOODS_ID);
		bean.goods_name = obj.optString(Attr.GOODS_NAME);
		bean.goods_price = obj.optString(Attr.GOODS_PRICE);
		bean.quantity = obj.optString(Attr.QUANTITY);
		bean.goods_total = obj.optString(Attr.GOODS_TOTAL);
		bean.goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
		bean.icon_image_url = obj.optString(Attr.ICON_IMAGE_URL);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String QUANTITY = "quantity";
		public static final String GOODS_TOTAL = "goods_total";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
		public static final String ICON_IMAGE_URL = "icon_image_url";
	}

}
