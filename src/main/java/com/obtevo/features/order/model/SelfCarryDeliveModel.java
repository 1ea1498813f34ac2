package com.obtevo.features.order.model;

import com.obtevo.network.Response;

import java.util.LinkedHashMap;

/**
 * An order's delivery stages (member_order&op=order_deliver_state): payment_time, shipping_time, finnshed_time and
 * evaluation_time in Unix seconds, "0" for a stage not reached yet.
 */
public class SelfCarryDeliveModel extends Response {

    private LinkedHashMap<String, String> datas;

    public LinkedHashMap<String, String> getDatas() {
        return datas;
    }
}
