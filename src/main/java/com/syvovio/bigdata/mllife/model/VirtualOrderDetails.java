package com.syvovio.bigdata.mllife.model;

/**
 * The details of a virtual order, filled field by field from the order JSON by the screen.
 */
public class VirtualOrderDetails {
	private String order_id;
	private String order_sn;
	private String order_state;
	private String state_desc;
	private String order_amount;
	private String add_time;
	private String buyer_phone;
	private String goods_id;
	private String goods_name;
	private String goods_num;
	private String goods_price;
	private String image_url;
	private String icon_image_url;
	private String store_id;
	private String store_name;
	private String store_member_id;
	private String store_member_name;
	private String is_other_service;
	private String other_service_id;
	private String is_voucher;
	private String dlyp_address_name;

	public VirtualOrderDetails() {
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

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getState_desc() {
		return state_desc;
	}

	public void setState_desc(String state_desc) {
		this.state_desc = state_desc;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBuyer_phone() {
		return buyer_phone;
	}

	public void setBuyer_phone(String buyer_phone) {
		this.buyer_phone = buyer_phone;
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

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getIcon_image_url() {
		return icon_image_url;
	}

	public void setIcon_image_url(String icon_image_url) {
		this.icon_image_url = icon_image_url;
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

	public String getStore_member_id() {
		return store_member_id;
	}

	public void setStore_member_id(String store_member_id) {
		this.store_member_id = store_member_id;
	}

	public String getStore_member_name() {
		return store_member_name;
	}

	public void setStore_member_name(String store_member_name) {
		this.store_member_name = store_member_name;
	}

	public String getIs_other_service() {
		return is_other_service;
	}

	public void setIs_other_service(String is_other_service) {
		this.is_other_service = is_other_service;
	}

	public String getOther_service_id() {
		return other_service_id;
	}

	public void setOther_service_id(String other_service_id) {
		this.other_service_id = other_service_id;
	}

	public String getIs_voucher() {
		return is_voucher;
	}

	public void setIs_voucher(String is_voucher) {
		this.is_voucher = is_voucher;
	}

	public String getDlyp_address_name() {
		return dlyp_address_name;
	}

	public void setDlyp_address_name(String dlyp_address_name) {
		this.dlyp_address_name = dlyp_address_name;
	}

}
