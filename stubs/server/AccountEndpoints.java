package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import server.ShopData.Member;
import server.ShopServer.Req;

/**
 * The account area's endpoints: registration, SMS codes, forgotten / changed / pay passwords, the bound
 * phone and the WeChat binding. Registered on the shared table through Endpoints' plain/aes, replies built
 * with its helpers. HttpRequestCH callers read a RegisterData (code, msg, key, username, member_id, ...).
 *
 * The shop texts its own SMS codes: the code sent for a mobile is kept here (one per mobile, the last one
 * sent) with the member it is for (a member, or the one a registration will create) until it is used.
 * The state is static: one server runs per JVM (ShopServer.start), and test code reads a sent code from
 * it, as the phone that receives the text would.
 */
final class AccountEndpoints {

    /** A code texted to a mobile, for the given member id. */
    static final class Sms {
        final String mobile;
        final String code;
        final String member_id;

        Sms(String mobile, String code, String memberId) {
            this.mobile = mobile;
            this.code = code;
            this.member_id = memberId;
        }
    }

    /** mobile -> the last code texted to it */
    static final Map<String, Sms> sms = new HashMap<>();
    /** mobile -> the token handed out before a registration code is sent */
    private static final Map<String, String> tokens = new HashMap<>();
    /** WeChat openid / unionid -> the member it is bound to */
    static final Map<String, Member> wechat = new HashMap<>();
    /** mobile -> the member id that a registration of it will get */
    private static final Map<String, String> reserved = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private final Endpoints e;

    AccountEndpoints(Endpoints e) {
        this.e = e;
        e.plain("member_login", "token", this::token);
        e.plain("member_login", "sendMobileCode", this::sendMobileCode);
        e.plain("member_login", "checkMobileCaptcha", this::checkMobileCaptcha);
        e.plain("member_login", "usersave", this::usersave);
        e.plain("member_login", "setNewPwdStep1", this::setNewPwdStep1);
        e.plain("member_login", "setNewPwdStep2", this::setNewPwdStep2);
        e.plain("member_login", "bindOpenidAndLogin", this::bindOpenidAndLogin);
        e.plain("member_login", "bef_quick_loginV1", this::quickLoginCode);
        e.plain("member_login", "quickLogin", this::quickLogin);
        e.plain("member_index", "sendCaptcha2", this::sendCaptcha2);
        e.plain("member_index", "bindNewPhoneBypayPwdStep1", this::checkPayPassword);
        e.plain("member_index", "bindNewPhoneBypayPwdStep2", this::bindNewPhone);
    }

    /** A refused HttpRequestCH call: the app shows msg. */
    private static Map<String, Object> error(String msg) {
        return Endpoints.obj("code", 400, "msg", msg, "datas", Endpoints.obj("error", msg));
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1[0-9]{10}");
    }

    private Member memberByMobile(String mobile) {
        for (Member m : e.data.seed.members) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    private Member memberById(String id) {
        for (Member m : e.data.seed.members) {
            if (m.member_id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** Texts a new code to the mobile, for the given member id. */
    private static Sms send(String mobile, String memberId) {
        Sms s = new Sms(mobile, String.format("%06d", random.nextInt(1000000)), memberId);
        sms.put(mobile, s);
        ShopServer.log("SMS to " + mobile + ": code sent");
        return s;
    }

    /** The code texted to the mobile, if it matches the captcha (and the member id, when given); else null. */
    private static Sms check(String mobile, String memberId, String captcha) {
        Sms s = mobile == null ? null : sms.get(mobile);
        if (s == null || !s.code.equals(captcha) || (memberId != null && !memberId.equals(s.member_id))) {
            return null;
        }
        return s;
    }

    /** The code texted for the member id (the one of the given mobile, if any). */
    private static Sms smsOf(String mobile, String memberId) {
        if (mobile != null) {
            return sms.get(mobile);
        }
        for (Sms s : sms.values()) {
            if (s.member_id.equals(memberId)) {
                return s;
            }
        }
        return null;
    }

    /** The RegisterData of a signed-in member. */
    private static Map<String, Object> signedIn(Req r, String key, Member m, int isNew) {
        return Endpoints.nw(r, "key", key, "username", m.member_name, "member_mobile", m.mobile,
                "member_id", m.member_id, "is_newuser", isNew, "pop_gift_image_url", "");
    }

    // ---- registration ----

    /** member_login&op=token {mobile} -> token, asked for before a registration code is sent. */
    private Object token(Req r) {
        String mobile = r.param("mobile", "");
        if (!isMobile(mobile)) {
            return error("请输入正确的手机号码");
        }
        synchronized (e.data) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(mobile, token);
            return Endpoints.nw(r, "token", token);
        }
    }

    /**
     * member_login&op=sendMobileCode {mobile, token (NewRegisteredActivity1, WXLogin; the older
     * RegisteredActivity sends none)} -> texts a code; member_id: the member of the mobile, or the one a
     * registration will create.
     */
    private Object sendMobileCode(Req r) {
        String mobile = r.param("mobile", "");
        String token = r.param("token");
        if (!isMobile(mobile)) {
            return error("请输入正确的手机号码");
        }
        synchronized (e.data) {
            if (token != null && !token.equals(tokens.get(mobile))) {
                return error("请求已失效，请重新获取验证码");
            }
            tokens.remove(mobile);
            Member m = memberByMobile(mobile);
            String id = m != null ? m.member_id : reserved.computeIfAbsent(mobile, k -> nextMemberId());
            return Endpoints.nw(r, "msg", "验证码已发送", "member_id", send(mobile, id).member_id);
        }
    }

    private String nextMemberId() {
        int max = 0;
        for (Member m : e.data.seed.members) {
            max = Math.max(max, Integer.parseInt(m.member_id));
        }
        for (String id : reserved.values()) {
            max = Math.max(max, Integer.parseInt(id));
        }
        return String.valueOf(max + 1);
    }

    /** member_login&op=checkMobileCaptcha {mobile?, member_id, captcha}: the code is right (it stays valid). */
    private Object checkMobileCaptcha(Req r) {
        String memberId = r.param("member_id", "");
        synchronized (e.data) {
            Sms s = smsOf(r.param("mobile"), memberId);
            if (s == null || check(s.mobile, memberId, r.param("captcha", "")) == null) {
                return error("验证码错误");
            }
            return Endpoints.nw(r, "member_id", s.member_id);
        }
    }

    /**
     * member_login&op=usersave {captcha, password, mobile (NewRegisteredActivity1) or member_id
     * (RegisteredActivity)}: creates the member, signed in.
     */
    private Object usersave(Req r) {
        String password = r.param("password", "");
        synchronized (e.data) {
            Sms s = smsOf(r.param("mobile"), r.param("member_id", ""));
            if (s == null || check(s.mobile, s.member_id, r.param("captcha", "")) == null) {
                return error("验证码错误");
            }
            if (memberByMobile(s.mobile) != null) {
                return error("该手机号已注册");
            }
            if (password.length() < 6) {
                return error("密码长度不能小于6");
            }
            Member m = newMember(s);
            m.password = password;
            return signedIn(r, e.data.startSession(m), m, 1);
        }
    }

    /** A new member of the texted mobile, named after it (the code is used up). */
    private Member newMember(Sms s) {
        Member m = new Member();
        m.member_id = s.member_id;
        m.member_name = s.mobile;
        m.mobile = s.mobile;
        m.avatar = "avatar";
        m.sex = "0";
        m.birthday = "";
        m.balance = "0.00";
        e.data.seed.members.add(m);
        reserved.remove(s.mobile);
        sms.remove(s.mobile);
        return m;
    }

    // ---- quick login (RegisteredActivity with the express extra) ----

    /** member_login&op=bef_quick_loginV1 {member_mobile}: texts a code to sign in by; member_id: the mobile's member, or the one it will create. */
    private Object quickLoginCode(Req r) {
        String mobile = r.param("member_mobile", "");
        if (!isMobile(mobile)) {
            return error("请输入正确的手机号码");
        }
        synchronized (e.data) {
            Member m = memberByMobile(mobile);
            String id = m != null ? m.member_id : reserved.computeIfAbsent(mobile, k -> nextMemberId());
            return Endpoints.nw(r, "msg", "验证码已发送", "member_id", send(mobile, id).member_id);
        }
    }

    /** member_login&op=quickLogin {mobile, code}: signs in the mobile's member by the texted code; a new mobile becomes a new member. */
    private Object quickLogin(Req r) {
        String mobile = r.param("mobile", "");
        synchronized (e.data) {
            Sms s = check(mobile, null, r.param("code", ""));
            if (s == null) {
                return error("验证码错误");
            }
            Member m = memberByMobile(mobile);
            int isNew = 0;
            if (m == null) {
                m = newMember(s);
                isNew = 1;
            }
            sms.remove(mobile);
            return signedIn(r, e.data.startSession(m), m, isNew);
        }
    }

    // ---- passwords ----

    /** member_login&op=setNewPwdStep1 {member_mobile}: texts a code to a member's mobile -> member_id. */
    private Object setNewPwdStep1(Req r) {
        String mobile = r.param("member_mobile", "");
        synchronized (e.data) {
            Member m = memberByMobile(mobile);
            if (m == null) {
                return error("该手机号未注册");
            }
            return Endpoints.nw(r, "msg", "验证码已发送", "member_id", send(mobile, m.member_id).member_id);
        }
    }

    /**
     * member_login&op=setNewPwdStep2 {member_passwd, member_id, member_mobile_captcha, pwdType 1 login |
     * 2 pay}: sets the password with the code texted to the member's mobile.
     */
    private Object setNewPwdStep2(Req r) {
        String password = r.param("member_passwd", "");
        synchronized (e.data) {
            Member m = memberById(r.param("member_id", ""));
            if (m == null || check(m.mobile, m.member_id, r.param("member_mobile_captcha", "")) == null) {
                return error("验证码错误");
            }
            if (password.length() < 6) {
                return error("密码长度不能小于6");
            }
            if ("2".equals(r.param("pwdType"))) {
                m.pay_password = password;
            } else {
                m.password = password;
            }
            sms.remove(m.mobile);
            return Endpoints.nw(r, "msg", "操作成功");
        }
    }

    // ---- WeChat ----

    /**
     * member_login&op=bindOpenidAndLogin: binds a WeChat openid (and unionid) to a member and signs in.
     * WXLogin proves the mobile with a code {mobile, captcha, member_id, openid, unionid}; a mobile that is
     * no member's yet becomes a new member (is_newuser 1). WxLoginBind proves it with the password
     * {mobile, openid, password}.
     */
    private Object bindOpenidAndLogin(Req r) {
        String mobile = r.param("mobile", "");
        String openid = r.param("openid", "");
        if (openid.isEmpty()) {
            return error("微信授权已失效，请重新登录");
        }
        synchronized (e.data) {
            Member m;
            String key;
            int isNew = 0;
            if (r.param("password") != null) {
                key = e.data.signIn(mobile, r.param("password"));
                if (key == null) {
                    return error("用户名或密码错误");
                }
                m = e.data.memberByKey(key);
            } else {
                Sms s = check(mobile, r.param("member_id"), r.param("captcha", ""));
                if (s == null) {
                    return error("验证码错误");
                }
                m = memberByMobile(mobile);
                if (m == null) {
                    m = newMember(s);
                    isNew = 1;
                }
                sms.remove(mobile);
                key = e.data.startSession(m);
            }
            wechat.put(openid, m);
            String unionid = r.param("unionid", "");
            if (!unionid.isEmpty()) {
                wechat.put(unionid, m);
            }
            return signedIn(r, key, m, isNew);
        }
    }

    // ---- the bound phone (PhoneValidActivity) ----

    /** member_index&op=sendCaptcha2 {member_mobile = the new mobile}: texts a code to it for the member. */
    private Object sendCaptcha2(Req r) {
        String mobile = r.param("member_mobile", "");
        synchronized (e.data) {
            Member m = e.member(r);
            if (m == null) {
                return Endpoints.nwLoginExpired();
            }
            if (!isMobile(mobile)) {
                return error("请输入正确的手机号码");
            }
            if (memberByMobile(mobile) != null) {
                return error("该手机号已被绑定");
            }
            return Endpoints.nw(r, "msg", "验证码已发送", "member_id", send(mobile, m.member_id).member_id);
        }
    }

    /** member_index&op=bindNewPhoneBypayPwdStep1 {payPwd, key} -> datas "1" when it is the pay password. */
    private Object checkPayPassword(Req r) {
        synchronized (e.data) {
            Member m = e.member(r);
            if (m == null) {
                return Endpoints.rdhError(r, "请登录");
            }
            if (m.pay_password == null || !m.pay_password.equals(r.param("payPwd"))) {
                return Endpoints.rdhError(r, "支付密码错误");
            }
            return Endpoints.rdh(r, "1");
        }
    }

    /** member_index&op=bindNewPhoneBypayPwdStep2 {newPhone, captcha, key}: the member's mobile becomes the new one. */
    private Object bindNewPhone(Req r) {
        String mobile = r.param("newPhone", "");
        synchronized (e.data) {
            Member m = e.member(r);
            if (m == null) {
                return Endpoints.rdhError(r, "请登录");
            }
            if (check(mobile, m.member_id, r.param("captcha", "")) == null) {
                return Endpoints.rdhError(r, "验证码错误");
            }
            if (memberByMobile(mobile) != null) {
                return Endpoints.rdhError(r, "该手机号已被绑定");
            }
            m.mobile = mobile;
            sms.remove(mobile);
            return Endpoints.rdh(r, "绑定成功");
        }
    }
}
