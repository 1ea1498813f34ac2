package com.obtevo.features.home.model;

import java.io.Serializable;

/**
 * 一件商品(首页商品楼层、搜索猜你喜欢、推荐商品、店铺商品等共用)。
 * 分组标题行用 is_section 标记, 此时只有 section_name 与 sectionIconResId 有意义。
 */
public class GoodsItem implements Serializable {

    private String goods_id;
    private String goods_image;
    private String goods_image_url;
    private String icon_image_url;
    private String goods_name;
    private String goods_price;
    private String goods_promotion_price;
    private String goods_marketprice;
    private int is_presell;
    private int is_virtual;
    private String subjectId;
    private String section_name;
    private int sectionIconResId;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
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

    public void setIcon_image_url(String icon_image_url) {
        this.icon_image_url = icon_image_url;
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

    public String getGoods_promotion_price() {
        return goods_promotion_price;
    }

    public void setGoods_promotion_price(String goods_promotion_price) {
        this.goods_promotion_price = goods_promotion_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public int getIs_presell() {
        return is_presell;
    }

    public void setIs_presell(int is_presell) {
        this.is_presell = is_presell;
    }

    public int getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(int is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public int getSectionIconResId() {
        return sectionIconResId;
    }

    public void setSectionIconResId(int sectionIconResId) {
        this.sectionIconResId = sectionIconResId;
    }

    /** 是否为分组标题行 */
    private boolean is_section;

    public boolean is_section() {
        return is_section;
    }

    public void setIs_section(boolean is_section) {
        this.is_section = is_section;
    }
}
