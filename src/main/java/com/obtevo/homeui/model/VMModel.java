package com.obtevo.homeui.model;

/**
 * 售卖机列表中的一台售卖机(附近/收藏列表): 由 NearVMFragment、CollectionVMFragment 从 JSON 数组逐项填入,
 * VendingMachineAdapter 显示名称和收藏状态(is_collect: 1 已收藏, 0 未收藏)。
 */
public class VMModel {

    private String id;
    private String device_no;
    private String device_name;
    private String decive_city_id;
    private String online_state;
    private String device_state;
    private String store_id;
    private String is_lock;
    private int is_collect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDecive_city_id() {
        return decive_city_id;
    }

    public void setDecive_city_id(String decive_city_id) {
        this.decive_city_id = decive_city_id;
    }

    public String getOnline_state() {
        return online_state;
    }

    public void setOnline_state(String online_state) {
        this.online_state = online_state;
    }

    public String getDevice_state() {
        return device_state;
    }

    public void setDevice_state(String device_state) {
        this.device_state = device_state;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
