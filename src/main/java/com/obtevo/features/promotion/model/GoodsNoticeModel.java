/*
 * Response subclass whose datas field holds a list of GoodsNotice entries, read and replaced
 * through a plain getter and setter.
 */
package com.obtevo.features.promotion.model;

import com.obtevo.network.Response;

import java.util.List;

public class GoodsNoticeModel extends Response {
    List<GoodsNotice> datas;

    public List<GoodsNotice> getDatas() {
        return datas;
    }

    public void setDatas(List<GoodsNotice> datas) {
        this.datas = datas;
    }
}
