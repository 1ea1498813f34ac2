/*
 * Response subclass whose datas field holds a single PromotionModelData object, read and replaced
 * through a plain getter and setter.
 */
package com.obtevo.features.promotion.model;

import com.obtevo.network.Response;

public class PromotionModel extends Response  {
    private PromotionModelData datas;

    public PromotionModelData getDatas() {
        return datas;
    }

    public void setDatas(PromotionModelData datas) {
        this.datas = datas;
    }
}
