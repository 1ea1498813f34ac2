package com.obtevo.homeui.model;

/**
 * 常用城市(最近选过的城市), 由 MyApp 以 JSON 保存。
 */
public class ChangyongAdrress {

    private String area_id;
    private String area_name;

    public ChangyongAdrress(String area_id, String area_name) {
        this.area_id = area_id;
        this.area_name = area_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
