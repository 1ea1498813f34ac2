package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;

/**
 * The "spend and get" rule (满送) of one store in the cart. is_part_sales "0" means it covers all the
 * store's goods.
 */
public class ManSong implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mansong_id;
	private String store_id;
	private String rule_str;//规则文字
	private String is_part_sales;//是否部分商品参与

	public ManSong() {
	}

	public String getMansong_id() {
		return mansong_id;
	}

	public void setMansong_id(String mansong_id) {
		this.mansong_id = mansong_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getRule_str() {
		return rule_str;
	}

	public void setRule_str(String rule_str) {
		this.rule_str = rule_str;
	}

	public String getIs_part_sales() {
		return is_part_sales;
	}

	public void setIs_part_sales(String is_part_sales) {
		this.is_part_sales = is_part_sales;
	}

}
