/*
 * Drives one phone-verification screen that serves several flows: registration, express
 * registration, forgotten password, login-password change and payment-password setup. Which flow
 * runs depends on which Intent extras launched it. changeText reads those extras once, sets the
 * mode flags, title and button labels, and the flags then route both the code request and the
 * final submit to different endpoints through HttpRequestCH.sendWithEncrypt, with replies parsed
 * as RegisterData. A successful code request starts a 60-second countdown on the Handler, which
 * shares the count field with the code button's listeners and swaps those listeners as it runs.
 * Completion stores login data in MyApp or clears it via loginOut, closes the screen and posts
 * events on EventBus.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.syvovio.bigdata.mllife.ui.custom.PasswordEditText;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.base.WebActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class NewRegisteredActivity2 extends BaseActivity {
    private Button buttonSend;
    private EditText codeEdit, editUserName;
    private PasswordEditText editPassword, editPasswordConfirm;
    private TextView phoneLab;
    private Button getCode;
    private MyApp myApp;
    /**
     * These four strings are Intent extra keys; changeText only checks whether each extra is
     * present (non-null), so any value selects the mode.
     */
    public static String CHANGEPAYWD = "changepaywd";//修改支付密码
    public static String FORGETPWD = "forgetpwd";//忘记密码
    public static String CHANGEPWD = "changepwd";//修改密码
    public static String EXPRESS = "express";//快速登录
    /**
     * The flags are set only in changeText and more than one can be true; getCode and the submit
     * button test forgetModule, changepaywd and changepwdM before expressModule, so those modes
     * take precedence.
     */
    private boolean forgetModule = false;//忘记密码
    private boolean expressModule = false;//快速登录模块
    private boolean changepaywd = false; //修改支付密码
    private boolean changepwdM = false;  //修改密码
    /**
     * Also reassigned from the launching Intent's "member_id" extra on every submit tap, replacing
     * any value stored by getCodeRegister or getCodeForget.
     */
    private String member_id;  //各个模块获取验证码的时候存会员ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_view_new2);

        buttonSend = (Button) findViewById(R.id.buttonSend);
        // titleFragment must be found before changeText runs, because changeText sets its title.
        titleFragment = (TitleFragment) getFragmentManager()
                .findFragmentById(R.id.title_fragment);
        editPassword = findViewById(R.id.editPassword);
        editPasswordConfirm = findViewById(R.id.editPasswordConfirm);
        // myApp must be assigned before changeText, which reads the stored member mobile from it.
        myApp = (MyApp) getApplication();
        editUserName = (EditText) findViewById(R.id.editUserName);
        codeEdit = findViewById(R.id.code);
        phoneLab = findViewById(R.id.phoneLab);
        getCode = findViewById(R.id.getCode);

        // Runs after every view is bound, since it changes their visibility, text, focus and
        // enabled state.
        changeText();
        // This first listener is replaced during a countdown by one that only warns, and the
        // Handler installs a fresh one when the countdown ends.
        getCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getCode();
            }
        });


        buttonSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the password comes from a field here; the phone number, code and member_id
                // below are taken from the launching Intent's extras.
                String password = editPassword.getText().toString();
                editPasswordConfirm.getText()
                        .toString();
                Intent intent = getIntent();
                final String code = intent.getStringExtra("code");
                final String username = intent.getStringExtra("username");
                member_id = intent.getStringExtra("member_id");
                // Checks run in order; the first failure shows a toast and moves focus, and a
                // request is sent only when every check passes.
                if (username == null || username.equals("")) {
                    Toast.makeText(NewRegisteredActivity2.this, "手机号不能为空",
                            Toast.LENGTH_SHORT).show();
                    editUserName.requestFocus();
                } else if ((password == null || password.equals("")) && !expressModule) {
                    Toast.makeText(NewRegisteredActivity2.this, "密码不能为空",
                            Toast.LENGTH_SHORT).show();
                    editPassword.requestFocus();
                } else if (password.matches("[0-9]{0,20}")
                ) {
                    Toast.makeText(NewRegisteredActivity2.this, "密码不能由纯数字组成",
                            Toast.LENGTH_SHORT).show();
                    editPassword.requestFocus();
                } else if (password.matches("[0-9]{0,20}")
                ) {
                    Toast.makeText(NewRegisteredActivity2.this, "密码不能由纯数字组成",
                            Toast.LENGTH_SHORT).show();
                    editPassword.requestFocus();
                } else if (!expressModule && (password.length() < 6 || password.length() > 20)) {
                    Toast.makeText(NewRegisteredActivity2.this,
                            "密码的长度必须在6~20之间", Toast.LENGTH_SHORT)
                            .show();
                    editPassword.requestFocus();
                } else if (code == null || code.equals("")) {
                    Toast.makeText(NewRegisteredActivity2.this,
                            "请填写验证码", Toast.LENGTH_SHORT).show();
                    codeEdit.requestFocus();
                }

                else if (forgetModule || changepaywd || changepwdM) {
                    vaidCodeForget(password,code);
                }
                else if(expressModule){
                    SendData(username,password,code);
                }
                else {
                    SendData(username, password, code);
                }
            }
        });
        // Opens the in-app web screen, passing the page address and title as "url" and "title"
        // extras.
        findViewById(R.id.llt_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRegisteredActivity2.this, WebActivity.class);
                intent.putExtra("url", "http://www.shop.example/m/tmpl/service/article.html?article_id=67");
                intent.putExtra("title", "联系我们");
                startActivity(intent);
            }
        });
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows both password fields as plain text; unchecked masks them again.
                if (isChecked) {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * Logs in with a mobile number and code; on success the session key, name, mobile and id go
     * into MyApp before the three broadcasts are sent and the screen closes.
     */
    private void quickLogin(String bindMobile, final String code) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/"
                + "index.php?act=member_login&op=quickLogin")
                .addQueryParams("mobile", bindMobile).addQueryParams("code", code)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class,
                new HttpUiCallBack<RegisterData>() {
                    @Override
                    public void onSuccess(final RegisterData result) {
                        closeProgress();
                        // Any exception while handling the reply is only printed; the progress
                        // dialog has already been closed above.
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
                                // The gift event is posted only when the reply carries a non-empty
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
     * Each extra that is present applies its mode in turn, so when several are present, later
     * blocks overwrite the title and button text set by earlier ones.
     */
    private void changeText() {
        Intent intent = getIntent();
        String forgetpwd = intent.getStringExtra(FORGETPWD);
        String express = intent.getStringExtra(EXPRESS);
        String changepwd = intent.getStringExtra(CHANGEPWD);
        String changepaypwd = intent.getStringExtra(CHANGEPAYWD);
        String emptyword = intent.getStringExtra("emptyword");
        if (forgetpwd != null) {
            editPassword.setVisibility(View.VISIBLE);
            editPasswordConfirm.setVisibility(View.GONE);
            titleFragment.setTitleTxt("忘记密码");
            buttonSend.setText("确定");
            forgetModule = true;
        }
        // The "emptyword" extra selects the same payment-password mode as CHANGEPAYWD.
        if (changepaypwd != null || emptyword != null) {
            titleFragment.setTitleTxt("设置支付密码");
            buttonSend.setText("确定");
            changepaywd = true;
            // When MyApp already holds a mobile number it is filled in and locked, focus jumps to
            // the code field, and phoneLab is shown; otherwise the user types the number.
            if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
                String member_mobile = myApp.getMember_mobile();
                editUserName.setText(member_mobile);
                editUserName.setEnabled(false);
                editUserName.setBackgroundColor(Color.WHITE);
                codeEdit.requestFocus();

                phoneLab.setVisibility(View.VISIBLE);
            }
        }
        if (changepwd != null) {
            titleFragment.setTitleTxt("修改密码");
            buttonSend.setText("确定");
            changepwdM = true;
            if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
                String member_mobile = myApp.getMember_mobile();
                editUserName.setText(member_mobile);
                editUserName.setEnabled(false);
                codeEdit.requestFocus();
                editUserName.setBackgroundColor(Color.WHITE);
                phoneLab.setVisibility(View.VISIBLE);
            }
        }
        // This block runs last, so with both EXPRESS and FORGETPWD present the title ends as "注册"
        // and the button as "完成".
        if (express != null) {
            editPassword.setVisibility(View.VISIBLE);
            editPasswordConfirm.setVisibility(View.GONE);
            titleFragment.setTitleTxt("注册");
            buttonSend.setText("完成");
            expressModule = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the Handler does not update getCode after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Countdown length in one-second ticks.
     */
    private int defaultCount = 60;
    private int count = defaultCount;

    @SuppressLint("ResourceAsColor")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Trace: the first message shows "60" and leaves count at 59; sixty ticks later "1"
            // has been shown and count is 0, so the next tick restores the button, about sixty
            // seconds after the start.
            if (count > 0) {
                getCode.setText("" + count);
                getCode.setBackgroundColor(getResources().getColor(R.color.gray));
                getCode.setPadding(20, 20, 20, 20);
                count--;
                // The message's what value is not read; handleMessage uses the field count, which
                // the warning toast also reads.
                handler.sendEmptyMessageDelayed(count, 1000);
            } else {
                changeBtnStyle();
                getCode.setText("获取验证码");
                // Restoring count lets the next successful code request start a full countdown.
                count = defaultCount;
                getCode.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getCode();
                    }
                });
            }
        }
    };

    /**
     * Validates the typed phone number, marks the button as waiting, and asks for a code from the
     * endpoint that matches the current mode.
     */
    @SuppressLint("ResourceAsColor")
    public void getCode() {
        // Unlike submit, this reads the phone from editUserName, which changeText may have
        // prefilled and locked.
        String username = editUserName.getText().toString();
        if (username == null || username.equals("")) {
            Toast.makeText(NewRegisteredActivity2.this, "手机号不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (!DataFormatCheck.isMobile(username)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // The gray "请稍等" state stays until a reply arrives; failure paths call changeBtnStyle
            // to restore it.
            getCode.setBackgroundColor(getResources().getColor(R.color.gray));
            getCode.setPadding(20, 20, 20, 20);
            getCode.setText("请稍等");
            // Same precedence as the submit button: password modes first, then express, else
            // registration.
            if (forgetModule || changepaywd || changepwdM) {
                String url = "http://www.shop.example/mobile/v_5.7.2/" + "index.php?act=member_login&op=setNewPwdStep1";
                getCodeForget(url, username);
            } else if (expressModule) {
                String url = "http://www.shop.example/mobile/v_5.7.2/" + "index.php?act=member_login&op=bef_quick_loginV1";
                getCodeExpress(url, username);
            } else {
                String url = "http://www.shop.example/mobile/v_5.7.2/" + "index.php?act=member_login&op=sendMobileCode";
                getCodeRegister(url, username);
            }
        }
    }

    /**
     * Requests a registration code; on success it keeps the returned member_id, locks the phone
     * field and starts the countdown.
     */
    private void getCodeRegister(String url, String username) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("mobile", username).post();
        httpRequest.sendWithEncrypt(RegisterData.class,
                new HttpUiCallBack<RegisterData>() {
                    @Override
                    public void onSuccess(final RegisterData result) {
                        closeProgress();
                        try {
                            if (result.isCodeOk()) {
                                member_id = result.member_id;
                                editUserName.setEnabled(false);
                                Toast.makeText(NewRegisteredActivity2.this, result.msg,
                                        Toast.LENGTH_SHORT).show();
                                // Clearing pending ticks first keeps two countdown chains from
                                // running at once and each decrementing count.
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessage(count);
                                // Until the Handler reinstalls the request listener, taps only
                                // show the seconds left.
                                getCode.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(NewRegisteredActivity2.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // On a server refusal the button is restored and the phone field
                                // is unlocked so the number can be corrected.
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

    private void changeBtnStyle() {
        getCode.setText("获取验证码");
        getCode.setBackgroundResource(R.drawable.ok_btn_bg);
        getCode.setPadding(20, 20, 20, 20);
    }

    /**
     * Same flow as getCodeRegister, but the number is sent as "member_mobile" and no member_id is
     * kept from the reply.
     */
    public void getCodeExpress(String url, String username) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("member_mobile", username).post();
        httpRequest.sendWithEncrypt(RegisterData.class,
                new HttpUiCallBack<RegisterData>() {
                    @Override
                    public void onSuccess(final RegisterData result) {
                        closeProgress();
                        try {
                            if (result.isCodeOk()) {
                                editUserName.setEnabled(false);
                                Toast.makeText(NewRegisteredActivity2.this, result.msg,
                                        Toast.LENGTH_SHORT).show();
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessage(count);
                                getCode.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(NewRegisteredActivity2.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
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

    /*
     * 忘记密码，获取验证码
     */
    private void getCodeForget(String url, String usename) {
        // Same flow as getCodeRegister, sending "member_mobile"; the member_id kept here is what
        // vaidCodeForget checks for.
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("member_mobile", usename).post();
        httpRequest.sendWithEncrypt(RegisterData.class,
                new HttpUiCallBack<RegisterData>() {
                    @Override
                    public void onSuccess(final RegisterData result) {
                        closeProgress();
                        try {
                            if (result.isCodeOk()) {
                                editUserName.setEnabled(false);
                                Toast.makeText(NewRegisteredActivity2.this, result.msg,
                                        Toast.LENGTH_SHORT).show();
                                member_id = result.member_id;
                                handler.removeCallbacksAndMessages(null);
                                handler.sendEmptyMessage(count);
                                getCode.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(NewRegisteredActivity2.this, "请勿在" + count + "秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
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
     * Checks the captcha against member_id on the server and, only if accepted, continues to
     * SendData with the same arguments.
     */
    public void validCode(final String username, final String password, final String code) {
        String url = "http://www.shop.example/mobile/v_5.7.2/" + "index.php?act=member_login&op=checkMobileCaptcha";
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url(url)
                .addQueryParams("member_id", member_id)
                .addQueryParams("captcha", code)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class,
                new HttpUiCallBack<RegisterData>() {
                    @Override
                    public void onSuccess(final RegisterData result) {
                        closeProgress();
                        try {
                            if (result.isCodeOk()) {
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

    /*
     * 验证码校验并设置新密码
     */
    public void vaidCodeForget(final String password, final String code) {
        String url = "http://www.shop.example/mobile/v_5.7.2/" + "index.php?act=member_login&op=setNewPwdStep2";
        // Without a member_id no request is sent and the user is asked to get a code first.
        if (member_id == null) {
            Toast.makeText(NewRegisteredActivity2.this, "请获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            HttpRequestCH httpRequest = HttpRequestCH.url(url).addQueryParams("member_passwd", password)
                    .addQueryParams("member_id", member_id)
                    .addQueryParams("member_mobile_captcha", code);

            // changepaywd sends pwdType "2"; forgotten-password and login-password-change modes
            // send "1".
            if (changepaywd) {
                httpRequest.addQueryParams("pwdType", "2").post();
            } else {
                httpRequest.addQueryParams("pwdType", "1").post();
            }

            httpRequest.sendWithEncrypt(RegisterData.class,
                    new HttpUiCallBack<RegisterData>() {
                        @Override
                        public void onSuccess(final RegisterData result) {
                            closeProgress();
                            try {
                                if (result.isCodeOk()) {
                                    // Changing the login password ends the session through
                                    // loginOut, which closes the screen itself on success; the
                                    // other modes report success and close here.
                                    if (changepwdM) {
                                        loginOut();
                                    } else {
                                        Toast.makeText(NewRegisteredActivity2.this, "操作成功！", Toast.LENGTH_SHORT).show();
                                        finish();
                                        // Events are posted after finish(), so listeners hear of
                                        // completion as this screen closes.
                                        EventBus.getDefault().post(new EventBusModel.PayPasswordModel("true"));
                                        EventBus.getDefault().post("NewRegisteredActivity1");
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
     * Creates the account from phone, password and code, tagged as an Android terminal; on success
     * only the login key and name are stored in MyApp before the screen closes and two completion
     * events are posted.
     */
    public void SendData(final String username,final String password,final String code) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/"
                + "index.php?act=member_login&op=usersave")
                .addQueryParams("_terminal_type", "android").addQueryParams("captcha", code)
                .addQueryParams("password", password).addQueryParams("mobile", username)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class,
                new HttpUiCallBack<RegisterData>() {
                    @Override
                    public void onSuccess(RegisterData result) {
                        closeProgress();
                        try {
                            if (result.isCodeOk()) {
                                myApp.setLoginKey(result.key);
                                myApp.setLoginName(result.username);
                                finish();
                                EventBus.getDefault().post("NewRegisteredActivity1");
                                EventBus.getDefault().post("hasRegisteredComplete");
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
     * Ends the session after a password change, first locally and then on the server.
     */
    public void loginOut() {
        String url = "https://www.shop.example/mobile/v_5.7.2/" + "index.php?act=logout";
        HashMap<String, String> params = new HashMap<String, String>();
        // Key and name are read into the request before they are cleared below; reversing the
        // order would send empty values.
        params.put("key", myApp.getLoginKey());
        params.put("username", myApp.getLoginName());
        params.put("client", "android");
        // Local login data and browse history are cleared before the server replies, so the app is
        // logged out locally whatever the reply.
        myApp.setLoginKey("");
        myApp.setLoginName("");
        HistoryBrowse.deleteAll();
        RemoteDataHandler.asyncPost2(NewRegisteredActivity2.this, url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            // A body of exactly "1" counts as success: the toast asks the user to
                            // log in again, the MyApp.loginOut flag is set and the screen closes.
                            if ("1".equals(json)) {
                                Toast.makeText(NewRegisteredActivity2.this, "修改成功，请重新登录",
                                        Toast.LENGTH_SHORT).show();
                                MyApp.loginOut = true;
                                finish();
                                EventBus.getDefault().post("NewRegisteredActivity1");
                            }
                            // The body is also parsed as a JSON object to show any "error" text;
                            // for the "1" body the parse throws JSONException, which is caught and
                            // printed.
                            try {
                                JSONObject obj = new JSONObject(json);
                                if (!obj.isNull("error")) {
                                    Toast.makeText(NewRegisteredActivity2.this,
                                            obj.getString("error"), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
