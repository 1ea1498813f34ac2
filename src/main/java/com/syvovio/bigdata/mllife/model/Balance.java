/*
 * Holds one balance record as a mutable bean with no logic of its own: every amount and the time
 * are kept as the strings they were given, so nothing here parses, checks or sums them, and
 * dataType and resId are plain ints.
 */
package com.syvovio.bigdata.mllife.model;

public class Balance {

	private String order_sn;
	private String add_time;
	private String description;//描述
	private String  available_amount;
	private String  freeze_amount;
	private String  total_balance;//总余额
	private String type;
	private String month;
	/**
	 * Starts at 0 and stays 0 unless setDataType is called.
	 */
	private int dataType = 0;
	/**
	 * Has no initializer, so it reads 0 until setResId is called.
	 */
	private int resId;
	
	
	public String getFreeze_amount() {
		return freeze_amount;
	}
	/**
	 * Returned as stored; nothing here derives it from the available and freeze amounts.
	 */
	public String getTotal_balance() {
		return total_balance;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getDescription() {
		return description;
	}
	public String getAvailable_amount() {
		return available_amount;
	}
	public void setFreeze_amount(String freeze_amount) {
		this.freeze_amount = freeze_amount;
	}
	public void setTotal_balance(String total_balance) {
		this.total_balance = total_balance;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setAvailable_amount(String available_amount) {
		this.available_amount = available_amount;
	}
	
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	

}
