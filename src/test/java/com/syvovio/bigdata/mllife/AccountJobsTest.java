package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import android.view.View;
import android.webkit.WebView;

import com.obtevo.base.WebActivity;
import com.obtevo.features.mystore.MyAccountActivity;
import com.obtevo.features.mystore.SettingActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.NewRegisteredActivity1;
import com.syvovio.bigdata.mllife.ui.mystore.NewRegisteredActivity2;
import com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.PhoneValidActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.ui.mystore.UserProtocolActivity;
import com.syvovio.bigdata.mllife.ui.mystore.WXLogin;
import com.syvovio.bigdata.mllife.ui.mystore.WxLoginBind;
import com.syvovio.bigdata.mllife.ui.mystore.WxLoginBind2;
import com.syvovio.bigdata.mllife.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopState;

/** Sign-in and registration, from the my store tab and the screens the program opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final long WAIT = 10000;

    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** Signed out, the home tab's message icon (a login gate) opens the sign-in hub. */
    private static LoginActivity loginGate() {
        server.ShopServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = UserPath.currentTab(main);
        home.findViewById(R.id.message).performClick();
        return (LoginActivity) UserPath.followStart(home);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Runs the action and returns the next toast that shows. */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        UserPath.waitFor(() -> ShadowToast.getLatestToast() != null, WAIT);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the member signs in with the password, through the app's own sign-in (the start's auto-login). */
    private static boolean signsIn(String mobile, String password) {
        StartActivity from = Robolectric.buildActivity(StartActivity.class).create().get();
        app().setLoginKey("");
        boolean[] done = {false};
        OldLoginActivity.infoLoginCheck(true, from, mobile, password, true,
                new Handler(Looper.getMainLooper(), m -> done[0] = true));
        assertTrue(UserPath.waitFor(() -> done[0], WAIT));
        return app().isLogin();
    }

    /** Registers on NewRegisteredActivity1 as a user does: mobile, the texted code, a password, done. */
    private static void register(NewRegisteredActivity1 reg, String mobile, String password) {
        type(reg, R.id.editUserName, mobile);
        assertEquals("验证码已发送", toastAfter(() -> reg.findViewById(R.id.getCode).performClick()));
        type(reg, R.id.code, ShopState.smsCode(mobile));
        type(reg, R.id.editPassword, password);
        reg.findViewById(R.id.buttonSend).performClick();
        assertTrue(UserPath.waitFor(reg::isFinishing, WAIT));
    }

    /** A new member, registered (and signed in) through the app. */
    private static void newMember(String mobile, String password) {
        server.ShopServer.start();
        Intent i = new Intent(app(), NewRegisteredActivity1.class).putExtra("express", "express");
        register(Robolectric.buildActivity(NewRegisteredActivity1.class, i).setup().get(), mobile, password);
        assertTrue(signsIn(mobile, password));
    }

    /** Home tab's login gate -> the hub -> 手机号登录 -> mobile and password: signed in, both screens close. */
    @Test
    public void signInFromLoginGate() {
        LoginActivity hub = loginGate();
        hub.findViewById(R.id.login_phone).performClick();
        OldLoginActivity login = (OldLoginActivity) UserPath.followStart(hub);
        type(login, R.id.editLoginName, "13800000001");
        type(login, R.id.editLoginPassWord, "shop123456");
        login.findViewById(R.id.buttonLoginSubmit).performClick();
        assertTrue(UserPath.waitFor(() -> app().isLogin(), WAIT));
        UserPath.pass(600);
        assertTrue(login.isFinishing());
        assertTrue(hub.isFinishing());
        assertEquals("1", app().getMember_id());
        assertEquals("shopper", app().getLoginName());
    }

    /** The hub's 注册新账号 -> a code texted to the mobile, a password: a new member, signed in, who can sign in again. */
    @Test
    public void registerWithSmsCode() {
        LoginActivity hub = loginGate();
        hub.findViewById(R.id.login_phone_register).performClick();
        assertTrue(hub.isFinishing());
        NewRegisteredActivity1 reg = (NewRegisteredActivity1) UserPath.followStart(hub);
        register(reg, "13900000001", "apple2024");
        assertTrue(app().isLogin());
        assertEquals("13900000001", app().getLoginName());
        Intent guide = shadowOf(reg).getNextStartedActivity();
        assertEquals("https://m.shop.example/app/mine/guide.html", guide.getStringExtra("url"));
        assertTrue(signsIn("13900000001", "apple2024"));
    }

    /** RegisteredActivity, the older single screen (no extras): a code sent without a token, the password twice -> a new member. */
    @Test
    public void olderRegistrationScreen() {
        server.ShopServer.start();
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(reg, R.id.editUserName, "13900000010");
        assertEquals("验证码已发送", toastAfter(() -> tap(reg, R.id.getCode)));
        type(reg, R.id.code, ShopState.smsCode("13900000010"));
        type(reg, R.id.editPassword, "pear2024");
        type(reg, R.id.editPasswordConfirm, "pear2024");
        tap(reg, R.id.buttonSend);
        assertTrue(UserPath.waitFor(reg::isFinishing, WAIT));
        assertTrue(app().isLogin());
        assertTrue(signsIn("13900000010", "pear2024"));
    }

    /**
     * 快捷登录 (RegisteredActivity with its express extra): a code texted to the mobile signs its member in; a new mobile
     * becomes a new member, whose account shows its sex as a word.
     */
    @Test
    public void quickLoginWithSmsCode() {
        server.ShopServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String mobile : new String[]{"13800000001", "13900000021"}) {
            app().setLoginKey("");
            Intent i = new Intent(app(), RegisteredActivity.class).putExtra(RegisteredActivity.EXPRESS, "express");
            RegisteredActivity quick = Robolectric.buildActivity(RegisteredActivity.class, i).setup().get();
            type(quick, R.id.editUserName, mobile);
            assertEquals("验证码已发送", toastAfter(() -> tap(quick, R.id.getCode)));
            type(quick, R.id.code, ShopState.smsCode(mobile));
            tap(quick, R.id.buttonSend);
            assertTrue(UserPath.waitFor(quick::isFinishing, WAIT));
            assertTrue(app().isLogin());
            assertEquals(mobile, app().getMember_mobile());
            // the sign-in's broadcasts (cart merge, message count) are answered before the key changes
            UserPath.idle();
            assertTrue(UserPath.waitFor(UserPath::remoteRequestsAnswered, WAIT));
            UserPath.idle();
        }
        assertEquals(null, ShopState.smsCode("13900000021"));
        main.findViewById(R.id.main_tab_mystore).performClick();
        Activity store = UserPath.currentTab(main);
        TextView name = store.findViewById(R.id.username_txt);
        assertTrue(UserPath.waitFor(() -> "13900000021".equals(name.getText().toString()), WAIT));
        name.performClick();
        Activity account = Robolectric.buildActivity(MyAccountActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals("保密", text(account, R.id.sex_txt));
    }

    /** OldLoginActivity's 忘记密码？ -> a code to the mobile -> a new password on the next screen: it replaces the old one. */
    @Test
    public void forgottenPasswordIsReplaced() {
        newMember("13900000002", "first111");
        app().setLoginKey("");
        LoginActivity hub = loginGate();
        tap(hub, R.id.login_phone);
        OldLoginActivity login = (OldLoginActivity) UserPath.followStart(hub);
        tap(login, R.id.expressLogin);
        NewRegisteredActivity1 forgot = (NewRegisteredActivity1) UserPath.followStart(login);
        type(forgot, R.id.editUserName, "13900000002");
        assertEquals("验证码已发送", toastAfter(() -> tap(forgot, R.id.getCode)));
        type(forgot, R.id.code, ShopState.smsCode("13900000002"));
        tap(forgot, R.id.buttonSend);
        NewRegisteredActivity2 reset = (NewRegisteredActivity2) UserPath.followStart(forgot);
        type(reset, R.id.editPassword, "second222");
        assertEquals("操作成功！", toastAfter(() -> tap(reset, R.id.buttonSend)));
        assertTrue(reset.isFinishing());
        assertTrue(forgot.isFinishing());
        assertFalse(signsIn("13900000002", "first111"));
        assertTrue(signsIn("13900000002", "second222"));
    }

    /** Settings' 登录密码重置 (RegisteredActivity): code, new password twice -> signed out; the new password works. */
    @Test
    public void changedPasswordIsTheOneThatWorks() {
        newMember("13900000003", "first111");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.login_pwd_reset_txt);
        RegisteredActivity change = (RegisteredActivity) UserPath.followStart(settings);
        assertEquals("13900000003", text(change, R.id.editUserName));
        assertEquals("验证码已发送", toastAfter(() -> tap(change, R.id.getCode)));
        type(change, R.id.code, ShopState.smsCode("13900000003"));
        type(change, R.id.editPassword, "second222");
        type(change, R.id.editPasswordConfirm, "second222");
        assertEquals("修改成功，请重新登录", toastAfter(() -> tap(change, R.id.buttonSend)));
        assertTrue(change.isFinishing());
        assertFalse(app().isLogin());
        assertFalse(signsIn("13900000003", "first111"));
        assertTrue(signsIn("13900000003", "second222"));
    }

    /** Settings' 支付密码重置: the pay password set with a code is the one the phone change then accepts. */
    @Test
    public void payPasswordSetWithSmsCode() {
        newMember("13900000004", "first111");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.pay_reset_txt);
        RegisteredActivity pay = (RegisteredActivity) UserPath.followStart(settings);
        assertEquals("验证码已发送", toastAfter(() -> tap(pay, R.id.getCode)));
        type(pay, R.id.code, ShopState.smsCode("13900000004"));
        type(pay, R.id.editPassword, "pay654321");
        type(pay, R.id.editPasswordConfirm, "pay654321");
        assertEquals("操作成功！", toastAfter(() -> tap(pay, R.id.buttonSend)));
        assertTrue(pay.isFinishing());

        tap(settings, R.id.mobile_reset_txt);
        PhoneValidActivity phone = (PhoneValidActivity) UserPath.followStart(settings);
        tap(phone, R.id.wayBtn);
        type(phone, R.id.second_step1_paypwd, "first111");
        assertEquals("支付密码错误", toastAfter(() -> tap(phone, R.id.stepBtn)));
        type(phone, R.id.second_step1_paypwd, "pay654321");
        tap(phone, R.id.stepBtn);
        assertTrue(UserPath.waitFor(() -> phone.findViewById(R.id.first_step2_new_phone).getVisibility() == View.VISIBLE, WAIT));
    }

    /** Settings' 手机重置 (PhoneValidActivity): a code to the old phone, then one to the new: the member signs in with it. */
    @Test
    public void boundPhoneChangesWithSmsCodes() {
        newMember("13900000005", "first111");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.mobile_reset_txt);
        PhoneValidActivity phone = (PhoneValidActivity) UserPath.followStart(settings);
        assertEquals("已注册手机：139****0005", text(phone, R.id.first_step1_old_phone));
        assertEquals("验证码已发送", toastAfter(() -> tap(phone, R.id.getCode)));
        type(phone, R.id.code, ShopState.smsCode("13900000005"));
        tap(phone, R.id.stepBtn);
        assertTrue(UserPath.waitFor(() -> phone.findViewById(R.id.first_step2_new_phone).getVisibility() == View.VISIBLE, WAIT));
        UserPath.pass(1100);
        type(phone, R.id.first_step2_new_phone, "13900000015");
        assertEquals("验证码已发送", toastAfter(() -> tap(phone, R.id.getCode)));
        type(phone, R.id.code, ShopState.smsCode("13900000015"));
        tap(phone, R.id.stepBtn);
        assertTrue(UserPath.waitFor(() -> phone.findViewById(R.id.first_step3_msg).getVisibility() == View.VISIBLE, WAIT));
        assertEquals("13900000015", app().getMember_mobile());
        tap(phone, R.id.stepBtn);
        assertTrue(phone.isFinishing());
        assertTrue(signsIn("13900000015", "first111"));
    }

    /** The hub's WeChat button: no WeChat here, the app says so; WeChat's answer screen hears "cancelled" and closes. */
    @Test
    public void weChatSignInWithoutWeChat() {
        LoginActivity hub = loginGate();
        assertEquals("用户未安装微信", toastAfter(() -> tap(hub, R.id.login_weixin)));
        assertFalse(hub.isFinishing());
        WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(answer.isFinishing());
    }

    /** WXLogin, as WeChat's answer opens it for an unbound account: a code to a new mobile -> a new member bound to the openid. */
    @Test
    public void weChatAccountBindsNewMobile() {
        server.ShopServer.start();
        Intent i = new Intent(app(), WXLogin.class).putExtra("openid", "wx-open-1").putExtra("unionid", "wx-union-1");
        WXLogin bind = Robolectric.buildActivity(WXLogin.class, i).setup().get();
        type(bind, R.id.editUserName, "13900000007");
        assertEquals("验证码已发送", toastAfter(() -> tap(bind, R.id.getCode)));
        type(bind, R.id.code, ShopState.smsCode("13900000007"));
        tap(bind, R.id.buttonSend);
        assertTrue(UserPath.waitFor(bind::isFinishing, WAIT));
        assertTrue(app().isLogin());
        assertEquals("13900000007", app().getMember_mobile());
        assertEquals("https://m.mall.example/app/mine/guide.html", shadowOf(bind).getNextStartedActivity().getStringExtra("url"));
        assertEquals("13900000007", ShopState.wechatMobile("wx-open-1"));
        assertEquals("13900000007", ShopState.wechatMobile("wx-union-1"));
    }

    /** WxLoginBind and WxLoginBind2 (openid, username): the member's password binds the openid and signs in. */
    @Test
    public void weChatBindsWithPassword() {
        server.ShopServer.start();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WxLoginBind.class, WxLoginBind2.class)) {
            app().setLoginKey("");
            String openid = "wx-" + screen.getSimpleName();
            Intent i = new Intent(app(), screen).putExtra("openid", openid).putExtra("username", "13800000001");
            Activity bind = Robolectric.buildActivity(screen, i).setup().get();
            assertEquals("13800000001", text(bind, R.id.editUserName));
            type(bind, R.id.editPassword, "shop123456");
            tap(bind, R.id.buttonSend);
            assertTrue(UserPath.waitFor(bind::isFinishing, WAIT));
            assertEquals("1", app().getMember_id());
            assertEquals("13800000001", ShopState.wechatMobile(openid));
        }
    }

    /** The agreement pages: registration's links open them; the protocol, service and privacy screens show and close. */
    @Test
    public void agreementPages() {
        Intent i = new Intent(app(), NewRegisteredActivity1.class).putExtra("express", "express");
        NewRegisteredActivity1 reg = Robolectric.buildActivity(NewRegisteredActivity1.class, i).setup().get();
        tap(reg, R.id.xieyi2);
        Intent page = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.shop.example/m/tmpl/service/article.html?article_id=8", page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));
        tap(reg, R.id.llt_custom_service);
        assertEquals("联系我们", shadowOf(reg).getNextStartedActivity().getStringExtra("title"));

        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        WebView web = protocol.findViewById(R.id.webview);
        assertEquals("file:///android_asset/user_protocol.html", shadowOf(web).getLastLoadedUrl());
        tap(protocol, R.id.imageBack);
        assertTrue(protocol.isFinishing());
        Activity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertTrue(UserPath.visibleTexts(service.getWindow().getDecorView()).contains("服务协议"));
        Activity privacy = Robolectric.buildActivity(YinSiActivity.class).setup().get();
        assertTrue(UserPath.visibleTexts(privacy.getWindow().getDecorView()).contains("隐私政策"));
    }

    /** My account's 退出登录: the key ends (the server refuses it after), and the sign-in hub opens. */
    @Test
    public void signOutEndsTheKey() {
        server.ShopServer.start();
        assertTrue(signsIn("13800000001", "shop123456"));
        String key = app().getLoginKey();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("注销成功", toastAfter(() -> tap(account, R.id.logout_btn)));
        assertFalse(app().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
        app().setLoginKey(key);
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("你的登录信息已过期", toastAfter(() -> tap(again, R.id.logout_btn)));
    }

    /** Refused: a wrong password; a wrong SMS code; a mobile already registered; mismatched passwords; an unknown mobile. */
    @Test
    public void refusedSignInAndRegistration() {
        server.ShopServer.start();
        OldLoginActivity login = Robolectric.buildActivity(OldLoginActivity.class).setup().get();
        type(login, R.id.editLoginName, "13800000001");
        type(login, R.id.editLoginPassWord, "wrong-password");
        assertEquals("用户名或密码错误", toastAfter(() -> tap(login, R.id.buttonLoginSubmit)));
        assertFalse(app().isLogin());

        Intent express = new Intent(app(), NewRegisteredActivity1.class).putExtra("express", "express");
        NewRegisteredActivity1 reg = Robolectric.buildActivity(NewRegisteredActivity1.class, express).setup().get();
        type(reg, R.id.editUserName, "13900000008");
        assertEquals("验证码已发送", toastAfter(() -> tap(reg, R.id.getCode)));
        String code = ShopState.smsCode("13900000008");
        type(reg, R.id.code, code.equals("111111") ? "222222" : "111111");
        type(reg, R.id.editPassword, "apple2024");
        assertEquals("验证码错误", toastAfter(() -> tap(reg, R.id.buttonSend)));
        assertFalse(app().isLogin());

        NewRegisteredActivity1 again = Robolectric.buildActivity(NewRegisteredActivity1.class, express).setup().get();
        type(again, R.id.editUserName, "13800000001");
        assertEquals("验证码已发送", toastAfter(() -> tap(again, R.id.getCode)));
        type(again, R.id.code, ShopState.smsCode("13800000001"));
        type(again, R.id.editPassword, "apple2024");
        assertEquals("该手机号已注册", toastAfter(() -> tap(again, R.id.buttonSend)));

        RegisteredActivity old = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(old, R.id.editUserName, "13900000009");
        type(old, R.id.code, "123456");
        type(old, R.id.editPassword, "apple2024");
        type(old, R.id.editPasswordConfirm, "apple2025");
        assertEquals("两次密码不同", toastAfter(() -> tap(old, R.id.buttonSend)));

        Intent forgetpwd = new Intent(app(), NewRegisteredActivity1.class).putExtra("forgetpwd", "forgetpwd");
        NewRegisteredActivity1 forgot = Robolectric.buildActivity(NewRegisteredActivity1.class, forgetpwd).setup().get();
        type(forgot, R.id.editUserName, "13900000099");
        assertEquals("该手机号未注册", toastAfter(() -> tap(forgot, R.id.getCode)));
        assertFalse(app().isLogin());
    }
}
