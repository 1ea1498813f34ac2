/*
 * Binds a phone number and password to a WeChat openid and logs the user in; the same screen also
 * carries forget-password, change-password, set-pay-password and express registration flows,
 * chosen by intent extras. changeText reads the extras once in onCreate and sets the mode flags
 * that getCode later uses to pick the verification-code endpoint. A successful code request starts
 * a countdown driven by the Handler, which re-posts itself each second and restores the button
 * when the count runs out. Server results are stored in MyApp and announced by broadcasts and
 * EventBus posts before the activity finishes. EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.HistoryBrowse;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.base.WebActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信登录绑定手机号
 */
public class WxLoginBind2 extends BaseActivity {
    /**
     * Intent extra keys. changeText only checks whether each extra is present; it never reads the
     * value.
     */
    public static String CHANGEPAYWD = "changepaywd";//设置支付密码
    public static String FORGETPWD = "forgetpwd";//忘记密码
    public static String CHANGEPWD = "changepwd";//修改密码
    public static String EXPRESS = "express";

    private EditText editUserName;//用户名或者手机号
    private Button buttonSend, getCode;
    private EditText editPassword, editPasswordConfirm, codeEdit;
    private TextView phoneLab;
    private String openid;
    private MyApp myApp;
    private String member_id;
    /**
     * Set by changeText, where later checks overwrite earlier ones. For example, with both the
     * forgetpwd and openid extras present the value ends as 5.
     */
    private int tag = 0;     //tag 0:原来的注册的   tag:1 设置支付密码   2忘记密码  3  修改密码  4快递登录   5 微信登录绑定账号
    //module 1支付密码模块  2 忘记密码  3重新设置密码  4 快递登录
    private boolean forgetModule = false;
    /**
     * These flags and forgetModule are only ever set to true, by changeText, so several can be on
     * at once. getCode lets the three password flags take priority over expressModule.
     */
    private boolean expressModule = false;
    private boolean changepaywd = false;
    private boolean changepwdM = false;
    /**
     * This flag alone lets the next button call bindMobile. changeText sets it when an openid
     * extra is present.
     */
    private boolean isBindMobile = false;
    /**
     * Length of the resend countdown in one-second handler ticks. count returns to this value
     * whenever a countdown ends.
     */
    private int defaultCount = 60;
    private int count = defaultCount;

    /**
     * Runs the resend countdown. Each message shows the current count, decrements it and schedules
     * the next message a second later. Starting at 60, the button shows 60 down to 1, and the 61st
     * message restores it. The message's what value carries count but is never read here; the
     * field alone drives the countdown.
     */
    @SuppressLint("ResourceAsColor")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (count > 0) {//发送验证码后60秒内，不能再次发送验证码
                getCode.setText(count + "");//验证码获取倒计时
                getCode.setBackgroundColor(getResources().getColor(R.color.gray));
                getCode.setPadding(20, 20, 20, 20);
                count--;
                handler.sendEmptyMessageDelayed(count, 1000);
            } else {
                // At zero, count is reset so the next countdown starts from 60. The listener that
                // only warned about the wait is replaced by one that requests a code again.
                changeBtnStyle();
                getCode.setText("获取验证码");
                count = defaultCount;
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCode();
                    }
                });
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxloginbind);
        // Pairs with the unregister in onDestroy, so onDataSynEvent receives posts only while this
        // activity exists.
        EventBus.getDefault().register(this);

        buttonSend = (Button) findViewById(R.id.buttonSend);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editPasswordConfirm = (EditText) findViewById(R.id.editPasswordConfirm);
        myApp = (MyApp) this.getApplication();
        editUserName = (EditText) findViewById(R.id.editUserName);
        codeEdit = (EditText) findViewById(R.id.code);
        phoneLab = (TextView) findViewById(R.id.phoneLab);
        getCode = (Button) findViewById(R.id.getCode);
        // Must run after the views and titleFragment are looked up, because it writes to them
        // according to the intent extras.
        changeText();


        /*
         * 获取验证码
         */
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        /*
         * 下一步
         */
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from the intent extra, not from editUserName. A missing
                // extra blocks submission with the same empty-password message as an empty
                // password field.
                String username = getIntent().getStringExtra("username");
                String password = editPassword.getText().toString();
                if (password.equals("") || username == null) {
                    Toast.makeText(WxLoginBind2.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    editPassword.requestFocus();
                    return;
                }
                // Outside bind mode the button does nothing after this check.
                if (isBindMobile) {
                    bindMobile(username, password);
                }
            }
        });

        // Opens the contact page in WebActivity, passing the page address and the title as extras.
        findViewById(R.id.llt_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WxLoginBind2.this, WebActivity.class);
                intent.putExtra("url", "http://www.shop.example/m/tmpl/service/article.html?article_id=67");
                intent.putExtra("title", "联系我们");
                startActivity(intent);
            }
        });
    }

    /*
    绑定手机号码
    */
    private void bindMobile(String username, String password) {
        // Sends the phone number, the stored openid and the password through the encrypted
        // request. On success it stores the returned login key, name, mobile and member id in
        // MyApp and marks the login as checked. It then broadcasts merge_cart, changemsgnum and
        // voucher_state and finishes. The gift event is posted only when a pop-up image URL came
        // back. A failure code just shows the server message.
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=bindOpenidAndLogin")
                .addQueryParams("mobile", username)
                .addQueryParams("openid", openid)
                .addQueryParams("password", password)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        myApp.setLoginKey(result.key);
                        myApp.setLoginName(result.username);
                        myApp.setMember_mobile(result.member_mobile);
                        myApp.setMember_id(result.member_id);
                        myApp.setIsCheckLogin(true);
                        Intent mIntent2 = new Intent("merge_cart");
                        sendBroadcast(mIntent2);
                        Intent mIntent = new Intent("changemsgnum");
                        sendBroadcast(mIntent);
                        Intent mIntent3 = new Intent("voucher_state");
                        sendBroadcast(mIntent3);
                        finish();
                        if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
                            EventBus.getDefault().post(new EventBusModel.RegisteredModel(result.pop_gift_image_url));
                        }
                    } else {
                        CommonTool.showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    快速登陆
    */
    private void quickLogin(String username, String code) {
        // Logs in with a phone number and verification code. The success path matches bindMobile,
        // except that the checked-login flag in MyApp is left unchanged.
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=quickLogin").addQueryParams("mobile", username).addQueryParams("code", code).post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        myApp.setLoginKey(result.key);
                        myApp.setLoginName(result.username);
                        myApp.setMember_mobile(result.member_mobile);
                        myApp.setMember_id(result.member_id);
                        Intent mIntent2 = new Intent("merge_cart");
                        sendBroadcast(mIntent2);
                        Intent mIntent = new Intent("changemsgnum");
                        sendBroadcast(mIntent);
                        Intent mIntent3 = new Intent("voucher_state");
                        sendBroadcast(mIntent3);
                        finish();
                        if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
                            EventBus.getDefault().post(new EventBusModel.RegisteredModel(result.pop_gift_image_url));
                        }
                    } else {
                        CommonTool.showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void changeText() {
        // Each extra that is present switches the screen to one mode by setting the title, button
        // text, a flag and tag. Apart from openid and username, no extra's value is ever used.
        Intent intent = getIntent();
        String forgetpwd = intent.getStringExtra(FORGETPWD);
        String express = intent.getStringExtra(EXPRESS);
        String changepwd = intent.getStringExtra(CHANGEPWD);
        String changepaypwd = intent.getStringExtra(CHANGEPAYWD);
        String emptyword = intent.getStringExtra("emptyword");
        String opentid = intent.getStringExtra("openid");
        String username = intent.getStringExtra("username");
        if (forgetpwd != null) {

            titleFragment.setTitleTxt("忘记密码");
            buttonSend.setText("下一步");
            forgetModule = true;
            tag = 2;
        }
        // The emptyword extra opens the same pay-password mode as changepaypwd.
        if (changepaypwd != null || emptyword != null) {
            titleFragment.setTitleTxt("设置支付密码");
            buttonSend.setText("下一步");
            changepaywd = true;
            tag = 1;
            // When MyApp already knows the member's mobile, the number is filled in and locked, so
            // the code goes to that number. Focus then moves straight to the code field.
            if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
                editUserName.setText(myApp.getMember_mobile());
                editUserName.setEnabled(false);
                editUserName.setBackgroundColor(Color.WHITE);
                codeEdit.requestFocus();
                phoneLab.setVisibility(View.VISIBLE);
            }
        }
        if (changepwd != null) {
            titleFragment.setTitleTxt("修改密码");
            buttonSend.setText("下一步");
            changepwdM = true;
            tag = 3;
            if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
                editUserName.setText(myApp.getMember_mobile());
                editUserName.setEnabled(false);
                codeEdit.requestFocus();
                editUserName.setBackgroundColor(Color.WHITE);
                phoneLab.setVisibility(View.VISIBLE);
            }
        }
        // Express mode needs only the phone number and code, so both password fields are hidden.
        if (express != null) {
            tag = 4;
            editPassword.setVisibility(View.GONE);
            editPasswordConfirm.setVisibility(View.GONE);
            titleFragment.setTitleTxt("注册");
            buttonSend.setText("下一步");
            expressModule = true;
        }

        // Bind mode hides the phone field but still fills it with the username extra, because
        // getCode reads the number from that field. It keeps the password field visible and sets
        // isBindMobile for the next button.
        if (opentid != null) {
            tag = 5;
            openid = opentid;
            editUserName.setVisibility(View.GONE);
            editPassword.setVisibility(View.VISIBLE);
            editPasswordConfirm.setVisibility(View.GONE);
            titleFragment.setTitleTxt("绑定手机号");
            buttonSend.setText("完成");
            editUserName.setText(username);
            isBindMobile = true;
        }

    }

    /**
     * 获取验证码
     */
    @SuppressLint("ResourceAsColor")
    public void getCode() {

        //获取输入框的值
        String username = editUserName.getText().toString();

        if (username.equals("") || username == null) {
            Toast.makeText(WxLoginBind2.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            //形参：上下文   显示提示信息   显示的时长LENGTH_SHORT短时间显示
            return;
        }
        // DataFormatCheck decides what counts as a valid mobile number. On rejection the button is
        // left as it was.
        if (!DataFormatCheck.isMobile(username)) {
            Toast.makeText(WxLoginBind2.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button turns gray and shows a waiting text. It stays that way until the response
        // either starts the countdown or calls changeBtnStyle to restore it.
        getCode.setBackgroundColor(getResources().getColor(R.color.gray));
        getCode.setPadding(20, 20, 20, 20);
        getCode.setText("请稍等");
        String url = "";
        // The first matching flag picks the endpoint, and any password mode wins over express.
        // Bind mode, or no mode extra at all, falls through to the plain code request; an
        // openid-only intent therefore uses sendMobileCode.
        if (forgetModule || changepaywd || changepwdM) {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep1";
            getCodeForget(url, username);
        } else if (expressModule) {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=bef_quick_loginV1";
            getCodeExpress(url, username);
        } else {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=sendMobileCode";
            getCodeRegister(url, username);
        }
    }

    /*
     * 获取验证码
     * @url检索url
     */
    private void getCodeRegister(String url, String username) {
        // Keeps the returned member_id, which vaidCodeForget and SendData need later. On success
        // the phone field is locked and pending countdown messages are dropped, so two countdowns
        // do not overlap. The countdown then starts from count, and clicks only warn with the
        // seconds left. A failure code restores both the button and the phone field; an exception
        // restores only the button.
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("mobile", username).post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        member_id = result.member_id;
                        editUserName.setEnabled(false);
                        Toast.makeText(WxLoginBind2.this, result.msg, Toast.LENGTH_SHORT).show();
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(count);//倒计时60，验证码获取
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(WxLoginBind2.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        changeBtnStyle();
                        CommonTool.showToast(result.msg);
                        editUserName.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    changeBtnStyle();
                }
            }
        });
    }

    /**
     * Resets the code button to its idle look. Padding is set again after the background change,
     * because setting a background drawable can replace the view's padding with the drawable's
     * own.
     */
    private void changeBtnStyle() {
        getCode.setText("获取验证码");
        getCode.setBackgroundResource(R.drawable.ok_btn_bg);
        getCode.setPadding(20, 20, 20, 20);
    }

    /**
     * Same flow as getCodeRegister, except that the number is sent as member_mobile. It does not
     * touch member_id, which keeps whatever value it had.
     */
    public void getCodeExpress(String url, String username) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("member_mobile", username).post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        editUserName.setEnabled(false);
                        Toast.makeText(WxLoginBind2.this, result.msg, Toast.LENGTH_SHORT).show();
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(count);
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(WxLoginBind2.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        changeBtnStyle();
                        CommonTool.showToast(result.msg);
                        editUserName.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    changeBtnStyle();
                }
            }
        });
    }


    /**
     * Serves the forget, change and pay-password modes. It stores member_id for the vaidCodeForget
     * step that follows; its success and failure handling mirrors getCodeRegister.
     */
    private void getCodeForget(String url, String usename) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("member_mobile", usename).post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        editUserName.setEnabled(false);
                        Toast.makeText(WxLoginBind2.this, result.msg, Toast.LENGTH_SHORT).show();
                        member_id = result.member_id;
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(count);
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(WxLoginBind2.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        CommonTool.showToast(result.msg);
                        changeBtnStyle();
                        editUserName.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    changeBtnStyle();
                }

            }
        });
    }

    public void isBindMobile(String username) {
        // Asks the server to check the captcha for the number. Only a failure result has a visible
        // effect: focus moves to the code field and the server message is shown.
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=checkMobileCaptcha")
                .addQueryParams("mobile", username);
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (!result.isCodeOk()) {
                        codeEdit.requestFocus();
                        CommonTool.showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Second step of the password flows. It needs member_id from a successful getCodeForget or
     * getCodeRegister call; without one it only asks the user to request a code.
     */
    public void vaidCodeForget(String password, String code) {
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep2";
        if (member_id == null) {
            Toast.makeText(WxLoginBind2.this, "请获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            HttpRequestCH httpRequest = HttpRequestCH.url(url)
                    .addQueryParams("member_passwd", password)
                    .addQueryParams("member_id", member_id)
                    .addQueryParams("member_mobile_captcha", code);
            // pwdType is 2 in pay-password mode and 1 in the forget and change-password modes.
            if (changepaywd) {
                httpRequest.addQueryParams("pwdType", "2").post();
            } else {
                httpRequest.addQueryParams("pwdType", "1").post();
            }
            httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
                @Override
                public void onSuccess(RegisterData result) {
                    closeProgress();
                    try {
                        if (result.isCodeOk()) {
                            // After a login-password change the session is ended through loginOut,
                            // which closes the screen when the server confirms. Other modes finish
                            // here and post PayPasswordModel with true.
                            if (changepwdM) {
                                loginOut();
                            } else {
                                Toast.makeText(WxLoginBind2.this, "操作成功！", Toast.LENGTH_SHORT).show();
                                finish();
                                EventBus.getDefault().post(new EventBusModel.PayPasswordModel("true"));
                            }
                        } else {
                            CommonTool.showToast(result.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Completes registration using member_id from the code step, together with the code and
     * password. On success only the login key and name are stored in MyApp, a single broadcast is
     * sent, and the screen finishes before the optional gift event.
     */
    public void SendData(String username, String password, String code) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=usersave")
                .addQueryParams("member_id", member_id)
                .addQueryParams("captcha", code)
                .addQueryParams("password", password)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        myApp.setLoginKey(result.key);
                        myApp.setLoginName(result.username);
                        Intent mIntent = new Intent("www.obtevo.com");
                        sendBroadcast(mIntent);
                        finish();
                        if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
                            EventBus.getDefault().post(new EventBusModel.RegisteredModel(result.pop_gift_image_url));
                        }
                    } else {
                        CommonTool.showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //订阅方法
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String e) {
        // Any screen can close this one by posting the string WxLoginBind; other strings are
        // ignored. Delivery is on the main thread, so finish is called there.
        if (e.equals("WxLoginBind")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending countdown messages stops the handler from updating the button after the
        // activity is gone. Unregistering ends onDataSynEvent delivery.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /*
    * 用户退出登录
    * */
    public void loginOut() {
        // The key and name are copied into the request before MyApp clears them, so the server
        // still receives the old session. Browsing history is deleted locally before any reply
        // arrives.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=logout";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("username", myApp.getLoginName());
        params.put("client", "android");
        myApp.setLoginKey("");
        myApp.setLoginName("");
        HistoryBrowse.deleteAll();
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Only an HTTP 200 reply is handled. A body of exactly 1 counts as success: it
                // shows a prompt to log in again, sets MyApp.loginOut and finishes. That body is
                // not a JSON object, so the parse below throws, and the exception is caught and
                // printed. A JSON object with a non-null error field shows that text instead.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json.equals("1")) {
                        Toast.makeText(WxLoginBind2.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                        MyApp.loginOut = true;
                        finish();
                    }
                    try {
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("error")) {
                            Toast.makeText(WxLoginBind2.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

}
