package com.obtevo.homeui.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * 圈子分类(act=circle_index&op=circle_class_list)。
 */
public class QuanziClassModle extends Response {

    private List<ClassListBean> class_list;

    public List<ClassListBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassListBean> class_list) {
        this.class_list = class_list;
    }

    public static class ClassListBean {
        private String class_id;
        private String class_name;
        private String cov_img_url;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getCov_img_url() {
            return cov_img_url;
        }

        public void setCov_img_url(String cov_img_url) {
            this.cov_img_url = cov_img_url;
        }
    }
}
