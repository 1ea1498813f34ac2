package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One store's part of the checkout (buy step 1): its goods lines (CartList, held as Object), the
 * vouchers it offers, its "spend and get" rule and its freight. The store id is the key of the
 * store in store_cart_list, so the caller sets it after parsing.
 * <p>
 * Entry 0 of the voucher list is always the "no voucher" choice (price 0, ids 0); the server's
 * vouchers follow it.
 */
public class StoreCartList {

	private String store_id;
	private String store_name;
	private String nonormal_num;//非标品(称重)件数
	private String free_price;//满多少免运费
	private String store_goods_total;//店铺商品总价
	private String store_mansong_rule_list;//满送规则 JSON 对象，含 rule_desc
	private String storeFreightDes;//运费说明
	private ArrayList<Object> goodList = new ArrayList<Object>();
	private List<StoreVoucherList> storeVoucherLists = new ArrayList<StoreVoucherList>();
	/**
	 * The voucher the user settled on; local state, null until chosen.
	 */
	private StoreVoucherList storeVoucherList;

	public StoreCartList() {
	}

	/**
	 * Reads one store's JSON object. Missing keys become "" (an empty list for goods and
	 * vouchers); malformed JSON gives a store with only the "no voucher" entry, never null.
	 */
	public static StoreCartList newInstanceList(String json) {
		StoreCartList bean = new StoreCartList();
		StoreVoucherList none = new StoreVoucherList();
		none.setVoucher_id("0");
		none.setVoucher_t_id("0");
		none.setVoucher_price("0");
		none.setVoucher_limit("0");
		none.setVoucher_title("不使用优惠券");
		none.setStore_id("");
		bean.storeVoucherLists.add(none);
		try {
			JSONObject obj = new JSONObject(json);
			bean.store_name = obj.optString(Attr.STORE_NAME);
			bean.nonormal_num = obj.optString(Attr.NONORMAL_NUM, "0");
			bean.free_price = obj.optString(Attr.FREE_PRICE);
			bean.store_goods_total = obj.optString(Attr.STORE_GOODS_TOTAL);
			bean.store_mansong_rule_list = obj.optString(Attr.STORE_MANSONG_RULE_LIST);
			bean.storeFreightDes = obj.optString(Attr.STORE_FREIGHT_INFO);
			bean.goodList = CartList.newInstanceList(obj.optString(Attr.GOODS_LIST));
			Object vouchers = obj.opt(Attr.STORE_VOUCHER_LIST);
			if (vouchers instanceof JSONArray) {
				JSONArray arr = (JSONArray) vouchers;
				for (int i = 0; i < arr.length(); i++) {
					bean.storeVoucherLists.add(voucherFrom(arr.getJSONObject(i)));
				}
			} else if (vouchers instanceof JSONObject) {
				JSONObject map = (JSONObject) vouchers;
				Iterator<?> keys = map.keys();
				while (keys.hasNext()) {
					bean.storeVoucherLists.add(voucherFrom(map.getJSONObject(keys.next().toString())));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	private static StoreVoucherList voucherFrom(JSONObject v) {
		StoreVoucherList voucher = new StoreVoucherList();
		voucher.setVoucher_id(v.optString("voucher_id"));
		voucher.setVoucher_t_id(v.optString("voucher_t_id"));
		voucher.setVoucher_title(v.optString("voucher_title"));
		voucher.setVoucher_price(v.optString("voucher_price"));
		voucher.setVoucher_limit(v.optString("voucher_limit"));
		voucher.setVoucher_start_date(v.optString("voucher_start_date"));
		voucher.setVoucher_end_date(v.optString("voucher_end_date"));
		voucher.setStore_id(v.optString("store_id"));
		voucher.setStore_name(v.optString("store_name"));
		voucher.setEnd_tag(v.optString("end_tag"));
		voucher.setPrime_tag(v.optString("prime_tag"));
		voucher.setFor_app_tag(v.optString("for_app_tag"));
		// the voucher chosen on the confirmation screen (voucher_select), as the server hands it back
		voucher.setSelect("1".equals(v.optString("is_select")));
		return voucher;
	}

	public String getStore_id() {
		return store_id;
	}

	/**
	 * Also gives the "no voucher" entry this store's id.
	 */
	public void setStore_id(String store_id) {
		this.store_id = store_id;
		if (storeVoucherLists.size() > 0 && "".equals(storeVoucherLists.get(0).getStore_id())) {
			storeVoucherLists.get(0).setStore_id(store_id);
		}
	}

	public String getStore_name() {
		return store_name;
	}

	public String getNonormal_num() {
		return nonormal_num;
	}

	public String getFree_price() {
		return free_price;
	}

	/**
	 * 0 when free_price is empty or not a number.
	 */
	public double getFree_priceDouble() {
		return toDouble(free_price);
	}

	public String getStore_goods_total() {
		return store_goods_total;
	}

	/**
	 * 0 when store_goods_total is empty or not a number.
	 */
	public double getStore_goods_totalDouble() {
		return toDouble(store_goods_total);
	}

	private static double toDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getStore_mansong_rule_list() {
		return store_mansong_rule_list;
	}

	public String getStoreFreightDes() {
		return storeFreightDes;
	}

	public ArrayList<Object> getGoodList() {
		return goodList;
	}

	public List<StoreVoucherList> getStoreVoucherLists() {
		return storeVoucherLists;
	}

	public StoreVoucherList getStoreVoucherList() {
		return storeVoucherList;
	}

	public void setStoreVoucherList(StoreVoucherList storeVoucherList) {
		this.storeVoucherList = storeVoucherList;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String STORE_NAME = "store_name";
		public static final String NONORMAL_NUM = "nonormal_num";
		public static final String FREE_PRICE = "free_price";
		public static final String STORE_GOODS_TOTAL = "store_goods_total";
		public static final String STORE_MANSONG_RULE_LIST = "store_mansong_rule_list";
		public static final String STORE_FREIGHT_INFO = "store_freight_info";
		public static final String GOODS_LIST = "goods_list";
		public static final String STORE_VOUCHER_LIST = "store_voucher_list";
	}
}
