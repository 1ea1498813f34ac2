package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;
import java.util.List;

import com.obtevo.features.order.model.CodeList;

/**
 * One order inside an order group (OrderGroupList3.order_list), read with Gson and passed
 * between screens as Serializable: states and flags (as the server's text, "true"/"false" or
 * numbers), amounts, the store, the goods and, for virtual orders, the redeem codes.
 */
public class OrderList3 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String order_id;
	private String order_sn;//订单号
	private String order_type;//2拼团 4售卖机
	private String order_state;//0取消 10待付款 20待发货 30待收货 40完成
	private String state_desc;//状态文字
	private String order_amount;//订单金额
	private String order_actual_price;//实付金额
	private String shipping_fee;//运费
	private String freeforfirst;//首单包邮 1是
	private String order_goods_num;//商品件数
	private String evaluation_state;//0未评价 1已评价
	private String if_cancel;//"true"可取消
	private String if_receive;//"true"可收货
	private String if_lock;//"true"退款中锁定
	private int if_finnished;//1可删除
	private String is_success;//拼团结果 1成功 -2失败
	private String spell_type;//拼团类型
	private String spell_sn;//拼团编号
	private String is_normal;//0含称重商品
	private String is_picking;//称重商品是否已拣货
	private String is_arrived;//1已到柜
	private String is_vr_order;//1虚拟订单
	private String is_delay;//1已延迟收货
	private String is_exchange;//1兑换订单
	private String is_voucher;//1代金券订单
	private String refund_id;//退款id
	private String refund_return_type;//1退款 2退货
	private String seller_state;//商家处理状态 3不同意
	private ExtendStore extend_store;//店铺
	private List<OrderGoodsList3> extend_order_goods;//订单商品
	private List<CodeList> code_list;//虚拟兑换码

	public OrderList3() {
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getOrder_state() {
		return order_state;
	}

	public String getState_desc() {
		return state_desc;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getOrder_actual_price() {
		return order_actual_price;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public String getFreeforfirst() {
		return freeforfirst;
	}

	public String getOrder_goods_num() {
		return order_goods_num;
	}

	public String getEvaluation_state() {
		return evaluation_state;
	}

	public String getIf_cancel() {
		return if_cancel;
	}

	public String getIf_receive() {
		return if_receive;
	}

	public String getIf_lock() {
		return if_lock;
	}

	public int getIf_finnished() {
		return if_finnished;
	}

	public String getIs_success() {
		return is_success;
	}

	public String getSpell_type() {
		return spell_type;
	}

	public String getSpell_sn() {
		return spell_sn;
	}

	public String getIs_normal() {
		return is_normal;
	}

	public String getIs_picking() {
		return is_picking;
	}

	public String getIs_arrived() {
		return is_arrived;
	}

	public String getIs_vr_order() {
		return is_vr_order;
	}

	public String getIs_delay() {
		return is_delay;
	}

	public String getIs_exchange() {
		return is_exchange;
	}

	public String getIs_voucher() {
		return is_voucher;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getRefund_return_type() {
		return refund_return_type;
	}

	public String getSeller_state() {
		return seller_state;
	}

	public ExtendStore getExtend_store() {
		return extend_store;
	}

	public List<OrderGoodsList3> getExtend_order_goods() {
		return extend_order_goods;
	}

	public List<CodeList> getCode_list() {
		return code_list;
	}

	/**
	 * The store of an order.
	 */
	public static class ExtendStore implements Serializable {
		private static final long serialVersionUID = 1L;
		private String store_id;
		private String store_name;

		public String getStore_id() {
			return store_id;
		}

		public String getStore_name() {
			return store_name;
		}
	}
}
