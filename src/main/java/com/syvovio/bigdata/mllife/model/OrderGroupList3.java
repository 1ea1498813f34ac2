/*
 * Groups the orders settled by one payment under its payment number, amount and creation time. It
 * adds the list of OrderList3 entries and several status flags kept as code strings. It also holds
 * one int lock time and one boolean expansion flag that no payload key here names. Every field is
 * read and written only through its plain accessors, with no checks.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.List;

public class OrderGroupList3 {

    private String pay_sn;
    private String pay_amount;
    private String add_time;
    private String admin_state;//支付管理员审核中标签
    /**
     * May be null; stored and returned by reference, so a caller that edits the returned list
     * edits this group's list.
     */
    private List<OrderList3> order_list;
    /**
     * The only field given an explicit default, so a new group reports false until
     * setAddressExpanded(true) is called.
     */
    private boolean addressExpanded = false;
    /**
     * The codes are strings, so a test must compare against "1" as text; a null value matches
     * neither code.
     */
    private String freeforfirst;//是否首次购买该产品 0否 1请尝鲜
    private String is_vr_order;//是否为虚拟订单 1是；0否
    /**
     * A primitive int, so an unset value reads as 0 rather than null, unlike every string field
     * here.
     */
    private int order_lock_time;
    /**
     * An amount held as text; any arithmetic needs the caller to parse it first.
     */
    private String credit_debt;//平台授信消费额

    public String getIs_vr_order() {
        return is_vr_order;
    }

    public void setIs_vr_order(String is_vr_order) {
        this.is_vr_order = is_vr_order;
    }

    public int getOrder_lock_time() {
        return order_lock_time;
    }

    public void setOrder_lock_time(int order_lock_time) {
        this.order_lock_time = order_lock_time;
    }

    public String getAdmin_state() {
        return admin_state;
    }

    public void setAdmin_state(String admin_state) {
        this.admin_state = admin_state;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public List<OrderList3> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderList3> order_list) {
        this.order_list = order_list;
    }

    public boolean isAddressExpanded() {
        return addressExpanded;
    }

    public void setAddressExpanded(boolean addressExpanded) {
        this.addressExpanded = addressExpanded;
    }

    public String getFreeforfirst() {
        return freeforfirst;
    }

    public void setFreeforfirst(String freeforfirst) {
        this.freeforfirst = freeforfirst;
    }

    public String getCredit_debt() {
        return credit_debt;
    }

    public void setCredit_debt(String credit_debt) {
        this.credit_debt = credit_debt;
    }
}
