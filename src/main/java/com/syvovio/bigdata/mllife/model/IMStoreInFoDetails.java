/*
 * Serializable bean holding a store's identity, owner, avatar and logo, stock and goods counters,
 * and its calling and extra-service options, all as strings. It declares no constructor, so a new
 * instance has every field null until the setters or deserialization fill them. No value is
 * parsed, checked or derived here: each getter returns exactly the string last stored.
 */
package com.syvovio.bigdata.mllife.model;

import java.io.Serializable;

/**
 * 题目:即时通讯购买商品的详情
 */

public class IMStoreInFoDetails implements Serializable{

    private String  store_label;//店铺logo地址
    private String  store_id;//店铺id
    private String  store_name;//店铺名
    private String  member_id;//店铺的用户id
    private String  member_name;//店铺用户名
    private String  avatar;//店铺头像
    /**
     * The counters here and below stay as text, so a caller must parse them and handle a null or
     * non-numeric value itself.
     */
    private String  goods_stock;//库存数量
    private String goods_count;//全部商品数
    private String hot_count;//热销数
    private String new_count;//新品数
    /**
     * The listed codes are string values; nothing restricts the field to them, and an unknown code
     * is stored unchanged.
     */
    private String call_type;//拨打方式 0 不限制 1 只限普通通话 2 只限VoIP通话
    /**
     * The fallback to the default number for "0" is not applied in this class; "0" is returned as
     * given.
     */
    private String call_num;//店铺绑定号码 如果为0 将显示店铺默认绑定号码
    /**
     * Held as text, so a check for enabled means comparing against the string "1", not a number or
     * boolean.
     */
    private String is_other_service;//其它客服 1开启0关闭
    private String other_service_id;//关联客服ID

    public String getIs_other_service() {
        return is_other_service;
    }

    public void setIs_other_service(String is_other_service) {
        this.is_other_service = is_other_service;
    }

    public String getOther_service_id() {
        return other_service_id;
    }

    public void setOther_service_id(String other_service_id) {
        this.other_service_id = other_service_id;
    }

    /**
     * The code comes back raw, for example "2", and may be null if the setter was never called.
     */
    public String getCall_type() {
        return call_type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public String getCall_num() {
        return call_num;
    }

    public void setCall_num(String call_num) {
        this.call_num = call_num;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getHot_count() {
        return hot_count;
    }

    public void setHot_count(String hot_count) {
        this.hot_count = hot_count;
    }

    public String getNew_count() {
        return new_count;
    }

    public void setNew_count(String new_count) {
        this.new_count = new_count;
    }

    public String getStore_label() {
        return store_label;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }
}
