/*
 * Turns one JSON response string into a BuyStep1 through newInstanceList, which reads each key
 * with optString or optDouble so that an absent key becomes an empty string or 0 rather than an
 * error. Nested values are kept as their JSON text in String fields, while the discount amounts
 * and sum become doubles. Keys come from the Attr constants for the string fields and from
 * literals for last_dlyp_info and the doubles. After parsing, the object is a plain bean: setters
 * change fields freely and nothing recomputes or checks them.
 */
package com.syvovio.bigdata.mllife.model;

import android.util.Log;

import org.json.JSONObject;

public class BuyStep1 {

	private String store_cart_list;
	private String freight_hash;
	private String address_info;
	private String ifshow_offpay;
	private String vat_hash;
	private String available_predeposit;
	private String available_rc_balance;
	private String freight_total_hash;
	private String last_dlyp_info;
	private String freeforfirst;
	private String is_city_allStoraged;
	private String own_freight_hash;
	
	private String pure_avaliable_card;
	private String present_card;
	private String userbalance;
	private String credit;
	private String member_paypwd;
	private double discount_sum;
	private double sum;
	
	/**
	 * The zero initializers only matter for the no-argument constructor; the full constructor
	 * overwrites both.
	 */
	private double xianshi_discount_sum = 0;
	private double mansong_discount_sum = 0;
	
	/**
	 * Leaves every String field null and every double 0, unlike a parsed instance, where absent
	 * keys give empty strings.
	 */
	public BuyStep1() {
		
	}
	
	/**
	 * Parameter order differs from field order: own_freight_hash and member_paypwd follow credit,
	 * and sum sits between discount_sum and the two other discounts. Swapping same-typed arguments
	 * still compiles, so callers must match this order exactly.
	 */
	public BuyStep1(String store_cart_list,String freight_hash, String address_info,
			String ifshow_offpay, String vat_hash, String available_predeposit,
			String available_rc_balance, String freight_total_hash,
			String last_dlyp_info, String freeforfirst,
			String is_city_allStoraged, String pure_avaliable_card,
			String present_card, String userbalance, String credit,
			String own_freight_hash,String member_paypwd, double discount_sum, double sum,
			double xianshi_discount_sum, double mansong_discount_sum) {
		super();
		this.store_cart_list = store_cart_list;
		this.freight_hash = freight_hash;
		this.address_info = address_info;
		this.ifshow_offpay = ifshow_offpay;
		this.vat_hash = vat_hash;
		this.available_predeposit = available_predeposit;
		this.available_rc_balance = available_rc_balance;
		this.freight_total_hash = freight_total_hash;
		this.last_dlyp_info = last_dlyp_info;
		this.freeforfirst = freeforfirst;
		this.is_city_allStoraged = is_city_allStoraged;
		this.pure_avaliable_card = pure_avaliable_card;
		this.present_card = present_card;
		this.userbalance = userbalance;
		this.credit = credit;
		this.own_freight_hash = own_freight_hash;
		this.member_paypwd = member_paypwd;
		this.discount_sum = discount_sum;
		this.sum = sum; 
		this.xianshi_discount_sum = xianshi_discount_sum;
		this.mansong_discount_sum = mansong_discount_sum;
	}

	/**
	 * Despite the name it builds a single object, not a list; it returns null when the text is not
	 * a JSON object, when parsing throws, or when the object is empty, and a filled bean
	 * otherwise.
	 */
	public static BuyStep1 newInstanceList(String reult) {
		// Logs the whole response text at error level on every call, before any parsing.
		Log.e("json----->",reult);
		BuyStep1 bean = null;
		try {
			JSONObject jsonObj = new JSONObject(reult);
			// An empty object such as {} leaves bean null; an object with none of the expected
			// keys still yields a bean of empty strings and zero amounts.
			if (jsonObj.length() > 0) {
				// optString on a nested object or array stores its JSON text, so this field holds
				// text rather than a parsed structure.
				String store_cart_list = jsonObj
						.optString(Attr.STORE_CART_LIST);
				String freight_hash = jsonObj.optString(Attr.FREIGHT_HASH);
				String address_info = jsonObj.optString(Attr.ADDRESS_INFO);
				String ifshow_offpay = jsonObj.optString(Attr.IFSHOW_OFFPAY);
				String vat_hash = jsonObj.optString(Attr.VAT_HASH);
				String available_predeposit = jsonObj
						.optString(Attr.AVAILABLE_PREDEPOSIT);
				String available_rc_balance = jsonObj
						.optString(Attr.AVAILABLE_RC_BALANCE);
				String freight_total_hash = jsonObj
						.optString(Attr.FREIGHT_TOTAL_HASH);
				// Read with a literal key rather than an Attr constant, so a key rename must be
				// made here as well.
				String last_dlyp_info = jsonObj.optString("last_dlyp_info");
				String freeforfirst = jsonObj.optString(Attr.FREE_FOR_FIRST);
				String is_city_allStoraged = jsonObj
						.optString(Attr.IS_CITY_ALL_STORAGED);
				String pure_avaliable_card = jsonObj.optString(Attr.PURE_AVALIABLE_CARD);
				String present_card = jsonObj.optString(Attr.PRESENT_CARD);
				String userbalance = jsonObj.optString(Attr.USERBALANCE);
				String credit = jsonObj.optString(Attr.CREDIT);
				String own_freight_hash = jsonObj.optString(Attr.OWN_FREIGHT_HASH);
				String member_paypwd = jsonObj.optString(Attr.MEMBER_PAYPWD);
				// optDouble falls back to 0 when the key is absent or its value is not numeric; a
				// numeric string still parses, so "12.5" gives 12.5 and "abc" gives 0.
				double discount_sum = jsonObj.optDouble("discount_sum", 0);
				double xianshi_discount_sum = jsonObj.optDouble("xianshi_discount_sum", 0);
				double mansong_discount_sum = jsonObj.optDouble("mansong_discount_sum", 0);
				double sum = jsonObj.optDouble("sum", 0);
				// Arguments follow the constructor's order, passing sum before
				// xianshi_discount_sum and mansong_discount_sum.
				bean = new BuyStep1(store_cart_list, freight_hash, address_info,
								ifshow_offpay, vat_hash, available_predeposit,
								available_rc_balance, freight_total_hash,
								last_dlyp_info, freeforfirst, is_city_allStoraged, pure_avaliable_card,
								present_card, userbalance, credit,
								own_freight_hash,member_paypwd,discount_sum,sum,xianshi_discount_sum,mansong_discount_sum);
			}

		} catch (Exception e1) {
			// Every failure is swallowed after the stack trace is printed, so the caller only sees
			// a null result.
			e1.printStackTrace();
		}
		return bean;
	}

	public double getDiscount_sum() {
		return discount_sum;
	}

	public void setDiscount_sum(double discount_sum) {
		this.discount_sum = discount_sum;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public String getMember_paypwd() {
		return member_paypwd;
	}

	public void setMember_paypwd(String member_paypwd) {
		this.member_paypwd = member_paypwd;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	/**
	 * This accessor pair is named UserBalance while the field and JSON key are userbalance.
	 */
	public String getUserBalance() {
		return userbalance;
	}

	public void setUserBalance(String balance) {
		this.userbalance = balance;
	}

	public String getPure_avaliable_card() {
		return pure_avaliable_card;
	}

	public void setPure_avaliable_card(String pure_avaliable_card) {
		this.pure_avaliable_card = pure_avaliable_card;
	}

	public String getPresent_card() {
		return present_card;
	}

	public void setPresent_card(String present_card) {
		this.present_card = present_card;
	}

	public String getAvailable_rc_balance() {
		return available_rc_balance;
	}

	public void setAvailable_rc_balance(String available_rc_balance) {
		this.available_rc_balance = available_rc_balance;
	}

	public String getStore_cart_list() {
		return store_cart_list;
	}

	public void setStore_cart_list(String store_cart_list) {
		this.store_cart_list = store_cart_list;
	}

	public String getFreight_hash() {
		return freight_hash;
	}

	public void setFreight_hash(String freight_hash) {
		this.freight_hash = freight_hash;
	}

	public String getAddress_info() {
		return address_info;
	}

	public void setAddress_info(String address_info) {
		this.address_info = address_info;
	}

	public String getIfshow_offpay() {
		return ifshow_offpay;
	}

	public void setIfshow_offpay(String ifshow_offpay) {
		this.ifshow_offpay = ifshow_offpay;
	}

	public String getVat_hash() {
		return vat_hash;
	}

	public void setVat_hash(String vat_hash) {
		this.vat_hash = vat_hash;
	}

	public String getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public String getFreight_total_hash() {
		return freight_total_hash;
	}

	public void setFreight_total_hash(String freight_total_hash) {
		this.freight_total_hash = freight_total_hash;
	}

	public String getLast_dlyp_info() {
		return last_dlyp_info;
	}

	public void setLast_dlyp_info(String last_dlyp_info) {
		this.last_dlyp_info = last_dlyp_info;
	}

	public String getFreeforfirst() {
		return freeforfirst;
	}

	public void setFreeforfirst(String freeforfirst) {
		this.freeforfirst = freeforfirst;
	}

	public String getIs_city_allStoraged() {
		return is_city_allStoraged;
	}

	public void setIs_city_allStoraged(String is_city_allStoraged) {
		this.is_city_allStoraged = is_city_allStoraged;
	}

	public String getOwn_freight_hash() {
		return own_freight_hash;
	}

	public void setOwn_freight_hash(String own_freight_hash) {
		this.own_freight_hash = own_freight_hash;
	}
	
	public double getXianshi_discount_sum() {
		return xianshi_discount_sum;
	}

	public void setXianshi_discount_sum(double xianshi_discount_sum) {
		this.xianshi_discount_sum = xianshi_discount_sum;
	}

	public double getMansong_discount_sum() {
		return mansong_discount_sum;
	}

	public void setMansong_discount_sum(double mansong_discount_sum) {
		this.mansong_discount_sum = mansong_discount_sum;
	}

	@Override
	public String toString() {
		// Only eight fields appear: the store cart list, freight hash, address, offline-pay flag,
		// VAT hash, both available balances and member_paypwd; the amounts, cards, credit and the
		// other freight values are left out.
		return "BuyStep1 [store_cart_list=" + store_cart_list
				+ ", freight_hash=" + freight_hash + ", address_info="
				+ address_info + ", ifshow_offpay=" + ifshow_offpay
				+ ", vat_hash=" + vat_hash + ", available_predeposit="
				+ available_predeposit + ", available_rc_balance="
				+ available_rc_balance + ", member_paypwd=" + member_paypwd
				+ "]";
	}




	/**
	 * JSON key names read by newInstanceList; each value equals the name of the field it fills,
	 * and optString matches keys exactly, so spellings such as avaliable must stay as they are.
	 */
	public static class Attr {
		
		public final static String STORE_CART_LIST = "store_cart_list";
		public final static String FREIGHT_HASH = "freight_hash";
		public final static String ADDRESS_INFO = "address_info";
		public final static String IFSHOW_OFFPAY = "ifshow_offpay";
		public final static String VAT_HASH = "vat_hash";
		public final static String AVAILABLE_PREDEPOSIT = "available_predeposit";
		public final static String AVAILABLE_RC_BALANCE = "available_rc_balance";
		public final static String FREIGHT_TOTAL_HASH= "freight_total_hash";
		public final static String FREE_FOR_FIRST= "freeforfirst";
		public final static String IS_CITY_ALL_STORAGED= "is_city_allStoraged";
		public final static String OWN_FREIGHT_HASH= "own_freight_hash";
		public final static String PURE_AVALIABLE_CARD= "pure_avaliable_card";
		public final static String PRESENT_CARD= "present_card";
		public final static String USERBALANCE= "userbalance";
		public final static String CREDIT= "credit";
		public final static String MEMBER_PAYPWD= "member_paypwd";
	}

}
