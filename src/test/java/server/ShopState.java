package server;

/** Test-only reads of the shop server stand-in's account state: what a phone received, what WeChat is bound to. */
public final class ShopState {

    private ShopState() {
    }

    /** The last SMS code the shop texted to the mobile (what the phone shows), or null. */
    public static String smsCode(String mobile) {
        AccountEndpoints.Sms s = AccountEndpoints.sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** The mobile of the member that the WeChat openid / unionid is bound to, or null. */
    public static String wechatMobile(String openid) {
        ShopData.Member m = AccountEndpoints.wechat.get(openid);
        return m == null ? null : m.mobile;
    }
}
