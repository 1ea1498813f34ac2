/*
 * A JavaScript bridge for an X5 WebView page. Each bridge method takes a JSON string from the
 * page, parses it with org.json and turns it into a native action: returning user and device data,
 * opening IM or customer-service chat, sharing, dialing, opening order, payment or checkout
 * screens, or forwarding to a registered H5Listener. Almost every method returns "1" whatever the
 * outcome, and most catch parse errors and log them instead of throwing them back to the page.
 * pingTuanBuy is the one asynchronous path: it shows the shared progress dialog, posts a buy
 * request, then closes the dialog and routes to checkout or login. The constructor must run first,
 * because it sets the activity, application and dialog that the methods rely on.
 */
package com.obtevo.base.TencentX5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyProgressDialog;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.IMStoreInFoDetails;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.obtevo.base.AppInfo;
import com.obtevo.common.IMManager;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.homeui.activity.GetPhoneList;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X5native {

    private WebView webView;
    /**
     * The Application object cast to MyApp. Every method reads the login key, member data and city
     * data from it.
     */
    private MyApp myApp;
    private Activity activity;
    /**
     * Stays null until setH5Listener is called. While it is null, nativeNavigateToPage drops the
     * page's request without any other action.
     */
    private H5Listener mH5Listener;

    /**
     * Created once in the constructor and shared by showProgress and closeProgress, so one dialog
     * covers every pingTuanBuy request.
     */
    private Dialog dialog;

    /**
     * Shows the dialog only when it is not already showing, so posting this twice does not stack
     * dialogs. Any exception from show() is printed rather than thrown.
     */
    Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            try {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * The counterpart of showProgress. It dismisses only a showing dialog and prints any exception
     * instead of throwing it.
     */
    Runnable closeProgress = new Runnable() {
        @Override
        public void run() {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public X5native(Activity activity, WebView webView) {
        // The cast requires the activity's Application to be a MyApp. Any other Application class
        // throws ClassCastException here.
        myApp = (MyApp) activity.getApplication();
        this.activity = activity;
        this.webView = webView;
        dialog = MyProgressDialog.createDialog(activity);
    }

    @android.webkit.JavascriptInterface
    public String getUserBase(String key) {

        AppInfo appInfo = AppInfo.getInstance();
        UserBase du = new UserBase();
        du.imei = appInfo.getImei();
        du.key = myApp.getLoginKey();
        du.platform = "android";
        du.mobile_type = appInfo.getDeviceModel();
        du.mobile_version = appInfo.getOsVersion();
        du.city_id = myApp.getCityCode();
        du.city_name = myApp.getCityName();
        String param = JsonUtil.toJson(du);

        return param;
    }

    @JavascriptInterface
    public String gotoIMChat(String ss) {
        Log.e("params----->", "" + ss);
        if (ss != null) {
            try {


                // optString gives "" for a missing key, so a payload with no is_other_service
                // takes the IMManager branch.
                JSONObject jsonObject = new JSONObject(ss);
                IMStoreInFoDetails imStoreInFoDetail = new IMStoreInFoDetails();

                imStoreInFoDetail.setMember_name(jsonObject.optString("store_member_name"));
                imStoreInFoDetail.setStore_name(jsonObject.optString("store_name"));
                imStoreInFoDetail.setOther_service_id(jsonObject.optString("other_service_id"));
                imStoreInFoDetail.setMember_id(jsonObject.optString("store_member_id"));
                imStoreInFoDetail.setCall_num(jsonObject.optString("call_num"));
                imStoreInFoDetail.setCall_type(jsonObject.optString("call_type"));
                imStoreInFoDetail.setIs_other_service(jsonObject.optString("is_other_service"));
                if (imStoreInFoDetail.getIs_other_service().equals("1")) {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    // Fresh options are built and applied with updateOptions before the user info
                    // is set and the service activity opens. The options put the member's avatar
                    // on the right and centre the title.
                    YSFOptions ysfOptions = new YSFOptions();
                    ysfOptions.statusBarNotificationConfig = new StatusBarNotificationConfig();
                    ysfOptions.savePowerConfig = new SavePowerConfig();
                    ysfOptions.uiCustomization = new UICustomization();
                    ysfOptions.uiCustomization.rightAvatar = myApp.getMember_avatar();
                    ysfOptions.uiCustomization.titleCenter = true;
                    Unicorn.updateOptions(ysfOptions);
                    userInfo.userId = myApp.getMember_id();
                    userInfo.authToken = "auth-token-from-user-server";
                    // The visitor profile is an array of key/value objects, with index and label
                    // added for account and sex. It is stored as a JSON string in userInfo.data.
                    JSONArray jsonArray = new JSONArray();
                    try {
                        JSONObject realJo = new JSONObject();
                        realJo.put("key", "real_name");
                        realJo.put("value", MyApp.getIntance().getLoginName());

                        JSONObject phoneJo = new JSONObject();
                        phoneJo.put("key", "mobile_phone");
                        phoneJo.put("value", MyApp.getIntance().getMember_mobile());

                        JSONObject emailJo = new JSONObject();
                        emailJo.put("key", "email");
                        emailJo.put("value", "");

                        JSONObject avatarJo = new JSONObject();
                        avatarJo.put("key", "avatar");
                        avatarJo.put("value", myApp.getMember_avatar());

                        JSONObject accountJo = new JSONObject();
                        accountJo.put("index", 0);
                        accountJo.put("key", "account");
                        accountJo.put("label", "账号");
                        // The account entry falls back to the member's mobile when the login name
                        // is empty.
                        if (myApp.getLoginName().isEmpty()) {
                            accountJo.put("value", myApp.getMember_mobile());
                        } else {
                            accountJo.put("value", myApp.getLoginName());
                        }

                        JSONObject sexJo = new JSONObject();
                        sexJo.put("index", 1);
                        sexJo.put("key", "sex");
                        sexJo.put("label", "性别");
                        sexJo.put("value", "");

                        jsonArray.put(realJo);
                        jsonArray.put(phoneJo);
                        jsonArray.put(emailJo);
                        jsonArray.put(avatarJo);
                        jsonArray.put(accountJo);
                        jsonArray.put(sexJo);

                        Log.e("---IfoodNative--->", "" + jsonArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    userInfo.data = jsonArray.toString();//扩展字段 将key-value对封装到json里
                    Unicorn.setUserInfo(userInfo);
                    ConsultSource source = new ConsultSource("", imStoreInFoDetail.getMember_name(), "");
                    String group_id = imStoreInFoDetail.getOther_service_id().trim();
                    source.groupId = Long.parseLong(group_id.replace("\u00A0", ""));
                    Unicorn.openServiceActivity(activity, imStoreInFoDetail.getStore_name(), source);
                } else {
                    Log.e("------>", "----正在打开IM--->");
                    IMManager.getDefault().openIM(activity, imStoreInFoDetail.getMember_id(), imStoreInFoDetail.getMember_name());
                }
            } catch (Exception e) {
                Log.e("ifoodnative--72->", e.toString());
            }
        }
        return "1";
    }

    @JavascriptInterface
    public String getUserInfo() {

        AppInfo appInfo = AppInfo.getInstance();
        UserBase du = new UserBase();
        if (!TextUtils.isEmpty(myApp.getLoginKey())) {
            du.key = myApp.getLoginKey();
            du.member_id = myApp.getMember_id();
            du.member_mobile = myApp.getMember_mobile();
        }
        du.imei = appInfo.getImei();
        du.platform = "android";
        du.mobile_type = appInfo.getDeviceModel();
        du.mobile_version = appInfo.getOsVersion();
        du.city_id = myApp.getCityCode();
        du.city_name = myApp.getCityName();

        du.locationCityID = myApp.getCurrentCity_code();
        du.locationCityName = myApp.getCurrentCity_name();
        String param = JsonUtil.toJson(du);

        return param;
    }

    @android.webkit.JavascriptInterface
    public String gotoGoodsDetail(String param) {

        activity.finish();
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String hideNatigationBar() {
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String hideTabbar() {
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String shareAction(String aa) {
        Log.e("----native---->", "shareAction");

        try {

            if (aa.contains("theme_id")) {
                JSONObject jsonObject2 = new JSONObject(aa);
                String theme_name = "[购食汇]" + jsonObject2.optString("theme_name");
                String theme_content = jsonObject2.optString("abstract_content");
                String cover_pic = jsonObject2.optString("cover_pic");
                Intent intent = new Intent();
                intent.putExtra("theme_name", theme_name);
                intent.putExtra("theme_content", theme_content);
                // A cover whose URL contains ".gif" (case-sensitive) is swapped for
                // member_img_url, so a GIF cover is not sent as the share image.
                if (cover_pic.contains(".gif")) {
                    cover_pic = jsonObject2.optString("member_img_url");
                }
                intent.putExtra("imageUrl", cover_pic);
                intent.setAction("SHARE_CIRLE");
                Log.e("----theme_name---->", theme_name);
                Log.e("----theme_content---->", theme_content);
                Log.e("----imageUrl---->", cover_pic);
                // The share is sent as a broadcast with action SHARE_CIRLE, carrying theme_name,
                // theme_content and imageUrl extras. This method does not wait for anyone to
                // handle it.
                activity.sendBroadcast(intent);
            } else {
                Log.e("----2---->", aa);
                JSONObject jsonObject = new JSONObject(aa);
                OnekeyShare oks = new OnekeyShare();
                // Appends the query to Constants.H5_PING_TUAN without encoding. For example,
                // spell_sn S1 and goods_id 42 give the constant followed by
                // "spell_sn=S1&goods_id=42". The same URL serves as both title link and share
                // link.
                String goods_url = Constants.H5_PING_TUAN + "spell_sn=" + jsonObject.optString("spell_sn") + "&goods_id=" + jsonObject.optString("goods_id");
                // Example: goods_promotion_price 9.9 and goods_name Tea give the title "9.9元+Tea".
                // The text below also includes the original goods_price.
                oks.setTitle(jsonObject.optString("goods_promotion_price") + "元+" + jsonObject.optString("goods_name"));
                oks.setTitleUrl(goods_url);
                oks.setText("我已" + jsonObject.optString("goods_promotion_price") + "元团原价" + jsonObject.optString("goods_price") + "元+" + jsonObject.optString("goods_name") + ",速来围观");
                oks.setImageUrl(jsonObject.optString("share_goods_image"));
                oks.setUrl(goods_url);
                oks.show(activity);//分享
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String enterGroupSpell(String paramsGoodsDetail) {
        Log.e("----native---->", "enterGroupSpell");
        try {
            JSONObject js = new JSONObject(paramsGoodsDetail);
            pingTuanBuy(js.optString("goods_id"), "1", js.optString("spell_activity_id"), js.optString("spell_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String changeAvatar(String aa) {
        Log.e("----native---->", "changeAvatar");

        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, 233);
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String createGroupSpell(String paramsGoodsDetail) {
        Log.e("----native---->", "createGroupSpell");

        try {
            JSONObject js = new JSONObject(paramsGoodsDetail);
            pingTuanBuy(js.optString("goods_id"), "1", js.optString("spell_activity_id"), js.optString("spell_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String makePhoneCall(String param) {

        // Strips hyphens and spaces before building the tel: URI. For example, "12-34 56" becomes
        // "tel:123456". ACTION_DIAL only fills in the dialer and does not place the call.
        String tel = param.replace("-", "").replace(" ", "");/*去掉 “ - ”，去掉“ ”；*/
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:" + tel));
        activity.startActivity(it);
        return "1";
    }

    public String gotoHomePage(String param) {

        return "1";
    }

    @android.webkit.JavascriptInterface
    public String adSkipperAction(String param) {
        Log.e("----native---->", "adSkipperAction");

        try {
            JSONObject jsonObject = new JSONObject(param);
            CellItem cellItem = new CellItem();
            String type = jsonObject.optString("type");
            String dat = "";

            if (type.equals("quanzi")) {
                String id = jsonObject.optJSONObject("data").optString("id");
                JSONObject js_data = new JSONObject();
                js_data.put("id", id);
                dat = js_data.toString();
            } else {
                dat = jsonObject.optString("data");
            }

            Log.e("data", dat);
            cellItem.setData(dat);
            cellItem.setType(type);
            //跳转
            Util.startActivity(activity, cellItem);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String hideCirclesNavbar() {
        return "1";
    }


    @android.webkit.JavascriptInterface
    public String automatOrderDetail(String json) {
        Log.e("automatOrderDetail---->", json);

        try {


            JSONObject jsonObject = new JSONObject(json);
            Intent i4 = new Intent(activity, OrderDetailActivity.class);
            i4.putExtra("orderId", jsonObject.optString("order_id"));
            i4.putExtra("orderState", jsonObject.optString("order_state"));
            i4.putExtra("order_type", "4");
            activity.startActivity(i4);
            if (activity instanceof X5BaseActivity) {
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return "1";
    }

    @android.webkit.JavascriptInterface
    public String automatOrderPay(String pay) {
        try {
            JSONObject jsonObject = new JSONObject(pay);
            Intent intent = new Intent(activity, MlPayActivity.class);
            intent.putExtra("price", jsonObject.optString("user_sign_pay"));
            intent.putExtra("pay_sn", jsonObject.optString("pay_sn"));
            intent.putExtra("is_virtual", "0");
            intent.putExtra("order_id", jsonObject.optString("order_id"));
            intent.putExtra("order_lock_time", -1);

            activity.startActivity(intent);

            if (activity instanceof X5BaseActivity) {
                activity.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "1";
    }

    @android.webkit.JavascriptInterface
    public String automatReturnAction(String s) {

        activity.finish();

        return "1";
    }

    @android.webkit.JavascriptInterface
    public String nativeNavigateToPage(String param) {

        Log.e("----native---->", "nativeNavigateToPage");
        if (mH5Listener != null) {
            mH5Listener.getInfo(param);
        }

        return "1";
    }

    /**
     * Lets the hosting screen handle page navigation requests that this class does not interpret.
     */
    public interface H5Listener {

        void getInfo(String param);
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setH5Listener(H5Listener h5Listener) {
        mH5Listener = h5Listener;
    }


    @android.webkit.JavascriptInterface
    public String inviteFrends(String s) {

        String shareUrl = "https://m.shop.example/app/mine/invite.html?isNew=1&code=" + myApp.getMember_id() + "&member_mobile=" + myApp.getMember_mobile();
        Log.e("----shareUrl---->", shareUrl);
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                int type = jsonObject.optInt("type");
                if (type == 1) {             /*获取通讯录*/

                    JSONObject data = jsonObject.optJSONObject("data");
                    // Type 1 tolerates a missing data object by using an empty one. The contacts
                    // screen still opens with only the url and type extras, adding gam_share_title
                    // only when inv_temp exists.
                    if (data == null) {
                        data = new JSONObject();
                    }
                    JSONObject inv_temp = data.optJSONObject("inv_temp");
                    data.optString("invitation_code");

                    Intent intant2 = new Intent(activity, GetPhoneList.class);

                    if (inv_temp != null) {
                        String gam_share_title = inv_temp.optString("gam_share_title");
                        intant2.putExtra("gam_share_title", gam_share_title);
                    }
                    intant2.putExtra("url", shareUrl);
                    // Stored as an int extra, so GetPhoneList must read "type" as an int.
                    intant2.putExtra("type", type);
                    activity.startActivity(intant2);

                } else if (type == 2) {

                    JSONObject data = jsonObject.optJSONObject("data");
                    Log.e("inv+data-----", String.valueOf(data));
                    // Type 2 shares only when data and inv_temp both exist and the host is an
                    // X5BaseActivity. In every other case it silently does nothing.
                    if (data != null) {
                        JSONObject inv_temp = data.optJSONObject("inv_temp");
                        data.optString("invitation_code");
                        if (inv_temp != null) {
                            String title = inv_temp.optString("gam_share_title");
                            String shareAbstract = inv_temp.optString("gam_share_abstract");
                            String goodsImage = inv_temp.optString("gam_share_imge");

                            if (activity instanceof X5BaseActivity) {
                                ((X5BaseActivity) activity).shareAnOut(title, shareAbstract, goodsImage, shareUrl);
                            }
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "1";
    }


    /**
     * Posts a buy-step1 request for one group-buy line. On success it opens BuyStep1Activity with
     * the response. On a server error it shows the error, opening login when the error asks for
     * it. On a failed request it shows a load-failure prompt.
     */
    public void pingTuanBuy(final String goods_id, final String goodsCount, final String spell_activity_id, final String spell_id) {


        Log.e("----native---->", "pingTuanBuy");
        // A null key, an empty key or the literal text "null" all count as logged out. In that
        // case the method opens LoginActivity, shows a prompt and returns without sending any
        // request or showing the dialog.
        if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            Toast.makeText(MyApp.getIntance(), activity.getString(R.string.not_login_prompt), Toast.LENGTH_SHORT).show();
            return;
        }
        // Dialog changes go through runOnUiThread because bridge calls and this callback may not
        // arrive on the UI thread.
        activity.runOnUiThread(showProgress);
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", myApp.getCityCode());
        params.put("key", myApp.getLoginKey());
        params.put("address_city_id", "0");
        // cart_id joins id and count with a pipe, for example goods_id 42 and count "1" give
        // "42|1". The same value is passed to BuyStep1Activity on success.
        params.put("cart_id", goods_id + "|" + goodsCount);
        params.put("ifcart", "0");
        params.put("spell_activity_id", spell_activity_id);
        params.put("spell_id", spell_id);

        RemoteDataHandler.asyncPost2(null, url, params, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                // The dialog is closed first on every response, so it never stays up on the error
                // or failure paths.
                activity.runOnUiThread(closeProgress);
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        // Success means the body text has no "error" substring anywhere; the body
                        // is not parsed for this check. In the error branch, getString throws when
                        // there is no top-level "error" key; the catch below swallows that, and no
                        // toast appears.
                        if (!json.contains("error")) {
                            Intent intent = new Intent();

                            intent.setClass(activity, BuyStep1Activity.class);
                            intent.putExtra("ispingtuan","1");
                            intent.putExtra("spell_activity_id", spell_activity_id);
                            // spell_id is attached only when it is non-empty, so the receiving
                            // screen sees no extra at all rather than an empty one.
                            if (!TextUtils.isEmpty(spell_id)) {
                                intent.putExtra("spell_id", spell_id);
                            }
                            intent.putExtra("cart_id", goods_id + "|" + goodsCount);
                            intent.putExtra("goodscount", "" + goodsCount);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("cartFlag", "goodsDetailsFlag");
                            // Hands the raw buy-step1 response to BuyStep1Activity together with
                            // the cart and spell extras.
                            intent.putExtra("jsonData", json);
                            intent.putExtra("ifcart", "0");

                            activity.startActivity(intent);
                        } else {
                            JSONObject jsonObject = new JSONObject(json);
                            String error = jsonObject.getString("error");
                            Toast.makeText(MyApp.getIntance(), error, Toast.LENGTH_SHORT).show();
                            // After the error toast, an error containing the re-login phrase also
                            // sends the user to LoginActivity.
                            if (error.contains("重新登录")) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any response code other than 200 gets only the generic load-failure prompt;
                    // the body is not inspected.
                    Toast.makeText(MyApp.getIntance(), activity.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Holds the values that getUserBase and getUserInfo pass to JsonUtil.toJson. Each method fills
     * only the fields it sets, and the rest stay null.
     */
    class UserBase implements Serializable {
        String imei;
        String key;
        String member_id;
        String member_mobile;
        String platform;
        String mobile_type;
        String mobile_version;
        String city_id;
        String city_name;
        String locationCityID;
        String locationCityName;
    }
}
