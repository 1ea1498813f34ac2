package com.obtevo.features.order.model;

import java.io.Serializable;

/**
 * 虚拟订单的兑换码(订单列表 order_list 中 code_list 的一项), 随 OrderList3 一起序列化。
 * {"vr_code":"..","vr_state":"0"}
 */
public class CodeList implements Serializable {

    /** 兑换码使用状态 */
    private String vr_state;

    public String getVr_state() {
        return vr_state;
    }
}
