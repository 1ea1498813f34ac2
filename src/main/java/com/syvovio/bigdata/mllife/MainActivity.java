/*
 * Hosts the app's four-tab bottom bar and a WebView that runs a bundled chat page. onCreate builds
 * one Intent per tab and wires the radio buttons to switch tabs. It also stores the TabHost and
 * buttons in MyApp so other code can switch tabs too. A broadcast receiver and EventBus
 * subscribers update the cart badge, the bottom banner and the selected tab, while a NetWork
 * callback refreshes the expiring-voucher badge on each resume. The chat page is given the member
 * id and name that info_get_user_list fetches, and it reports connection state and messages back
 * through AndroidJavaScriptInterface, which raises notifications or rebroadcasts them.
 */
package com.syvovio.bigdata.mllife;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.IMMemberInFo;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VoucherModleHasGone;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.mystore.IMGetUserListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.obtevo.base.QuanziWebActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.features.goodstype.GoodsTypeTabActivity;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.features.mystore.MyStoreActivity;
import com.obtevo.homeui.activity.HomeActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends TabActivity {

    /**
     * Set only when onCreate registers with EventBus, so onDestroy unregisters exactly when a
     * registration was made.
     */
    private boolean registerEventBus=false;

    private TabHost tabHost;

    public static final String TAB_TAG_HOME = "home";
    public static final String TAB_TAG_TYPE = "type";
    public static final String TAB_TAG_SERCH = "serch";
    public static final String TAB_TAG_MYSTORE = "mystore";
    public static final String TAB_TAG_CART = "cart";
    /**
     * Public and static so the cart badge can be reached without this instance; it is assigned in
     * onCreate and is null before that.
     */
    public static TextView cartNumTxt;
    public static TextView circle_num_txt;
    private TextView voucher_num_txt;
    /**
     * Raw cart count as last received, "0" when empty; unlike myApp.cartNum it is not capped at
     * "999+".
     */
    public static String cartNum = "0";
    /**
     * Static flag: once the voucher badge is tapped it becomes false and the voucher callback
     * stops showing the badge, and nothing in this class sets it back to true.
     */
    public static boolean isOnClickTag = true;
    private Intent homeIntent;
    private Intent serchIntent;
    private Intent typeIntent;
    private Intent mystoreIntent;
    private Intent cartIntent;
    private RadioButton btn_home;
    private RadioButton btn_type;
    private RadioButton btn_mystore;
    private RadioButton btn_cart;
    private MyApp myApp;
    private FrameLayout ad;
    private ImageView ad_close;
    private ImageView ad_image;

    /**
     * Shared with MyApp in onCreate and reloaded by the LOAD_URL broadcast.
     */
    public WebView SokectIOWebViewID;
    /**
     * Filled from node_info in the member-list reply.
     */
    private String node_site_url;
    //注册App的广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action handled here must also be added to the filter in
            // registerBoradcastReceiver, or it never arrives.
            String action = intent.getAction();
            if (action.equals("changecartnum")) {
                // The count comes as a string extra whose key is the action name itself. Example:
                // "12" shows "￥12" and stores "12"; "1500" shows "￥999+" and stores "999+" in
                // MyApp while cartNum keeps "1500"; "0" or "-3" hides the badge and empties
                // myApp.cartNum.
                String n = intent.getStringExtra(action);
                if (Float.valueOf(n) > 0) {
                    cartNum = intent.getStringExtra(action);
                    cartNumTxt.setVisibility(View.VISIBLE);
                    if (Float.valueOf(n) > 999) {
                        myApp.cartNum = "999+";
                        cartNumTxt.setText("￥999+");
                    }else {
                        cartNumTxt.setText("￥" + intent.getStringExtra(action));
                        myApp.cartNum = n;
                    }
                } else {
                    myApp.cartNum = "";
                    cartNum = "0";
                    cartNumTxt.setVisibility(View.GONE);
                }
            } else if (action.equals("resetcartnum")){
                // resetcartnum and error_refesh both zero the count and hide the badge without
                // touching myApp.cartNum.
                cartNumTxt.setText("0");
                cartNum="0";
                cartNumTxt.setVisibility(View.GONE);
            } else if (action.equals("error_refesh")){
                cartNumTxt.setText("0");
                cartNum="0";
                cartNumTxt.setVisibility(View.GONE);
            } else if (action.equals("main_goods_type")){
                // Opens the category screen as its own activity rather than switching to a tab.
                startActivity(new Intent(MainActivity.this,GoodsTypeTabActivity.class));
            } else if (intent.getAction().equals("LOAD_URL")) {
                // Reloading the chat page makes onPageFinished run again, which calls connect_im
                // with the current member id and name.
                SokectIOWebViewID.loadUrl("file:///android_asset/im/im.html");
            }
        }
    };

    //即将过期优惠券数量的请求结果
    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            super.onNetWorkComplete(response, request);
            // This callback receives every request the activity sends through netWork, so the
            // action string picks out the voucher-notice reply.
            if ("act=member_voucher&op=getVoucherNotice".equals(request.getAction())) {
                // Hidden first so that a failed, empty or mistyped reply leaves no stale count
                // from an earlier resume.
                voucher_num_txt.setVisibility(View.GONE);
                try {
                    // A reply of another type throws ClassCastException here, and the catch keeps
                    // the badge hidden.
                    VoucherModleHasGone voucherModel = (VoucherModleHasGone) response;
                    // Shows the count only while the badge has not yet been tapped in this
                    // process.
                    if (!TextUtils.isEmpty(voucherModel.getDatas()) && isOnClickTag) {
                        voucher_num_txt.setVisibility(View.VISIBLE);
                        voucher_num_txt.setText(voucherModel.getDatas());
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                    voucher_num_txt.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ad = (FrameLayout)findViewById(R.id.ad);
        ad_image = (ImageView)findViewById(R.id.ad_image);
        ad_close = (ImageView)findViewById(R.id.ad_close);
        this.SokectIOWebViewID = (WebView) findViewById(R.id.SokectIOWebViewID);
        myApp = (MyApp) getApplication();
        // Without the check-login flag any stored key is cleared, so the user starts logged out
        // and the member fetch below is skipped.
        if (!myApp.isIsCheckLogin()) {
            myApp.setLoginKey("");
        }
        // The literal text "null" is treated the same as a missing key.
        if (myApp.getLoginKey() != null && !"".equals(myApp.getLoginKey()) && !"null".equals(myApp.getLoginKey())){
            info_get_user_list(myApp.getLoginKey());
        }
        myApp.setSockeIOtWebView(this.SokectIOWebViewID);
        homeIntent = new Intent(this, HomeActivity.class);
        serchIntent = new Intent(this, SearchActivity.class);
        typeIntent = new Intent(this, QuanziWebActivity.class);
        // The type tab shows a web page whose address is passed as the url extra.
        typeIntent.putExtra("url", Constants.H5_QU_ZI);
        mystoreIntent = new Intent(this,MyStoreActivity.class);
        cartIntent = new Intent(this,CartActivity.class);
        cartIntent.putExtra("fromMain", true);

        cartNumTxt = (TextView) findViewById(R.id.cart_num_txt);
        voucher_num_txt = (TextView)findViewById(R.id.voucher_num_txt);
        voucher_num_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because isOnClickTag is static, later voucher replies also stop showing the
                // badge.
                isOnClickTag = false;
                voucher_num_txt.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, VoucherTabActivity.class);
                startActivity(intent);
            }
        });
        tabHost = getTabHost();
        // The order of these calls fixes the tab indexes: home 0, type 1, cart 2, mystore 3.
        // registerSuccess relies on mystore being index 3.
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_HOME).setIndicator(TAB_TAG_HOME).setContent(homeIntent));
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_TYPE).setIndicator(TAB_TAG_TYPE).setContent(typeIntent));
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_CART).setIndicator(TAB_TAG_CART).setContent(cartIntent));
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MYSTORE).setIndicator(TAB_TAG_MYSTORE).setContent(mystoreIntent));

        btn_home = (RadioButton) findViewById(R.id.main_tab_home);
        btn_type = (RadioButton) findViewById(R.id.main_tab_type);
        btn_mystore = (RadioButton) findViewById(R.id.main_tab_mystore);
        btn_cart = (RadioButton) findViewById(R.id.main_tab_cart);
        circle_num_txt = (TextView) findViewById(R.id.circle_num_txt);

        // One listener serves all four buttons and branches on the view id.
        MyRadioButtonClickListener listener = new MyRadioButtonClickListener();
        btn_home.setOnClickListener(listener);
        btn_type.setOnClickListener(listener);
        btn_mystore.setOnClickListener(listener);
        btn_cart.setOnClickListener(listener);

        // These references let code holding MyApp switch tabs and check buttons, as
        // registerSuccess does through getTabHost and getMyStoreButton.
        myApp.setTabHost(tabHost);
        myApp.setMyStoreButton(btn_mystore);
        myApp.setTypeButton(btn_type);
        myApp.setCartButton(btn_cart);
        myApp.setHomeButton(btn_home);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerBoradcastReceiver();

        SokectIOWebViewID.getSettings().setSupportZoom(true);
        SokectIOWebViewID.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be on for the chat page itself and for the connect_im call made after it
        // loads.
        SokectIOWebViewID.getSettings().setJavaScriptEnabled(true);
        WebSettings localWebSettings = SokectIOWebViewID.getSettings();
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.SokectIOWebViewID.loadUrl("file:///android_asset/im/im.html");
        this.SokectIOWebViewID.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates on its own. Asset pages
            // are loaded explicitly and every other address is handed to an outside app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only addresses under the asset folder that contain no ".." stay inside the
                // WebView.
                if (isAssetUrl(url)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        // BROWSABLE limits the handlers to apps that accept links from a browser;
                        // if none exists, the error is logged and nothing opens.
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("MLHttp", e.toString());
                    }
                }
                return true;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.d("MLHttp", "onPageFinished---");
                super.onPageFinished(view, url);
                // These values are filled by info_get_user_list through MyApp; String.valueOf
                // turns a null into the text "null" before quoting.
                String u_id = myApp.getMember_id();
                // Example: a name a"b reaches the page as the JavaScript literal "a\"b".
                String u_name =  myApp.getMember_name();
                // 参数以JS字符串字面量传入，防止注入
                view.loadUrl("javascript:connect_im("
                        + JSONObject.quote(String.valueOf(u_id)) + "," + JSONObject.quote(String.valueOf(u_name)) + ")");
            }
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                // Any load error replaces the view with a bundled error page.
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        // Exposes AndroidJavaScriptInterface to the chat page as the global object Android.
        SokectIOWebViewID.addJavascriptInterface(new AndroidJavaScriptInterface(), "Android");

        // EventBus is registered only when no login key exists at creation, so the two subscriber
        // methods below receive events only in that case.
        if (StringUtil.isEmpty(myApp.getLoginKey())) {
            registerEventBus=true;
            EventBus.getDefault().register(this);
        }
        // Records in MyApp that the main screen has finished its setup.
        myApp.setMainInit(true);
        // Selecting type before home makes TabHost start the type tab's activity now, while home
        // ends up as the tab on screen.
        tabHost.setCurrentTabByTag("type");
        tabHost.setCurrentTabByTag("home");
    }

    /**
     * Posts the login key and, when the reply code is 200, copies the member fields into MyApp and
     * stores the chat node address. Any other code is ignored, and parse failures only print a
     * stack trace.
     */
    public void info_get_user_list(String key){
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=get_user_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        RemoteDataHandler.asyncPost2(null, url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String responseString = data.getJson();
                            try {
                                JSONObject jsonObj = new JSONObject(responseString);
                                // member_info is itself JSON text; a missing value, empty text or
                                // the word "false" means there is no member record.
                                String member_info = jsonObj.optString("member_info");
                                if (!StringUtil.isEmpty(member_info) && !member_info.equals("false")) {
                                    // The substring check for member_id guards the parse into
                                    // IMMemberInFo.
                                    if (member_info.contains("member_id")) {
                                        IMMemberInFo memberINFO = IMMemberInFo.newInstanceList(member_info);
                                        myApp.setMember_avatar(memberINFO.getMember_avatar());
                                        myApp.setMember_id(memberINFO.getMember_id());
                                        myApp.setMember_name(memberINFO.getMember_name());
                                        myApp.setSeller_name(memberINFO.getSeller_name());
                                        myApp.setStore_id(memberINFO.getStore_id());
                                        myApp.setStore_name(memberINFO.getStore_name());
                                        myApp.setGrade_id(memberINFO.getGrade_id());
                                    }
                                }
                                // node_info is read even when member_info was absent.
                                String node_info = jsonObj.optString("node_info");
                                if (!StringUtil.isEmpty(node_info)) {
                                    JSONObject nodeJSon = new JSONObject(node_info);
                                    node_site_url = nodeJSon.optString("node_site_url");
                                    Log.d("MLHttp", "node_site_url:"+node_site_url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When MyApp.isExite is set, any resume finishes this activity and ends the process at
        // once.
        if (MyApp.isExite) {
            finish();
            System.exit(0);
        }else {
            if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
                // Re-queried on every resume while logged in, so the badge is refreshed each time
                // this screen comes back.
                getEndVoucher();
            }
        }
    }

    /**
     * The reply arrives in netWork.onNetWorkComplete, which matches it by this same action string.
     */
    private void getEndVoucher(){
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        netWork.sendRequest(new Request("act=member_voucher&op=getVoucherNotice", params, VoucherModleHasGone.class));
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("resetcartnum");
        myIntentFilter.addAction("changecartnum");
        myIntentFilter.addAction("error_refesh");
        myIntentFilter.addAction("main_goods_type");
        myIntentFilter.addAction("LOAD_URL");
        // 注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    @Override      
    protected void onDestroy() {
        // Mirrors the conditional registration in onCreate.
        if(registerEventBus){
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(receiver);
        super.onDestroy();

    }

    //************注册成功以后到我的次元，并展示优惠券**************
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerSuccess(EventBusModel.RegisteredModel registeredModel) {
        // Index 3 is the mystore tab, given the order the tabs are added in onCreate; checking its
        // button keeps the bar in step.
        myApp.getTabHost().setCurrentTab(3);
        myApp.getMyStoreButton().setChecked(true);
        showPopPromotion(registeredModel.getImgUrl());
    }
    public void showPopPromotion(String imgUrl){
        // The dialog is shown before the image request starts, so the picture appears once the
        // loader fills it in.
        final Dialog dialog = new Dialog(this,R.style.MyProgressDialog);
        dialog.setContentView(R.layout.register_success_dialog);
        final ImageView mImageView=(ImageView)dialog.findViewById(R.id.img_pop);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        PicassoLoader.ImageLoder(this,imgUrl,mImageView);
    }

    /**
     * A non-default font scale triggers getResources for its side effect of resetting the
     * configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Overridden so that resources here use a font scale of 1. Example: with a system scale of 1.3
     * the configuration is reset to defaults, so the scale becomes 1 and text sizes return to
     * their normal values.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String s) {
        // String events share one subscriber. Text containing bottom_ad is a JSON object that
        // carries the banner image address, and hasRegisteredComplete returns the user to the home
        // tab.
        if(s.contains("bottom_ad")){
            try {
                JSONObject mJSONObjectAd = new JSONObject(s);
                String adJSON = mJSONObjectAd.optString("bottom_ad");
                if(adJSON!=null){
                    ad.setVisibility(View.VISIBLE);
                    PicassoLoader.ImageLoderFitCenter(this,adJSON,ad_image);
                    // Tapping the banner hides it and posts showPopPromotionInfo for other
                    // subscribers; the close icon only hides it.
                    ad_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.setVisibility(View.GONE);
                            EventBus.getDefault().post("showPopPromotionInfo");
                        }
                    });
                    ad_close.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(s.equals("hasRegisteredComplete")){
            // The radio button is checked as well as the tab switched, so the bar matches the tab
            // on screen.
            btn_home.setChecked(true);
            tabHost.setCurrentTabByTag(TAB_TAG_HOME);
        }
    }

    //Tab监听类
    class MyRadioButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RadioButton btn = (RadioButton) v;
            // Each branch first posts a string event for the hosted screens, then switches tab by
            // tag.
            switch (btn.getId()) {
                case R.id.main_tab_home:
                    EventBus.getDefault().post("updateHomeModleFragmentPage");
                    tabHost.setCurrentTabByTag(TAB_TAG_HOME);
                    break;
                case R.id.main_tab_type:
                    // The read-state event is sent only when logged in; reLoadUrl is sent either
                    // way.
                    if (myApp.isLogin()) {
                        EventBus.getDefault().post("updateCirclReadState");
                    }
                    EventBus.getDefault().post("reLoadUrl");
                    // Selecting the type tab clears its unread badge.
                    MainActivity.circle_num_txt.setVisibility(View.GONE);
                    tabHost.setCurrentTabByTag(TAB_TAG_TYPE);
                    break;
                case R.id.main_tab_cart:
                    // The cart and mystore buttons post the same event.
                    EventBus.getDefault().post("getCircleInfo");
                    tabHost.setCurrentTabByTag(TAB_TAG_CART);
                    break;
                case R.id.main_tab_mystore:
                    EventBus.getDefault().post("getCircleInfo");
                    tabHost.setCurrentTabByTag(TAB_TAG_MYSTORE);
                    break;
                default:
                    break;
            }

        }
    }

    private void sendMessage(){
        EventBus.getDefault().post("showPopPromotionInfo");
    }

    private static boolean isAssetUrl(String url) {
        return url != null && url.startsWith("file:///android_asset/") && !url.contains("..");
    }

    /**
     * The chat page's JavaScript calls these methods on a thread other than the main thread, and
     * they report connection state to MyApp.
     */
    final class AndroidJavaScriptInterface
    {
        @JavascriptInterface
        public void connect(String flag)
        {
            // A connect call records the state "0" and raises the offline notice.
            myApp.setConnect("0");
            Log.d("MLHttp","IM---connect---0");
            NotificationManager mNotificationManager = myApp.getmNotificationManager();
            // 定义Notification的各种属性
            Notification mNotification = new Notification(R.drawable.ic_launcher, getString(R.string.more_aboutus_appname),
                    System.currentTimeMillis());
            // 设置通知的事件消息
            mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
            // The old-style Notification only collects the vibrate and sound defaults and the
            // ticker text, which the builder below copies.
            mNotification.defaults |= Notification.DEFAULT_VIBRATE; // 添加为默认震动提醒
            mNotification.defaults |= Notification.DEFAULT_SOUND; // 添加为默认声音提醒
            mNotification.tickerText =getString(R.string.im_account_offline_notification);
            mNotification.contentView = null; // 设置更新的布局文件视窗

            Intent intent = new Intent(myApp.getApplicationContext(),IMGetUserListActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(myApp.getApplicationContext(), 0, intent, 0);
            mNotification = new Notification.Builder(myApp.getApplicationContext()).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(mNotification.defaults).setTicker(mNotification.tickerText)
                    .setContentTitle("").setContentText("").setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis()).build(); // 设置该通知发生的时间

            // Posting and cancelling under the same id, -5, removes this notification and no
            // other.
            mNotificationManager.notify(-5, mNotification); // 发出通知
            mNotificationManager.cancel(-5);
        }

        @JavascriptInterface
        public void get_msg(String message)
        {
            // Every message, even "{}", records the state "1".
            myApp.setConnect("1");
            // OngOingID selects the case. With "-1" and an empty "{}" message, the login notice is
            // raised and the state moves to "0". A real message with "-2" notifies under id 13 and
            // broadcasts get_user_list. With "0" or "-1" it notifies under id 12 and sets "0".
            // With any other value it only broadcasts get_msg. An empty message in any other state
            // does nothing more.
            if(myApp.getOngOingID().equals("-1")&&message.equals("{}")){
                NotificationManager mNotificationManager =
                        myApp.getmNotificationManager();
                // 定义Notification的各种属性
                Notification mNotification = new Notification(R.drawable.ic_launcher, getString(R.string.more_aboutus_appname),
                        System.currentTimeMillis());
                // 设置通知的事件消息
                mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
                mNotification.defaults |= Notification.DEFAULT_VIBRATE; // 添加为默认震动提醒
                mNotification.defaults |= Notification.DEFAULT_SOUND; // 添加为默认声音提醒
                mNotification.tickerText = getString(R.string.im_account_login_notification);// 状态栏通知文字
                mNotification.contentView = null; // 设置更新的布局文件视窗

                Intent intent = new Intent(myApp.getApplicationContext(),IMGetUserListActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(myApp.getApplicationContext(), 0, intent, 0);
                mNotification = new Notification.Builder(myApp.getApplicationContext()).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(mNotification.defaults).setTicker(mNotification.tickerText)
                        .setContentTitle(getString(R.string.more_aboutus_appname)).setContentText("").setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis()).build(); // 设置该通知发生的时间

                mNotificationManager.notify(-6, mNotification); // 发出通知
                mNotificationManager.cancel(-6);
                myApp.setOngOingID("0");
            }else if(!message.equals("{}")){
                if(myApp.getOngOingID().equals("0")||myApp.getOngOingID().equals("-1")||myApp.getOngOingID().equals("-2")){
                    if(myApp.getOngOingID().equals("-2")){
                        NotificationManager mNotificationManager =
                                myApp.getmNotificationManager();
                        // 定义Notification的各种属性
                        Notification mNotification = new Notification(R.drawable.ic_launcher, getString(R.string.more_aboutus_appname),
                                System.currentTimeMillis());
                        // 设置通知的事件消息
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
                        mNotification.defaults |= Notification.DEFAULT_VIBRATE; // 添加为默认震动提醒
                        mNotification.defaults |= Notification.DEFAULT_SOUND; // 添加为默认声音提醒
                        // No ticker text is set in this branch, so the builder receives a null
                        // ticker.
                        mNotification.contentView = null; // 设置更新的布局文件视窗

                        Intent intent = new Intent(myApp.getApplicationContext(),IMGetUserListActivity.class);
                        PendingIntent contentIntent = PendingIntent.getActivity(myApp.getApplicationContext(), 0, intent, 0);
                        mNotification = new Notification.Builder(myApp.getApplicationContext()).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(mNotification.defaults).setTicker(mNotification.tickerText)
                                .setContentTitle(getString(R.string.im_message_describe_notification2)).setContentText("有新消息注意查收").setContentIntent(contentIntent)
                                .setWhen(System.currentTimeMillis()).build(); // 设置该通知发生的时间

                        mNotificationManager.notify(13, mNotification); // 发出通知
                        mNotificationManager.cancel(13);

                        // The raw message JSON goes to receivers of get_user_list under the extra
                        // msg.
                        Intent mIntent = new Intent("get_user_list");
                        mIntent.putExtra("msg", message);
                        sendBroadcast(mIntent);
                    }else{
                        NotificationManager mNotificationManager =
                                myApp.getmNotificationManager();
                        // 定义Notification的各种属性
                        Notification mNotification = new Notification(R.drawable.ic_launcher, getString(R.string.more_aboutus_appname),
                                System.currentTimeMillis());
                        // 设置通知的事件消息
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
                        mNotification.defaults |= Notification.DEFAULT_VIBRATE; // 添加为默认震动提醒
                        mNotification.defaults |= Notification.DEFAULT_SOUND; // 添加为默认声音提醒
                        mNotification.contentView = null; // 设置更新的布局文件视窗

                        Intent intent = new Intent(myApp.getApplicationContext(),IMGetUserListActivity.class);
                        PendingIntent contentIntent = PendingIntent.getActivity(myApp.getApplicationContext(), 0, intent, 0);
                        mNotification = new Notification.Builder(myApp.getApplicationContext()).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(mNotification.defaults).setTicker(mNotification.tickerText)
                                .setContentTitle(getString(R.string.im_message_describe_notification2)).setContentText("有新消息注意查收").setContentIntent(contentIntent)
                                .setWhen(System.currentTimeMillis()).build(); // 设置该通知发生的时间

                        // Unlike the other notices, id 12 is not cancelled here, so it stays
                        // posted until it is tapped and auto-cancel clears it.
                        mNotificationManager.notify(12, mNotification); // 发出通知
                        myApp.setOngOingID("0");
                    }
                }else{
                    // No notification is raised in this state; the message is only rebroadcast as
                    // get_msg.
                    Intent mIntent = new Intent("get_msg");
                    mIntent.putExtra("msg", message);
                    sendBroadcast(mIntent);
                }
            }
        }

    }

}
