package com.obtevo.features.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠套装(商品详情 bundling 数组的一项, JsonUtil/Gson 解析)。
 * {"id":"3","name":"套装A","price":"99.00","cost_price":"120.00","down_price":"21.00","b_goods_array":[...]}
 * 作为 Serializable 列表传给 PromotionGroupActivity。
 */
public class PromotionGroupModel implements Serializable {
    private String id;//套装id (bl_id)
    private String name;//套装名称
    private String price;//套装价
    private String cost_price;//原价
    private String down_price;//立省
    private List<PromotionGroupGoodsModel> b_goods_array;//套装中的商品
    /**
     * 列表中是否折叠, 默认折叠; 不来自服务器。
     */
    private boolean collapse = true;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getDown_price() {
        return down_price;
    }

    public List<PromotionGroupGoodsModel> getB_goods_array() {
        return b_goods_array;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }
}
