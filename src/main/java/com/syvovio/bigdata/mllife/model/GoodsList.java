package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevo.homeui.model.Groupspell;

/**
 * One goods item of a goods list (search, category, shop, voucher goods), read with Gson:
 * name, prices, images, sales, stock, flags, its promotion badges and its group-buy (拼团)
 * data. cart_id and cart_num are updated locally after adding to the cart.
 */
public class GoodsList {

	private String goods_id;//商品id
	private String goods_name;
	private String goods_jingle;//广告词
	private String goods_price;
	private String goods_promotion_price;//促销价
	private String goods_image_url;
	private String icon_image_url;//角标图片
	private String goods_salenum;//销量
	private String evaluation_count;//评价数
	private String evaluation_good_star;//好评星级
	private String is_virtual;//1虚拟商品
	private String is_presell;//1预售
	private String is_new_user_pri;//1新用户专享价
	private String groupbuy_new_user_price;//新用户团购价
	private String cart_id = "";//购物车id，加入后本地写入
	private String cart_num = "";//购物车中数量，本地更新
	private int goods_storage;//库存
	private List<Promotion> promotions;//促销标签
	private Groupspell groupspell;//拼团信息，无拼团时为null

	/**
	 * Reads a JSON array of goods with Gson. Never returns null; malformed JSON gives an empty
	 * list.
	 */
	public static ArrayList<GoodsList> newInstanceList(String json) {
		try {
			ArrayList<GoodsList> list = new Gson().fromJson(json, new TypeToken<ArrayList<GoodsList>>() {
			}.getType());
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<GoodsList>();
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_jingle() {
		return goods_jingle;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_promotion_price() {
		return goods_promotion_price;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public String getIcon_image_url() {
		return icon_image_url;
	}

	public String getGoods_salenum() {
		return goods_salenum;
	}

	public String getEvaluation_count() {
		return evaluation_count;
	}

	public String getEvaluation_good_star() {
		return evaluation_good_star;
	}

	public String getIs_virtual() {
		return is_virtual;
	}

	public String getIs_presell() {
		return is_presell;
	}

	public String getIs_new_user_pri() {
		return is_new_user_pri;
	}

	public String getGroupbuy_new_user_price() {
		return groupbuy_new_user_price;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getCart_num() {
		return cart_num;
	}

	public void setCart_num(String cart_num) {
		this.cart_num = cart_num;
	}

	public int getGoods_storage() {
		return goods_storage;
	}

	public List<Promotion> getPromotions() {
		return promotions;
	}

	public Groupspell getGroupspell() {
		return groupspell;
	}

	/**
	 * One promotion badge: its text (or type code) and icon.
	 */
	public static class Promotion {
		private String desc;
		private String icon;

		public String getDesc() {
			return desc;
		}

		public String getIcon() {
			return icon;
		}
	}
}
