package com.obtevo.features.mystore.address.model;

import java.io.Serializable;

/**
 * 自提柜/自提点(searchAddress 返回的 address_list 每一项)
 * {"id":"12","name":"..","type":"box","province_id":"..","province_name":"..","city_id":"..",
 * "city_name":"..","area_id":"..","area_name":".."}
 */
public class StreetModel implements Serializable {

    /** 自提柜id(即 container_id) */
    private String id;
    private String name;
    /** "box" 自提柜, "point" 自提点 */
    private String type;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
