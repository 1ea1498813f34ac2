package com.obtevo.features.goods.model;

import java.io.Serializable;

/**
 * 优惠套装中的一件商品(b_goods_array 的一项)。
 * {"goods_id":"12","goods_name":"...","image":"http://...jpg","price":"33.00","shop_price":"40.00"}
 */
public class PromotionGroupGoodsModel implements Serializable {
    private String goods_id;
    private String goods_name;
    private String image;//商品图片
    private String price;//套装内价格
    private String shop_price;//商品原价

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getShop_price() {
        return shop_price;
    }
}
