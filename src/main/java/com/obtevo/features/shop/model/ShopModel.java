/*
 * Carries one store's reply on top of Response's status fields. It holds the store name, label and
 * banner, member and other-service ids, voucher, goods, hot and new counts, promoted and popular
 * goods, and adverts. Each field is private with a plain getter and setter and no logic or checks.
 * Nothing in the class sets a value, so every getter returns null until its setter has run.
 */
package com.obtevo.features.shop.model;

import com.syvovio.bigdata.mllife.model.AdvertList;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.network.Response;

import java.util.List;

public class ShopModel extends Response {
    private String store_label;
    private String store_name;
    /**
     * The getters and setters sit ahead of their fields, which Java allows; each pair reads and
     * writes the field named the same.
     */
    public String getIs_other_service() {
        return is_other_service;
    }

    public void setIs_other_service(String is_other_service) {
        this.is_other_service = is_other_service;
    }

    /**
     * This is kept as a String, and nothing here interprets its value.
     */
    private String is_other_service;
    public String getOther_service_id() {
        return other_service_id;
    }

    public void setOther_service_id(String other_service_id) {
        this.other_service_id = other_service_id;
    }

    private String other_service_id;
    public String getStore_member_id() {
        return store_member_id;
    }

    public void setStore_member_id(String store_member_id) {
        this.store_member_id = store_member_id;
    }

    private String store_member_id;
    public String getStore_member_name() {
        return store_member_name;
    }

    public void setStore_member_name(String store_member_name) {
        this.store_member_name = store_member_name;
    }

    private String store_member_name;
    /**
     * The counts are held as strings, so callers must parse them and handle null or non-numeric
     * text themselves.
     */
    private String voucher_count;
    private String store_banner;
    /**
     * The list getters return the stored reference itself, so a caller changing a returned list
     * changes this model's list too.
     */
    private List<GoodsItem> promotion_goodsList;
    private List<GoodsItem> popular_goodsList;
    private String hot_count;
    private String new_count;
    private String goods_count;
    /**
     * The adverts use the AdvertList type from the app's model package rather than GoodsItem.
     */
    private List<AdvertList> store_adv;

    public String getVoucher_count() {
        return voucher_count;
    }

    public void setVoucher_count(String voucher_count) {
        this.voucher_count = voucher_count;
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

    public List<GoodsItem> getPopular_goodsList() {
        return popular_goodsList;
    }

    public void setPopular_goodsList(List<GoodsItem> popular_goodsList) {
        this.popular_goodsList = popular_goodsList;
    }

    public List<GoodsItem> getPromotion_goodsList() {
        return promotion_goodsList;
    }

    public void setPromotion_goodsList(List<GoodsItem> promotion_goodsList) {
        this.promotion_goodsList = promotion_goodsList;
    }

    public List<AdvertList> getStore_adv() {
        return store_adv;
    }

    public void setStore_adv(List<AdvertList> store_adv) {
        this.store_adv = store_adv;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    public String getStore_label() {
        return store_label;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
