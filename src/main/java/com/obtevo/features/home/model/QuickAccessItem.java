package com.obtevo.features.home.model;

/**
 * 首页快捷入口(quick_access.item): type_id 决定点击后去哪里, quick_data 为其参数。
 */
public class QuickAccessItem {

    private String type_id;
    private String type_image;
    private String quick_title;
    private String quick_data;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_image() {
        return type_image;
    }

    public void setType_image(String type_image) {
        this.type_image = type_image;
    }

    public String getQuick_title() {
        return quick_title;
    }

    public void setQuick_title(String quick_title) {
        this.quick_title = quick_title;
    }

    public String getQuick_data() {
        return quick_data;
    }

    public void setQuick_data(String quick_data) {
        this.quick_data = quick_data;
    }
}
