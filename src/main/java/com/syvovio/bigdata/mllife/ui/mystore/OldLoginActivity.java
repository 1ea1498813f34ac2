/*
 * Shows a phone-and-password login screen that checks the input and passes the credentials to the
 * static infoLoginCheck, which other screens can also call with their own activity and an optional
 * Handler. infoLoginCheck takes one of two server paths: a TEA-encrypted JSON post with a
 * BlowFish-encrypted password when isSupperApp is true, or an HttpRequestCH post sent with
 * encryption otherwise. On success, each path stores the session key, user name and mobile in
 * MyApp, sends broadcasts and posts "login" on EventBus. The activity is registered on EventBus
 * from onCreate to onDestroy and closes itself when the string "LoginActivity" is posted, which
 * its WeChat button does before starting WeChat authorization.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.Login;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.ClearEditText;
import com.syvovio.bigdata.mllife.ui.custom.PasswordEditText;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.CommonCH;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.encypt.BlowFishTool;
import com.syvovio.bigdata.mllife.wz.utils.encypt.TEATool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.features.push.XGPushUtil;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.utils.KeyboaedHelper;
import com.obtevo.utils.StringUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OldLoginActivity extends BaseActivity {

    /**
     * Application object, cast in onCreate; it supplies the saved mobile and password used to
     * prefill the fields.
     */
    private MyApp myApp;

    private ClearEditText editLoginName;// 用户名
    private PasswordEditText editLoginPassWord;// 密码
    private Button buttonLoginSubmit;// 登录按钮
    private TextView txtLoginRegistered, expressLogin;// 注册按钮
    /**
     * Value of the "tabFlag" intent extra, or null when the launcher did not set it, as with go().
     */
    private String tabFlag;
    private ImageView weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        // Must run before any "LoginActivity" or "login" post if onDataSynEvent is to receive it;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Binds the tab and WeChat views and attaches their listeners; the login fields and
        // buttons are looked up separately below.
        findViewById();
        myApp = (MyApp) getApplication();


        expressLogin = (TextView) findViewById(R.id.expressLogin);
        expressLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration with the "forgetpwd" extra and, unlike the register link,
                // leaves this screen open beneath it.
                Intent intent = new Intent(OldLoginActivity.this, NewRegisteredActivity1.class);
                intent.putExtra("forgetpwd", "forgetpwd");
                startActivity(intent);
            }
        });

        tabFlag = getIntent().getStringExtra("tabFlag");
        editLoginName = (ClearEditText) findViewById(R.id.editLoginName);
        editLoginPassWord = (PasswordEditText) findViewById(R.id.editLoginPassWord);

        buttonLoginSubmit = (Button) findViewById(R.id.buttonLoginSubmit);
        txtLoginRegistered = (TextView) findViewById(R.id.buttonLoginRegistered);

        // 点击登录
        buttonLoginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used as typed, with no trimming, so a lone space passes the empty
                // checks and fails only the mobile format check.
                String loginName = editLoginName.getText().toString();
                String loginPassword = editLoginPassWord.getText().toString();

                // 判断输入框是否有值
                if ("".equals(loginName)) {
                    Toast.makeText(OldLoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(loginPassword)) {
                    Toast.makeText(OldLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    editLoginPassWord.requestFocus();
                } else if (!DataFormatCheck.isMobile(loginName)) {
                    Toast.makeText(OldLoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden before the request starts, and only if it is showing.
                    closeKey();
                    // isSupperApp false selects the member_login path; isCheck true is stored
                    // through setIsCheckLogin, and a null handler means no completion message is
                    // sent.
                    infoLoginCheck(false, OldLoginActivity.this, loginName, loginPassword, true, null);
                }

            }

        });

        // 点击注册
        txtLoginRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OldLoginActivity.this, NewRegisteredActivity1.class);
                intent.putExtra("express", "express");
                startActivity(intent);
                // The login screen closes here, so leaving registration with Back returns to the
                // screen that opened the login.
                OldLoginActivity.this.finish();
            }
        });

        // 获取title fragment
        this.titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);

        // Prefills from MyApp; in this class setMember_pwd is only called on the member_login
        // success path, which stores the password as typed.
        if (!StringUtil.isEmpty(myApp.getMember_mobile())) {
            editLoginName.setText(myApp.getMember_mobile());
        }
        if (!StringUtil.isEmpty(myApp.getMember_pwd())) {
            editLoginPassWord.setText(myApp.getMember_pwd());
        }
    }

    private void closeKey() {
        if (KeyboaedHelper.isKeyboardVisible(this)) {
            KeyboaedHelper.hideKeyboard(editLoginName);
        }
    }

    private LinearLayout tab1, tab2;
    private TextView tab1_text, tab2_text;
    private View tab1_line, tab2_line;

    /**
     * A no-argument overload; the calls inside it resolve to Activity.findViewById(int), not to
     * itself.
     */
    private void findViewById() {
        tab1 = (LinearLayout) findViewById(R.id.tab1);
        tab1_text = (TextView) findViewById(R.id.tab1_text);
        tab1_line = (View) findViewById(R.id.tab1_line);

        tab2 = (LinearLayout) findViewById(R.id.tab2);
        tab2_text = (TextView) findViewById(R.id.tab2_text);
        tab2_line = (View) findViewById(R.id.tab2_line);

        weixin = (ImageView) findViewById(R.id.weixin);

        setOnClickLisenter();
    }

    /**
     * Each tab listener gives the clicked tab's text and underline the title_bg color, gives the
     * other tab's text title_color and its underline the line color, and never hides the other
     * underline.
     */
    private void setOnClickLisenter() {
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab1_text.setTextColor(getResources().getColor(R.color.title_bg));
                tab1_line.setBackgroundColor(getResources().getColor(R.color.title_bg));
                tab1_line.setVisibility(View.VISIBLE);
                tab2_text.setTextColor(getResources().getColor(R.color.title_color));
                tab2_line.setBackgroundColor(getResources().getColor(R.color.line));
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2_text.setTextColor(getResources().getColor(R.color.title_bg));
                tab2_line.setBackgroundColor(getResources().getColor(R.color.title_bg));
                tab2_line.setVisibility(View.VISIBLE);
                tab1_text.setTextColor(getResources().getColor(R.color.title_color));
                tab1_line.setBackgroundColor(getResources().getColor(R.color.line));
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is delivered to every registered OldLoginActivity, this one included,
                // whose onDataSynEvent then calls finish.
                EventBus.getDefault().post("LoginActivity");
                //通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI mApi = WXAPIFactory.createWXAPI(OldLoginActivity.this, "YOUR_WECHAT_APP_ID", true);

                //将应用的appId注册到微信
                mApi.registerApp("YOUR_WECHAT_APP_ID");

                //判断是否已安装微信客户端
                if (mApi != null && mApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_goushihui_wx_27BNdLNB";
                    mApi.sendReq(req);
                    finish();
                } else {
                    Toast.makeText(OldLoginActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared login entry. isSupperApp picks the server path; loginPassword may be plain or already
     * encrypted on the super path; isCheck is stored in MyApp; handler, if given, receives an
     * empty message 0 each time a response callback finishes.
     */
    public static void infoLoginCheck(final boolean isSupperApp, final BaseActivity activity, final String loginName,
                                      String loginPassword, final boolean isCheck, final Handler handler) {


        // On the super path this gates every toast; on both paths it gates the delayed finish.
        // Other callers of the super path log in without any message.
        final boolean isLoginActivity = activity instanceof OldLoginActivity;
        final MyApp myApp = MyApp.getIntance();

        // client and version_no are sent only by the super path; the other path builds its own
        // request from the user name and password.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client", "android");
        params.put("version_no", "Android" + myApp.getVersonCode());

        if (isSupperApp) {
            String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_super_app&op=login";
            Map temmap = new HashMap();
            temmap.put("phone", loginName);
            // A password under 30 characters is treated as plain and encrypted: "abc123" (6
            // characters) gets BlowFish-encrypted, while a 30-character or longer value is sent
            // unchanged.
            if (loginPassword != null && loginPassword.length() < 30) { //长度不小于30的视为已加密，不再进行加密
                loginPassword = BlowFishTool.encryptString(loginPassword, null);
                System.out.println("超级没加密, 我自己来.....");
            }
            temmap.put("password", loginPassword);
            // The phone and password map is turned into JSON, TEA-encrypted, and sent as the
            // single "json" parameter.
            params.put("json", TEATool.encrypt(JsonTool.toJsonStr(temmap)));
            if (!isLoginActivity) {
                params.put("progress", "");
            }
            RemoteDataHandler.asyncPost2(activity, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    try {
                        // A code other than 200 shows the checkNet toast on the login screen and
                        // stores nothing.
                        if (data.getCode() == 200) {
                            String json = data.getJson();

                            try {
                                JSONObject obj2 = new JSONObject(json);
                                // A non-null "error" field means the login was refused; its
                                // message is shown and MyApp is left unchanged.
                                if (!obj2.isNull("error")) {
                                    if (isLoginActivity) {
                                        CommonTool.showToast(obj2.getString("error"));
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (isLoginActivity) {
                                    CommonTool.showToast(myApp.getString(R.string.datas_loading_fail_prompt));
                                }
                                return;
                            }

                            // The same JSON is parsed into Login; this path stores the key, user
                            // name and mobile but not the password.
                            Login login = Login.newInstanceList(json);
                            myApp.setLoginKey(login.getKey());
                            myApp.setLoginName(login.getUsername());
                            myApp.setIsCheckLogin(isCheck);
                            myApp.setMember_mobile(login.getMobile());
                            //登录后购物车合并
                            Intent mIntent = new Intent("merge_cart");
                            myApp.sendBroadcast(mIntent);
                            // 注册推送
                            XGPushUtil.registerPush();
                            mIntent = new Intent("changemsgnum");
                            myApp.sendBroadcast(mIntent);
                            mIntent = new Intent("voucher_state");
                            myApp.sendBroadcast(mIntent);
                            EventBus.getDefault().post("login");
                            if (isLoginActivity) {
                                // The login screen is closed 500 ms later through a Handler on the
                                // current thread's looper; other callers' activities are not
                                // finished.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                    }
                                }, 500);
                            }
                        } else {
                            if (isLoginActivity) {
                                CommonTool.showToast(myApp.getString(R.string.checkNet));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while storing or broadcasting is only printed; the finally
                        // block still notifies the handler.
                        e.printStackTrace();
                    } finally {
                        // This runs on every exit, including the early returns above, because
                        // return inside try still executes finally.
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            });

        } else {

            // Username and password go as query parameters to member_login, and the reply is
            // decoded into RegisterData.
            String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=index";
            // A final copy is needed because loginPassword is reassigned in the other branch, so
            // the callback cannot capture it directly.
            final String pwd = loginPassword;
            HttpRequestCH httpRequest = HttpRequestCH.url(url)//
                    .addQueryParams("username", loginName)//
                    .addQueryParams("password", loginPassword)//
                    .post();

            // The progress shown here is closed first thing in onSuccess, before the result is
            // checked.
            CommonCH.showProgess();
            httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {

                @Override
                public void onSuccess(RegisterData result) {

                    try {
                        CommonCH.closeProgess();
                        // On failure the server's msg is toasted no matter who called, unlike the
                        // super path.
                        if (result.isCodeOk()) {
                            myApp.setLoginKey(result.key);
                            myApp.setLoginName(result.username);
                            myApp.setIsCheckLogin(isCheck);
                            myApp.setMember_mobile(result.member_mobile);
                            // Unlike the super path, this path also saves the typed password and
                            // member id, which onCreate later uses to prefill.
                            myApp.setMember_pwd(pwd);
                            myApp.setMember_id(result.member_id);
                            Intent mIntent = new Intent("voucher_state");
                            myApp.sendBroadcast(mIntent);
                            // This path re-initializes push through XGinit and posts "reLoadUrl"
                            // before "login"; it sends no merge_cart or changemsgnum broadcast.
                            MyApp.getIntance().XGinit();//信鸽重新绑定设备token
                            EventBus.getDefault().post("reLoadUrl");//重载url

                            EventBus.getDefault().post("login");//登陆成功
                            if (isLoginActivity) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                    }
                                }, 500);
                            }
                        } else {
                            CommonTool.showToast(result.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions in this callback end with the checkNet toast, even when the
                        // caller is not the login screen.
                        CommonTool.showToast(myApp.getString(R.string.checkNet));
                    } finally {
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }


                }

            });

        }
    }

    /**
     * Starts the screen with no extras, so tabFlag is null.
     */
    public static void go(Context ctx) {
        Intent intent = new Intent(ctx, OldLoginActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. "LoginActivity"
     * finishes the screen, "login" clears focus from the name field, and any other string is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String e) {
        Log.e("wx", "onDataSynEvent:--checkbindWx--1--LoginActivity--关闭-- " + e);
        if (e.equals("LoginActivity")) {
            Log.e("wx", "onDataSynEvent:--checkbindWx--2--LoginActivity--关闭-- " + StringUtil.getCurrentMil());
            finish();
            Log.e("wx", "onDataSynEvent:--checkbindWx--3--LoginActivity--关闭-- " + StringUtil.getCurrentMil());
        }  else if ("login".equals(e)) {
            editLoginName.clearFocus();
        }
    }
}
