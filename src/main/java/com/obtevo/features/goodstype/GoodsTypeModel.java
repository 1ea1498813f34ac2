/*
 * Response subclass carrying two lists of GoodsType, class_list and recommended_classes, both null
 * until set. GoodsType is a plain record of a category id, name, thumbnail URL and a "1"/"0" child
 * flag. SecondTypeHelper reads that flag to decide which id to report when a second-level title is
 * tapped. GoodsType is Serializable, so it can be put into an Intent or Bundle.
 */
package com.obtevo.features.goodstype;

import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

/**
 * @description 商品类型数据实体
 */

public class GoodsTypeModel extends Response{

    private List<GoodsType> class_list;
    private List<GoodsType> recommended_classes;

    public List<GoodsType> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<GoodsType> class_list) {
        this.class_list = class_list;
    }

    public List<GoodsType> getRecommended_classes() {
        return recommended_classes;
    }

    public void setRecommended_classes(List<GoodsType> recommended_classes) {
        this.recommended_classes = recommended_classes;
    }

    /**
     * Serves all three category levels. SecondTypeHelper may overwrite an empty gc_id with a
     * generated one.
     */
    public static class GoodsType implements Serializable{
        private String gc_id; // 分类的ID
        private String gc_name; // 分类名称
        private String gc_thumb; // 缩略图地址URL
        /**
         * SecondTypeHelper compares this with "1" using equals, so null counts as "0".
         */
        private String gc_pattern; // 是否子类标识-“1、0”

        public String getGc_id() {
            return gc_id;
        }

        public void setGc_id(String gc_id) {
            this.gc_id = gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }

        public String getGc_thumb() {
            return gc_thumb;
        }

        public void setGc_thumb(String gc_thumb) {
            this.gc_thumb = gc_thumb;
        }

        public String getGc_pattern() {
            return gc_pattern;
        }

        public void setGc_pattern(String gc_pattern) {
            this.gc_pattern = gc_pattern;
        }

    }

}
