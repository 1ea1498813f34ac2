package com.syvovio.bigdata.mllife.model;

import java.util.List;

/**
 * An order group of the older order list: the orders paid together under one pay_sn.
 */
public class OrderGroupList2 {

	private String pay_sn;
	private String pay_amount;
	private String add_time;
	private List<OrderList3> order_list;

	public String getPay_sn() {
		return pay_sn;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public List<OrderList3> getOrder_list() {
		return order_list;
	}
}
