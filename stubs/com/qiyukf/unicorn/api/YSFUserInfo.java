// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.YSFUserInfo (chat; not served).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    /** 自定义字段（JSON 数组文本） */
    public String data;
}
