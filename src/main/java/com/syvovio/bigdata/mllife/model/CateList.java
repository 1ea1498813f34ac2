package com.syvovio.bigdata.mllife.model;

/**
 * The goods category a voucher is bound to: id, name and number of goods.
 */
public class CateList {
	private String gc_id;//分类id
	private String gc_name;//分类名称
	private String gc_num;//商品数

	public CateList() {
	}

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public String getGc_num() {
		return gc_num;
	}

	public void setGc_num(String gc_num) {
		this.gc_num = gc_num;
	}

}
