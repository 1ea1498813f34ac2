package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One voucher a store offers at checkout. Entry 0 of a store's list is the "no voucher" choice
 * (price 0, ids 0). select marks the chosen one and is local state.
 */
public class StoreVoucherList {
	private String voucher_id;
	private String voucher_t_id;//代金券模板id
	private String voucher_title;
	private String voucher_price;//面额
	private String voucher_limit;//满多少可用
	private String voucher_start_date;//Unix秒
	private String voucher_end_date;//Unix秒
	private String store_id;
	private String store_name;
	private String end_tag;//如"快过期"
	private String prime_tag;
	private String for_app_tag;
	private transient boolean select;//是否选中

	public StoreVoucherList() {
	}

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	public String getVoucher_t_id() {
		return voucher_t_id;
	}

	public void setVoucher_t_id(String voucher_t_id) {
		this.voucher_t_id = voucher_t_id;
	}

	public String getVoucher_title() {
		return voucher_title;
	}

	public void setVoucher_title(String voucher_title) {
		this.voucher_title = voucher_title;
	}

	public String getVoucher_price() {
		return voucher_price;
	}

	public void setVoucher_price(String voucher_price) {
		this.voucher_price = voucher_price;
	}

	public String getVoucher_limit() {
		return voucher_limit;
	}

	public void setVoucher_limit(String voucher_limit) {
		this.voucher_limit = voucher_limit;
	}

	public String getVoucher_start_date() {
		return voucher_start_date;
	}

	public void setVoucher_start_date(String voucher_start_date) {
		this.voucher_start_date = voucher_start_date;
	}

	public String getVoucher_end_date() {
		return voucher_end_date;
	}

	public void setVoucher_end_date(String voucher_end_date) {
		this.voucher_end_date = voucher_end_date;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getEnd_tag() {
		return end_tag;
	}

	public void setEnd_tag(String end_tag) {
		this.end_tag = end_tag;
	}

	public String getPrime_tag() {
		return prime_tag;
	}

	public void setPrime_tag(String prime_tag) {
		this.prime_tag = prime_tag;
	}

	public String getFor_app_tag() {
		return for_app_tag;
	}

	public void setFor_app_tag(String for_app_tag) {
		this.for_app_tag = for_app_tag;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<StoreVoucherList> newInstanceList(String json) {
		ArrayList<StoreVoucherList> list = new ArrayList<StoreVoucherList>();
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

	static StoreVoucherList fromJSONObject(JSONObject obj) {
		StoreVoucherList bean = new StoreVoucherList();
		bean.voucher_id = obj.optString(Attr.VOUCHER_ID);
		bean.voucher_t_id = obj.optString(Attr.VOUCHER_T_ID);
		bean.voucher_title = obj.optString(Attr.VOUCHER_TITLE);
		bean.voucher_price = obj.optString(Attr.VOUCHER_PRICE);
		bean.voucher_limit = obj.optString(Attr.VOUCHER_LIMIT);
		bean.voucher_start_date = obj.optString(Attr.VOUCHER_START_DATE);
		bean.voucher_end_date = obj.optString(Attr.VOUCHER_END_DATE);
		bean.store_id = obj.optString(Attr.STORE_ID);
		bean.store_name = obj.optString(Attr.STORE_NAME);
		bean.end_tag = obj.optString(Attr.END_TAG);
		bean.prime_tag = obj.optString(Attr.PRIME_TAG);
		bean.for_app_tag = obj.optString(Attr.FOR_APP_TAG);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String VOUCHER_ID = "voucher_id";
		public static final String VOUCHER_T_ID = "voucher_t_id";
		public static final String VOUCHER_TITLE = "voucher_title";
		public static final String VOUCHER_PRICE = "voucher_price";
		public static final String VOUCHER_LIMIT = "voucher_limit";
		public static final String VOUCHER_START_DATE = "voucher_start_date";
		public static final String VOUCHER_END_DATE = "voucher_end_date";
		public static final String STORE_ID = "store_id";
		public static final String STORE_NAME = "store_name";
		public static final String END_TAG = "end_tag";
		public static final String PRIME_TAG = "prime_tag";
		public static final String FOR_APP_TAG = "for_app_tag";
	}

	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
