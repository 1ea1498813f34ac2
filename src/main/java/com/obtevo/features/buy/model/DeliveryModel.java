/*
 * Serializable holder for a delivery address entry, pairing a name string with an id string; each
 * is read and written through a plain getter and setter.
 */
package com.obtevo.features.buy.model;

import java.io.Serializable;

/**
 * 配送地址实体类
 */

public class DeliveryModel implements Serializable {
    private String dlyp_address_name;
    private String dlyp_id;

    public String getDlyp_address_name() {
        return dlyp_address_name;
    }

    public void setDlyp_address_name(String dlyp_address_name) {
        this.dlyp_address_name = dlyp_address_name;
    }

    public String getDlyp_id() {
        return dlyp_id;
    }

    public void setDlyp_id(String dlyp_id) {
        this.dlyp_id = dlyp_id;
    }
}
