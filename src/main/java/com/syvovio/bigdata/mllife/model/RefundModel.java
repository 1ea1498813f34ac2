/*
 * Serializable record of one refund or return. It holds the order and refund ids, the amount and
 * count, state codes with their display titles, and the buyer, seller and platform messages. It
 * also keeps handling times, shipping details and a list of picture strings. An instance is built
 * empty and filled through setters, or through one of two constructors that each cover a different
 * subset of fields. No value is derived or validated.
 */
package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;
import java.util.List;

/**
 * 标题：退货详情类
 */

public class RefundModel implements Serializable {

    /**
     * An explicit version stops Java serialization from computing one from the class shape, so
     * adding a field does not by itself make earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String order_id;//订单编号
    private String refund_id;//退货单编号
    private String refund_sn;//退货编号
    private String refund_amount;//退货金额
    private String goods_num;//退货数量
    /**
     * State codes stay as strings; the matching title fields hold text to display, and nothing
     * here keeps a code and its title in step.
     */
    private String seller_state;//卖家处理状态
    private String refund_state;//退货状态
    private String buyer_message;//买家备注
    private String admin_message;//平台处理说明
    private String seller_message;//商家处理说明
    private String reason_info;//申请原因
    private String title_seller_state;
    private String title_ship_state;
    private String title_admin_state;
    private String invoice_no;
    private String return_e_name;
    private String admin_time;//平台处理时间
    private String seller_time;//商家处理时间
    private String if_log;//for 虚拟商品退款不显示退货发货信息 值为0程序不显示
    /**
     * Both constructors and the setter store the list reference as given, so later changes by the
     * caller show through getPic_list.
     */
    private List<String> pic_list;


    public String getAdmin_time() {
        return admin_time;
    }

    public void setAdmin_time(String admin_time) {
        this.admin_time = admin_time;
    }

    public String getSeller_time() {
        return seller_time;
    }

    public void setSeller_time(String seller_time) {
        this.seller_time = seller_time;
    }

    /**
     * Leaves every field null, including pic_list, so code reading a setter-built instance must
     * allow for nulls.
     */
    public RefundModel() {
    }

    /**
     * This shorter form leaves goods_num, title_ship_state, invoice_no and return_e_name null, and
     * neither constructor fills refund_id, admin_time, seller_time or if_log. The arguments take
     * seller_message before admin_message, the reverse of the field order, so passing them in
     * field order would swap the two messages.
     */
    public RefundModel(String order_id, String refund_sn, String refund_amount, String seller_state, String refund_state, String buyer_message, String seller_message, String admin_message, String reason_info, String title_seller_state, String title_admin_state, List<String> pic_list) {
        this.order_id = order_id;
        this.refund_sn = refund_sn;
        this.refund_amount = refund_amount;
        this.seller_state = seller_state;
        this.refund_state = refund_state;
        this.buyer_message = buyer_message;
        this.seller_message = seller_message;
        this.admin_message = admin_message;
        this.reason_info = reason_info;
        this.title_seller_state = title_seller_state;
        this.title_admin_state = title_admin_state;
        this.pic_list = pic_list;
    }

    /**
     * This longer form adds goods_num right after refund_amount, title_ship_state between the two
     * other titles, and invoice_no with return_e_name before pic_list. With thirteen adjacent
     * String parameters, a misplaced argument still compiles and silently lands in the wrong
     * field.
     */
    public RefundModel(String order_id, String refund_sn, String refund_amount, String goods_num, String seller_state, String refund_state, String buyer_message, String seller_message, String admin_message, String reason_info, String title_seller_state, String title_ship_state, String title_admin_state, String invoice_no, String return_e_name, List<String> pic_list) {
        this.order_id = order_id;
        this.refund_sn = refund_sn;
        this.refund_amount = refund_amount;
        this.goods_num = goods_num;
        this.seller_state = seller_state;
        this.refund_state = refund_state;
        this.buyer_message = buyer_message;
        this.seller_message = seller_message;
        this.title_ship_state = title_ship_state;
        this.admin_message = admin_message;
        this.reason_info = reason_info;
        this.title_seller_state = title_seller_state;
        this.title_admin_state = title_admin_state;
        this.invoice_no = invoice_no;
        this.return_e_name = return_e_name;
        this.pic_list = pic_list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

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

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getSeller_state() {
        return seller_state;
    }

    public void setSeller_state(String seller_state) {
        this.seller_state = seller_state;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getBuyer_message() {
        return buyer_message;
    }

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    public String getAdmin_message() {
        return admin_message;
    }

    public void setAdmin_message(String admin_message) {
        this.admin_message = admin_message;
    }

    public String getSeller_message() {
        return seller_message;
    }

    public void setSeller_message(String seller_message) {
        this.seller_message = seller_message;
    }

    public String getReason_info() {
        return reason_info;
    }

    public void setReason_info(String reason_info) {
        this.reason_info = reason_info;
    }

    public String getTitle_seller_state() {
        return title_seller_state;
    }

    public void setTitle_seller_state(String title_seller_state) {
        this.title_seller_state = title_seller_state;
    }

    public String getTitle_ship_state() {
        return title_ship_state;
    }

    public void setTitle_ship_state(String title_ship_state) {
        this.title_ship_state = title_ship_state;
    }

    public String getTitle_admin_state() {
        return title_admin_state;
    }

    public void setTitle_admin_state(String title_admin_state) {
        this.title_admin_state = title_admin_state;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getReturn_e_name() {
        return return_e_name;
    }

    public void setReturn_e_name(String return_e_name) {
        this.return_e_name = return_e_name;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public String getIf_log() {
        return if_log;
    }

    public void setIf_log(String if_log) {
        this.if_log = if_log;
    }

    /**
     * Returns null unless setRefund_id was called, because neither constructor assigns it.
     */
    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }
}
