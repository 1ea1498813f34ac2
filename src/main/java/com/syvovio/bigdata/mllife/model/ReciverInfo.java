package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;

/**
 * The receiver of an order: name, phone, address, and pick-up point or locker when not delivered to the door.
 */
public class ReciverInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String re_true_name;
	private String re_phone;
	private String re_address;
	private String reciver_name;
	private String tel_phone;
	private String address;
	private String dlyp;//自提点
	private String container;//自提柜
	private String deliver_service_name;

	public ReciverInfo() {
	}

	public String getRe_true_name() {
		return re_true_name;
	}

	public void setRe_true_name(String re_true_name) {
		this.re_true_name = re_true_name;
	}

	public String getRe_phone() {
		return re_phone;
	}

	public void setRe_phone(String re_phone) {
		this.re_phone = re_phone;
	}

	public String getRe_address() {
		return re_address;
	}

	public void setRe_address(String re_address) {
		this.re_address = re_address;
	}

	public String getReciver_name() {
		return reciver_name;
	}

	public void setReciver_name(String reciver_name) {
		this.reciver_name = reciver_name;
	}

	public String getTel_phone() {
		return tel_phone;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDlyp() {
		return dlyp;
	}

	public void setDlyp(String dlyp) {
		this.dlyp = dlyp;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public String getDeliver_service_name() {
		return deliver_service_name;
	}

	public void setDeliver_service_name(String deliver_service_name) {
		this.deliver_service_name = deliver_service_name;
	}

}
