/*
 * Runs a three-step change of the account's bound mobile number: verify identity, then send the
 * new number with its SMS code, then show success. The field step picks what layoutControl shows
 * and what processControl does when the step button is tapped. Identity is checked by either an
 * SMS code to the registered phone or the payment password, chosen by firstWay. Steps only advance
 * in the server callbacks, which set step and re-render the layout. A Handler counts down the
 * resend timer for the code button through the shared count field, swapping that button's click
 * listener while it runs.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.ClearEditText;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneValidActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleName;
    private TextView oldPhoneTxt;
    private ClearEditText newPhoneTxt;
    private ClearEditText paypwd;
    /**
     * Current stage, 1 to 3. It is raised only by the success callbacks and is reset to 1 when the
     * verification way is toggled.
     */
    private int step = 1;
    private Button stepBtn;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout secondStep1Layout;
    private LinearLayout firstCodeLayout;
    private  TextView firstSuc;
    private  TextView wayBtn;
    /**
     * True means identity is checked by an SMS code to the registered phone; false means by
     * payment password.
     */
    private  boolean firstWay=true;
    private  boolean secondWay=false;
    private Button   getCode;
    private ClearEditText   code;
    private String   oldPhone;
    private MyApp myApp;
    /**
     * Taken from a successful code-sending response and sent back by validCode. It stays empty
     * until a code request succeeds.
     */
    private String  member_id="";
    private int  defaultCount=60;
    /**
     * Seconds left before another code may be requested. The handler reads and decrements it, the
     * cooldown toast reads it, and validCode sets it to -1 to end a running countdown on the next
     * tick.
     */
    private int  count=defaultCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_valid_view);
         init();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued countdown ticks so the handler doesn't touch views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        // The cast requires the application object to be a MyApp, which holds the login key and
        // cached mobile number.
        myApp= (MyApp) getApplicationContext();
        titleName = (TextView) findViewById(R.id.top_title);
        oldPhoneTxt = (TextView) findViewById(R.id.first_step1_old_phone);
        stepBtn= (Button) findViewById(R.id.stepBtn);
        firstLayout= (LinearLayout) findViewById(R.id.first_layout);
        firstCodeLayout= (LinearLayout) findViewById(R.id.first_code_layout);
        newPhoneTxt= (ClearEditText) findViewById(R.id.first_step2_new_phone);
        firstSuc= (TextView) findViewById(R.id.first_step3_msg);
        secondLayout= (LinearLayout) findViewById(R.id.second_layout);
        secondStep1Layout= (LinearLayout) findViewById(R.id.second_step1_layout);
        wayBtn= (TextView) findViewById(R.id.wayBtn);
        getCode=(Button) findViewById(R.id.getCode);
        code= (ClearEditText) findViewById(R.id.code);
        paypwd= (ClearEditText) findViewById(R.id.second_step1_paypwd);
        //设置下划线
        wayBtn.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        // finish() here only schedules closing, so the rest of init still runs.
        getOldPhone();   //获取手机号
        stepBtn.setOnClickListener(this);
        wayBtn.setOnClickListener(this);
        getCode.setOnClickListener(this);
        // First render, with step 1 and firstWay true, shows the SMS-code form.
        layoutControl();
    }
    private void getOldPhone() {
            String phoneTemp = myApp.getMember_mobile();
            // Only an 11-digit number is masked. For example, 13812345678 gives substring(0,3)
            // "138" and substring(7) "5678", which display as 138****5678. A null number or any
            // other length shows a toast and closes the screen.
            if(phoneTemp!=null&&phoneTemp.length() ==11) {
                String front=phoneTemp.substring(0, 3);
                String end=phoneTemp.substring(7);
                oldPhone=front+"****"+end;
                oldPhoneTxt.setText("已注册手机："+oldPhone) ;
            } else {
                Toast.makeText(PhoneValidActivity.this,"获取注册手机号失败，请重新登录后再试", Toast.LENGTH_SHORT).show();
                finish();
            }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case  R.id.getCode:
                Log.e("我靠--》","sad旦哈拉省的拉萨");
                getCode();
                break;
            case R.id.stepBtn:
                // Passes the current step by value, so processControl sees the stage as it was at
                // tap time.
                processControl(step);
                break;
            case R.id.wayBtn:
                // The label always offers the other way. Switching back to step 1 restarts
                // verification under the chosen way.
                if(firstWay) {
                    wayBtn.setText("通过已验证手机来验证");
                    firstWay=false;
                } else {
                    wayBtn.setText("通过支付密码来验证");
                    firstWay=true;
                }
                step=1;
                layoutControl();
                 break;
            default:
                break;
        }
    }


    public void processControl(int step) {
        // Step 1 only starts a request; step changes later in that request's callback. Because the
        // parameter is fixed at tap time, a step-1 tap never also reaches the step 2 branch below.
        if(firstWay) {
            if(step==1) {
                //鉴权
                if("".equals(code.getText().toString())) {
                    Toast.makeText(PhoneValidActivity.this,"请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server checks the typed code against the registered mobile and the member_id
                // from the earlier code request.
                String url="https://www.mall.example/mobile/v_5.7.2/index.php?act=member_login&op=checkMobileCaptcha";
                validCode(url);
            }
        } else {
            if(step==1) {
                if("".equals(paypwd.getText().toString())) {
                    Toast.makeText(PhoneValidActivity.this,"请输入支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                validPayPwd(paypwd.getText().toString());
            }
        }
        // Steps 2 and 3 are the same for both verification ways.
        if(step==2) {
            //绑定新手机
            Log.e("我靠  sadasdasda","asdasdasdasd");
                    sendNewPhoneCode();

        } else  if(step==3) {
            finish();
            //完成
        }
    }



    /**
     * At step 1 the shown form depends on the way. Steps 2 and 3 always use the first layout,
     * whatever the way.
     */
    public void layoutControl() {
        if(firstWay) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            if(step==1) {
                oldPhoneTxt.setVisibility(View.VISIBLE);
                newPhoneTxt.setVisibility(View.GONE);
                firstSuc.setVisibility(View.GONE);
                firstCodeLayout.setVisibility(View.VISIBLE);
                stepBtn.setText("下一步");
            }
        } else {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            if(step==1) {
                secondStep1Layout.setVisibility(View.VISIBLE);
            }
        }





        // Runs after the way-specific block so these visibility settings override it. For example,
        // at step 2 with the password way, firstLayout is hidden above and then shown again here.
        if(step==2) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            oldPhoneTxt.setVisibility(View.GONE);
            newPhoneTxt.setVisibility(View.VISIBLE);
            firstSuc.setVisibility(View.GONE);
            firstCodeLayout.setVisibility(View.VISIBLE);
            stepBtn.setText("下一步");
        } else if(step==3) {
            firstLayout.setVisibility(View.VISIBLE);
            oldPhoneTxt.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            newPhoneTxt.setVisibility(View.GONE);
            firstSuc.setVisibility(View.VISIBLE);
            firstCodeLayout.setVisibility(View.GONE);
            stepBtn.setText("完成");
        }
    }



    @SuppressLint("ResourceAsColor")
    public void getCode() {
        Log.e("我靠","我去获取验证嘛");
        getCode.setBackgroundColor(getResources().getColor(R.color.gray));
        getCode.setPadding(20,20,20,20);
        getCode.setText("请稍等");
        if(firstWay&&step==1) {
            getCodeForget("https://www.mall.example/mobile/v_5.7.2/index.php?act=member_login&op=setNewPwdStep1",myApp.getMember_mobile());
        }
        if(step==2) {
                String newPhone = newPhoneTxt.getText().toString();
                // A badly formatted new number restores the button at once, because no request and
                // so no callback will do it.
                if (!DataFormatCheck.isMobile(newPhone)) {
                    Toast.makeText(PhoneValidActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    changeBtnStyle();
                } else {
                    Log.e("数据我去取验证码--", "asdasdasd");
                    getCodeForget("https://www.mall.example/mobile/v_5.7.2/index.php?act=member_index&op=sendCaptcha2", newPhone);
                }
        }
    }

    private void getCodeForget(String url,String phoneNum) {
        final HttpRequestCH httpRequest = HttpRequestCH.url(url);
        httpRequest.addQueryParams("member_mobile", phoneNum);
       // The same request and callback serve both the registered-number code at step 1 and the
       // new-number code at step 2.
       httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(final RegisterData result) {
                if (result.isCodeOk()) {
                    // Kept for validCode, which sends it with the entered code.
                    member_id=result.member_id;
                    if(result.getDatas()!=null) {
                        Toast.makeText(PhoneValidActivity.this, "" + result.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PhoneValidActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                    }
                    // Clears any running countdown so only one chain of ticks exists. The
                    // message's what value is count, but the handler reads the field, not
                    // msg.what.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(count);
                    // Until the countdown ends and the handler installs a new listener, taps only
                    // show how many seconds remain.
                    getCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(PhoneValidActivity.this, "请勿在"+count+"秒内重复获取验证码！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // On failure the listener is left as is, so the user can retry right away.
                    CommonTool.showToast(result.msg);
                    changeBtnStyle();
                }
            }
        });
    }


   /**
    * Sends the password with the login key. The server's body "1" means the password matched and
    * moves the flow to step 2. Any other body means a wrong password, and a non-200 code shows the
    * network prompt.
    */
   public void validPayPwd(String pwd) {
        HashMap<String, String> params  = new HashMap<>();
        params.put("payPwd", pwd);
        params.put("key", myApp.getLoginKey());
        RemoteDataHandler.asyncPost2(this, "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_index&op=bindNewPhoneBypayPwdStep1", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if ("1".equals(json)) {
                        step=2;
                        layoutControl();
                    } else  {
                        Toast.makeText(PhoneValidActivity.this, "支付密码错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PhoneValidActivity.this,getString(R.string.checkNet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public  void validCode(String url) {
        // The progress indicator is closed only in the success callback.
        showProgress();
        final HttpRequestCH httpRequest= HttpRequestCH.url(url).addQueryParams("mobile",myApp.getMember_mobile()).
                addQueryParams("member_id", member_id).
                addQueryParams("captcha", code.getText().toString());

        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {
            @Override
            public void onSuccess(final RegisterData data) {
                closeProgress();
                try {
                    if (data.isCodeOk()) {
                        // Clears the shared code field so it can take the code sent to the new
                        // number at step 2.
                        code.setText("");
                        step=2;
                        // Setting count to -1 makes the next handler tick end the countdown. That
                        // tick resets the count to 60 and re-enables the button for the new
                        // number.
                        count=-1;
                        layoutControl();
                    } else {
                        Log.e("我靠-->", data.msg + "");
                        CommonTool.showToast(data.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PhoneValidActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    //绑定新手机
    private void sendNewPhoneCode() {
        String newPhone = newPhoneTxt.getText().toString();
        String codeStep2=code.getText().toString();
        // Both the new number and the code must be non-empty before anything is sent.
        if("".equals(newPhone)||"".equals(codeStep2)) {
            Toast.makeText(PhoneValidActivity.this, "新手机号或验证码不允许为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params  = new HashMap<>();
        params.put("newPhone", newPhone);
        params.put("captcha", codeStep2);
        params.put("key", myApp.getLoginKey());
        RemoteDataHandler.asyncPost2(this, "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_index&op=bindNewPhoneBypayPwdStep2", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // Success comes back as one literal text. Any other body is read as JSON, and
                    // its error field is shown. If the body can't be parsed, a generic failure
                    // toast is shown instead.
                    if (!"绑定成功".equals(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            Toast.makeText(PhoneValidActivity.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(PhoneValidActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Updates the cached mobile so later screens, and getOldPhone on the next
                        // visit, use the new number.
                        myApp.setMember_mobile(newPhone);
                        step=3;
                        layoutControl();
                    }
                } else {
                    Toast.makeText(PhoneValidActivity.this,getString(R.string.checkNet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Each tick shows count, decrements it and schedules the next tick one second later. Starting
     * from 60, it shows 60 down to 1. When count reaches 0 (or is -1 after validCode), the tick
     * restores the button.
     */
    Handler handler = new Handler() {
        @SuppressLint("ResourceAsColor")
        public void handleMessage(Message msg) {
            if (count > 0) {
                getCode.setText(""+count);
                getCode.setBackgroundColor(getResources().getColor(R.color.gray));
                getCode.setPadding(20,20,20,20);
                   count=count-1;
                handler.sendEmptyMessageDelayed(count,  1000);
            }else{
                changeBtnStyle();
                getCode.setText("获取验证码");
                  count=defaultCount;
                // Replaces the cooldown toast listener with one that requests a code directly.
                getCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("我靠---》","我去获取撒旦哈拉省的拉萨");
                        getCode();
                    }
                });
            }
        }
    };

    private   void  changeBtnStyle() {
        getCode.setText("获取验证码");
        // Padding is set again after the background because setting a background can replace a
        // view's padding with the drawable's.
        getCode.setBackgroundResource(R.drawable.ok_btn_bg);
        getCode.setPadding(20,20,20,20);
    }
}
