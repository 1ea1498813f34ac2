package com.obtevo.homeui.model;

import java.util.List;

/**
 * 首页整点抢购楼层(zd_groupbuy): 商品 goods_info, 场次 time_arr(开始时间为秒), 服务器当前时间 curr_time(秒), 专题 special_id。
 */
public class Zd_groupbuy {

    private List<GoodsInfoBean> goods_info;
    private List<TimeArrBean> time_arr;
    private int curr_time;
    private String special_id;

    public List<GoodsInfoBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<GoodsInfoBean> goods_info) {
        this.goods_info = goods_info;
    }

    public List<TimeArrBean> getTime_arr() {
        return time_arr;
    }

    public void setTime_arr(List<TimeArrBean> time_arr) {
        this.time_arr = time_arr;
    }

    public int getCurr_time() {
        return curr_time;
    }

    public void setCurr_time(int curr_time) {
        this.curr_time = curr_time;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public static class GoodsInfoBean {
        private String goods_id;
        private String goods_image;
        private String goods_name;
        private String promotion_price;
        private String goods_price;
        private String icon_image_url;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPromotion_price() {
            return promotion_price;
        }

        public void setPromotion_price(String promotion_price) {
            this.promotion_price = promotion_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getIcon_image_url() {
            return icon_image_url;
        }

        public void setIcon_image_url(String icon_image_url) {
            this.icon_image_url = icon_image_url;
        }
    }

    public static class TimeArrBean {
        private String start_time;
        private String time_zone;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public void setTime_zone(String time_zone) {
            this.time_zone = time_zone;
        }
    }
}
