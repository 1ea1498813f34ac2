package com.obtevo.model;

import com.obtevo.network.Response;

import java.util.Map;

/**
 * datas 为键值对的返回(如 act=member_payment&op=app_sign 的支付签名参数)
 */
public class RespMapModel extends Response {
    private Map<String, String> datas;

    public Map<String, String> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, String> datas) {
        this.datas = datas;
    }
}
