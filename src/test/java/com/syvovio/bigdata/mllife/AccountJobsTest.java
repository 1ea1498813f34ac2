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

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.NewRegisteredActivity1;
import com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopState;

/** Sign-in and registration (issue 9), from the my store tab and the screens the program opens. */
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
    public void signInFromMyStoreTab() {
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
}
