package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;

/**
 * One goods line of an order (OrderList3.extend_order_goods), read with Gson; the return screen
 * also builds lines itself. Serializable so a list of them can go with an Intent.
 */
public class OrderGoodsList3 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rec_id;//订单商品记录id
	private String order_id;
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_num;
	private String goods_pay_price;//实付单价
	private String original_price;//原价
	private String goods_image_url;
	private String icon_image_url;//角标图片
	private String share_goods_image;//分享图
	private String goods_type;//5赠品
	private String is_presell;//1预售
	private String vr_invalid_refund;//虚拟商品过期可退 1是
	private String refund;//1可退款
	private RefundList refund_list;//退款信息

	public OrderGoodsList3() {
	}

	public String getRec_id() {
		return rec_id;
	}

	public String getOrder_id() {
		return order_id;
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

	public String getGoods_pay_price() {
		return goods_pay_price;
	}

	public void setGoods_pay_price(String goods_pay_price) {
		this.goods_pay_price = goods_pay_price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

	public String getIcon_image_url() {
		return icon_image_url;
	}

	public String getShare_goods_image() {
		return share_goods_image;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getIs_presell() {
		return is_presell;
	}

	public String getVr_invalid_refund() {
		return vr_invalid_refund;
	}

	public String getRefund() {
		return refund;
	}

	public RefundList getRefund_list() {
		return refund_list;
	}

	/**
	 * The corner icon image of the goods.
	 */
	public String getIconImagePath() {
		return icon_image_url;
	}

	/**
	 * The refund of this goods line, if one was applied for.
	 */
	public static class RefundList implements Serializable {
		private static final long serialVersionUID = 1L;
		private String refund_id;
		private String if_log;//1有物流信息
		private String seller_state;//商家处理状态 3不同意

		public String getRefund_id() {
			return refund_id;
		}

		public String getIf_log() {
			return if_log;
		}

		public String getSeller_state() {
			return seller_state;
		}
	}
}
