package com.obtevo.features.promotion.model;

import java.io.Serializable;

/**
 * 我设置的抢购提醒(act=zd_groupbuy&op=getAlarmClock 的 datas 一项)。start_time 为秒。
 */
public class GoodsNotice implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String promotion_price;
    private String promotion_id;
    private String start_time;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getStart_time() {
        return start_time;
    }
}
