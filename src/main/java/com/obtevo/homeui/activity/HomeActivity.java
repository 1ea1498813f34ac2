/*
 * Runs the home screen: it settles on a serving city, loads that city's goods categories as tabs
 * with one HomeModleFragment page each, and handles scans, unread-message badges, popups and the
 * cached splash ad. At startup, init either fetches the open-city list or uses the cached one, and
 * then getAreInfor either starts location or loads categories for the saved city. Location results
 * come back as EventBus events on the main thread. registerSuccess sends an open city through
 * getCityCodeByName and checkCiyBeLongTo to cityChanged, which leads to getHomeType and finally to
 * homeView, initFragmentList and setMyAdapter. City, login key and the area list are shared
 * through the MyApp singleton. Popups are chained: versionUpdate decides whether the pop promotion
 * is requested, and a failed promotion falls back to the prize-chance dialog.
 */
package com.obtevo.homeui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.IOnekeyShare;

import com.badoo.mobile.util.WeakHandler;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaiduLoction;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.qr.CaptureActivity;
import com.syvovio.bigdata.mllife.ui.home.CityInfo;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.HuoDongTabActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.UpdateManager;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.base.ActivityHandle;
import com.obtevo.base.AppInfo;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.buy.PayFinishActivity;
import com.obtevo.features.goodstype.GoodsTypeModel;
import com.obtevo.features.home.AreaListActivity;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.PopPromotionModel;
import com.obtevo.features.juice.JuiceCupsActivity;
import com.obtevo.features.message.MessageTypeActivity;
import com.obtevo.features.message.model.MSGUnreadCount;
import com.obtevo.features.prize.PrizeDrawActivity;
import com.obtevo.features.prize.model.PrizeChanceModel;
import com.obtevo.homeui.fragment.HomeModleFragment;
import com.obtevo.homeui.model.Location2Modle;
import com.obtevo.homeui.utils.PermissionHelper;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.model.CircleInfoModle;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.ImageLoaderUtil;
import com.obtevo.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

/**
 * onResponseEvent matches replies by the action string of requests sent through the inherited
 * sendRequest. The netWork field handles the prize-chance and pop-promotion actions on its own, so
 * those never reach onResponseEvent.
 */
public class HomeActivity extends BaseActivity implements ActivityHandle {
    /**
     * Request codes for startActivityForResult. onActivityResult branches on them: CITY for the
     * area list screen, SCANNING for the capture screen.
     */
    public static final int REQ_CODE_CITY = 0x001;
    public static final int REQ_CODE_SCANNING = 0x002;
    /**
     * Fetched in onCreate. saveCurrentCityInfo and cityChanged write city data through it, while
     * most other methods go through the inherited myApp.
     */
    private MyApp app;
    /**
     * Assigned only when startLocation or startLocation2 runs. registerSuccess and
     * locationFailRunnable call stopLocation on it.
     */
    private BaiduLoction baiduLoction;
    private TextView city, message_count, seek_city, seek_city_fialed;
    private ImageView message, image_checkout_city, scan, image_send_day, cancle;
    private Button choose_other_city, choose_other_city_seek_fialed;
    private AutoLinearLayout home, serch, seek_fialed, seek_secced;
    private TabLayout mTabLayout;// 定义导航栏
    private ViewPager mViewPager;// 定义一个ViewPager
    /**
     * Categories from the last successful class_index reply. Entry i backs fragmentList entry i
     * and tab i, and MyAdapter.getPageTitle reads names from this list by position.
     */
    private List<GoodsTypeModel.GoodsType> goodsTypeList = new ArrayList<>();// 顶部的选项群
    private String jsonMD5 = "";
    /**
     * The same list object is handed to MyAdapter, so clearing it here and calling
     * notifyDataSetChanged empties the pager.
     */
    private List<HomeModleFragment> fragmentList = new ArrayList<>();// 定义要装fragment的列表
    /**
     * City the tabs are loaded for. getAreInfor, cityChanged and the city-window result fill it,
     * and homeView reads its name for the title label.
     */
    private CityInfo cityInfo = new CityInfo();
    private MyAdapter pagerAdaper = null;
    private TextView tag_content;
    private String send_day = null;
    private String page0_title = null;
    /**
     * Timer that hides top_tag after three seconds. Callers start it after setting the banner
     * text; initTimer replaces it with a fresh instance.
     */
    private CountDownTimer timer = null;
    private LinearLayout top_tag, refresh_layout;
    /**
     * Written only by checkLocationPermission. getAreInfor reads it to choose between locating the
     * device and opening the city window.
     */
    private Boolean isHasPerssiom = false;
    private TextView refresh_view;
    private IOnekeyShare iOnekeyShare = null;
    /**
     * Stays false until the first onResume has finished, so the reload checks in onResume are
     * skipped on the launch pass, where onCreate already sends its own requests.
     */
    private boolean isOpenApp = false;//app打开的标记

    //弹窗管理
    private static int currentLevelConfirmDialog =
            1;//1应该弹出还没有弹出界面  3已经弹过或者放弃弹出
    private Boolean ishaslocation = false;//标记是否已经定过位
    ConfirmDialog confirmDialog = null;
    /**
     * Lets locationFailRunnable open the city window only once per activity instance; later
     * failures only show the toast.
     */
    private Boolean isOpenCityWindow = true;//控制定位位打开模块窗口
    /**
     * Last promotion received from pop_promotion. It is kept so the 'showPopPromotionInfo' event
     * can reopen the dialog after the bottom ad is tapped.
     */
    PopPromotionModel.PopPromotionInfo popPromotionInfoNewUser = null;//弹窗信息

    /**
     * String form of the selected pager index. It is reset to "0" whenever categories are rebuilt,
     * matching setMyAdapter, which selects page 0.
     */
    public String currentPage = "0";//滑动到页面
    /**
     * Decides what the reload button retries. 111 means the city-list request failed; any other
     * value means categories or the city choice are retried.
     */
    private int refreshType = -99;//刷新类型，111表示城市列表请求失败

    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_home);
        super.onCreate(arg0);

        // Unregistered in onDestroy. Until then the @Subscribe methods receive location results
        // and string commands on the main thread.
        EventBus.getDefault().register(this);//事件总线注册
        app = MyApp.getIntance();
        // One dialog shared by the prize-chance popup and versionUpdate. versionUpdate dismisses
        // it before showing an update prompt.
        confirmDialog = new ConfirmDialog(HomeActivity.this);
        init();

        // 版本更新
        versionUpdate();

        // The push token is sent only when one is stored. It goes out with the device IMEI and the
        // member id.
        if (!TextUtils.isEmpty(myApp.getXg_token())) {
            sendToken(myApp.getXg_token(), AppInfo.getInstance().getImei(), myApp.getMember_id());
            Log.e("XXXXJX", myApp.getXg_token());
        }
    }

    /**
     * The reply is only logged and parsed; no field or view changes here, whatever the result
     * code.
     */
    private void sendToken(String token, String imei, String member_id) {
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=index&op=xgToken";
        HashMap<String, String> params = new HashMap<>();
        params.put("xg_token", token);
        params.put("imei", imei);
        params.put("member_id", member_id);
        Log.e("XXXjx", url + "---");
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.e("XXXjx", "" + data.getCode() + "---" + data.getJson());
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void init() {
        // Order matters: views must be bound and listeners attached before any request is sent,
        // because a reply or event may touch them.
        findViewById();
        showProgress();
        setMyOnClickLisenter();
        Log.e("uuuuuuuuu1", "5");
        // With no cached city list, the list is fetched first and getAreInfor runs from its
        // success reply. Otherwise the cached list is used at once.
        if (myApp.getAreaModelList() == null) {//判断城市列表是否为空
            getAreaList();//请求开通城市列表
        } else {
            getAreInfor(); //如果上次获取城市信息不为空，开始城市对比
        }

    }

    private void getAreInfor() {
        // With no saved city, it locates the device when allowed, and the result arrives through
        // registerSuccess; without permission it opens the city window. With a saved city, it
        // restores cityInfo, shows the cached banner for three seconds, loads categories, and
        // starts the secondary location if the app is not yet marked as located.
        Log.e("uuuuuuuuu1", "3");
        checkLocationPermission();
        if (myApp.getCityCode().isEmpty() || myApp.getCityName().isEmpty()) {
            if (isHasPerssiom) {
                ishaslocation = false;
                startLocation();//如果没有上次城市信息开始定位
            } else {
                seek_city.setText("无定位权限");
                openCityWindow();
            }
        } else {
            cityInfo.setCityCode(myApp.getCityCode());
            cityInfo.setCityName(myApp.getCityName());
            // Banner text counts as missing when it is null, empty or the literal string "null",
            // which is what a stored null may come back as.
            if (myApp.getCurrentCityTitleProDes() != null && !"".equals(myApp.getCurrentCityTitleProDes()) && !"null".equals(myApp.getCurrentCityTitleProDes())) {
                tag_content.setText(myApp.getCurrentCityTitleProDes());
                if (timer == null) {
                    initTimer();
                    timer.start();//三秒后隐藏顶部提示
                } else {
                    timer.start();
                }
                top_tag.setVisibility(View.VISIBLE);
            }
            getHomeType();//如果上次的城市不为空就直接请求类型数据
            if (!myApp.isLoction()) {
                startLocation2();//开始定位
            }
        }
        // Always replaces timer with a new, unstarted instance. A timer started above keeps
        // running, and its onFinish still hides top_tag.
        initTimer();
    }

    private void initTimer() {
        // 3000 ms total with 1000 ms ticks. Only onFinish does anything: it hides the banner. Each
        // call builds a new object, which is why callers that find timer null call this before
        // start.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                timer.cancel();
                top_tag.setVisibility(View.GONE);
            }
        }
        ;
    }

    /**
     * 权限检验是否有定位的权限
     */
    public void checkLocationPermission() {
        // Location services switched off count as no permission, whatever the app-op checks would
        // report.
        if (!PermissionHelper.isLocServiceEnable(HomeActivity.this)) {
            isHasPerssiom = false;
        } else {
            int checkResult = PermissionHelper.checkOp(HomeActivity.this, 2, "android:fine_location");
            int checkResult2 = PermissionHelper.checkOp(HomeActivity.this, 1, "android:fine_location");
            // 两种检查都未被拒绝（1）时才认为有权限
            if (1 != checkResult && 1 != checkResult2) {
                isHasPerssiom = true;
            } else {
                isHasPerssiom = false;
            }
        }
    }

    private void getAreaList() {
        // Fetches the open cities silently. Every successful reply stores the list in myApp and
        // runs getAreInfor again, so each call here leads to a fresh getAreInfor pass, including
        // the one made from openCityWindow.
        Request request = new Request("act=mobile_area&op=getCitys", AreaModelList.class);
        RequestOption requestOption = new RequestOption();
        requestOption.setProgressState(RequestOption.ProgressState.IGNORE);//不显示进度
        request.setRequestOption(requestOption);
        sendRequest(request);
    }

    private void startLocation() {
        // The location helper comes from getInstance, so this activity and any other caller share
        // one object. registerSuccess stops it when a CityInfo event arrives.
        baiduLoction = BaiduLoction.getInstance();
        baiduLoction.startLocation();
    }

    private void startLocation2() {
        // Second location mode used when a saved city already exists. Its results are handled by
        // registerSuccessLocation2, which only records the current city.
        baiduLoction = BaiduLoction.getInstance();
        baiduLoction.startLocation2();
    }

    private void saveCurrentCityInfo(CityInfo cityInfo) {
        // Records the located city as the "current" city, which is kept apart from the selected
        // city that setCityName and setCityCode hold. The code is cleared first and stays empty
        // unless a list entry matches.
        if (cityInfo != null) {
            app.setCurrentCity_name(cityInfo.getCityName());
            app.setCurrentCity_code("");
            if (app.getAreaModelList() != null) {

                for (int i = 0; i < app.getAreaModelList().size(); i++) {
                    String cityName = app.getAreaModelList().get(i).getArea_name();
                    String cityCode = app.getAreaModelList().get(i).getArea_id() + "";
                    if (cityName != null && cityCode != null) {

                        // A name matches when it equals an area name or that area name plus '市'.
                        // For example, a located '成都市' matches an entry '成都' and saves the entry's
                        // shorter name and its id. The loop never breaks, so the last matching
                        // entry wins.
                        if (cityInfo.getCityName().equals(cityName) || cityInfo.getCityName().equals(cityName + "市")) {
                            app.setCurrentCity_name(cityName);
                            app.setCurrentCity_code(cityCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改进入时城市的名称，然后显示
     * i:  1:定位  0：进入
     */
    private void getCityCodeByName(CityInfo cityInfo, final int i) {
        // Asks the server to map the located name, address and coordinates to an area. With i ==
        // 1, a hit is also stored as the current city. A reply without area_list falls back to a
        // fixed code and name. The callback always ends in checkCiyBeLongTo, even after a failed
        // request.
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=mobile_area&op=getarea_id";
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns a null name or address into the text "null" instead of putting a null
        // value into the params map.
        params.put("area_name", cityInfo.getCityName() + "");
        params.put("progress", "progress");
        params.put("area_desc", cityInfo.getAddrStr() + "");
        params.put("longitude", cityInfo.getLongitude() + "");
        params.put("latitude", cityInfo.getLatitude() + "");
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String city_code = null;
                String city_name = null;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(json);
                        JSONObject area_listOBJ = obj.optJSONObject("area_list");
                        if (area_listOBJ != null) {
                            city_code = area_listOBJ.optString("area_id");
                            city_name = area_listOBJ.optString("area_name");
                            if (i == 1) {
                                myApp.setCurrentCity_name(city_name);
                                myApp.setCurrentCity_code(city_code);
                            }
                        } else {
                            //如果不存在，返回最近的开通城市成都
                            city_code = "385";
                            city_name = "成都市";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Null here means a non-200 reply, or an exception thrown before assignment. Empty
                // strings keep the equals calls in checkCiyBeLongTo from throwing.
                if (city_code == null)
                    city_code = "";
                if (city_name == null)
                    city_name = "";
                checkCiyBeLongTo(city_code, city_name);
            }
        });

    }

    /**
     * 检查城市是否是开通的城市
     */
    private void checkCiyBeLongTo(String city_code, String city_name) {
        // Shows the name in both status labels, then searches the open cities. The first match
        // switches to that city through cityChanged. No match shows the "located but not open"
        // panel. With no area list loaded, nothing beyond the labels changes.
        seek_city_fialed.setText(city_name);
        seek_city.setText(city_name);

        List<AreaModelList.AreaMode> areaModelList = myApp.getAreaModelList();
        if (areaModelList != null) {
            boolean isCityNoOpen = true;
            for (int i = 0; i < areaModelList.size(); i++) {
                String areaName = areaModelList.get(i).getArea_name();
                if (!TextUtils.isEmpty(city_name) && !TextUtils.isEmpty(areaName) && city_name.equals(areaName) || city_name.equals(areaName + "市")) {
                    isCityNoOpen = false;
                    cityChanged( city_code, city_name);
                    break;
                }
            }
            if (isCityNoOpen) {
                showseek_secced();
            }
        }
    }

    /**
     * 检查城市是否是开通的城市
     */
    private boolean checkCiyBeLongToAreaList(String city_code, String city_name) {

        // Uses the same name rule as checkCiyBeLongTo, but only reports the result and updates the
        // two labels. Returns false when no area list is loaded. city_name must be non-null;
        // registerSuccess appends "" before calling.
        seek_city_fialed.setText(city_name);
        seek_city.setText(city_name);
        List<AreaModelList.AreaMode> areaModelList = myApp.getAreaModelList();
        if (areaModelList != null) {
            for (int i = 0; i < areaModelList.size(); i++) {
                if (city_name.equals(areaModelList.get(i).getArea_name()) || city_name.equals(areaModelList.get(i).getArea_name() + "市")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求更新城市后要展示的title
     */
    private void showTopTag() {
        try {
            // Finds the selected city by exact name, without the '市' variant, and shows its
            // delivery picture and title banner. It stops at the first match. Any exception is
            // swallowed, so a bad list never interrupts cityChanged, which calls this just before
            // loading categories.
            List<AreaModelList.AreaMode> list = MyApp.getIntance().getAreaModelList();
            if (MyApp.getIntance().getAreaModelList() != null) {
                for (int i = 0; i < list.size(); i++) {
                    Log.e("page0_title-->", list.get(i).getPro_desc() + "");
                    if (MyApp.getIntance().getCityName().equals(list.get(i).getArea_name())) {
                        page0_title = list.get(i).getPro_desc();
                        send_day = list.get(i).getXsd_pic();//小顺当图片
                        if (send_day == null || send_day.trim().equals("")) {
                            image_send_day.setVisibility(View.GONE);
                        } else {
                            image_send_day.setVisibility(View.VISIBLE);
                            PicassoLoader.ImageLoder(this, send_day, image_send_day);
                        }
                        if (page0_title == null || page0_title.trim().equals("")) {
                            top_tag.setVisibility(View.GONE);
                            // An empty title is stored as well, so getAreInfor will not show an
                            // older city's banner on the next launch.
                            myApp.setCurrentCityTitleProDes("");
                            return;
                        } else {
                            // Stored in myApp so that getAreInfor can show this banner on a later
                            // start without waiting for a reply.
                            myApp.setCurrentCityTitleProDes(page0_title);
                            tag_content.setText(page0_title);
                            if (timer == null) {
                                initTimer();
                                timer.start();//三秒后隐藏顶部提示
                            } else {
                                timer.start();
                            }
                            top_tag.setVisibility(LinearLayout.VISIBLE);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 更新圈子的已读状态
     */
    private void updateCirclReadState() {
        // Runs on the 'updateCirclReadState' event. No branch in onResponseEvent handles this
        // action, so its reply changes nothing on this screen.
        Request request = new Request("act=circle_index&op=updateCircleReadState", Response.class);
        RequestOption requestOption = new RequestOption();
        requestOption.setProgressState(RequestOption.ProgressState.IGNORE);
        request.setRequestOption(requestOption);
        sendRequest(request);
    }

    /**
     * 请求类型
     */
    private void getHomeType() {
        // Every path that settles on a city ends here. The class_index reply rebuilds the tabs
        // through homeView, and a failed request shows the refresh view through the request
        // option.
        RequestOption rop = new RequestOption();
        rop.setErrorAction(RequestOption.ErrorAction.SHOW_REFRESH_VIEW);
        rop.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=goods_class&op=class_index", rop, GoodsTypeModel.class);
        request.setMD5(true);//表示服务要加MD5
        sendRequest(request);
        //请求城市广告，开屏显示使用
        getAdvertiseImageByCity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double back press exits. The first press sets isBackOut and starts back_imer, which
        // clears the flag after 2000 ms. A second press inside that window cancels notifications,
        // finishes, and ends the whole process. Any other key resets the flag and falls through to
        // default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackOut) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                finish();
                System.exit(0);
            } else {
                isBackOut = true;
                back_imer.start();
                Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
        } else {
            isBackOut = false;
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // On failure, refreshType is set to 111 so that the reload button retries the city list
        // instead of the categories.
        if (request.getAction().equals("act=mobile_area&op=getCitys")) {
            if (response.isCodeOk()) {
                refresh_layout.setVisibility(View.GONE);
                final List<AreaModelList.AreaMode> areaModeList = ((AreaModelList) response).getAreaModeList();
                myApp.setAreaModelList(areaModeList);
                getAreInfor();
            } else {
                refreshType = 111;
                refresh_layout.setVisibility(View.VISIBLE);
            }
        } else if ("act=goods_class&op=class_index".equals(request.getAction())) {
            if (response.isCodeOk()) {
                jsonMD5 = response.getMd5();
                final List<GoodsTypeModel.GoodsType> goodsTypeList_re = ((GoodsTypeModel) response).getClass_list();
                // An empty category list is treated like a failed request: the refresh view is
                // shown and refreshType is reset, so the reload button retries categories.
                if (goodsTypeList_re == null || goodsTypeList_re.size() <= 0) {
                    refreshType = -99;
                    refresh_layout.setVisibility(View.VISIBLE);
                } else {
                    refresh_layout.setVisibility(View.GONE);
                    goodsTypeList.clear();
                    goodsTypeList.addAll(goodsTypeList_re);
                    currentPage = "0";
                    homeView();
                    showhome();
                }
            } else {
                refreshType = -99;
                refresh_layout.setVisibility(View.VISIBLE);
            }
        } else if ("act=member_message&op=message_new".equals(request.getAction())) {
            if (response.isCodeOk()) {
                MSGUnreadCount msgUnreadCount = ((MSGUnreadCount) response);
                // The badge shows the server count plus the Unicorn unread count, capped at "9+".
                // For example, a server '7' plus 4 unread gives 11 and shows "9+"; a server '0'
                // plus 2 unread shows "2". The badge is hidden only when the server value is null,
                // or when it is '0' and Unicorn has none.
                if (msgUnreadCount.getDatas().getMessage_new() == null) {
                    message_count.setVisibility(View.GONE);
                } else if (msgUnreadCount.getDatas().getMessage_new().equals("0") && Unicorn.getUnreadCount() == 0) {
                    Log.e("Unicorn.getUnrea--->", Unicorn.getUnreadCount() + "");
                    message_count.setVisibility(View.GONE);
                } else {
                    message_count.setVisibility(View.VISIBLE);
                    int message_count_int = Integer.parseInt(msgUnreadCount.getDatas().getMessage_new());
                    message_count_int += com.qiyukf.unicorn.api.Unicorn.getUnreadCount();
                    Log.e("Unicorn.getUnrea--->", Unicorn.getUnreadCount() + "");
                    if (message_count_int > 9) {
                        message_count.setText("9+");
                    } else {
                        message_count.setText(message_count_int + "");
                    }
                }
            }
        } else if ("act=circle_index&op=get_circle_info".equals(request.getAction())) {//信息获取
            if (response.isCodeOk()) {
                CircleInfoModle circleInfoModle = (CircleInfoModle) response;
                // Only the first menu entry's foot mark drives the circle badge, which lives in a
                // static view on MainActivity. Values above 9 show "9+". An empty menu list leaves
                // the badge as it was.
                if (circleInfoModle.getMenu_list().size() > 0) {
                    if (circleInfoModle.getMenu_list().get(0).getFoot_mark() > 0) {
                        MainActivity.circle_num_txt.setVisibility(View.VISIBLE);
                        if (circleInfoModle.getMenu_list().get(0).getFoot_mark() > 9) {
                            MainActivity.circle_num_txt.setText("9+");
                        } else {
                            MainActivity.circle_num_txt.setText(circleInfoModle.getMenu_list().get(0).getFoot_mark() + "");
                        }
                    } else {
                        MainActivity.circle_num_txt.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void cityChanged(String city_codeSting, String city_nameString) {
        // Makes the given city the selected one, both locally and in app. The label drops every
        // '市', so '成都市' shows as '成都'. showTopTag runs after setCityName because it looks the
        // banner up by the app's stored city name; categories are reloaded last.
        cityInfo.setCityCode(city_codeSting);
        cityInfo.setCityName(city_nameString);
        app.setCityName(city_nameString);
        app.setCityCode(city_codeSting);
        String cityString = app.getCityName().replaceAll("市", "");
        city.setText(cityString);
        showTopTag();
        getHomeType();
    }


    public void openCityWindow() {
        // Progress is closed because the choice now waits on the user. The city list is refreshed
        // too, so its reply runs getAreInfor again while the window is open. The result returns to
        // onActivityResult under REQ_CODE_CITY.
        closeProgress();
        getAreaList();
        Intent mIntent = new Intent(HomeActivity.this, AreaListActivity.class);
        startActivityForResult(mIntent, REQ_CODE_CITY);
    }

    /**
     * 初始化碎片的列表
     */
    private void initFragmentList() {
        // Old pages are cleared and the adapter is told before the list is refilled, so the pager
        // drops its previous fragments before new ones are added.
        fragmentList.clear();
        if (pagerAdaper != null)
            pagerAdaper.notifyDataSetChanged();
        for (int i = 0; i < goodsTypeList.size(); i++) {
            if (i == 0) {
                HomeModleFragment fragmentPa = new HomeModleFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", goodsTypeList.get(i).getGc_id());
                bundle.putString("name", goodsTypeList.get(i).getGc_name());
                bundle.putString("pattern", goodsTypeList.get(i).getGc_pattern());
                bundle.putString("thumb", goodsTypeList.get(i).getGc_thumb());
                // The page index is passed as a string, the same form as the number in the
                // 'HomeModleFragmentPage=' events posted when the page changes.
                bundle.putString("page", i + "");
                fragmentPa.setArguments(bundle);
                fragmentList.add(fragmentPa);
            } else {
                HomeModleFragment fragmentPa = new HomeModleFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", goodsTypeList.get(i).getGc_id());
                bundle.putString("name", goodsTypeList.get(i).getGc_name());
                bundle.putString("pattern", goodsTypeList.get(i).getGc_pattern());
                bundle.putString("thumb", goodsTypeList.get(i).getGc_thumb());
                bundle.putString("page", i + "");
                fragmentPa.setArguments(bundle);
                fragmentList.add(fragmentPa);
            }
        }
        if (fragmentList != null || fragmentList.size() >= 0) {
            setMyAdapter();
        } else {
            EventBus.getDefault().post("HomeModleFragmentPage=" + currentPage);
            closeProgress();
        }
    }

    /**
     * 添加商品到购物车里
     *
     * @param goods_id
     */
    public void shopAddCart(final String goods_id) {
        // Adds one unit for the selected city. Without a usable login key (null, empty or "null"),
        // a guest-cart endpoint keyed by the device mobile_id is used instead of sending a key.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add2";
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("quantity", "1");
        params.put("city_id", myApp.getCityCode());
        if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_add2&mobile_id=" + myApp.getMobile_id();
        } else {
            params.put("key", myApp.getLoginKey());
        }

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(json);
                        // isNull also returns true for a missing key, so only a present, non-null
                        // error text is shown.
                        if (!obj.isNull("error")) {
                            showToast(obj.getString("error"));
                        } else {
                            // On success the main tab host switches to tab 2 and the cart button
                            // is checked. A false state, a parse error or a non-200 reply all show
                            // the generic add-cart-failed message.
                            if (obj.getBoolean("state")) {
                                myApp.getTabHost().setCurrentTab(2);
                                myApp.getCartButton().setChecked(true);
                            } else {
                                showToast(getString(R.string.add_cart_fail));
                            }
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.add_cart_fail));
                    }
                } else {
                    showToast(getString(R.string.add_cart_fail));
                }
            }
        });
    }

    /**
     * 兑换码兑换
     *
     * @param code
     */
    public void duiHuang(String code) {
        // Sends a scanned exchange code with the login key. A bare body of "1" means success and
        // opens the activity tab screen. Otherwise the server's error text is shown, or a generic
        // failure. Non-200 replies and parse errors show nothing.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("key", myApp.getLoginKey());
        hashMap.put("code", code);
        RemoteDataHandler.asyncPost2(HomeActivity.this, "https://www.shop.example/mobile/v_5.7.2/index.php"
                + "?act=member_exchange&op=exchange", hashMap, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        String jsonStr = data.getJson();
                        if ("1".equals(data.getJson())) {
                            CommonTool.showToast(HomeActivity.this, "兑换成功");
                            HuoDongTabActivity.go(HomeActivity.this);
                        } else {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            if (jsonObject.has("error"))
                                CommonTool.showToast(HomeActivity.this, jsonObject.optString("error"));
                            else
                                CommonTool.showToast(HomeActivity.this, "兑换失败");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * 购买橙汁
     *
     * @param deviceId
     * @param cups
     * @param psn
     */
    public void buyOrangeJuice(String deviceId, String cups, String psn) {
        // There are two call shapes. With psn empty, a new purchase is built from the device id,
        // cup count and login key. With psn given, only that pay serial is sent, to resume an
        // earlier order.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php"
                + "?act=member_juice_buy&op=buy_step_two";
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(psn)) {
            params.put("device_imei", deviceId);
            params.put("cups", cups);
            params.put("key", myApp.getLoginKey());
        } else {
            params.put("pay_sn", psn);
        }
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    JSONObject obj;
                    try {
                        String json = data.getJson();
                        Log.d("MLHttp", "json--" + json);
                        obj = new JSONObject(json);
                        String error = obj.optString("error");
                        if (!StringUtil.isEmpty(error))
                            HomeActivity.this.showToast(error);
                        else {
                            // is_success "1" means the order is already paid and opens
                            // PayFinishActivity. "0" means money is still owed and opens
                            // MlPayActivity with the amounts. Any other value does nothing.
                            String is_success = obj.optString("is_success");
                            if ("1".equals(is_success)) {//支付成功

                                Intent intent = new Intent(HomeActivity.this, PayFinishActivity.class);
                                intent.putExtra("balance_pay", obj.optString("payed_amount"));
                                intent.putExtra("voucher_price", obj.optString("voucher_price"));
                                HomeActivity.this.startActivity(intent);

                            } else if ("0".equals(is_success)) {//需要支付
                                String price = obj.optString("wait_pay_amount");
                                String payed_amount = obj.optString("payed_amount");
                                String order_id = obj.optString("order_id");
                                String pay_sn = obj.optString("pay_sn");
                                long system_time = obj.optLong("system_time", -1);
                                long end_time = obj.optLong("end_time", -1);

                                Intent intent = new Intent(HomeActivity.this, MlPayActivity.class);
                                intent.putExtra("price", price);
                                intent.putExtra("pay_sn", pay_sn);
                                intent.putExtra("is_virtual", "3");
                                intent.putExtra("voucher_price", obj.optString("voucher_price"));
                                if (!StringUtil.isEmpty(order_id))
                                    intent.putExtra("order_id", order_id);
                                // payed_amount is passed only when it is positive. A non-numeric
                                // value throws into the catch, which shows the pay-failed toast
                                // and opens no screen.
                                if (!StringUtil.isEmpty(payed_amount) && Float.parseFloat(payed_amount) > 0)
                                    intent.putExtra("payed_amount", payed_amount);
                                // Lock time is end_time minus system_time, both taken from the
                                // reply, so the device clock plays no part; for example, 1000 and
                                // 1900 give 900. It is sent only when both fields exist and are
                                // positive, since optLong defaults to -1.
                                if (system_time > 0 && end_time > 0)
                                    intent.putExtra("order_lock_time", (int) (end_time - system_time));
                                HomeActivity.this.startActivity(intent);
                            }
                        }
                    } catch (Exception ex) {
                        showToast(getString(R.string.pay_juice_fail));
                    }
                } else {
                    showToast(getString(R.string.pay_juice_fail));
                }
            }

        });

    }

    /**
     * 获取圈子的信息
     */
    public void getCircleInfo() {
        // Runs from onResume for logged-in users and on the 'getCircleInfo' event. The reply
        // updates the circle badge in onResponseEvent.
        Request request = new Request("act=circle_index&op=get_circle_info", CircleInfoModle.class);
        RequestOption requestOption = new RequestOption();
        requestOption.setProgressState(RequestOption.ProgressState.IGNORE);
        request.setRequestOption(requestOption);
        request.setMD5(true);
        sendRequest(request);
    }

    private void findViewById() {
        // Binds every view that other methods use. ad is brought to the front so that the
        // bottom-ad overlay shown after the promotion dialog sits above the pager.
        ad = (FrameLayout) findViewById(R.id.ad);
        ad_image = (ImageView) findViewById(R.id.ad_image);
        ad_close = (ImageView) findViewById(R.id.ad_close);
        ad.bringToFront();

        seek_fialed = (AutoLinearLayout) findViewById(R.id.seek_fialed);
        seek_secced = (AutoLinearLayout) findViewById(R.id.seek_secced_butNocity);
        home = (AutoLinearLayout) findViewById(R.id.home);
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        choose_other_city = (Button) findViewById(R.id.choose_other_city);
        choose_other_city_seek_fialed = (Button) findViewById(R.id.choose_other_city_seek_fialed);
        city = (TextView) findViewById(R.id.city);
        scan = (ImageView) findViewById(R.id.scan);
        message = (ImageView) findViewById(R.id.message);
        image_checkout_city = (ImageView) findViewById(R.id.image_checkout_city);
        serch = (AutoLinearLayout) findViewById(R.id.serch);

        //小顺当的图片
        image_send_day = (ImageView) findViewById(R.id.image_send_day);
        top_tag = (LinearLayout) findViewById(R.id.top_tag);
        cancle = (ImageView) findViewById(R.id.cancle);
        tag_content = (TextView) findViewById(R.id.tag_content);
        seek_city_fialed = (TextView) findViewById(R.id.seek_city_fialed);
        message_count = (TextView) findViewById(R.id.message_count);
        // The city label starts with the saved city name. seek_city shows a "locating" placeholder
        // until a location event replaces it.
        city.setText(myApp.getCityName());
        seek_city = (TextView) findViewById(R.id.seek_city);
        seek_city.setText("定位中");

        refresh_layout = (LinearLayout) findViewById(R.id.refresh_layout);
        refresh_view = (TextView) findViewById(R.id.refresh_view);
        // The refresh view's first state follows connectivity at creation. The button text tells
        // the user whether a reload or a network fix is needed.
        if (isNetworkAvailable()) {
            refresh_layout.setVisibility(View.GONE);
            refresh_view.setText("重新加载");
        } else {
            refresh_layout.setVisibility(View.VISIBLE);
            refresh_view.setText("当前网络不可用");
        }

        refresh_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retries what failed last: the city list when refreshType is 111, otherwise the
                // city window when no city is saved, or a category reload when one is.
                if (isNetworkAvailable()) {
                    refresh_view.setText("重新加载");
                    if (refreshType == 111) {//表示城市列表请求失败
                        getAreaList();
                        // Reset after the retry, so a later failure of another kind is not treated
                        // as a city-list failure.
                        refreshType = -99;
                    } else {
                        if (myApp.getCityName() == null || myApp.getCityCode().equals("") || myApp.getCityCode() == null || myApp.getCityCode().equals("")) {
                            openCityWindow();
                        } else {
                            getHomeType();
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                    refresh_view.setText("当前网络不可用");
                }
            }
        });
    }

    /*
       进行主页的展示
     */
    private void homeView() {
        // The label uses cityInfo's name with '市' removed, falls back to myApp's city name when
        // cityInfo has none, and is blanked when cityInfo is null. The tabs are then rebuilt.
        if (cityInfo != null) {
            String cityString = cityInfo.getCityName();
            if (cityString == null) {
                city.setText(myApp.getCityName());
            } else {
                cityString = cityString.replaceAll("市", "");
                city.setText(cityString);
            }

        } else {
            city.setText(" ");
        }
        initFragmentList();
    }

    private void setMyOnClickLisenter() {
        // 选择城市时候的点击事件
        choose_other_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCityWindow();
            }
        });
        // 没有定位到当前城市的所打开的点击
        choose_other_city_seek_fialed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCityWindow();
            }
        });

        // Before the city window opens, old pages are cleared and the adapter is set again, so no
        // stale categories show while another city is picked. fragmentList is filled only by
        // initFragmentList, which then builds pagerAdaper through setMyAdapter.
        image_checkout_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fragmentList.size() > 0) {
                    fragmentList.clear();
                    pagerAdaper.notifyDataSetChanged();
                    mViewPager.removeAllViews();
                    mViewPager.setAdapter(pagerAdaper);
                }

                openCityWindow();
            }
        });
//选择重新切换城市
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentList.size() > 0) {
                    fragmentList.clear();
                    pagerAdaper.notifyDataSetChanged();
                    mViewPager.removeAllViews();
                    mViewPager.setAdapter(pagerAdaper);
                }
                openCityWindow();
            }
        });

        // 搜索框的点击事件
        serch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        //扫一扫
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning requires login; guests are sent to the login screen. A scan result
                // comes back in onActivityResult under REQ_CODE_SCANNING.
                if (myApp.isLogin()) {
                    Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQ_CODE_SCANNING);
                } else {
                    LoginActivity.go(HomeActivity.this);
                }
            }
        });

        // 消息中心
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launcher icon badge is cleared on every tap, whether or not the user is
                // logged in.
                ShortcutBadger.removeCount(HomeActivity.this);
                Intent intent = null;
                if ((myApp.getLoginKey() == null) || (myApp.getLoginKey().equals("")) || (myApp.getLoginKey().equals("null"))) {
                    intent = new Intent(HomeActivity.this,
                            LoginActivity.class);
                } else {
                    intent = new Intent(HomeActivity.this,
                            MessageTypeActivity.class);
                }
                startActivity(intent);
            }
        });

        // Each page change is broadcast as 'HomeModleFragmentPage=<index>' over EventBus, and the
        // index is kept in currentPage.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post("HomeModleFragmentPage=" + position);
                currentPage = position + "";
                Log.e("page->要求跟新的1页面", currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //关闭头部
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the pending hide, and the banner is hidden at once instead.
                if (timer != null)
                    timer.cancel();
                top_tag.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示主页
     */
    private void showhome() {
        // home, seek_secced and seek_fialed are three exclusive panels. Each show method makes one
        // visible and hides the other two.
        home.setVisibility(View.VISIBLE);
        seek_secced.setVisibility(View.GONE);
        seek_fialed.setVisibility(View.GONE);
    }

    /**
     * 显示定位成功，但是没有开通在城市
     */
    private void showseek_secced() {
        // Progress is closed because no categories will load for a city that is not open.
        closeProgress();
        home.setVisibility(View.GONE);
        seek_secced.setVisibility(View.VISIBLE);
        seek_fialed.setVisibility(View.GONE);
    }

    /**
     * 并没有定位到城市
     */
    private void showseek_fialed() {
        home.setVisibility(View.GONE);
        seek_secced.setVisibility(View.GONE);
        seek_fialed.setVisibility(View.VISIBLE);
    }
/***************************************** 再按一次退出 *****************************************************/

    private boolean isBackOut = false;

    /**
     * Two-second window for the second back press. onFinish re-arms single-press behaviour by
     * clearing isBackOut.
     */
    CountDownTimer back_imer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long arg0) {

        }

        @Override
        public void onFinish() {
            isBackOut = false;
        }
    };

    /***************************************** 闪屏的广告加载 *****************************************************/

    private FrameLayout ad;
    private ImageView ad_image;
    private ImageView ad_close;
    /**
     * startURL, noticeJson and startId hold the last splash-ad reply. connectNet reads startURL
     * and noticeJson when its worker thread runs, not when it is created.
     */
    public String startURL;
    private String noticeJson;
    public String startId;
    public String mFileName;

    public InputStream getImageStream(String path) {
        try {
            URL url = new URL("http://" + path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (IOException e) {
            // Clearing the flag tells connectNet not to save. Because the method also returns
            // null, either check alone would stop the save.
            IsSaveAd = false;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set to true by connectNet before each download and cleared by getImageStream on IOException.
     * connectNet writes the file only while it is still true.
     */
    boolean IsSaveAd;

    //保存网络图片到本地
    public void saveImageToDisk(InputStream mInputStream) {
        // Writes the current city's image to '<code>a.png' under the album path in 1024-byte
        // chunks, then renames it to '<code>meiling.png', the name getAdvertiseImageByCity checks.
        // For example, code 12 writes 12a.png and renames it to 12meiling.png. Because the file is
        // written under a temporary name, the final name never holds a partial download.
        String cityid = myApp.getCityCode();
        InputStream inputStream = mInputStream;
        byte[] data = new byte[1024];
        int len = 0;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(Constants.ALBUM_PATH);
            if (!file.exists()) {
                file.mkdir();
            }
            fileOutputStream = new FileOutputStream(Constants.ALBUM_PATH + cityid + "a.png");

            while ((len = inputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            // On a write error the partial temporary file is deleted, so the rename below finds
            // nothing and the previous image stays in place.
            File ds = new File(Constants.ALBUM_PATH + cityid + "a.png");
            if (ds.isFile()) {
                ds.delete();
            }
            ds.exists();
            e.printStackTrace();
        } finally {

            // Both streams are closed in finally whatever happens. The input stream is the one
            // returned by getImageStream, so this is where that connection's body gets closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        File ds2 = new File(Constants.ALBUM_PATH + cityid + "a.png");
        File ds1 = new File(Constants.ALBUM_PATH + cityid + "meiling.png");
        if (ds2.isFile()) {
            ds2.renameTo(ds1);
        }

    }


    //加载开机广告地址
    public void getAdvertiseImageByCity() {
        // Skipped when no city is selected. The reply's "datas" object must hold an id for
        // anything to happen; otherwise the whole reply is ignored.
        if (!TextUtils.isEmpty(myApp.getCityCode())) {
            String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=index&op=init_advimg";
            HashMap<String, String> params = new HashMap<>();
            params.put("city_id", String.valueOf(myApp.getCityCode()));
            RemoteDataHandler.asyncPost3(HomeActivity.this, url, params, new RemoteDataHandler.StringCallback() {
                @SuppressLint("NewApi")
                @Override
                public void dataLoaded(String resultData) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(resultData);
                        noticeJson = obj.getString("datas");
                        JSONObject datasobj = new JSONObject(noticeJson);
                        if (!datasobj.isNull("id")) {
                            // adv_url is read with getString, so a reply with an id but no adv_url
                            // throws into the catch, and no file or notice changes.
                            startId = datasobj.getString("id");
                            startURL = datasobj.getString("adv_url");

                            String cityCodeString = myApp.getCityCode();
                            File sdpic = new File(Constants.ALBUM_PATH + cityCodeString + "meiling.png");

                            if (startId.equals("0") && startURL.isEmpty() && sdpic.exists()) {//广告关闭，直接删除
                                sdpic.delete();
                            } else if (myApp.getPicUrl(myApp.getCityCode()).equals("0") && sdpic.exists()) {//切换城市
                                sdpic.delete();
                                // After the delete the stored URL is set back to "0", so the check
                                // below sees a missing file and downloads again if an ad is
                                // active.
                                myApp.setPicUrl("0", myApp.getCityCode());
                            }

                            // A download starts when the stored URL for this city differs from the
                            // new one or the file is gone, provided the ad id is not "0" and the
                            // URL is non-empty.
                            if (!myApp.getPicUrl(myApp.getCityCode()).equals(startURL) || !sdpic.exists()) {//地址路径改变
                                if (!startId.equals("0")) {
                                    if (startURL != null && startURL.length() > 0) {
                                        // The map is a one-slot guard. The fixed key "cityid", not
                                        // the city code, allows only one download thread at a time
                                        // across all cities, and connectNet removes the entry when
                                        // it is done.
                                        if (!map.containsKey("cityid")) {
                                            Thread a = new Thread(connectNet);
                                            map.put("cityid", a);
                                            a.start();
                                        }
                                    }
                                }
                            }
                            // The notice JSON is stored per city even when no download is needed,
                            // so the splash data stays current.
                            if (!noticeJson.isEmpty()) {
                                myApp.setNoticeData(noticeJson, myApp.getCityCode());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * A concurrent map, because the worker thread removes the guard entry while reply callbacks
     * may check it.
     */
    Map<String, Thread> map = new ConcurrentHashMap<String, Thread>();
    private Runnable connectNet = new Runnable() {
        // Downloads startURL and saves it. Only after the save succeeds is startURL recorded as
        // this city's picture URL, so a failed download is retried at the next check. The city
        // code is read when the thread runs.
        public void run() {
            InputStream mInputStream;
            try {
                String filePath = startURL;
                mFileName = myApp.getCityCode() + "meiling.png";
                IsSaveAd = true;
                mInputStream = getImageStream(filePath);
                if (IsSaveAd && mInputStream != null) {
                    saveImageToDisk(mInputStream);
                    myApp.setPicUrl(startURL, myApp.getCityCode());
                }
                if (!StringUtil.isEmpty(noticeJson))
                    myApp.setNoticeData(noticeJson, myApp.getCityCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the catch, so the guard is cleared even when the download throws, and
            // later checks can start a new thread.
            map.remove("cityid");
        }
    };

    //抽奖机会和开屏弹窗的请求结果
    NetWork netWork = new NetWork() {
        // A separate NetWork instance, used only by getPrizeChance and getPopPromotion, whose
        // replies arrive here.
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            if (request.getAction().equals("act=member_reward&op=member_reward_chance")) {
                if (response.isCodeOk()) {
                    try {
                        PrizeChanceModel pcm = (PrizeChanceModel) response;
                        int count = Integer.parseInt(pcm.getMember_reward_count());
                        // The prize dialog needs a positive count, an idle shared confirmDialog,
                        // and currentLevelConfirmDialog not equal to 3. versionUpdate sets that
                        // static field to 3 when an update prompt replaces the dialog, and it
                        // stays 3 for later instances in the same process.
                        if (count > 0 && !confirmDialog.isShowing() && currentLevelConfirmDialog != 3) {
                            confirmDialog.setMessage("恭喜您，获得了抽奖机会，快到抽奖专区抽奖吧！");
                            confirmDialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.setPositiveButton("确认", new ConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // Offline, the confirm button only shows a toast and leaves
                                    // the dialog open. Online, it opens the prize draw screen.
                                    if (!isNetworkAvailable()) {
                                        Toast toast = null;
                                        if (toast == null) {
                                            toast = Toast.makeText(HomeActivity.this, "请连接网络", Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("请连接网络");
                                        toast.show();
                                    } else {
                                        HomeActivity.this.startActivity(new Intent(HomeActivity.this, PrizeDrawActivity.class));
                                    }

                                }
                            });
                            confirmDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (request.getAction().equals("act=index&op=pop_promotion")) {
                // A failed pop-promotion request falls back to the prize-chance check. A
                // successful reply with promotion info shows that dialog and skips the prize
                // check. A successful reply without info does nothing.
                if (response.isCodeOk()) {
                    PopPromotionModel ppm = (PopPromotionModel) response;
                    PopPromotionModel.PopPromotionInfo ppInfo = ppm.getPop_promotion_info();
                    if (ppInfo != null) {
                        popPromotionInfoNewUser = ppInfo;
                        showPopPromotion(ppInfo);
                    }
                } else {
                    getPrizeChance();
                }
            }
        }
    };

    private boolean isLoadPromotion = false;

    /**
     * 版本更新数据
     */

    public void versionUpdate() {
        // The update is offered only when the local version code is below the remote one, for
        // example local 57 and remote 58. The prompt then dismisses any open confirmDialog and
        // blocks the prize popup. Otherwise, with a city saved, the pop-promotion request starts
        // the popup chain. A non-200 reply or a parse error skips both.
        RemoteDataHandler.asyncGet2(this, "http://www.shop.example/mobile/v_5.7.2/index.php?act=index&op=apk_versionV2", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        String objJson = obj.getString("version");
                        String urlJSON = obj.getString("url");
                        int isUpdate = obj.getInt("is_update");
                        int remoteVersionNO = obj.getInt("version_no");
                        int LocalVersionNO = SystemHelper.getAppVersionCode(HomeActivity.this);
                        if (LocalVersionNO != remoteVersionNO && LocalVersionNO <= remoteVersionNO) {
                            UpdateManager mUpdateManager = new UpdateManager(HomeActivity.this, urlJSON);
                            mUpdateManager.setmDismissCallback(new UpdateManager.DismissCallback() {
                                @Override
                                public void callback() {
                                    isLoadPromotion = true;
                                }
                            });
                            if (confirmDialog.isShowing()) {
                                currentLevelConfirmDialog = 3;
                                confirmDialog.dismiss();
                            }
                            // is_update is passed through to UpdateManager unchanged, together
                            // with the update message and version string from the same reply.
                            mUpdateManager.checkUpdateInfo(obj.getString("mobile_update_msg"), objJson, isUpdate);
                        } else {
                            if (!myApp.getCityCode().isEmpty())
                                getPopPromotion();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 抽奖弹窗
     */
    private void getPrizeChance() {
        // Only for logged-in users with a non-empty key. The request is encrypted and sent through
        // netWork, so its reply goes to the netWork callback and not to onResponseEvent.
        if (!TextUtils.isEmpty(myApp.getLoginKey())) {
            RequestOption op = new RequestOption();
            op.setProgressState(RequestOption.ProgressState.IGNORE);
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("city_id", myApp.getCityCode());
            Request request = new Request("act=member_reward&op=member_reward_chance",
                    paramMap, PrizeChanceModel.class);
            request.setEncrypt(true);
            request.setRequestOption(op);
            netWork.sendRequest(request);
        }
    }

    //开屏弹窗
    private void getPopPromotion() {
        // Reached only from versionUpdate when no update is due. The reply goes to the netWork
        // callback.
        isLoadPromotion = true;
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=index&op=pop_promotion", PopPromotionModel.class);
        request.setRequestOption(op);
        netWork.sendRequest(request);
    }

    public void showPopPromotion(final PopPromotionModel.PopPromotionInfo ppInfo) {
        // Builds a dialog the user cannot dismiss with Back. Login, and a tap on the image when
        // the type is '2', both send a WXAPI auth request with scope snsapi_userinfo, or show a
        // toast when that app is missing. Types '1' and '3' build a CellItem from the content and
        // date and hand it to Util.startActivity.
        final Dialog popPromotionDialog = new Dialog(this, R.style.MyProgressDialog);
        popPromotionDialog.setContentView(R.layout.pop_promotion_dialog);
        ImageView popImageView = (ImageView) popPromotionDialog.findViewById(R.id.img_pop);
        Button login = (Button) popPromotionDialog.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPromotionDialog.dismiss();
                IWXAPI mApi = WXAPIFactory.createWXAPI(HomeActivity.this, "YOUR_WECHAT_APP_ID", true);
                mApi.registerApp("YOUR_WECHAT_APP_ID");
                if (mApi != null && mApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_shop_wx_STATE";
                    mApi.sendReq(req);
                } else {
                    Toast.makeText(HomeActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        popPromotionDialog.setCancelable(false);
        popPromotionDialog.findViewById(R.id.btu_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPromotionDialog.dismiss();
                // When a bottom ad image exists, closing the dialog shows it in the ad overlay.
                // Tapping the ad hides the overlay and posts 'showPopPromotionInfo', which
                // onDataSynEvent answers by reopening this dialog from popPromotionInfoNewUser.
                if (ppInfo.getPop_bottom_adv_image() != null) {
                    String s = "{\"bottom_ad\":\"" + ppInfo.getPop_bottom_adv_image() + "\"}";
                    ad.setVisibility(View.VISIBLE);
                    Picasso.with(HomeActivity.this).load(ppInfo.getPop_bottom_adv_image()).into(ad_image);
                    ad_image.setOnClickListener(new View.OnClickListener() {//弹窗
                        @Override
                        public void onClick(View v) {
                            ad.setVisibility(View.GONE);
                            EventBus.getDefault().post("showPopPromotionInfo");
                        }
                    });
                    ad_close.setOnClickListener(new View.OnClickListener() {//弹窗
                        @Override
                        public void onClick(View v) {
                            ad.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        popPromotionDialog.show();
        ImageLoaderUtil.displayImage(ppInfo.getPop_promotion_image_url(), popImageView);
        popImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPromotionDialog.dismiss();
                if ("2".equals(ppInfo.getPop_promotion_type())) {
                    IWXAPI mApi = WXAPIFactory.createWXAPI(HomeActivity.this, "YOUR_WECHAT_APP_ID", true);
                    mApi.registerApp("YOUR_WECHAT_APP_ID");
                    if (mApi != null && mApi.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_shop_wx_STATE";
                        mApi.sendReq(req);
                    } else {
                        Toast.makeText(HomeActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else if ("1".equals(ppInfo.getPop_promotion_type())) {
                    CellItem cellItem = new CellItem();
                    cellItem.setType(ppInfo.getPop_promotion_content());
                    cellItem.setData(ppInfo.getContent_date().toString());
                    cellItem.setVisited_id("20");
                    cellItem.setVisited_content(ppInfo.getContent_date().toString());
                    Util.startActivity(HomeActivity.this, cellItem);
                } else if ("3".equals(ppInfo.getPop_promotion_type())) {

                    CellItem cellItem = new CellItem();
                    cellItem.setType(ppInfo.getPop_promotion_content());
                    cellItem.setData(ppInfo.getContent_date().toString());
                    cellItem.setVisited_id("20");
                    cellItem.setVisited_content(ppInfo.getContent_date().toString());
                    Util.startActivity(HomeActivity.this, cellItem);

                }
            }
        });

    }

    /**
     * 城市定位，扫描城市，显示
     *
     * @param location2Modle
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerSuccessLocation2(Location2Modle location2Modle) {
        // Handles the secondary location. On success it records the located city as the current
        // city and shows it in seek_city, without changing the selected city or reloading tabs.
        if (location2Modle.isResult()) {
            if (location2Modle != null && location2Modle.getCityName() != null && location2Modle.getCityCode() != null) {
                myApp.setLoction(true);
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(location2Modle.getCityName());
                cityInfo.setCityCode(location2Modle.getCityCode());
                saveCurrentCityInfo(cityInfo);
                seek_city.setText(cityInfo.getCityName());
            }
        } else {
            seek_city.setText("定位失败");
        }
    }

    /**
     * 城市定位
     *
     * @param cityInfo
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerSuccess(CityInfo cityInfo) {
        // On a full result it marks the app as located, saves the current city and shows it.
        // Either way, location is then stopped.
        if (cityInfo.isResult()) {
            if (cityInfo != null && cityInfo.getCityName() != null && cityInfo.getCityCode() != null) {
                myApp.setLoction(true);
                saveCurrentCityInfo(cityInfo);
                seek_city.setText(cityInfo.getCityName());
            }
        } else {
            seek_city.setText("定位失败");
        }
        ishaslocation = true;
        baiduLoction.stopLocation();
        // A successful result is acted on unless the city label already holds a real name and the
        // result's type is "scan". Open cities go through getCityCodeByName with i == 1, whose
        // reply reaches cityChanged; other cities show the not-open panel with the located name
        // and code.
        if (cityInfo.isResult()) {// 成功使用了地址
            String nowShow = city.getText().toString().trim();
            String type = cityInfo.getType();
            if (TextUtils.isEmpty(nowShow) || TextUtils.isEmpty(type) || (!type.equals("scan")) || (nowShow.equals("定位中"))) {
                if (cityInfo != null && cityInfo.getCityName() != null) {

                    seek_city.setText(cityInfo.getCityName());
                    myApp.setLoction(true);
                    myApp.setCurrentCity_name(cityInfo.getCityName());
                    if (checkCiyBeLongToAreaList(cityInfo.getCityCode() + "", cityInfo.getCityName() + "")) {
                        getCityCodeByName(cityInfo, 1);
                    } else {
                        seek_city_fialed.setText(cityInfo.getCityName() + "");
                        seek_city.setText(cityInfo.getCityName() + "");
                        myApp.setCurrentCity_name(cityInfo.getCityName() + "");
                        myApp.setCurrentCity_code(cityInfo.getCityCode() + "");
                        showseek_secced();
                    }


                } else {
                    // A success without a city name is handled like a failed location: the
                    // location-failed runnable runs on the handler.
                    weakHandler.post(locationFailRunnable);
                }
            }

        } else {//定位失败
            weakHandler.post(locationFailRunnable);
        }
    }

    /**
     * onDestroy removes all of its pending callbacks, so a queued locationFailRunnable cannot open
     * the city window after the screen is gone.
     */
    private WeakHandler weakHandler = new WeakHandler();
    //定位失败区域，需要重新请求定位
    private Runnable locationFailRunnable = new Runnable() {
        @Override
        public void run() {
            // Location is stopped on every failure. The city window opens only the first time,
            // guarded by isOpenCityWindow, while the failure toast shows every time.
            baiduLoction.stopLocation();
            if (isOpenCityWindow) {
                isOpenCityWindow = false;
                openCityWindow();// 开启地址列表进行选择
            }
            Toast.makeText(HomeActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
        }
    };

    //适配器定义
    private class MyAdapter extends FragmentStatePagerAdapter {

        /**
         * Pages come straight from the shared fragmentList, and titles come from goodsTypeList.
         * Both lists must stay the same length, or getPageTitle reads past the end.
         */
        private List<HomeModleFragment> list;

        public MyAdapter(FragmentManager fm, List<HomeModleFragment> list) {
            super(fm);
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab 0 gets an empty title because setMyAdapter gives it the first category's
            // thumbnail as a custom view. Tab 1 gets one leading space and later tabs three, each
            // with three trailing spaces.
            if (position == 0) {
                return "";
            } else if (position == 1) {
                return " " + goodsTypeList.get(position).getGc_name() + "   ";
            } else {
                return "   " + goodsTypeList.get(position).getGc_name() + "   ";
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no fragment state across recreation. After a
            // restart, onCreate requests the categories again and the pages are rebuilt.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//事件总线反注册
        // All of the app's notifications are cancelled when this screen is destroyed, as in the
        // double-back exit.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();//clean the notification;
        weakHandler.removeCallbacksAndMessages(null);//防止内存泄露
    }

    private void getUnreadMSGCountRequest(String count_history) {
        // A silent, encrypted request. The reply sets or hides the message badge in
        // onResponseEvent's message_new branch.
        HashMap<String, String> params = new HashMap<>();
        params.put("count_history", "0");
        params.put("key", myApp.getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_message&op=message_new", params, op, MSGUnreadCount.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myApp.getCityName() == null || myApp.getCityCode().equals("") || myApp.getCityCode() == null
                || myApp.getCityCode().equals("")) {
            if (mTabLayout.getChildCount() != goodsTypeList.size() && isOpenApp) {//顶部tab的长度
                if (myApp.getCityName() != null && !myApp.getCityCode().equals("") && myApp.getCityCode() != null
                        && !myApp.getCityCode().equals("")) {
                    Log.e("这儿是typelist为0", "3就是说在请求网络的过程中出现了问题");
                    getHomeType();
                }
            }
        } else if (isOpenApp) {
            // Categories are reloaded when none are loaded or the tab count no longer matches the
            // category count. For example, 8 categories with 0 tabs after a failed build triggers
            // a reload.
            if (goodsTypeList.size() <= 0) {
                Log.e("这儿是typelist为0", "1就是说在请求网络的过程中出现了问题");
                getHomeType();
            } else {
                if (mTabLayout.getTabCount() != goodsTypeList.size()) {
                    Log.e("这儿是typelist为0", "2就是说在请求网络的过程中出现了问题");
                    getHomeType();
                }
            }
        }
        //检查定位权限
        checkLocationPermission();
        // Only logged-in users have the bottom-ad overlay hidden and the message and circle counts
        // refreshed on each resume.
        if ((myApp.getLoginKey() != null) && !(myApp.getLoginKey().equals("")) && !(myApp.getLoginKey().equals("null"))) {
            ad.setVisibility(View.GONE);
            getUnreadMSGCountRequest("0");
            getCircleInfo();
        }
        // Set last, so that only resumes after the first one run the reload checks above.
        isOpenApp = true;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String event) {
        // Receives every String posted on the bus, including this activity's own
        // 'HomeModleFragmentPage=' posts, which match no branch. Share results are forwarded to
        // the registered IOnekeyShare as 1 for success, 2 for cancel and 3 for refusal, and are
        // dropped when none is set.
        if (event.equals("homeactivity")) {
            getHomeType();
        } else if (event.equals("getCircleInfo")) {
            getCircleInfo();
        } else if (event.equals("SHARESDK_CALLBACK_OK")) {
            if (iOnekeyShare != null) {
                iOnekeyShare.shareResult(1);
            }
        } else if (event.equals("SHARESDK_CALLBACK_CANCEL")) {
            if (iOnekeyShare != null) {
                iOnekeyShare.shareResult(2);
            }
        } else if (event.equals("SHARESDK_CALLBACK_REFUSE")) {
            if (iOnekeyShare != null) {
                iOnekeyShare.shareResult(3);
            }
        } else if (event.equals("updateCirclReadState")) {//更新新的信息的状态
            updateCirclReadState();
        } else if (event.equals("showPopPromotionInfo")) {//这要求显示弹窗讯息
            if (popPromotionInfoNewUser != null) {
                showPopPromotion(popPromotionInfoNewUser);
            }
        } else if (event.equals("updateHomeModleFragmentPage")) {
        }
    }

    /**
     * 根据当前fragmentList的长度配置mViewPager的数量
     */
    private void setMyAdapter() {
        try {
            // Discards the old adapter and tabs, then builds a new adapter over fragmentList and
            // links the tabs to the pager. Progress is closed on both success and error.
            mViewPager.removeAllViews();
            mTabLayout.removeAllTabs();
            pagerAdaper = null;
            if (fragmentList != null) {
                pagerAdaper = new MyAdapter(getSupportFragmentManager(), fragmentList);// 适配器的设置
                mViewPager.setAdapter(pagerAdaper);
                mTabLayout.setupWithViewPager(mViewPager);
                ImageView im = new ImageView(HomeActivity.this);
                // A height of -1 is MATCH_PARENT, so the icon fills the tab's height while its
                // width wraps the image.
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
                im.setLayoutParams(pa);
                if (goodsTypeList.size() > 0) {
                    ImageLoader.getInstance().displayImage(goodsTypeList.get(0).getGc_thumb(), im);
                }
                // Tab 0 gets the first category's thumbnail as its custom view, which is why
                // getPageTitle returns an empty title for position 0. Page 0 is then selected and
                // announced.
                if (mTabLayout.getTabCount() > 0) {
                    pagerAdaper.notifyDataSetChanged();
                    mTabLayout.getTabAt(0).setCustomView(im);
                    mViewPager.setCurrentItem(0);//选择停留在第0页
                }
                EventBus.getDefault().post("HomeModleFragmentPage=0");
            }
            closeProgress();
        } catch (Exception e) {
            Log.e("homeactivity", "1118行-->" + e.toString());
            closeProgress();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the pager position is written to the bundle, and onRestoreInstanceState reads it
        // back under the same key.
        outState.putInt("position", mViewPager.getCurrentItem());
        invokeFragmentManagerNoteStateNotSaved();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int position;
        try {
            // Restores the page and announces it, as a page change would. Any exception is
            // swallowed, and super still runs afterwards.
            position = savedInstanceState.getInt("position");
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
                EventBus.getDefault().post("HomeModleFragmentPage=" + mViewPager.getCurrentItem());
            }
        } catch (Exception e) {
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_CODE_CITY == requestCode) {//城市选择
            // A returned area replaces the selected city. Closing the window without a choice
            // keeps the saved city, or uses a fixed fallback code and name when none is saved,
            // then reloads categories.
            if (data != null) {
                cityChanged(data.getStringExtra("area_id"), data.getStringExtra("area_name"));
            } else {
                if (myApp.getCityCode().equals("")) {
                    myApp.setCityCode("385");
                }
                if (myApp.getCityName().equals("")) {
                    myApp.setCityName("成都市");
                }
                cityInfo.setCityCode(myApp.getCityCode());
                cityInfo.setCityName(myApp.getCityName());
                getHomeType();
            }
        } else if (REQ_CODE_SCANNING == requestCode) {// 扫码结果
            // resultCode 1 is treated as a successful scan. Routing is by prefix: 'g' adds to the
            // cart after every 'g' is removed, 'vg' opens goods details in claim mode, 'y' or 'd'
            // redeems an exchange code, and any code containing '?' becomes a juice-machine order.
            if (resultCode == 1) {
                String code = data.getStringExtra("scanStr");
                String psn = data.getStringExtra("pay_sn");
                if (code != null) {
                    if (code.startsWith("g")) {// 加入购物车
                        code = code.replace("g", "");
                        shopAddCart(code);
                    } else if (code.startsWith("vg")) {// 打开商品详情领取
                        code = code.replace("vg", "");
                        Intent intent = new Intent(this, GoodsDetailsActivityTem.class);
                        intent.putExtra("goods_id", code);
                        intent.putExtra("btn_lingqu", "1");
                        startActivity(intent);
                    } else if (code.startsWith("y") || code.startsWith("d")) {
                        duiHuang(code);
                    } else if (code.contains("?")) {
                        // 获取参数设备号和杯数
                        String[] paramPairs = code.substring(code.indexOf("?") + 1).split("%");
                        String deviceId = "";
                        String cup = "";
                        if (paramPairs != null && paramPairs.length > 0) {
                            for (String s : paramPairs) {
                                String[] param = s.split("=");
                                if (param != null && param.length == 2) {
                                    if ("id".equals(param[0])) {
                                        deviceId = param[1];
                                    }
                                    if ("cup".equals(param[0])) {
                                        cup = param[1];
                                    }
                                }
                            }
                        }
                        if (!StringUtil.isEmpty(deviceId)) {
                            // A missing or zero cup count opens the cup chooser for that device;
                            // any other count buys straight away.
                            if (StringUtil.isEmpty(cup) || "0".equals(cup))//杯数无或者为0，进入杯数选择页面
                            {
                                Intent intent = new Intent(this, JuiceCupsActivity.class);
                                intent.putExtra("device_imei", deviceId);
                                startActivity(intent);
                            } else {//直接购买
                                buyOrangeJuice(deviceId, cup, null);
                            }
                        } else {
                            showToast("无效的邀请码或优惠码");
                        }
                    } else {
                        // An empty scan string is ignored silently; any other unmatched code shows
                        // the invalid-code toast.
                        if (!"".equals(code)) {
                            Toast.makeText(HomeActivity.this, "无效的邀请码或优惠码", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // With no scanned code, a returned pay serial resumes an existing juice
                    // payment through buyOrangeJuice.
                    if (!TextUtils.isEmpty(psn))
                        buyOrangeJuice(null, null, psn);
                }
            }
        }
    }

    /**
     * Registers the listener for share results from the SHARESDK_* events; a later call replaces
     * the earlier listener.
     */
    public void setShareCallBack(IOnekeyShare iOnekeyShare) {
        this.iOnekeyShare = iOnekeyShare;
    }
}
