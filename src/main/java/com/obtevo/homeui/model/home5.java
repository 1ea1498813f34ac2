package com.obtevo.homeui.model;

import java.util.List;

/**
 * 首页横向图片楼层(home5): 每项一张图片及点击后跳转的类型 type 与数据 data(任意 JSON)。
 */
public class home5 {

    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public static class ItemBean {
        private String image;
        private Object data;
        private String type;
        private String share_target_url;
        private String is_groupbuy;
        private String image_width;
        private String image_height;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getShare_target_url() {
            return share_target_url;
        }

        public void setShare_target_url(String share_target_url) {
            this.share_target_url = share_target_url;
        }

        public String getIs_groupbuy() {
            return is_groupbuy;
        }

        public void setIs_groupbuy(String is_groupbuy) {
            this.is_groupbuy = is_groupbuy;
        }

        public String getImage_width() {
            return image_width;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public String getImage_height() {
            return image_height;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }
    }
}
