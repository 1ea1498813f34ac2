/*
 * Response subclass that carries the payment data for a placed order: pay serial, amount, credit
 * debt, virtual-order flag, lock time and order type. It holds plain fields with getters and
 * setters and has no logic of its own.
 */
package com.obtevo.features.order.model;

import com.obtevo.network.Response;

public class OrderLockTime extends Response {

    private String pay_sn;
    private String pay_amount;
    private String pay_credit_debt;
    private String is_vr_order;
    /**
     * Stays 0 when the response does not set it.
     */
    private int order_lock_time;
    /**
     * Defaults to the empty string, so getOrder_type returns "" rather than null when the value is
     * never set.
     */
    private String order_type="";

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }
    /**
     * 组合支付的话加上他钥豆返回值
     * @param pay_credit_debt
     */
    public void setPay_credit_debt(String pay_credit_debt) {
        this.pay_credit_debt = pay_credit_debt;
    }
    /**
     * 用来下购物车的时候判断是否只购买虚拟或者同时有实物和虚拟
     *
     * @param is_vr_order
     */
    public void setIs_vr_order(String is_vr_order) {
        this.is_vr_order = is_vr_order;
    }

    /**
     * (剩余多长一时间内支付，没有则为无限)
     *
     * @param order_lock_time
     */
    public void setOrder_lock_time(int order_lock_time) {
        this.order_lock_time = order_lock_time;
    }

    /**
     * 设置订单类型 0实物单 1虚拟单 2实物和虚拟混合单
     *
     * @param order_type
     */
    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    /**
     * 组合支付的话加上他钥豆返回值
     * @return
     */
    public String getPay_credit_debt() {
        return pay_credit_debt;
    }
    /**
     * 用来下购物车的时候判断是否只购买虚拟或者同时有实物和虚拟
     *
     * @return
     */
    public String getIs_vr_order() {
        return is_vr_order;
    }

    /**
     * (剩余多长一时间内支付，没有则为无限)
     *
     * @return
     */
    public int getOrder_lock_time() {
        return order_lock_time;
    }

    /**
     * 订单类型 0实物单 1虚拟单 2实物和虚拟混合单 3水果订单
     *
     * @return
     */
    public String getOrder_type() {
        return order_type;
    }

}
