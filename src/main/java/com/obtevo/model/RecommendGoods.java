/*
 * Adds a list of GoodsItem values to Response. The same list reference is stored and returned, and
 * it stays null until set.
 */
package com.obtevo.model;

import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.network.Response;

import java.util.List;

/**
 * 商品推荐
 */
public class RecommendGoods extends Response{
    private List<GoodsItem> recommend_goods;

    public List<GoodsItem> getRecommend_goods() {
        return recommend_goods;
    }

    public void setRecommend_goods(List<GoodsItem> recommend_goods) {
        this.recommend_goods = recommend_goods;
    }
}
