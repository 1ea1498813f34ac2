package com.obtevo.features.promotion.model;

import java.io.Serializable;

/**
 * 整点抢购的商品(act=zd_groupbuy&op=index 的 datas.goods_info 一项)。
 * start_time/end_time 为秒; on_clock 非空表示已设置提醒。
 */
public class Goods implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String icon_image_url;
    private String goods_price;//原价
    private String promotion_price;//抢购价
    private String promotion_stock;//抢购库存
    private String sale_out;//已售
    private String on_clock;//提醒
    private String start_time;
    private String end_time;
    private String promotion_id;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getIcon_image_url() {
        return icon_image_url;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public String getPromotion_stock() {
        return promotion_stock;
    }

    public String getSale_out() {
        return sale_out;
    }

    public String getOn_clock() {
        return on_clock;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPromotion_id() {
        return promotion_id;
    }
}
