/*
 * Login entry screen offering WeChat login, phone login and registration. onCreate registers the
 * screen with EventBus, wires the three buttons, registers push with the "*" account, blanks the
 * stored push token and cancels all notifications. The WeChat button sends an OAuth request and
 * closes the screen. The phone and register buttons open their screens, and registering also
 * closes this one. The EventBus subscriber closes the screen when it receives one of three fixed
 * strings.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.utils.StringUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginActivity extends BaseActivity {

    private RelativeLayout login_phone, login_weixin, login_phone_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);
        // Registration is paired with the unregister call in onDestroy, so events stop arriving
        // once the screen is gone.
        EventBus.getDefault().register(this);
        findById();
        XGPushManager.registerPush(myApp, "*");
        myApp.setXg_token("");
        //剔除所有推送消息
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void findById() {
        login_weixin = (RelativeLayout) findViewById(R.id.login_weixin);
        login_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app is registered with the WeChat SDK before checking whether WeChat is
                // installed. If it is not installed, only a toast is shown and the screen stays
                // open.
                IWXAPI mApi = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
                mApi.registerApp("YOUR_WECHAT_APP_ID");
                if (mApi != null && mApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for the user's profile, and WeChat echoes the state
                    // value back with its response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_goushihui_wx_27BNdLNB";
                    mApi.sendReq(req);
                    // The screen closes as soon as the request is sent, so the login result is not
                    // handled in this activity.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        login_phone = (RelativeLayout) findViewById(R.id.login_phone);
        login_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OldLoginActivity.go(LoginActivity.this);
            }
        });
        login_phone_register = (RelativeLayout) findViewById(R.id.login_phone_register);
        login_phone_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this, NewRegisteredActivity1.class);
                // The register screen is opened with an "express" extra, and this screen is
                // closed.
                intent.putExtra("express","express");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the screen from any Context; a non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void go(Context ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Receives every String posted to EventBus on the main thread. isOnClickTag is set for each
     * event, but only "LoginActivity", "login" or "hasRegisteredComplete" close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String e) {
        MainActivity.isOnClickTag = true;
        Log.e("wx", "onDataSynEvent:--checkbindWx--1--LoginActivity--关闭-- " + e);
        if (e.equals("LoginActivity")) {
            Log.e("wx", "onDataSynEvent:--checkbindWx--2--LoginActivity--关闭-- " + StringUtil.getCurrentMil());
            finish();
            Log.e("wx", "onDataSynEvent:--checkbindWx--3--LoginActivity--关闭-- " + StringUtil.getCurrentMil());
        } else if (e.equals("login")) {
            finish();
        } else if (e.equals("hasRegisteredComplete")) {
            finish();
        }
    }
}
