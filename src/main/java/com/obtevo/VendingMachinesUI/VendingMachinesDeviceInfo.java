/*
 * Holds a reply describing one vending machine. Its datas object carries the device's identity,
 * location, state flags, payment states and timestamps, all as strings. Callers read them through
 * the getters; nothing here checks or converts the values.
 */
package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

public class VendingMachinesDeviceInfo extends Response {


    /**
     * Null until setDatas is called, so callers must check it before reading any device field.
     */
    private DatasEntity datas;

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    /**
     * Every field is a string, including temperature, coordinates and times, so a caller that
     * compares or computes with them must parse them first. It must also handle empty or malformed
     * text itself.
     */
    public static class DatasEntity {
        /**
         * 如果有error返回error说明错误
         */
        private String error;

        /**
         * Null unless setError has been called. Unlike the error in VendingMachinesStateModel
         * there is no empty-string default, so callers must test for null.
         */
        public  String getError(){
            return error;
        }

        public void setError(String error){
            this.error=error;
        }

        private String id;
        private String device_no;
        private String device_name;
        private String decive_city_id;
        private String device_position;
        private String online_state; // 在线状态
        private String device_state; // 售货机上下架状态
        private String compressor_state; // 压缩机状态
        private String temperature; // 温度
        private String temperature_hysteresis; // 回差
        private String add_time; // 设备添加时间
        private String update_time; // 修改时间
        private String store_id; // 商店ID
        private String device_abnormal_type; // 异常类型
        /**
         * The coordinates are kept as text, so a caller that needs numbers must convert them and
         * cope with a null or empty value.
         */
        private String latitudes; // 纬度
        private String longitudes; // 经度
        /**
         * Each payment channel has its own state field, and each is null until its setter runs.
         */
        private String alipay_state; // 支付宝
        private String wxpay_state; // 微信
        private String gshpay_state;
        /**
         * Door, lock and power states are strings here, while VendingMachinesStateModel keeps door
         * and lock states as ints. Values from the two classes therefore cannot be compared
         * without converting one side.
         */
        private String door_state; // 门状态
        private String lock_state; // 锁状态
        private String power_state; // 电源状态
        private String device_unusual_state; // 异常状态


        /**
         * The setters only store the given value, with no check or trimming, so null or empty
         * input is kept as it is.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setDevice_no(String device_no) {
            this.device_no = device_no;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setDecive_city_id(String decive_city_id) {
            this.decive_city_id = decive_city_id;
        }

        public void setDevice_position(String device_position) {
            this.device_position = device_position;
        }

        public void setOnline_state(String online_state) {
            this.online_state = online_state;
        }

        public void setDevice_state(String device_state) {
            this.device_state = device_state;
        }

        public void setCompressor_state(String compressor_state) {
            this.compressor_state = compressor_state;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setTemperature_hysteresis(String temperature_hysteresis) {
            this.temperature_hysteresis = temperature_hysteresis;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setDevice_abnormal_type(String device_abnormal_type) {
            this.device_abnormal_type = device_abnormal_type;
        }

        public void setLatitudes(String latitudes) {
            this.latitudes = latitudes;
        }

        public void setLongitudes(String longitudes) {
            this.longitudes = longitudes;
        }

        public void setAlipay_state(String alipay_state) {
            this.alipay_state = alipay_state;
        }

        public void setWxpay_state(String wxpay_state) {
            this.wxpay_state = wxpay_state;
        }

        public void setGshpay_state(String gshpay_state) {
            this.gshpay_state = gshpay_state;
        }

        public void setDoor_state(String door_state) {
            this.door_state = door_state;
        }

        public void setLock_state(String lock_state) {
            this.lock_state = lock_state;
        }

        public void setPower_state(String power_state) {
            this.power_state = power_state;
        }

        public void setDevice_unusual_state(String device_unusual_state) {
            this.device_unusual_state = device_unusual_state;
        }

        /**
         * The getters return the stored value unchanged, or null for any field whose setter never
         * ran.
         */
        public String getId() {
            return id;
        }

        public String getDevice_no() {
            return device_no;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDecive_city_id() {
            return decive_city_id;
        }

        public String getDevice_position() {
            return device_position;
        }

        public String getOnline_state() {
            return online_state;
        }

        public String getDevice_state() {
            return device_state;
        }

        public String getCompressor_state() {
            return compressor_state;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getTemperature_hysteresis() {
            return temperature_hysteresis;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getDevice_abnormal_type() {
            return device_abnormal_type;
        }

        public String getLatitudes() {
            return latitudes;
        }

        public String getLongitudes() {
            return longitudes;
        }

        public String getAlipay_state() {
            return alipay_state;
        }

        public String getWxpay_state() {
            return wxpay_state;
        }

        public String getGshpay_state() {
            return gshpay_state;
        }

        public String getDoor_state() {
            return door_state;
        }

        public String getLock_state() {
            return lock_state;
        }

        public String getPower_state() {
            return power_state;
        }

        public String getDevice_unusual_state() {
            return device_unusual_state;
        }
    }
}
