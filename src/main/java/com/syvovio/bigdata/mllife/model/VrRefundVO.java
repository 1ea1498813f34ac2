/*
 * Holds one refund record for a virtual order. It pairs the refund number, amount, buyer note,
 * processing state and admin note, all kept as strings, with a list of redemption codes. Every
 * accessor reads or writes its field directly, with no checks or conversion.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.List;

public class VrRefundVO {

	/**
	 * 退款编号
	 */
	private String refund_sn;
	
	/**
	 * 退款数量
	 */
	private String refund_amount;
	
	/**
	 * 备注
	 */
	private String buyer_message;
	
	/**
	 * 是否已处理
	 */
	private String admin_state;
	
	/**
	 * 管理员备注
	 */
	private String admin_message;
	
	/**
	 * 兑换码
	 */
	private List<String> code_sn;

	
	public String getRefund_sn() {
		return refund_sn;
	}

	public void setRefund_sn(String refund_sn) {
		this.refund_sn = refund_sn;
	}

	public String getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}

	public String getBuyer_message() {
		return buyer_message;
	}

	public void setBuyer_message(String buyer_message) {
		this.buyer_message = buyer_message;
	}

	public String getAdmin_state() {
		return admin_state;
	}

	public void setAdmin_state(String admin_state) {
		this.admin_state = admin_state;
	}

	public String getAdmin_message() {
		return admin_message;
	}

	public void setAdmin_message(String admin_message) {
		this.admin_message = admin_message;
	}

	/**
	 * Returns the same List reference the setter stored, so changes a caller makes to it show up
	 * in this object; it is null until setCode_sn is called.
	 */
	public List<String> getCode_sn() {
		return code_sn;
	}

	public void setCode_sn(List<String> code_sn) {
		this.code_sn = code_sn;
	}

	
	
}
