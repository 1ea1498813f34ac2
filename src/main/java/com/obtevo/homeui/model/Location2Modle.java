/*
 * Carries one location-resolution result: three place-name strings, an optional city code, the
 * parsed address text and a success flag.
 */
package com.obtevo.homeui.model;

/**
 * 地址解析后的省市区信息
 */

public class Location2Modle {
    private String shengName;
    private String cityName;
    private String quName;
    private String cityCode;//可以不使用
    private String addrStr;//解析出来的地址
    private boolean result;//定位是否成功 true--成功 false---失败

    /**
     * @param result    定位是否成功
     */
    public Location2Modle(String shengName, String cityName, String quName, String cityCode, String addrStr, boolean result) {
        this.shengName = shengName;
        this.cityName = cityName;
        this.quName = quName;
        this.cityCode = cityCode;
        this.addrStr = addrStr;
        this.result = result;
    }

    public String getShengName() {
        return shengName;
    }

    public void setShengName(String shengName) {
        this.shengName = shengName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getQuName() {
        return quName;
    }

    public void setQuName(String quName) {
        this.quName = quName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /**
     * Holds whatever was set, whether or not any name field contains text.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Leaves every string null and result false, so an instance filled by nothing reads as a
     * failed lookup.
     */
    public Location2Modle() {
    }
}
