/*
 * Receives the WeChat SDK's callbacks: onCreate and onNewIntent pass the intent to IWXAPI, which
 * then calls onReq or onResp on this activity. In onResp, a denied, cancelled or otherwise failed
 * response posts a string event through EventBus and finishes the activity, and a successful share
 * also posts an event and finishes. A successful login starts a chain of asynchronous calls: the
 * auth code is exchanged for tokens with WeChat over Volley, and the tokens are sent encrypted to
 * the shop server. If the server reports no bound mobile number, WXLogin is started. Otherwise the
 * WeChat profile is fetched and bindOpenidAndLogin stores the session in MyApp and sends
 * broadcasts. The activity stays open while these calls run, and each step finishes it when it
 * ends or fails.
 */
package com.syvovio.bigdata.mllife.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.andview.refreshview.utils.LogUtils;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.Register.RegisterData;
import com.syvovio.bigdata.mllife.ui.mystore.WXLogin;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.common.EventBusModel;
import com.obtevo.utils.StringUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String uuid;

    /**
     * Created in onCreate; onNewIntent uses it as well, so it must be set before any new intent
     * arrives.
     */
    private IWXAPI mWeixinAPI;

    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * Set in checkbindWx and read later in LoginApp, because the RegisterData passed to LoginApp
     * does not carry the unionid.
     */
    private String mUnionid;

    /**
     * Creates the queue on first use with the application context; all WeChat GET requests in this
     * activity share it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Starts the app's own launch activity for this package.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    /**
     * A message whose what is 1 finishes the activity; every other value is ignored.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WXEntryActivity.this.finish();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the WeChat data in the intent and calls back onReq or onResp on this
        // activity.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made, so stopping it is guarded.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("----1---->","---------3--->");
        // setIntent makes getIntent return the newest intent, not the one the activity was created
        // with.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }


    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        Log.e("----1---->","------123312---1--->");
        // Only app-extend messages are handled, by showing their extInfo in a toast; any other
        // media type does nothing.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onReq(BaseReq baseReq) {

        Log.e("----1---->","---------2--->");
        LogUtils.e("onReq");

    }


    @Override
    public void onResp(BaseResp baseResp) {


        LogUtils.e("onResp");
        Log.e("微信的回掉----》" + baseResp.errCode, "" + baseResp.getType());

        // Each branch below that is not ERR_OK posts a fixed string event for subscribers and then
        // finishes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                EventBus.getDefault().post("SHARESDK_CALLBACK_REFUSE");

                LogUtils.e("ERR_AUTH_DENIED");
                Log.e("----3---->","------------>");
                WXEntryActivity.this.finish();

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                EventBus.getDefault().post("SHARESDK_CALLBACK_CANCEL");

                LogUtils.e("ERR_USER_CANCEL");
                Log.e("----2---->","------------>");
                WXEntryActivity.this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                LogUtils.e("ERR_OK");

                // Type 2 is treated as a share result; any other type is assumed to be a login and
                // cast to SendAuth.Resp, and if that cast fails the catch below finishes the
                // activity.
                if (2 == baseResp.getType()) {

                    //分享
                    EventBus.getDefault().post("SHARESDK_CALLBACK_OK");
                    Log.e("微信的回掉----》code", "" + baseResp.getType());

                    WXEntryActivity.this.finish();

                } else {

                    //1 SendAuth.Resp
                    //code 登录的code
                    //登录
                    Log.e("微信的回掉----》code", "" + baseResp.getType());

                    try {

                        SendAuth.Resp newResq = (SendAuth.Resp) baseResp;
                        if (newResq != null) {
                            String code = newResq.code;

                            // The activity is not finished here; the chain that starts in
                            // getAccess_token finishes it once the flow ends.
                            getAccess_token(code);


                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        Log.e("登陆出现异常----》", "------》异常");
                        WXEntryActivity.this.finish();
                    }
                }

                break;
            // Any other error code is reported to subscribers as a cancel.
            default:
                Log.e("----4---->","------------>");
                EventBus.getDefault().post("SHARESDK_CALLBACK_CANCEL");

                WXEntryActivity.this.finish();
                break;


        }
    }


    /**
     * Exchanges the login code for tokens with a GET request. The JSON reply goes to checkbindWx,
     * while a reply that is not valid JSON, or a network error, finishes the activity.
     */
    private void getAccess_token(String code) {

        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=WX_APP_ID_PLACEHOLDER&secret=WX_APP_SECRET_PLACEHOLDER&code=" + code + "&grant_type=authorization_code";
        StringRequest request = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                Log.e("wxxxxxxxxxxxxxxx", "onResponse1");

                try {

                    JSONObject jsonObject = new JSONObject(s);

                    checkbindWx(jsonObject);

                } catch (JSONException e1) {

                    e1.printStackTrace();
                    WXEntryActivity.this.finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(WXEntryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                WXEntryActivity.this.finish();
            }
        });

        // All requests in this activity use the same tag, so they can be cancelled together by
        // tag.
        request.setTag("abcGet");
        getRequestQueue().add(request);
    }


    /**
     * Needs all six token fields: getString throws when a key is missing. For example, an error
     * reply from WeChat with no access_token lands in the outer catch, which shows a toast and
     * finishes.
     */
    private void checkbindWx(JSONObject jsonObject) {


        try {
            final String access_token = jsonObject.getString("access_token").toString().trim();
            String expires_in = jsonObject.getString("expires_in").toString().trim();

            String refresh_token = jsonObject.getString("refresh_token").toString().trim();
            final String openid = jsonObject.getString("openid").toString().trim();
            String scope = jsonObject.getString("scope").toString().trim();
            final String unionid = jsonObject.getString("unionid").toString().trim();
            mUnionid = unionid;

            MyApp.getIntance();
            Map<String, String> map = new HashMap<String, String>();

            map.put("access_token", access_token);
            map.put("expires_in", expires_in);
            map.put("refresh_token", refresh_token);
            map.put("openid", openid);
            map.put("scope", scope);
            map.put("unionid", unionid);


            HttpRequestCH httpRequest;

            // The token map is nested as the app_info parameter; sendWithEncrypt then turns the
            // whole parameter map, including this map, into the encrypted operation_json.
            httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/index.php?act=wechatauth&op=getWechatOpenid")
                    .addQueryParams("code", "WX_APP_ID_PLACEHOLDER")
                    .addQueryParams("for", "user")
                    .addQueryParams("app_info", map)
                    .post();

            httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {

                @Override
                public void onSuccess(RegisterData result) {
                    try {
                        if (result.isCodeOk()) {

                            // A null or empty mobile number means no account is bound yet, so the
                            // openid and unionid are passed to WXLogin for binding.
                            if (result.member_mobile == null || result.member_mobile.equals("")) {
                                //微信登陆没有绑定用户
                                Intent intent = new Intent(WXEntryActivity.this, WXLogin.class);
                                intent.putExtra("openid", openid);
                                intent.putExtra("unionid", unionid);
                                startActivity(intent);
                                Toast.makeText(WXEntryActivity.this, "你还没有绑定微信账号！", Toast.LENGTH_SHORT).show();
                                WXEntryActivity.this.finish();
                            } else {

                                //微信登陆，已经有用户绑定并登陆app
                                getPersonInfo(access_token, openid, result);
                            }
                        } else {
                            //微信登陆，接口请求出现异常
                            Toast.makeText(WXEntryActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                            // For a plain Activity, onBackPressed finishes it by default, so this
                            // branch also closes the activity after the toast.
                            WXEntryActivity.this.onBackPressed();
                        }

                    } catch (Exception e) {//接口解析出现异常
                        e.printStackTrace();
                        WXEntryActivity.this.finish();
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(WXEntryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            WXEntryActivity.this.finish();

        }


    }


    /**
     * Makes a second WeChat call to get the nickname and avatar, merges them with the server's
     * account fields, and passes the result to LoginApp.
     */
    private void getPersonInfo(String access_token, String openid, RegisterData result) {


        //获取用户个人信息
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        StringRequest request = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The new object carries only the mobile, openid and member_id from the server
                    // reply, plus the profile fields.
                    RegisterData resulttemp = new RegisterData();
                    resulttemp.member_mobile = result.member_mobile;
                    resulttemp.openid = result.openid;
                    resulttemp.member_id = result.member_id;
                    // optString returns an empty string for a missing key, so a profile without a
                    // nickname or avatar still goes on to log in.
                    resulttemp.nickname = jsonObject.optString("nickname");
                    resulttemp.headimgurl = jsonObject.optString("headimgurl");

                    LoginApp(resulttemp);

                } catch (JSONException e) {
                    e.printStackTrace();
                    WXEntryActivity.this.finish();
                } catch (Exception e) {

                    WXEntryActivity.this.finish();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(WXEntryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                WXEntryActivity.this.finish();
            }
        });

        request.setTag("abcGet");
        getRequestQueue().add(request);

    }


    /**
     * Binds the openid to the member and logs in. On success it writes the key, name, mobile and
     * id into MyApp, marks the user as logged in, posts events and sends broadcasts before
     * finishing; any other result shows a message and finishes.
     */
    private void LoginApp(RegisterData result) {

        MyApp myApp = MyApp.getIntance();
        HttpRequestCH httpRequest = null;

        try {
            httpRequest = HttpRequestCH.url("http://www.shop.example/mobile/v_5.7.2/index.php?act=member_login&op=bindOpenidAndLogin")
                    .addQueryParams("mobile", result.member_mobile)
                    .addQueryParams("openid", result.openid)
                    .addQueryParams("unionid", mUnionid)
                    .addQueryParams("member_id", result.member_id)
                    .addQueryParams("nickName", result.nickname)
                    .addQueryParams("avatarUrl", result.headimgurl)
                    .post();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("请求内容", "====" + httpRequest.toString());

        httpRequest.sendWithEncrypt(RegisterData.class, new HttpUiCallBack<RegisterData>() {

            @Override
            public void onSuccess(RegisterData result) {

                try {
                    if (result.isCodeOk()) {
                        EventBus.getDefault().post("LoginActivity");
                        EventBus.getDefault().post("reLoadUrl");
                        myApp.setLoginKey(result.key);
                        myApp.setLoginName(result.username);
                        myApp.setMember_mobile(result.member_mobile);
                        myApp.setMember_id(result.member_id);

                        myApp.setIsCheckLogin(true);

                        // The three broadcasts use plain action strings, so any receiver
                        // registered for those actions is told that the login changed.
                        Intent mIntent2 = new Intent("merge_cart");
                        sendBroadcast(mIntent2);
                        Intent mIntent = new Intent("changemsgnum");
                        sendBroadcast(mIntent);
                        Intent mIntent3 = new Intent("voucher_state");
                        sendBroadcast(mIntent3);

                        myApp.XGinit();//信鸽

                        // The gift event is posted only when the server returns a non-empty image
                        // URL.
                        if (!StringUtil.isEmpty(result.pop_gift_image_url)) {
                            EventBus.getDefault().post(new EventBusModel.RegisteredModel(result.pop_gift_image_url));
                        }

                        WXEntryActivity.this.finish();

                    } else {
                        // A generic message is shown when the server gives no message of its own.
                        if (TextUtils.isEmpty(result.msg)) {
                            CommonTool.showToast("服务器异常");
                        } else {
                            CommonTool.showToast(result.msg);
                        }
                        WXEntryActivity.this.finish();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    WXEntryActivity.this.finish();
                }


            }
        });
    }


    /**
     * Fetches the WeChat profile and only logs the nickname, sex and avatar URL. finish() comes
     * after the try block, so it runs even when the JSON cannot be parsed; the error listener only
     * shows a toast and leaves the activity open.
     */
    private void getUserMesg(String access_token, String openid) {

        //获取用户个人信息
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;

        LogUtils.e("getUserMesg");


        StringRequest request = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {


                LogUtils.e(s);


                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String nickname = jsonObject.getString("nickname");
                    int sex = Integer.parseInt(jsonObject.get("sex").toString());
                    String headimgurl = jsonObject.getString("headimgurl");

                    LogUtils.e("用户基本信息:");
                    LogUtils.e("nickname:" + nickname);
                    LogUtils.e("sex:" + sex);
                    LogUtils.e("headimgurl:" + headimgurl);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                WXEntryActivity.this.finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(WXEntryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

        request.setTag("abcGet");
        getRequestQueue().add(request);

    }
}
