package com.syvovio.bigdata.mllife.model;

import java.util.List;
import java.util.Map;

/**
 * The refund form data of a virtual order: the goods and its redeem codes (each a map with vr_code and
 * the other code fields). Read with Gson.
 */
public class VrRefundInfo {
	private String goods_name;
	private String goods_image;
	private String goods_price;
	private String goods_num;
	private List<Map<String, String>> code_list;//兑换码列表

	public VrRefundInfo() {
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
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

	public List<Map<String, String>> getCode_list() {
		return code_list;
	}

	public void setCode_list(List<Map<String, String>> code_list) {
		this.code_list = code_list;
	}

}
