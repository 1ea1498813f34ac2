/*
 * Binds a phone number to the openid and unionid handed over in the launching intent, then signs
 * the user in. Tapping the code button runs getToken, which checks the number and fetches a token.
 * On success, getCode uses that token to request an SMS code, saves the returned member_id and
 * starts a one-second countdown in handler that blocks new requests until it reaches zero. The
 * submit button passes the phone, typed code, openid, member_id and unionid to bindMobile, whose
 * success stores the login on the application object, notifies other screens through broadcasts
 * and EventBus, and closes the activity. The token and member_id fields carry state between these
 * steps, so bindMobile only gets a member_id once getCode has succeeded.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.base.WebActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WXLogin extends BaseActivity{

    private Button buttonSend, getCode;
    private EditText editUserName, codeEdit, editPassword;
    private TextView phoneLab,bingMobile;
    private MyApp myApp;
    /**
     * Length of the countdown in seconds; count holds the seconds still left and is set back to
     * this value when the countdown ends.
     */
    private int defaultCount = 60;
    private int count = defaultCount;
    /**
     * token is filled by the token response and sent with the code request; openid and unionid
     * come from the intent extras read at the end of onCreate.
     */
    private String token,openid,unionid;
    /**
     * Set from the code response and null until a code request succeeds; bindMobile sends whatever
     * value it holds at the moment submit is tapped.
     */
    private String member_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxlogin1);
        // Registered here so onDataSynEvent can close the screen; onDestroy unregisters to balance
        // this call.
        EventBus.getDefault().register(this);
        buttonSend = (Button) findViewById(R.id.buttonSend);
        titleFragment = (TitleFragment)getFragmentManager().findFragmentById(
                R.id.title_fragment);
        editPassword = (EditText) findViewById(R.id.editPassword);
        myApp = (MyApp) getApplication();
        editUserName = (EditText) findViewById(R.id.editUserName);
        codeEdit= (EditText) findViewById(R.id.code);
        phoneLab = (TextView) findViewById(R.id.phoneLab);
        getCode = (Button) findViewById(R.id.getCode);
        bingMobile= (TextView) findViewById(R.id.bindmobile);
        getCode.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getToken();
                    }
                });
        // Submit checks only that phone and code are non-empty, in that order, and focuses the
        // first empty field; the phone format is checked only when a code is requested.
        buttonSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = editUserName.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(WXLogin.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    editUserName.requestFocus();
                } else {
                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(WXLogin.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                        codeEdit.requestFocus();
                    } else {
                        bindMobile(username, code, openid,member_id,unionid);
                    }
                }
            }

        });
        findViewById(R.id.llt_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXLogin.this, WebActivity.class);
                intent.putExtra("url", "http://www.mall.example/m/tmpl/service/article.html?article_id=67");
                intent.putExtra("title", "联系我们");
                startActivity(intent);
            }
        });
        // Read after the listeners are installed, which works because the listeners only use these
        // fields when tapped later.
        Intent intent=getIntent();
        openid=intent.getStringExtra("openid");
        unionid=intent.getStringExtra("unionid");
    }

    // 验证码按钮倒计时，每秒一次
    @SuppressLint("ResourceAsColor")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries count but is ignored; each tick reads the count field. Starting
            // from 60, the button shows 60, 59 down to 1, one second apart. The tick that finds
            // count at 0 restores the button, resets count to 60 and reinstalls the getToken
            // listener that getCode replaced.
            if (count > 0) {
                getCode.setText("" + count);
                getCode.setBackgroundColor(getResources().getColor(R.color.gray));
                getCode.setPadding(20, 20, 20, 20);
                count--;
                // Each tick schedules the next one itself, so only one message is pending as long
                // as getCode clears old messages before starting.
                handler.sendEmptyMessageDelayed(count, 1000);
            } else {
                changeBtnStyle();
                getCode.setText("获取验证码");
                count = defaultCount;
                getCode.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getToken();
                            }
                        });
            }
        }
    };

    /**
     * Restores the normal look of the code button; used on every failure path of the two requests
     * and when the countdown ends.
     */
    private void changeBtnStyle(){
        getCode.setText("获取验证码");
        getCode.setBackgroundResource(R.drawable.ok_btn_bg);
        getCode.setPadding(20, 20, 20, 20);
    }

    /**
     * 获取验证码
     */
    public void getToken() {
        final String username = editUserName.getText().toString();
        // Only a non-empty number that DataFormatCheck.isMobile accepts leads to a request;
        // otherwise a toast is shown and the button is left unchanged.
        if (username.equals("") || username == null ) {
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
        } else if (!DataFormatCheck.isMobile(username)) {
            Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        } else {
            // The button turns gray with a wait text while the token request runs; each failure
            // path below calls changeBtnStyle to undo this.
            getCode.setBackgroundColor(getResources().getColor(R.color.gray));
            getCode.setPadding(20, 20, 20, 20);
            getCode.setText("请稍等");

            String url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=member_login&op=token";
            showProgress();
            HttpRequestCH httpRequest = HttpRequestCH
                    .url(url)
                    .addQueryParams("mobile", username)
                    .post();
            httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
                @Override
                public void onSuccess(RegisterData result) {
                    closeProgress();
                    try {
                        if (result.isCodeOk()) {
                            // Locks the number so the one that receives the code matches the one
                            // submitted later; the failure branches unlock it again.
                            editUserName.setEnabled(false);
                            token = result.token;
                            String url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=member_login&op=sendMobileCode";
                            //获取验证码
                            getCode(url, username, token);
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
    }

    /**
     * 获取验证码 调接口
     */
    private void getCode(String url, final String usename, String token) {
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH
                .url(url)
                .addQueryParams("mobile", usename)
                .addQueryParams("token", token)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        editUserName.setEnabled(false);

                        Toast.makeText(WXLogin.this,result.msg, Toast.LENGTH_SHORT).show();

                        // Saved for bindMobile, which sends it along with the typed code and the
                        // intent ids.
                        member_id=result.member_id;
                        //倒计时开始
                        handler.removeCallbacksAndMessages(null);
                        // Older messages are removed first so a repeated success cannot start a
                        // second countdown chain that would tick twice per second.
                        handler.sendEmptyMessage(count);
                        // Replaces the getToken listener during the countdown so taps only report
                        // the seconds left; the handler puts getToken back when count reaches 0.
                        getCode.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(WXLogin.this,"请勿在"+count+"秒内重复获取验证码！",Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        CommonTool.showToast(result.msg);
                        changeBtnStyle();
                        editUserName.setEnabled(true);
                    }
                } catch (Exception e) {
                    // An exception only restores the button look and leaves the phone field in
                    // whatever enabled state it had.
                    e.printStackTrace();
                    changeBtnStyle();
                }
            }
        });
    }

    /**
     * Sends the typed captcha with the openid, unionid and member_id. A failure response only
     * shows its message, so the user can correct the code and submit again without requesting a
     * new one.
     */
    private void bindMobile(String username,String captcha,String openid,String member_id,String unionid){
        showProgress();
        HttpRequestCH httpRequest = HttpRequestCH
                .url("http://www.mall.example/mobile/v_5.7.2/index.php?act=member_login&op=bindOpenidAndLogin")
                .addQueryParams("mobile",username)
                .addQueryParams("openid",openid)
                .addQueryParams("captcha",captcha)
                .addQueryParams("member_id",member_id)
                .addQueryParams("unionid",unionid)
                .post();
        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(RegisterData result) {
                closeProgress();
                try {
                    if (result.isCodeOk()) {
                        // Login data is stored on the application object before the broadcasts and
                        // events below are sent.
                        myApp.setLoginKey(result.key);
                        myApp.setLoginName(result.username);
                        myApp.setMember_mobile(result.member_mobile);
                        myApp.setMember_id(result.member_id);
                        myApp.setIsCheckLogin(true);
                        //自动登录购物车合并操作
                        Intent mIntent2 = new Intent("merge_cart");
                        sendBroadcast(mIntent2);
                        Intent mIntent = new Intent("changemsgnum");
                        sendBroadcast(mIntent);
                        Intent mIntent3 = new Intent("voucher_state");
                        sendBroadcast(mIntent3);
                        EventBus.getDefault().post("hasRegisteredComplete");
                        myApp.XGinit();
                        //判断是否显示新用户指导
                        if (result.is_newuser == 1) {
                            Intent intent = new Intent(WXLogin.this, QuanziBaseActivity.class);
                            intent.putExtra("url", "https://m.mall.example/app/mine/guide.html");
                            intent.putExtra("title", "新用户晋升路线及薅羊毛专业指南");
                            startActivity(intent);
                        }
                        // The gift event below still goes out after finish, because finish does
                        // not stop the rest of this method.
                        finish();
                        if(!StringUtil.isEmpty(result.pop_gift_image_url)){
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String e){
        // This subscriber receives every String event while registered, including the one this
        // activity posts after binding, and closes the screen only for WxLogin.
        if (e.equals("WxLogin")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are dropped so the handler does not touch the button after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
