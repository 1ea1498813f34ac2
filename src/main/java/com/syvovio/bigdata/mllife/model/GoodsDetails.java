package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goods_info part of a goods detail: names, prices, promotion, stock and sales, virtual-goods
 * terms, specs (as JSON text) and the evaluation summary. JSON objects and arrays inside are kept as
 * their text. is_collected is a number.
 */
public class GoodsDetails {
	private String goods_id;
	private String goods_name;
	private String goods_jingle;
	private String goods_price;
	private String goods_promotion_price;
	private String promotion_price;
	private String g_simple_price;
	private String down_price;
	private String lower_limit;
	private String promotion_type;//xianshi 限时折扣 / groupbuy 团购
	private String goods_stock;
	private String goods_salenum;
	private String is_virtual;
	private String is_presell;
	private String presell_deliverdate;
	private String virtual_indate;//Unix秒
	private String virtual_invalid_refundtiny;
	private String virtual_limit;
	private String is_bind_coupons;
	private int is_collected;//是否收藏 1是
	private String is_normal;
	private String no_normal_prompt;
	private String is_default;//默认地址 JSON 对象，或 ""/"[]"
	private String area;
	private String area_parent;
	private String goods_service;
	private String goods_spec;//规格 JSON 对象
	private String spec_name;//规格名 JSON 对象
	private String spec_value;//规格值 JSON 对象
	private String goods_url;
	private String share_goods_image;
	private String mobile_body;
	private String is_zd_groupbuy;
	private String groupbuy_count;
	private String groupbuy_stock;
	private String evaluation_count;
	private String last_three_evaluate;//最近三条评价 JSON 数组

	public GoodsDetails() {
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

	public String getGoods_jingle() {
		return goods_jingle;
	}

	public void setGoods_jingle(String goods_jingle) {
		this.goods_jingle = goods_jingle;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_promotion_price() {
		return goods_promotion_price;
	}

	public void setGoods_promotion_price(String goods_promotion_price) {
		this.goods_promotion_price = goods_promotion_price;
	}

	public String getPromotion_price() {
		return promotion_price;
	}

	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	public String getG_simple_price() {
		return g_simple_price;
	}

	public void setG_simple_price(String g_simple_price) {
		this.g_simple_price = g_simple_price;
	}

	public String getDown_price() {
		return down_price;
	}

	public void setDown_price(String down_price) {
		this.down_price = down_price;
	}

	public String getLower_limit() {
		return lower_limit;
	}

	public void setLower_limit(String lower_limit) {
		this.lower_limit = lower_limit;
	}

	public String getPromotion_type() {
		return promotion_type;
	}

	public void setPromotion_type(String promotion_type) {
		this.promotion_type = promotion_type;
	}

	public String getGoods_stock() {
		return goods_stock;
	}

	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public String getIs_virtual() {
		return is_virtual;
	}

	public void setIs_virtual(String is_virtual) {
		this.is_virtual = is_virtual;
	}

	public String getIs_presell() {
		return is_presell;
	}

	public void setIs_presell(String is_presell) {
		this.is_presell = is_presell;
	}

	public String getPresell_deliverdate() {
		return presell_deliverdate;
	}

	public void setPresell_deliverdate(String presell_deliverdate) {
		this.presell_deliverdate = presell_deliverdate;
	}

	public String getVirtual_indate() {
		return virtual_indate;
	}

	public void setVirtual_indate(String virtual_indate) {
		this.virtual_indate = virtual_indate;
	}

	public String getVirtual_invalid_refundtiny() {
		return virtual_invalid_refundtiny;
	}

	public void setVirtual_invalid_refundtiny(String virtual_invalid_refundtiny) {
		this.virtual_invalid_refundtiny = virtual_invalid_refundtiny;
	}

	public String getVirtual_limit() {
		return virtual_limit;
	}

	public void setVirtual_limit(String virtual_limit) {
		this.virtual_limit = virtual_limit;
	}

	public String getIs_bind_coupons() {
		return is_bind_coupons;
	}

	public void setIs_bind_coupons(String is_bind_coupons) {
		this.is_bind_coupons = is_bind_coupons;
	}

	public int getIs_collected() {
		return is_collected;
	}

	public void setIs_collected(int is_collected) {
		this.is_collected = is_collected;
	}

	public String getIs_normal() {
		return is_normal;
	}

	public void setIs_normal(String is_normal) {
		this.is_normal = is_normal;
	}

	public String getNo_normal_prompt() {
		return no_normal_prompt;
	}

	public void setNo_normal_prompt(String no_normal_prompt) {
		this.no_normal_prompt = no_normal_prompt;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea_parent() {
		return area_parent;
	}

	public void setArea_parent(String area_parent) {
		this.area_parent = area_parent;
	}

	public String getGoods_service() {
		return goods_service;
	}

	public void setGoods_service(String goods_service) {
		this.goods_service = goods_service;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public String getShare_goods_image() {
		return share_goods_image;
	}

	public void setShare_goods_image(String share_goods_image) {
		this.share_goods_image = share_goods_image;
	}

	public String getMobile_body() {
		return mobile_body;
	}

	public void setMobile_body(String mobile_body) {
		this.mobile_body = mobile_body;
	}

	public String getIs_zd_groupbuy() {
		return is_zd_groupbuy;
	}

	public void setIs_zd_groupbuy(String is_zd_groupbuy) {
		this.is_zd_groupbuy = is_zd_groupbuy;
	}

	public String getGroupbuy_count() {
		return groupbuy_count;
	}

	public void setGroupbuy_count(String groupbuy_count) {
		this.groupbuy_count = groupbuy_count;
	}

	public String getGroupbuy_stock() {
		return groupbuy_stock;
	}

	public void setGroupbuy_stock(String groupbuy_stock) {
		this.groupbuy_stock = groupbuy_stock;
	}

	public String getEvaluation_count() {
		return evaluation_count;
	}

	public void setEvaluation_count(String evaluation_count) {
		this.evaluation_count = evaluation_count;
	}

	public String getLast_three_evaluate() {
		return last_three_evaluate;
	}

	public void setLast_three_evaluate(String last_three_evaluate) {
		this.last_three_evaluate = last_three_evaluate;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static GoodsDetails newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new GoodsDetails();
	}

	static GoodsDetails fromJSONObject(JSONObject obj) {
		GoodsDetails bean = new GoodsDetails();
		bean.goods_id = obj.optString(Attr.GOODS_ID);
		bean.goods_name = obj.optString(Attr.GOODS_NAME);
		bean.goods_jingle = obj.optString(Attr.GOODS_JINGLE);
		bean.goods_price = obj.optString(Attr.GOODS_PRICE);
		bean.goods_promotion_price = obj.optString(Attr.GOODS_PROMOTION_PRICE);
		bean.promotion_price = obj.optString(Attr.PROMOTION_PRICE);
		bean.g_simple_price = obj.optString(Attr.G_SIMPLE_PRICE);
		bean.down_price = obj.optString(Attr.DOWN_PRICE);
		bean.lower_limit = obj.optString(Attr.LOWER_LIMIT);
		bean.promotion_type = obj.optString(Attr.PROMOTION_TYPE);
		bean.goods_stock = obj.optString(Attr.GOODS_STOCK);
		bean.goods_salenum = obj.optString(Attr.GOODS_SALENUM);
		bean.is_virtual = obj.optString(Attr.IS_VIRTUAL);
		bean.is_presell = obj.optString(Attr.IS_PRESELL);
		bean.presell_deliverdate = obj.optString(Attr.PRESELL_DELIVERDATE);
		bean.virtual_indate = obj.optString(Attr.VIRTUAL_INDATE);
		bean.virtual_invalid_refundtiny = obj.optString(Attr.VIRTUAL_INVALID_REFUNDTINY);
		bean.virtual_limit = obj.optString(Attr.VIRTUAL_LIMIT);
		bean.is_bind_coupons = obj.optString(Attr.IS_BIND_COUPONS);
		bean.is_collected = obj.optInt(Attr.IS_COLLECTED);
		bean.is_normal = obj.optString(Attr.IS_NORMAL);
		bean.no_normal_prompt = obj.optString(Attr.NO_NORMAL_PROMPT);
		bean.is_default = obj.optString(Attr.IS_DEFAULT);
		bean.area = obj.optString(Attr.AREA);
		bean.area_parent = obj.optString(Attr.AREA_PARENT);
		bean.goods_service = obj.optString(Attr.GOODS_SERVICE);
		bean.goods_spec = obj.optString(Attr.GOODS_SPEC);
		bean.spec_name = obj.optString(Attr.SPEC_NAME);
		bean.spec_value = obj.optString(Attr.SPEC_VALUE);
		bean.goods_url = obj.optString(Attr.GOODS_URL);
		bean.share_goods_image = obj.optString(Attr.SHARE_GOODS_IMAGE);
		bean.mobile_body = obj.optString(Attr.MOBILE_BODY);
		bean.is_zd_groupbuy = obj.optString(Attr.IS_ZD_GROUPBUY);
		bean.groupbuy_count = obj.optString(Attr.GROUPBUY_COUNT);
		bean.groupbuy_stock = obj.optString(Attr.GROUPBUY_STOCK);
		bean.evaluation_count = obj.optString(Attr.EVALUATION_COUNT);
		bean.last_three_evaluate = obj.optString(Attr.LAST_THREE_EVALUATE);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_JINGLE = "goods_jingle";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_PROMOTION_PRICE = "goods_promotion_price";
		public static final String PROMOTION_PRICE = "promotion_price";
		public static final String G_SIMPLE_PRICE = "g_simple_price";
		public static final String DOWN_PRICE = "down_price";
		public static final String LOWER_LIMIT = "lower_limit";
		public static final String PROMOTION_TYPE = "promotion_type";
		public static final String GOODS_STOCK = "goods_stock";
		public static final String GOODS_SALENUM = "goods_salenum";
		public static final String IS_VIRTUAL = "is_virtual";
		public static final String IS_PRESELL = "is_presell";
		public static final String PRESELL_DELIVERDATE = "presell_deliverdate";
		public static final String VIRTUAL_INDATE = "virtual_indate";
		public static final String VIRTUAL_INVALID_REFUNDTINY = "virtual_invalid_refundtiny";
		public static final String VIRTUAL_LIMIT = "virtual_limit";
		public static final String IS_BIND_COUPONS = "is_bind_coupons";
		public static final String IS_COLLECTED = "is_collected";
		public static final String IS_NORMAL = "is_normal";
		public static final String NO_NORMAL_PROMPT = "no_normal_prompt";
		public static final String IS_DEFAULT = "is_default";
		public static final String AREA = "area";
		public static final String AREA_PARENT = "area_parent";
		public static final String GOODS_SERVICE = "goods_service";
		public static final String GOODS_SPEC = "goods_spec";
		public static final String SPEC_NAME = "spec_name";
		public static final String SPEC_VALUE = "spec_value";
		public static final String GOODS_URL = "goods_url";
		public static final String SHARE_GOODS_IMAGE = "share_goods_image";
		public static final String MOBILE_BODY = "mobile_body";
		public static final String IS_ZD_GROUPBUY = "is_zd_groupbuy";
		public static final String GROUPBUY_COUNT = "groupbuy_count";
		public static final String GROUPBUY_STOCK = "groupbuy_stock";
		public static final String EVALUATION_COUNT = "evaluation_count";
		public static final String LAST_THREE_EVALUATE = "last_three_evaluate";
	}

}
