package com.obtevo.features.shop.model;

import com.syvovio.bigdata.mllife.model.GoodsList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 店铺商品列表一页的数据(ShopGoodslistModel.datas): {"goods_list":[{...GoodsList...}]}
 */
public class ShopGoodslist implements Serializable {
    private ArrayList<GoodsList> goods_list;

    public ArrayList<GoodsList> getGoods_list() {
        return goods_list == null ? new ArrayList<GoodsList>() : goods_list;
    }

    public void setGoods_list(ArrayList<GoodsList> goods_list) {
        this.goods_list = goods_list;
    }
}
