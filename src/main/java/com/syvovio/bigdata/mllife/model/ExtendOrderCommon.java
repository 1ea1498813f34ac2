/*
 * Serializable holder for an order's pickup code, receiver name and nested ReciverInfo, set and
 * read through plain accessors with no validation.
 */
package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;

public class ExtendOrderCommon implements Serializable{
	/**
	 * Fixed at 1, so serialized instances keep the same stream version identifier whatever the
	 * compiler would compute.
	 */
	private static final long serialVersionUID = 1L;
	private String dlyo_pickup_code ;
	private String reciver_name ;
	private ReciverInfo reciver_info;
	public String getDlyo_pickup_code() {
		return dlyo_pickup_code;
	}
	public void setDlyo_pickup_code(String dlyo_pickup_code) {
		this.dlyo_pickup_code = dlyo_pickup_code;
	}
	public String getReciver_name() {
		return reciver_name;
	}
	public void setReciver_name(String reciver_name) {
		this.reciver_name = reciver_name;
	}
	public ReciverInfo getReciver_info() {
		return reciver_info;
	}
	public void setReciver_info(ReciverInfo reciver_info) {
		this.reciver_info = reciver_info;
	}
}
