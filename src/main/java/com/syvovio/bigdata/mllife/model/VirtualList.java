package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One virtual order in the list: order, goods, amounts and states.
 */
public class VirtualList {
	private String order_id;
	private String order_sn;
	private String store_name;
	private String add_time;
	private String order_amount;
	private String order_state;
	private String pd_amount;
	private String rcb_amount;
	private String refund_id;
	private String admin_state;
	private String evaluation_state;
	private String use_state;
	private String goods_id;
	private String goods_name;
	private String goods_num;
	private String goods_price;
	private String goods_image_url;
	private String icon_image_url;

	public VirtualList() {
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getPd_amount() {
		return pd_amount;
	}

	public void setPd_amount(String pd_amount) {
		this.pd_amount = pd_amount;
	}

	public String getRcb_amount() {
		return rcb_amount;
	}

	public void setRcb_amount(String rcb_amount) {
		this.rcb_amount = rcb_amount;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getAdmin_state() {
		return admin_state;
	}

	public void setAdmin_state(String admin_state) {
		this.admin_state = admin_state;
	}

	public String getEvaluation_state() {
		return evaluation_state;
	}

	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}

	public String getUse_state() {
		return use_state;
	}

	public void setUse_state(String use_state) {
		this.use_state = use_state;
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

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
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
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<VirtualList> newInstanceList(String json) {
		ArrayList<VirtualList> list = new ArrayList<VirtualList>();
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

	static VirtualList fromJSONObject(JSONObject obj) {
		VirtualList bean = new VirtualList();
		bean.order_id = obj.optString(Attr.ORDER_ID);
		bean.order_sn = obj.optString(Attr.ORDER_SN);
		bean.store_name = obj.optString(Attr.STORE_NAME);
		bean.add_time = obj.optString(Attr.ADD_TIME);
		bean.order_amount = obj.optString(Attr.ORDER_AMOUNT);
		bean.order_state = obj.optString(Attr.ORDER_STATE);
		bean.pd_amount = obj.optString(Attr.PD_AMOUNT);
		bean.rcb_amount = obj.optString(Attr.RCB_AMOUNT);
		bean.refund_id = obj.optString(Attr.REFUND_ID);
		bean.admin_state = obj.optString(Attr.ADMIN_STATE);
		bean.evaluation_state = obj.optString(Attr.EVALUATION_STATE);
		bean.use_state = obj.optString(Attr.USE_STATE);
		bean.goods_id = obj.optString(Attr.GOODS_ID);
		bean.goods_name = obj.optString(Attr.GOODS_NAME);
		bean.goods_num = obj.optString(Attr.GOODS_NUM);
		bean.goods_price = obj.optString(Attr.GOODS_PRICE);
		bean.goods_image_url = obj.optString(Attr.GOODS_IMAGE_URL);
		bean.icon_image_url = obj.optString(Attr.ICON_IMAGE_URL);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String ORDER_ID = "order_id";
		public static final String ORDER_SN = "order_sn";
		public static final String STORE_NAME = "store_name";
		public static final String ADD_TIME = "add_time";
		public static final String ORDER_AMOUNT = "order_amount";
		public static final String ORDER_STATE = "order_state";
		public static final String PD_AMOUNT = "pd_amount";
		public static final String RCB_AMOUNT = "rcb_amount";
		public static final String REFUND_ID = "refund_id";
		public static final String ADMIN_STATE = "admin_state";
		public static final String EVALUATION_STATE = "evaluation_state";
		public static final String USE_STATE = "use_state";
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_NUM = "goods_num";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_IMAGE_URL = "goods_image_url";
		public static final String ICON_IMAGE_URL = "icon_image_url";
	}

}
