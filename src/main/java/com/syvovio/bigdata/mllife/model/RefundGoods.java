package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One goods line that can be returned: goods, price, number bought, refundable amount and the
 * order state (20 paid, 30 shipped, 40 finished).
 */
public class RefundGoods {
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_num;//购买数量
	private String refund_amount;//可退金额
	private String order_state;//订单状态
	private String goods_image;

	public RefundGoods() {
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

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<RefundGoods> newInstanceList(String json) {
		ArrayList<RefundGoods> list = new ArrayList<RefundGoods>();
		try {
			String text = json == null ? "" : json.trim();
			// The list comes bare or under "refund_goods_list".
			JSONArray arr = text.startsWith("{") ? new JSONObject(text).getJSONArray(Attr.REFUND_GOODS_LIST)
					: new JSONArray(text);
			for (int i = 0; i < arr.length(); i++) {
				list.add(fromJSONObject(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	static RefundGoods fromJSONObject(JSONObject obj) {
		RefundGoods bean = new RefundGoods();
		bean.goods_id = obj.optString(Attr.GOODS_ID);
		bean.goods_name = obj.optString(Attr.GOODS_NAME);
		bean.goods_price = obj.optString(Attr.GOODS_PRICE);
		bean.goods_num = obj.optString(Attr.GOODS_NUM);
		bean.refund_amount = obj.optString(Attr.REFUND_AMOUNT);
		bean.order_state = obj.optString(Attr.ORDER_STATE);
		bean.goods_image = obj.optString(Attr.GOODS_IMAGE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_NUM = "goods_num";
		public static final String REFUND_AMOUNT = "refund_amount";
		public static final String ORDER_STATE = "order_state";
		public static final String GOODS_IMAGE = "goods_image";
		public static final String REFUND_GOODS_LIST = "refund_goods_list";
	}

}
