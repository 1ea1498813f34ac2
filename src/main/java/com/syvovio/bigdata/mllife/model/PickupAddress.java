package com.syvovio.bigdata.mllife.model;

/**
 * One pick-up point (自提点): area, name, street address and phone numbers.
 */
public class PickupAddress {
	private String dlyp_id;
	private String dlyp_area_info;//所在地区
	private String dlyp_address_name;//自提点名称
	private String dlyp_address;//详细地址
	private String dlyp_telephon;//座机
	private String dlyp_mobile;//手机

	public PickupAddress() {
	}

	public String getDlyp_id() {
		return dlyp_id;
	}

	public void setDlyp_id(String dlyp_id) {
		this.dlyp_id = dlyp_id;
	}

	public String getDlyp_area_info() {
		return dlyp_area_info;
	}

	public void setDlyp_area_info(String dlyp_area_info) {
		this.dlyp_area_info = dlyp_area_info;
	}

	public String getDlyp_address_name() {
		return dlyp_address_name;
	}

	public void setDlyp_address_name(String dlyp_address_name) {
		this.dlyp_address_name = dlyp_address_name;
	}

	public String getDlyp_address() {
		return dlyp_address;
	}

	public void setDlyp_address(String dlyp_address) {
		this.dlyp_address = dlyp_address;
	}

	public String getDlyp_telephon() {
		return dlyp_telephon;
	}

	public void setDlyp_telephon(String dlyp_telephon) {
		this.dlyp_telephon = dlyp_telephon;
	}

	public String getDlyp_mobile() {
		return dlyp_mobile;
	}

	public void setDlyp_mobile(String dlyp_mobile) {
		this.dlyp_mobile = dlyp_mobile;
	}

}
