package com.syvovio.bigdata.mllife.ui.mystore.Register;

import com.syvovio.bigdata.mllife.utils.parent.JsonParentCH;

import java.io.Serializable;

/**
 * 登录/注册/短信验证码 接口返回的数据 (member_login&op=index|token|sendMobileCode|usersave|...)
 */
public class RegisterData extends JsonParentCH {

    public String key;

    public String username;

    public String member_mobile;

    public String member_id;

    /**
     * 发送短信验证码前取得的token
     */
    public String token;

    /**
     * 新用户注册礼包图片
     */
    public String pop_gift_image_url;

    /**
     * 1代表新用户
     */
    public int is_newuser;

    /**
     * 微信登录用
     */
    public String openid;

    public String nickname;

    public String headimgurl;

    Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas implements Serializable {
        public String error = "";

        public String getError() {
            return error;
        }
    }
}
