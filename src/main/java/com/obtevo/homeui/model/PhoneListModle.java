package com.obtevo.homeui.model;

/**
 * 通讯录中的一个号码: 姓名 name, 号码 phone, 昵称 nikeName(通讯录没有时为 null)。
 */
public class PhoneListModle {

    private String name;
    private String phone;
    private String nikeName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
