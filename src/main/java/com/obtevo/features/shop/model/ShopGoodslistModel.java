/*
 * Holds the goods_list reply: datas carries the page whose goods list the store screen appends,
 * alongside Response's status fields.
 */
package com.obtevo.features.shop.model;

import com.obtevo.network.Response;

public class ShopGoodslistModel extends Response {
    private ShopGoodslist datas;

    public ShopGoodslist getDatas() {
        return datas;
    }

    public void setDatas(ShopGoodslist datas) {
        this.datas = datas;
    }
}
