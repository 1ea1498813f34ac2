/*
 * Drives one phone-number and SMS-code screen in several modes, chosen by intent extras in
 * changeText: registration, forgotten password, password change, payment-password setup and mobile
 * binding. The mode flags and tag pick which endpoint getCode uses to request a code and what the
 * send button does next. Reset modes hand the number, code and member_id to
 * NewRegisteredActivity2, while registration checks the code with validCode and then creates the
 * account in SendData. A shared count field and the handler drive a 60-second resend countdown on
 * the code button, and EventBus is registered from onCreate until onDestroy.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.HistoryBrowse;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.PasswordEditText;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.base.WebActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.KeyboaedHelper;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import org.json.JSONObject;

public class NewRegisteredActivity1 extends BaseActivity {
    /**
     * Intent extra keys read in changeText to pick the mode. The same constants are also sent as
     * extra values to NewRegisteredActivity2.
     */
    public static String CHANGEPAYWD = "changepaywd";
    public static String FORGETPWD = "forgetpwd";
    public static String CHANGEPWD = "changepwd";
    public static String EXPRESS = "express";
    private Button buttonSend;
    private PasswordEditText editPassword;
    private PasswordEditText editPasswordConfirm;
    /**
     * Mode code set in changeText: 1 payment password, 2 forgotten password, 3 change password, 4
     * registration, 5 bind mobile. When several extras are present, the last matching branch in
     * changeText wins.
     */
    private int tag = 0;
    /**
     * Mode flags are set independently in changeText, so more than one can be true. The send and
     * getCode branches test them in a fixed order, so that order decides which mode takes effect.
     */
    private boolean forgetModule = false;
    private boolean expressModule = false;
    private boolean changepaywd = false;
    /**
     * Filled by getCodeForget or getCodeRegister from the server reply. It is read by validCode
     * and vaidCodeForget and forwarded to NewRegisteredActivity2, so it stays null until a code
     * request succeeds.
     */
    private String member_id;
    private EditText codeEdit;
    private boolean changepwdM = false;
    private Button getCode;
    private EditText editUserName;
    private MyApp mApp;
    private TextView phoneLab;
    private CheckBox checked;
    /**
     * True only when the activity was started with an openid extra. In that mode the send button
     * starts no request.
     */
    private boolean isBindMobile = false;
    private LinearLayout xieyi;
    private TextView xieyi2;

    /**
     * Views must be looked up before changeText runs, because changeText sets titles, visibility
     * and the prefilled phone number on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_view_new1);
        // Balanced by unregister in onDestroy. While registered, onDataSynEvent can close this
        // screen.
        EventBus.getDefault().register(this);
        buttonSend = (Button) findViewById(R.id.buttonSend);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        editPassword = (PasswordEditText) findViewById(R.id.editPassword);
        editPasswordConfirm = (PasswordEditText) findViewById(R.id.editPasswordConfirm);
        mApp = (MyApp) getApplication();
        editUserName = (EditText) findViewById(R.id.editUserName);
        codeEdit = (EditText) findViewById(R.id.code);
        phoneLab = (TextView) findViewById(R.id.phoneLab);
        getCode = (Button) findViewById(R.id.getCode);
        xieyi = (LinearLayout) findViewById(R.id.xieyi);
        xieyi2 = (TextView) findViewById(R.id.xieyi2);
        changeText();
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        // Checks the fields in order (phone, code, then the password rules for registration only)
        // and shows a toast at the first failure. After that it branches on the mode flags.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = editUserName.getText().toString();
                String password = editPassword.getText().toString();
                editPasswordConfirm.getText().toString();
                if (username != null && !username.equals("")) {
                    String code = codeEdit.getText().toString();
                    if (code != null && !code.equals("")) {
                        // The password must be non-empty only in registration mode. In every other
                        // mode the trailing !expressModule makes this condition true, so those
                        // modes skip straight to the inner checks.
                        if (!"".equals(editPassword.getText().toString()) && editPassword != null || !expressModule) {
                            // The rules apply only in registration. For example, "123456" matches
                            // the all-digit pattern and is rejected, "abc12" fails the minimum of
                            // 6, and "abc123" passes. A string of 21 or more digits does not match
                            // {0,20}, so it is caught by the length-over-20 check instead.
                            if (editPassword.getText().toString().matches("[0-9]{0,20}") && expressModule) {
                                Toast.makeText(NewRegisteredActivity1.this, "密码不能全为数字", Toast.LENGTH_SHORT).show();
                            } else if (editPassword.getText().toString().length() > 20 && expressModule) {
                                Toast.makeText(NewRegisteredActivity1.this, "密码长度不能超过20", Toast.LENGTH_SHORT).show();
                            } else if (editPassword.getText().toString().length() < 6 && expressModule) {
                                Toast.makeText(NewRegisteredActivity1.this, "密码长度不能小于6", Toast.LENGTH_SHORT).show();
                            } else if ("".equals(editPassword) && !expressModule) {
                                Toast.makeText(NewRegisteredActivity1.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // Hides the keyboard before leaving the screen or starting a
                                // request.
                                closeKey();
                                // Reset modes verify nothing here. They pass the phone, code and
                                // member_id to the second screen, which receives a different mode
                                // extra for each tag. Tag 4 does nothing in this branch.
                                if (forgetModule || changepaywd || changepwdM) {
                                    if (tag == 1) {

                                        Intent intent = new Intent(NewRegisteredActivity1.this, NewRegisteredActivity2.class);
                                        intent.putExtra("tag", 1);
                                        intent.putExtra("changepaywd", CHANGEPAYWD);
                                        intent.putExtra("username", username);
                                        intent.putExtra("member_id", member_id);
                                        intent.putExtra("code", code);
                                        startActivity(intent);
                                    } else if (tag == 2) {
                                        Intent intent = new Intent(NewRegisteredActivity1.this, NewRegisteredActivity2.class);
                                        intent.putExtra("tag", 2);
                                        intent.putExtra("forgetpwd", FORGETPWD);
                                        intent.putExtra("username", username);
                                        intent.putExtra("member_id", member_id);
                                        intent.putExtra("code", code);
                                        startActivity(intent);

                                    } else if (tag == 3) {
                                        Intent intent = new Intent(NewRegisteredActivity1.this, NewRegisteredActivity2.class);
                                        intent.putExtra(CHANGEPWD, CHANGEPWD);
                                        intent.putExtra("tag", 3);
                                        intent.putExtra("username", username);
                                        intent.putExtra("code", code);
                                        intent.putExtra("member_id", member_id);
                                        startActivity(intent);

                                    } else if (tag == 4) {
                                    }
                                } else if (expressModule) {
                                    // Registration requires the agreement checkbox to be ticked
                                    // before the code is verified.
                                    if (checked.isChecked()) {
                                        validCode(username, password, code);
                                    } else {
                                        Toast.makeText(NewRegisteredActivity1.this, "请勾选注册协议", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (!isBindMobile) {
                                    // This is the branch left for a plain start with no mode
                                    // extras. Bind-mobile mode falls through and sends nothing.
                                    validCode(username, password, code);
                                }
                            }
                        } else {

                            Toast.makeText(NewRegisteredActivity1.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewRegisteredActivity1.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                        codeEdit.requestFocus();
                    }
                } else {
                    Toast.makeText(NewRegisteredActivity1.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    editUserName.requestFocus();
                }
            }
        });

        findViewById(R.id.llt_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRegisteredActivity1.this, WebActivity.class);
                intent.putExtra("url", "http://www.shop.example/m/tmpl/service/article.html?article_id=67");
                intent.putExtra("title", "联系我们");
                startActivity(intent);
            }
        });
        xieyi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewRegisteredActivity1.this, WebActivity.class);
                intent.putExtra("url", "http://www.shop.example/m/tmpl/service/article.html?article_id=8");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        // Looked up after the listeners are attached. The send listener reads checked only when
        // clicked, so it is already set by then.
        checked = (CheckBox) findViewById(R.id.checked);

    }

    /**
     * Hides the keyboard only when it is showing, using the phone field as the anchor view.
     */
    private void closeKey() {
        if (KeyboaedHelper.isKeyboardVisible(this)) {
            KeyboaedHelper.hideKeyboard(editUserName);
        }
    }

    /**
     * Logs in with the phone number and SMS code. On success it stores the login key, name, mobile
     * and member id in MyApp, sends three broadcasts and closes the screen.
     */
    private void quickLogin(String phoneNum, String code) {
        showProgress();
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=quickLogin";
        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("mobile", phoneNum)
                .addQueryParams("code", code)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        mApp.setLoginKey(result.key);
                        mApp.setLoginName(result.username);
                        mApp.setMember_mobile(result.member_mobile);
                        mApp.setMember_id(result.member_id);
                        // Broadcasts with the actions "merge_cart", "changemsgnum" and
                        // "voucher_state" let any registered receivers refresh their state after
                        // the login.
                        Intent mIntent = new Intent("merge_cart");
                        NewRegisteredActivity1.this.sendBroadcast(mIntent);
                        mIntent = new Intent("changemsgnum");
                        NewRegisteredActivity1.this.sendBroadcast(mIntent);
                        mIntent = new Intent("voucher_state");
                        NewRegisteredActivity1.this.sendBroadcast(mIntent);
                        finish();
                        // The gift popup event is posted only when the server returned a non-empty
                        // image URL.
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

    /**
     * Reads the mode extras and sets up the title, button text and field visibility for that mode.
     * The blocks run in sequence, so a later matching extra overwrites the tag and title set by an
     * earlier one.
     */
    private void changeText() {
        Intent intent = getIntent();
        String forgetpwd = intent.getStringExtra(FORGETPWD);
        String express = intent.getStringExtra(EXPRESS);
        String changepwd = intent.getStringExtra(CHANGEPWD);
        String changepaypwd = intent.getStringExtra(CHANGEPAYWD);
        String emptyword = intent.getStringExtra("emptyword");
        String opentid = intent.getStringExtra("openid");
        // A forgotten-password reset hides the agreement row, since no account is being created.
        if (forgetpwd != null) {
            titleFragment.setTitleTxt("忘记密码");
            buttonSend.setText("下一步");
            xieyi.setVisibility(View.GONE);
            forgetModule = true;
            tag = 2;
        }
        // An "emptyword" extra enters the same payment-password mode as changepaywd.
        if (changepaypwd != null || emptyword != null) {
            titleFragment.setTitleTxt("设置支付密码");
            buttonSend.setText("下一步");
            changepaywd = true;
            tag = 1;
            if (!TextUtils.isEmpty(mApp.getMember_mobile())) {
                editUserName.setText(mApp.getMember_mobile());
                editUserName.setEnabled(false);
                // -1 is the ARGB int for opaque white. When the user already has a mobile number,
                // the phone field is prefilled, locked and shown against a white background, and
                // focus moves to the code field.
                editUserName.setBackgroundColor(-1);
                codeEdit.requestFocus();
                phoneLab.setVisibility(View.VISIBLE);
            }
        }
        if (changepwd != null) {
            titleFragment.setTitleTxt("修改密码");
            buttonSend.setText("下一步");
            changepwdM = true;
            tag = 3;
            if (!TextUtils.isEmpty(mApp.getMember_mobile())) {
                editUserName.setText(mApp.getMember_mobile());
                editUserName.setEnabled(false);
                codeEdit.requestFocus();
                editUserName.setBackgroundColor(-1);
                phoneLab.setVisibility(View.VISIBLE);
            }
        }
        // Registration shows only the single password field and hides the confirmation field.
        if (express != null) {
            tag = 4;
            editPassword.setVisibility(View.VISIBLE);
            editPasswordConfirm.setVisibility(View.GONE);
            titleFragment.setTitleTxt("注册");
            buttonSend.setText("完成");
            expressModule = true;
        }
        // Bind mode hides both password fields, so the send button checks only the phone and code.
        if (opentid != null) {
            tag = 5;
            editPassword.setVisibility(View.GONE);
            editPasswordConfirm.setVisibility(View.GONE);
            titleFragment.setTitleTxt("绑定手机号");
            buttonSend.setText("下一步");
            isBindMobile = true;
        }
    }

    /**
     * Validates the phone number locally and then grays the button to show that a request is
     * running. Reset modes request a code from setNewPwdStep1 directly. Registration and the
     * default path first fetch a token in getToken, which then calls getCodeRegister.
     */
    @SuppressLint("ResourceAsColor")
    public void getCode() {
        String username = editUserName.getText().toString();
        String url;

        if (username != null && !username.equals("")) {
            if (!DataFormatCheck.isMobile(username)) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                getCode.setBackgroundColor(getResources().getColor(R.color.gray));
                getCode.setPadding(20, 20, 20, 20);
                getCode.setText("请稍等");
                // The same flag order as the send button, so each mode requests a code from the
                // endpoint that matches what it does on send.
                if (forgetModule || changepaywd || changepwdM) {
                    url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep1";
                    getCodeForget(url, username);
                } else if (expressModule) {
                    url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=sendMobileCode";
                    getToken(url, username);
                } else {
                    url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=sendMobileCode";
                    getToken(url, username);

                }
            }
        } else {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests a registration SMS code, passing the token from getToken. On success it saves
     * member_id, starts the countdown and swaps the button listener for a warning toast until the
     * countdown restores it.
     */
    private void getCodeRegister(String token, String url, String username) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("_terminal_type", "android")
                .addQueryParams("mobile", username)
                .addQueryParams("token", token)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        member_id = result.member_id;
                        Toast.makeText(NewRegisteredActivity1.this, result.msg, Toast.LENGTH_SHORT).show();
                        // Clearing pending messages first keeps two countdown chains from running
                        // at once; otherwise count would drop twice per second. The message's what
                        // value is ignored, because the handler reads the count field.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(count);
                        // During the countdown, taps only show the remaining seconds instead of
                        // requesting again. The handler puts the getCode listener back when count
                        // reaches 0.
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(NewRegisteredActivity1.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } else {
                        // On a server rejection the button is restored and the phone field
                        // re-enabled, so the user can correct the number and try again.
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
     * Restores the code button's normal text, background and padding after a failed request or at
     * the end of the countdown.
     */
    private void changeBtnStyle() {
        getCode.setText("获取验证码");
        getCode.setBackgroundResource(R.drawable.ok_btn_bg);
        getCode.setPadding(20, 20, 20, 20);
    }

    /**
     * Moves focus to the phone field on every resume, including when returning from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editUserName.requestFocus();
    }

    /**
     * Requests a code with the member_mobile parameter. On success it locks the phone field and
     * starts the countdown, and on failure it restores the button.
     */
    public void getCodeExpress(String url, String username) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("member_mobile", username)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        editUserName.setEnabled(false);
                        Toast.makeText(NewRegisteredActivity1.this, result.msg, Toast.LENGTH_SHORT).show();
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(count);
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(NewRegisteredActivity1.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();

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
     * Requests a reset code from setNewPwdStep1. On success it locks the phone field, so the code
     * stays tied to that number, and stores the member_id that the next screen needs.
     */
    private void getCodeForget(String url, String usename) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("member_mobile", usename)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        editUserName.setEnabled(false);
                        Toast.makeText(NewRegisteredActivity1.this, result.msg, Toast.LENGTH_SHORT).show();
                        member_id = result.member_id;
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(count);
                        getCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(NewRegisteredActivity1.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();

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

    /**
     * Verifies the SMS code with checkMobileCaptcha, sending member_id from the earlier code
     * request. Only a successful check goes on to create the account in SendData.
     */
    public void validCode(String username, String password, String code) {
        showProgress();
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=checkMobileCaptcha";

        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("mobile", username)
                .addQueryParams("member_id", member_id)
                .addQueryParams("captcha", code)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        // username, password and code are effectively final parameters captured by
                        // this callback.
                        SendData(username, password, code);
                    } else {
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
     * Sends only the mobile number to the captcha-check endpoint. It shows a toast only when the
     * server rejects the request and does nothing on success.
     */
    public void isBindMobile(String username) {
        showProgress();
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=checkMobileCaptcha";

        HttpRequestCH httpRequest = HttpRequestCH.url(url)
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
     * Sets a new password from the code and member_id. Without a member_id it asks the user to get
     * a code first and sends nothing.
     */
    public void vaidCodeForget(String password, String code) {
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep2";

        if (member_id == null) {
            Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            HttpRequestCH httpRequest = HttpRequestCH.url(url)
                    .addQueryParams("member_passwd", password)
                    .addQueryParams("member_id", member_id)
                    .addQueryParams("member_mobile_captcha", code);

            // pwdType "2" selects the payment password and "1" the login password.
            if (changepaywd) {
                httpRequest .addQueryParams("pwdType", "2").post();
            } else {
                httpRequest .addQueryParams("pwdType", "1").post();
            }
            httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
                @Override
                public void onSuccess(RegisterData result) {
                    closeProgress();
                    try {
                        if (result.isCodeOk()) {
                            // After a login-password change the user is logged out to sign in
                            // again. Other modes close the screen and post a PayPasswordModel
                            // event so subscribers can update.
                            if (changepwdM) {
                                loginOut();

                            } else {
                                Toast.makeText(NewRegisteredActivity1.this, "操作成功！", Toast.LENGTH_SHORT).show();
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
     * Creates the account with the verified code, password and mobile number. On success it stores
     * the login key and name, then opens the guide page and closes this screen.
     */
    public void SendData(String username, String password, String code) {
        showProgress();
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=usersave";
        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("_terminal_type", "android")
                .addQueryParams("captcha", code)
                .addQueryParams("password", password)
                .addQueryParams("mobile", username)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        mApp.setLoginKey(result.key);
                        mApp.setLoginName(result.username);
                        // Subscribers to String events get "hasRegisteredComplete". This screen's
                        // own onDataSynEvent ignores it because only "NewRegisteredActivity1"
                        // closes it.
                        EventBus.getDefault().post("hasRegisteredComplete");
                        Intent intent = new Intent(NewRegisteredActivity1.this, QuanziBaseActivity.class);
                        intent.putExtra("url", "https://m.shop.example/app/mine/guide.html");
                        intent.putExtra("title","新用户晋升路线及薅羊毛专业指南");
                        startActivity(intent);
                        finish();
                        if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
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

    /**
     * Length of the resend countdown in seconds. count is reset to this value when a countdown
     * ends.
     */
    private int defaultCount = 60;
    private int count = defaultCount;

    // Counts down once per second, then restores the button
    @SuppressLint("ResourceAsColor")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message shows count, decrements it and schedules the next message 1000 ms
            // later. Starting from 60, the button shows 60 down to 1, and the message after that,
            // about 60 seconds from the start, finds 0 and restores the button.
            if (count > 0) {
                getCode.setText("" + count);
                getCode.setBackgroundColor(getResources().getColor(R.color.gray));
                getCode.setPadding(20, 20, 20, 20);
                count--;
                handler.sendEmptyMessageDelayed(count, 1000);
            } else {
                changeBtnStyle();
                getCode.setText("获取验证码");
                // Resetting count and putting the getCode listener back makes the next request
                // start a full 60-second countdown.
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

    /**
     * Runs on the main thread for any String posted on the default EventBus. Posting
     * "NewRegisteredActivity1" closes this screen, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String e) {
        if (e.equals("NewRegisteredActivity1")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending countdown messages stops the handler from updating the button after the
        // activity is destroyed. Unregistering matches the register call in onCreate.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logs out after a password change. The current key and name are copied into the request
     * before MyApp clears them, so the server still receives them.
     */
    public void loginOut() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=logout";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", mApp.getLoginKey());
        params.put("username", mApp.getLoginName());
        params.put("client", "android");
        mApp.setLoginKey("");
        mApp.setLoginName("");
        // Local browse history is deleted at once, before the logout request completes.
        HistoryBrowse.deleteAll();
        RemoteDataHandler.asyncPost2(NewRegisteredActivity1.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A plain "1" reply counts as success: it shows a toast, sets MyApp.loginOut and
                // closes the screen.
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if ("1".equals(json)) {
                        Toast.makeText(NewRegisteredActivity1.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                        MyApp.loginOut = true;
                        finish();
                    }
                    // This runs even after the "1" success path. For "1" the JSONObject
                    // constructor throws and the exception is only printed. For an object reply, a
                    // non-null "error" value is shown as a toast.
                    try {
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("error")) {
                            Toast.makeText(NewRegisteredActivity1.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Posts the mobile number and token and only logs the returned JSON under the tag MLHttp.
     */
    private void getUserMesg(String token, String url, String username) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", username);
        params.put("token", token);
        showProgress();
        RemoteDataHandler.asyncPost2(NewRegisteredActivity1.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                closeProgress();
                String json = data.getJson();
                Log.e("MLHttp", "json--" + json);
            }

        });
    }

    /**
     * Fetches a token for the mobile number from the token endpoint. On success it passes the
     * token, the code URL chosen by getCode and the number to getCodeRegister, and on rejection it
     * restores the code button.
     */
    public void getToken(String url, String username) {
        String url1 = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=token";
        HttpRequestCH httpRequest = HttpRequestCH.url(url1)
                .addQueryParams("mobile", username)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        // getCodeRegister shows its own progress dialog, so the dialog closed just
                        // above is replaced while the code request runs.
                        getCodeRegister(result.token, url, username);
                    } else {
                        changeBtnStyle();
                        CommonTool.showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
