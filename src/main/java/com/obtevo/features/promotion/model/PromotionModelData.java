/*
 * Serializable payload that groups a list of advert entries, a list of goods entries, a list of
 * time entries and one long curr_time value. Each field is reached through a plain getter and
 * setter, with no checks or copying.
 */
package com.obtevo.features.promotion.model;

import com.syvovio.bigdata.mllife.model.AdvertList;

import java.io.Serializable;
import java.util.List;

public class PromotionModelData implements Serializable {
    private List<AdvertList> adv_list;
    /**
     * Held as a primitive long, so if it is never set it reads as 0 rather than null.
     */
    private long curr_time;
    private List<Goods> goods_info;
    private List<Time> time_arr;

    public List<AdvertList> getAdv_list() {
        return adv_list;
    }

    public void setAdv_list(List<AdvertList> adv_list) {
        this.adv_list = adv_list;
    }

    public long getCurr_time() {
        return curr_time;
    }

    public void setCurr_time(long curr_time) {
        this.curr_time = curr_time;
    }

    public List<Goods> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<Goods> goods_info) {
        this.goods_info = goods_info;
    }

    public List<Time> getTime_arr() {
        return time_arr;
    }

    public void setTime_arr(List<Time> time_arr) {
        this.time_arr = time_arr;
    }
}
