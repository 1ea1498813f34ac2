// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.UICustomization (chat; not served).
package com.qiyukf.unicorn.api;

public class UICustomization {
    /** 右侧（用户）头像地址 */
    public String rightAvatar;
    /** 标题居中 */
    public boolean titleCenter;
}
