/*
 * Home tab screen: it hosts a SubjectPage list for the selected city, fades the title bar in as
 * that list scrolls, and sends taps on search, scanning, city and messages to their screens.
 * onCreate starts several independent network calls: a version check whose callback goes on to
 * either ask for a city or request a pop-up promotion, a per-city start-image fetch that is cached
 * on disk, and a login and cart check that broadcasts the cart count. The chosen city is held in
 * MyApp and mirrored in the static cityid. cityChanged is where both a picker result and a
 * location lookup end, reloading the page, start image and cart for the new city. Scan results
 * come back through onActivityResult and are dispatched by prefix to add-to-cart, goods detail,
 * code exchange or juice purchase.
 */
package com.syvovio.bigdata.mllife.ui.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaiduLoction;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.model.MyStore;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.qr.CaptureActivity;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.HuoDongTabActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.ui.mystore.UpdateManager;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.buy.PayFinishActivity;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.AreaListActivity;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.features.home.SubjectPage;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.PopPromotionModel;
import com.obtevo.features.juice.JuiceCupsActivity;
import com.obtevo.features.message.MessageTypeActivity;
import com.obtevo.features.prize.ConnectionChangeReceiver;
import com.obtevo.features.prize.PrizeDrawActivity;
import com.obtevo.features.prize.model.PrizeChanceModel;
import com.obtevo.features.push.XGPushUtil;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;
import com.ta.utdid2.android.utils.StringUtils;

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

import org.json.JSONObject;

/**
 * onClick here acts only on the lay_msg id; every other clickable view in onCreate and
 * findViewById() gets its own anonymous listener instead.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for AreaListActivity; onActivityResult matches on it to read the area_id and
     * area_name extras.
     */
    public static final int REQ_CODE_CITY = 0x01;
    /**
     * Request code for CaptureActivity; onActivityResult also requires result code 0x01 before it
     * reads the scanStr extra.
     */
    public static final int REQ_CODE_SCANNING = 0x02;
    private SubjectPage mSubjectPage;
    private LinearLayout mSubjectLayout;
    private TextView cityTextView;
    private View titleLayout;
    public String startId;
    /**
     * Static so that the static saveImageToDisk can build file names from it.
     * getAdvertiseImageByCity copies it from MyApp's city code, and file names are cityid +
     * "a.png" for the temporary download and cityid + "startpic.png" for the kept image.
     */
    public static String cityid;
    public String startURL;
    /**
     * Holds the running start-image download thread under the fixed key "cityid", so a second
     * download is not started while one runs. The worker thread removes the key when it finishes,
     * which is why a concurrent map is used.
     */
    Map<String, Thread> map = new ConcurrentHashMap<>();
    private ConnectivityManager manager;
    public  String mFileName;
    /**
     * Counts back presses since the last onResume, which sets it to 1, so the second back press
     * (count reaches 3) finishes the activity and the first only shows a toast.
     */
    private int count;
    private TextView msgNum;
    private View msgView;
    private static MyApp myApp;
    private boolean getMsg = false;
    /**
     * Set to true by connectNet before each download and cleared by getImageStream on an
     * IOException; connectNet saves the stream only while it is still true.
     */
    boolean IsSaveAd;
    protected String token;
    private TextView currentCity, fuwuCityName;
    private RelativeLayout noCity;
    private Button choseOtherCity;
    private List<AreaModelList.AreaMode> areaModelList;
    /**
     * The raw "datas" object string from the start-image response, stored into MyApp per city
     * either after the download or directly when the image URL is unchanged.
     */
    private String noticeJson;
    ConnectionChangeReceiver myReceiver;
    /**
     * 是否加载了弹出的促销信息
     */
    private boolean isLoadPromotion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-argument findViewById() below must run before anything touches noCity,
        // currentCity or choseOtherCity, and the SubjectPage view must be added before its
        // listeners are set and data is loaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_home);
        StatService.setAppChannel(HomeActivity.this, "yingyongbao", true);
        // The cast holds only because the Application object is a MyApp; the static field lets the
        // static helpers and anonymous classes reach login key and city state.
        myApp = (MyApp) getApplicationContext();
        manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Private no-argument overload, distinct from Activity.findViewById(int), that binds the
        // no-city panel and wires its button to the city picker.
        findViewById();
        msgNum = (TextView) findViewById(R.id.msg_num_txt);
        titleLayout = findViewById(R.id.title_layout);
        mSubjectLayout = (LinearLayout) findViewById(R.id.subject_page_layout);
        mSubjectPage = new SubjectPage(this);
        mSubjectPage.setShowTopBg(true);
        mSubjectLayout.addView(mSubjectPage.getView());
        // The add-to-cart animation targets MainActivity's static cart count view, so it relies on
        // that view being set before this tab is created.
        mSubjectPage.setAddCartAnim(new AddCartAnim(this, MainActivity.cartNumTxt));
        mSubjectPage.setListScrollListener(new SubjectPage.ListScrollListener() {
            @Override
            public void onScrollY(int y) {
                // Integer mapping of scroll offset to title opacity over the first 300 px: y = 150
                // gives 127, y = 300 gives exactly 255 and is not clamped, y = 400 gives 340,
                // which is clamped to 255 and also forces the title visible.
                int alpha = y * 255 / 300;
                if (alpha > 255) {
                    alpha = 255;
                    titleLayout.setVisibility(View.VISIBLE);
                }
                titleLayout.getBackground().setAlpha(alpha);
            }

            @Override
            public void onHeaderMove(int offsetY) {
                Log.d("MLHttp", "offsetY -- "+offsetY);
                // Header pull offsets of 6 px or less keep the title bar shown; pulling the header
                // further down hides it so it does not cover the pull area.
                if (offsetY <= 6) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }

            }
        });
        TextView textHomeSearch = (TextView) findViewById(R.id.textHomeSearch);
        textHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        View layScanning = findViewById(R.id.lay_scanning);
        layScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs a logged-in user because the scan results add to cart, exchange
                // codes or buy juice against the login key.
                if (myApp.isLogin()) {
                    Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQ_CODE_SCANNING);
                } else {
                    LoginActivity.go(HomeActivity.this);
                }
            }
        });
        cityTextView = (TextView) findViewById(R.id.textHomeCity);
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCityWindow();
            }
        });
        // The subject page loads only when a city is already known; otherwise it stays empty until
        // cityChanged sets its URL and loads it.
        if (!StringUtils.isEmpty(myApp.getCityCode())) {
            mSubjectPage.setSubjectUrl("http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=index&city_id=" + myApp.getCityCode());
            mSubjectPage.loadData();
        }
        // versionUpdate's callback decides whether to ask for a city (initCity) or fetch the
        // pop-up promotion; getAdvertiseImageByCity returns at once when no city is set;
        // checkState(true) falls back to the temporary cart when the login is invalid.
        versionUpdate();
        getAdvertiseImageByCity();
        checkState(true);//若已登录 则同步购物车
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity.
        registerReceiver();
    }
    /**
     * Must run before the city picker can be reached from the no-city panel, since it installs
     * that button's listener.
     */
    private void findViewById() {
        noCity = (RelativeLayout)findViewById(R.id.noCity);
        currentCity = (TextView)findViewById(R.id.currentCity);
        fuwuCityName = (TextView)findViewById(R.id.fuwuCityName);
        choseOtherCity = (Button)findViewById(R.id.choseOtherCity);
        choseOtherCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCityWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_msg) {
            Intent intent;
            // A login key counts as absent when it is null, empty, or the literal text "null";
            // only a present key opens messages, otherwise the login screen opens.
            if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
                intent = new Intent(this, MessageTypeActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the city name with every "市" character removed, so a name ending in that character
        // is shown without the suffix.
        if (!org.apache.commons.lang.StringUtils.isEmpty(myApp.getCityCode())) {
            cityTextView.setText(myApp.getCityName().replace("市", ""));
        }
        // Resetting to 1 on every resume means leaving and returning to this tab restarts the
        // two-press exit sequence.
        count = 1;
        getMsg();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is consumed here (result stays true), so the default back handling never
        // runs; only the count decides when finish() is called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            count++;
            if (count >= 3) {
                finish();
            } else {
                Toast.makeText(this, getString(R.string.app_out_prompt), Toast.LENGTH_SHORT).show();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The subject page is torn down before the superclass, then only the temporary a.png for
        // the current city is deleted; the kept startpic.png stays for later launches.
        mSubjectPage.destroy();
        super.onDestroy();
        File file = new File(Constants.ALBUM_PATH + cityid + "a.png");
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
        unregisterReceiver();
        // Terminates the whole process after cleanup, so all static state, including cityid and
        // myApp, starts fresh on the next launch.
        System.exit(0);
    }

    @Override
    public void getMsg() {
        if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
            RemoteDataHandler.asyncStringGet(this, "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_message&op=message_new&key=" + myApp.getLoginKey(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        try {
                            JSONObject obj = new JSONObject(json);
                            // message_new arrives as a string; a non-numeric value throws here and
                            // the catch leaves the badge as it was.
                            int num = Integer.valueOf(obj.getString("message_new"));
                            if (num > 0) {
                                msgNum.setVisibility(View.VISIBLE);
                                msgNum.setText(num + "");
                                // Caps the badge text: 5 shows "5", 12 shows "9+", and 0 or less
                                // hides the badge.
                                if (num > 9) {
                                    msgNum.setText("9+");
                                }
                            } else {
                                msgNum.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, false);
        } else {
            msgNum.setVisibility(View.GONE);
        }

    }

    public void versionUpdate() {
        // The version check drives what happens next: an available update shows the update dialog,
        // and otherwise the flow continues to city selection or the pop-up promotion.
        RemoteDataHandler.asyncGet2(this, "http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=apk_versionV2", new RemoteDataHandler.Callback() {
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
                        // Both conditions together mean the local version code is strictly lower:
                        // local 57 and remote 58 shows the update dialog, while equal codes or a
                        // newer local build skip it.
                        if (LocalVersionNO != remoteVersionNO && LocalVersionNO <= remoteVersionNO) {
                            UpdateManager mUpdateManager = new UpdateManager(HomeActivity.this, urlJSON);
                            // When the update dialog is dismissed the promotion is marked as
                            // handled, so cityChanged will not request it, and initCity asks for a
                            // city only if none is set.
                            mUpdateManager.setmDismissCallback(new UpdateManager.DismissCallback() {
                                @Override
                                public void callback() {
                                    isLoadPromotion = true;
                                    initCity();
                                }
                            });
                            // The update manager receives the server message, the version name and
                            // the is_update flag, and decides itself how to present the update.
                            mUpdateManager.checkUpdateInfo(obj.getString("mobile_update_msg"), objJson, isUpdate);
                        } else {
                            // No update: with no city yet, the city dialog comes first; with a
                            // city already chosen, the pop-up promotion is requested immediately.
                            if(StringUtil.isEmpty(myApp.getCityCode())){
                                initCity();
                            }else{
                                getPopPromotion();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed response takes the same path as "no update", so the user
                        // still reaches city selection or the promotion.
                        if(StringUtil.isEmpty(myApp.getCityCode())){
                            initCity();
                        }else{
                            getPopPromotion();
                        }
                    }
                } else {
                    // On a non-200 response only initCity runs, which does nothing when a city is
                    // already set, so no promotion is fetched on this path.
                    initCity();
                }
            }
        });
    }

    /**
     * Syncs the cart badge. With personCart true it checks the member account by login key; if the
     * server reports the user logged out, it clears the key, unregisters push and calls itself
     * with false to read the temporary cart by mobile id. The retry ends there because the false
     * path never recurses.
     */
    public void checkState(boolean personCart) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_index";
        HashMap<String, String> params = new HashMap<String, String>();
        if (personCart) {
            params.put("key", myApp.getLoginKey());
        } else {
            // In the temporary-cart branch the params map stays empty; the mobile id travels in
            // the query string instead.
            url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_list_v3&mobile_id=" + myApp.getMobile_id();
        }
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // A login flag of 0 means the stored key is no longer accepted, so it is
                    // cleared before any cart count is read.
                    if (data.getLogin() == 0) {
                        myApp.setLoginKey("");
                        if (personCart) {
                            XGPushUtil.unRegisterPush();
                            checkState(false);
                        }

                    } else {
                        if (personCart) {
                            try {
                                // Only a response without an error field, or with a null one, is
                                // treated as member data; anything else is ignored silently.
                                if (new JSONObject(json).isNull("error")) {
                                    JSONObject obj = new JSONObject(json);
                                    String objJson = obj.getString("member_info");
                                    MyStore bean = MyStore.newInstanceList(objJson);
                                    myApp.setMember_mobile(bean.getMobile());
                                    // Push is registered only after member info parses, pairing
                                    // with the unregister call in the logged-out branch.
                                    XGPushUtil.registerPush();

									Intent intent = new Intent("changecartnum");
        			                // getString throws if cartSize is missing, so in that case no
        			                // broadcast is sent.
        			                intent.putExtra("changecartnum", obj.getString("cartSize"));
        			                HomeActivity.this.sendBroadcast(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject obj = new JSONObject(json);
                                // Read only so that a missing cart_list throws into the empty
                                // catch and skips the broadcast.
                                obj.getString("cart_list");
                                if (!obj.isNull("cartSize")) {
                                    Intent intent = new Intent("changecartnum");
                                    intent.putExtra("changecartnum", obj.getString("cartSize"));
                                    HomeActivity.this.sendBroadcast(intent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // Any non-200 response tells listeners to reset the cart count rather than
                    // leave a stale number.
                    Intent intent = new Intent("resetcartnum");
                    HomeActivity.this.sendBroadcast(intent);
                }
            }
        });
    }

    //开启线程来获得图片输入流
    private Runnable connectNet = new Runnable() {
        // Runs on the worker thread started by getAdvertiseImageByCity, reading startURL and
        // cityid as they were when it runs. It downloads the start image, saves it, records its
        // URL per city, and then stores the notice data even if the image failed.
        @Override
        public void run() {
            //子线程里运行的代码
            try {

                String filePath = startURL;
                mFileName = cityid + "startpic.png";
                // Reset before each attempt because getImageStream only ever clears it; a leftover
                // false would block every later save.
                IsSaveAd = true;
                InputStream is = getImageStream(filePath);//获得输入流
                //判断线程超时问题
                if (IsSaveAd && is != null) {
                    saveImageToDisk(is);
                    // The URL is recorded only after a save attempt, so a failed fetch leaves the
                    // old URL and the next check retries the download.
                    myApp.setPicUrl(startURL, cityid);
                }
                if (!StringUtil.isEmpty(noticeJson)) {
                    myApp.setNoticeData(noticeJson, cityid);
                }
            } catch (Exception e) {
                Log.i("111", "更新start未成功1");
                e.printStackTrace();
            }
            // Outside the try so the guard key is always removed, success or failure, letting the
            // next city change start a new download.
            map.remove("cityid");
        }
    };

    //根据地址打开图片输入流
    public InputStream getImageStream(String path) {
        try {
            URL url = new URL("http://" + path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connection timeout of 5000 ms.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (IOException e) {
            Log.i("111", "getImageStream异常");
            IsSaveAd = false;
            e.printStackTrace();
        }
        return null;
    }

    //将输入流保存到本地
    public static void saveImageToDisk(InputStream mInputStream) {
        InputStream inputStream = mInputStream;
        byte[] data = new byte[1024];
        int len = 0;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(Constants.ALBUM_PATH + cityid + "a.png");
            while ((len = inputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            Log.i("111", "保存抛异常 删除缓存");
            File file = new File(
                    Constants.ALBUM_PATH + cityid + "a.png");
            if (file.isFile()) {
                file.delete();
            }
            file.exists();
            e.printStackTrace();
        } finally {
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
        // Reached after both success and a caught failure; the isFile check is what tells the two
        // apart, since a failed copy has already deleted a.png.
        File file = new File(
                Constants.ALBUM_PATH + cityid + "a.png");
        File oldfile = new File(
                Constants.ALBUM_PATH + cityid + "startpic.png");
        if (file.isFile()) {
            file.renameTo(oldfile);
        }
    }

    /**
     * Fetches the start-ad record for the current city and keeps the cached startpic.png in step
     * with it. Returns at once without a city. An id of "0" means no ad, so the cached image is
     * deleted and "0" is stored as its URL. Any exception while parsing or comparing is swallowed.
     */
    public void getAdvertiseImageByCity() {
        // Assigns the static cityid here, so the file names used by connectNet and saveImageToDisk
        // follow the most recent call.
        cityid = myApp.getCityCode();
        if (TextUtils.isEmpty(cityid)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", String.valueOf(myApp.getCityCode()));
        RemoteDataHandler.asyncPost3(this, "http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=init_advimg", params, new RemoteDataHandler.StringCallback() {
            @SuppressLint("NewApi")
            @Override
            public void dataLoaded(String str) {
                try {
                    JSONObject obj = new JSONObject(str);
                    noticeJson = obj.getString("datas");
                    JSONObject datasobj = new JSONObject(noticeJson);
                    if (!datasobj.isNull("id")) {
                        startId = datasobj.getString("id");
                        startURL = datasobj.getString("adv_url");
                        File sdpic = new File(Constants.ALBUM_PATH + cityid + "startpic.png");
                        if ("0".equals(startId) && sdpic.exists()) {
                            sdpic.delete();
                            myApp.setPicUrl("0", cityid);
                        }
                        // A download starts when the stored URL differs from the new one or the
                        // file is missing, and the id is not "0" and the URL is non-empty.
                        // Example: stored "a/1.png", new "a/2.png", id "5" downloads, while the
                        // same URL with the file present takes the else branch.
                        if ((!myApp.getPicUrl(cityid).equals(startURL) || !sdpic.exists()) && !"0".equals(startId) && startURL != null && startURL.length() > 0) {
                            // The fixed key allows at most one download thread at a time; a city
                            // change during a running download starts no new one.
                            if (!map.containsKey("cityid")) {
                                Log.i("111", "Thread start!");
                                Thread th = new Thread(connectNet);
                                map.put("cityid", th);
                                th.start();
                            }
                        } else {//图片不需要更改
                            // The URL is unchanged, so the notice data is stored now; when a
                            // download runs, connectNet stores it afterwards instead.
                            if (myApp.getPicUrl(cityid).equals(startURL)) {//图片的url没有变化
                                if (!StringUtil.isEmpty(noticeJson)) {
                                    myApp.setNoticeData(noticeJson, cityid);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Shared callback for both Request-based calls; it routes on the action string, and each
     * response is cast to the model class that was given when its Request was built.
     */
    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response data, Request reqInfo) {
            if (reqInfo.getAction().equals("act=member_reward&op=member_reward_chance")) {
                if (data.isCodeOk()) {
                    try {
                        PrizeChanceModel prizeChance = (PrizeChanceModel) data;
                        // A non-numeric count throws here and the catch skips the dialog; only a
                        // count above zero offers the prize draw.
                        int chances = Integer.parseInt(prizeChance.getMember_reward_count());
                        if (chances > 0) {
                            final ConfirmDialog dialog = new ConfirmDialog(HomeActivity.this);
                            dialog.setMessage("恭喜您，获得了抽奖机会，快到抽奖专区抽奖吧！");
                            dialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                }
                            });
                            dialog.setPositiveButton("确认", new ConfirmDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog d, View view) {
                                    // The prize draw opens only while the receiver's static
                                    // connectivity flag is set; otherwise a toast asks for a
                                    // network connection.
                                    if (!ConnectionChangeReceiver.isNetWorkConnected) {
                                        Toast toast = null;
                                        if (toast == null) {
                                            toast = Toast.makeText(HomeActivity.this, "请连接网络", Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("请连接网络");
                                        toast.show();
                                    } else {
                                        startActivity(new Intent(HomeActivity.this, PrizeDrawActivity.class));
                                    }

                                }
                            });
                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (reqInfo.getAction().equals("act=index&op=pop_promotion")) {
                try {
                    // Prize chances are checked only when the promotion call fails; a successful
                    // response with no promotion info does nothing more.
                    if (data.isCodeOk()) {
                        PopPromotionModel ppm = (PopPromotionModel) data;
                        PopPromotionModel.PopPromotionInfo ppInfo = ppm.getPop_promotion_info();
                        if (ppInfo != null) {
                            showPopPromotion(ppInfo);
                        }
                    } else {
                        getPrizeChance();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Asks whether the logged-in member has prize draw chances in the current city. It is skipped
     * without a login key, and it is the only request here marked for encryption.
     */
    private void getPrizeChance() {
        if (!TextUtils.isEmpty(myApp.getLoginKey())) {
            RequestOption op = new RequestOption();
            // The progress indicator is ignored so this background check does not block the
            // screen.
            op.setProgressState(RequestOption.ProgressState.IGNORE);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("city_id", myApp.getCityCode());
            Request request = new Request("act=member_reward&op=member_reward_chance", paramMap, PrizeChanceModel.class);
            request.setEncrypt(true);
            request.setRequestOption(op);
            netWork.sendRequest(request);
        }
    }

    /**
     * Sets the flag before sending so that cityChanged does not request the promotion a second
     * time, even if this request is still in flight.
     */
    private void getPopPromotion() {
        isLoadPromotion = true;
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=index&op=pop_promotion", PopPromotionModel.class);
        request.setRequestOption(op);
        netWork.sendRequest(request);
    }

    /**
     * Shows a non-cancelable image dialog that closes only through its close button or an image
     * tap. The dialog is shown before the image loads into it.
     */
    public void showPopPromotion(final PopPromotionModel.PopPromotionInfo ppInfo) {
        final Dialog popPromotionDialog = new Dialog(HomeActivity.this, R.style.MyProgressDialog);
        popPromotionDialog.setContentView(R.layout.pop_promotion_dialog);
        ImageView popImageView = ((ImageView) popPromotionDialog.findViewById(R.id.img_pop));

        popPromotionDialog.setCancelable(false);
        popPromotionDialog.findViewById(R.id.btu_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popPromotionDialog.dismiss();
            }
        });

        popPromotionDialog.show();
        PicassoLoader.ImageLoder(HomeActivity.this, ppInfo.getPop_promotion_image_url(), popImageView);
        popImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popPromotionDialog.dismiss();
                // Promotion type "2" opens registration; "1" and "3" build a CellItem from the
                // promotion content and hand it to Util.startActivity. Any other type only
                // dismisses the dialog.
                if ("2".equals(ppInfo.getPop_promotion_type())) {
                    startActivity(new Intent(HomeActivity.this, RegisteredActivity.class));
                } else if ("1".equals(ppInfo.getPop_promotion_type()) || "3".equals(ppInfo.getPop_promotion_type())) {
                    CellItem item = new CellItem();
                    item.setType(ppInfo.getPop_promotion_content());
                    item.setData(ppInfo.getContent_date().toString());
                    // Every CellItem built from a promotion gets visited_id "20".
                    item.setVisited_id("20");
                    item.setVisited_content(ppInfo.getContent_date().toString());
                    Util.startActivity(HomeActivity.this, item);
                }
            }
        });
    }

    /**
     * Listens for connectivity changes and the app's own "voucher_state" action. From API 33 the
     * receiver is registered as not exported, so other apps cannot send it broadcasts.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("voucher_state");
        myReceiver = new ConnectionChangeReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, filter);
        }
    }

    /**
     * The null check covers the case where registerReceiver never ran before onDestroy.
     */
    private void unregisterReceiver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras are passed on as they are; cityChanged reopens the picker if either is
        // empty. A null data intent, as when the picker is closed with no result, does nothing.
        if (REQ_CODE_CITY == requestCode && null != data) {
            cityChanged(data.getStringExtra("area_id"), data.getStringExtra("area_name"));
        } else if (REQ_CODE_SCANNING == requestCode && resultCode == 0x01) {
            // Scanned codes are dispatched by their leading text: "g" adds to cart, "vg" opens
            // goods detail, "y" or "d" goes to duiHuang, text containing "?" is read as
            // juice-machine parameters, and any other non-empty code shows an invalid-code toast.
            String code = data.getStringExtra("scanStr");
            /** 商品g20343 **/
            if (null != code) {
                if (code.startsWith("g")) {
                    // replace removes every "g" in the code, not only the prefix: "g20343" becomes
                    // "20343".
                    code = code.replace("g", "");
                    shopAddCart(code);
                } else if (code.startsWith("vg")) {
                    code = code.replace("vg", "");
                    Intent intent = new Intent(this, GoodsDetailsActivityTem.class);
                    intent.putExtra("goods_id", code);
                    intent.putExtra("btn_lingqu", "1");
                    this.showProgress();
                    startActivity(intent);
                } else if (code.startsWith("y") || code.startsWith("d")) {
                    // The whole code, prefix included, is sent for exchange.
                    duiHuang(code);
                } else if (code.contains("?")) {
					String data2 = "";
					String data3 = "";
					// Parameters after "?" are split on "%" rather than "&", then on "=". Example:
					// "x?id=123%cup=2" gives id "123" and cup "2" and buys juice, while "x?id=123"
					// or a cup of "0" opens the cup list for that device. Pairs without exactly
					// one "=" are ignored.
					String params = code.substring(code.indexOf("?") + 1);
					String[] paramPairs = params.split("%");
					if (paramPairs != null && paramPairs.length > 0) {
						for (String param : paramPairs) {
							String[] pairs = param.split("=");
							if (pairs != null && pairs.length == 2) {
								if ("id".equals(pairs[0])) {
									data2 = pairs[1];
								} if ("cup".equals(pairs[0])) {
									data3 = pairs[1];
								}
							}
						}
					}
					if (!StringUtil.isEmpty(data2)) {
						if (StringUtil.isEmpty(data3) || "0".equals(data3)) {
							Intent intent = new Intent(this, JuiceCupsActivity.class);
							intent.putExtra("device_imei", data2);
							startActivity(intent);
						} else {
							buyOrangeJuice(data2, data3);
						}
					} else {
						showToast("无效的邀请码或优惠码");
					}
				} else if(!"".equals(code)){
                    Toast.makeText(this, "无效的邀请码或优惠码", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
	/**
	 * Places a juice order for the scanned device and cup count with the login key. is_success "1"
	 * means it was fully paid and opens the finish screen; "0" opens the payment screen for the
	 * rest; any other value does nothing. Errors and failed parses show the juice-payment failure
	 * text.
	 */
	public void buyOrangeJuice(String imeiCode, String cups) {
		String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_juice_buy&op=buy_step_two";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_imei", imeiCode);
		params.put("cups", cups);
		params.put("key", myApp.getLoginKey());
		showProgress();
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// The progress indicator is closed first so it goes away on every outcome below.
				closeProgress();
				if (data.getCode() == 200) {
					try {
						String json = data.getJson();
						Log.d("MLHttp", "json--" + json);
						JSONObject jsonObj = new JSONObject(json);
						String error = jsonObj.optString("error");
						if (!StringUtil.isEmpty(error)) {
							showToast(error);
						} else {
							String is_success = jsonObj.optString("is_success");
							if ("1".equals(is_success)) {
								Intent intent = new Intent(HomeActivity.this, PayFinishActivity.class);
								intent.putExtra("balance_pay", jsonObj.optString("payed_amount"));
								startActivity(intent);
							} else if ("0".equals(is_success)) {
								String price = jsonObj.optString("wait_pay_amount");
								String payed_amount = jsonObj.optString("payed_amount");
								String order_id = jsonObj.optString("order_id");
								String pay_sn = jsonObj.optString("pay_sn");
								long system_time = jsonObj.optLong("system_time", -1);
								long end_time = jsonObj.optLong("end_time", -1);
								Intent intent1 = new Intent(HomeActivity.this, MlPayActivity.class);
								intent1.putExtra("price", price);
								intent1.putExtra("pay_sn", pay_sn);
								intent1.putExtra("is_virtual","3");
								if(!StringUtil.isEmpty(order_id)){
									intent1.putExtra("order_id",order_id);
								}
								// Amount already paid is passed only when it parses above zero; a
								// non-numeric value throws and shows the failure toast.
								if(!StringUtil.isEmpty(payed_amount) && Float.parseFloat(payed_amount) > 0){
									intent1.putExtra("payed_amount",payed_amount);
								}
								if(system_time > 0 && end_time > 0){
									// Lock time is the server's end time minus its current time,
									// e.g. 1800 − 1200 = 600, passed only when both were present
									// and positive (opt default −1).
									intent1.putExtra("order_lock_time",(int)(end_time -system_time));
								}
								Log.e("---打开支付--2>", "----->");
								startActivity(intent1);
							}
						}
					} catch (Exception e) {
						showToast(getString(R.string.pay_juice_fail));
					}
				} else {
					showToast(getString(R.string.pay_juice_fail));
				}
			}
		});
	}
    /**
     * Redeems a scanned "y" or "d" code with the login key. A body of exactly "1" means success
     * and switches to the activity tab; otherwise the JSON error text, or a generic failure, is
     * shown. Non-200 responses and parse failures show nothing.
     */
    public void duiHuang(String code) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("key", myApp.getLoginKey());
        hashMap.put("code", code);
        RemoteDataHandler.asyncPost2(this, "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_exchange&op=exchange", 
                hashMap, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            try {
                                String jsonStr = data.getJson();
                                if ("1".equals(data.getJson())) {
                                    CommonTool.showToast(HomeActivity.this, "兑换成功");
                                    HuoDongTabActivity.go();
                                } else {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    if (jsonObject.has("error")) {
                                        CommonTool.showToast(HomeActivity.this, jsonObject.optString("error"));
                                    } else {
										CommonTool.showToast(HomeActivity.this, "兑换失败");
									}
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Adds one unit of the scanned goods for the current city. A valid login key uses the member
     * cart; otherwise the key is left out and the temporary cart is addressed by mobile id. A true
     * state switches to tab index 2 and checks the cart button; every failure shows the
     * add-to-cart failure text.
     */
    public void shopAddCart(String goods_id) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add2";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods_id);
        params.put("quantity", "1");
        params.put("city_id", myApp.getCityCode());
        if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
            params.put("key", myApp.getLoginKey());
        } else {
            url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_add2&mobile_id=" + myApp.getMobile_id();
        }
        showProgress();
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                closeProgress();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A non-null error field takes priority over state and is shown as it was
                        // sent.
                        if (!obj.isNull("error")) {
                            showToast(obj.getString("error"));
                        } else {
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
     * End point of both the picker and the location lookup. Empty input reopens the picker, so the
     * user keeps being asked until a city is chosen. Labels are updated even for the same city,
     * but only a different city reloads the start image, subject page, cart and, if not already
     * loaded, the promotion.
     */
    public void cityChanged(String cityId, String cityName) {
        Log.e("cityId=" + cityId, "cityName=" + cityName);
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            openCityWindow();
            return;
        }
        cityTextView.setText(cityName);
        currentCity.setText(cityName);
        if (!cityId.equals(myApp.getCityCode())) {
            myApp.setCityName(cityName);
            // The new code must be stored before getAdvertiseImageByCity and the subject URL read
            // it back from MyApp.
            myApp.setCityCode(cityId);
            getAdvertiseImageByCity();
            mSubjectPage.setSubjectUrl("http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=index&city_id=" + myApp.getCityCode());
            mSubjectPage.loadData();
            checkState(true);
            if (!isLoadPromotion)
                getPopPromotion();
        }
    }
    /**
     * Shows the no-city panel when the name matches no service area, otherwise the subject list;
     * the title bar is hidden either way. Example: list [A, B] and city B sets the flag on A, then
     * clears it and stops on B. An empty list leaves the flag false and shows the list.
     */
    private void checkIfCurrentCityBeLongToFuwuCity(String cityName){
        Boolean tag = false;
        if(areaModelList.size() > 0){
            for(int i = 0;i<areaModelList.size();i++){
                if(areaModelList.get(i).getArea_name().equals(cityName)) {//到这里找到定位城市是服务城市了
                    tag = false;
                    break;
                }else{
                    tag = true;
                }
            }
        }
        if(tag) {
            noCity.setVisibility(View.VISIBLE);
            mSubjectLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }else{
            noCity.setVisibility(View.GONE);
            mSubjectLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Result returns through onActivityResult with REQ_CODE_CITY.
     */
    public void openCityWindow() {
        Intent intent = new Intent(this, AreaListActivity.class);
        startActivityForResult(intent, REQ_CODE_CITY);
    }
    /**
     * Runs only when no city is stored. The dialog cannot be cancelled, so the user must pick
     * either manual choice (picker) or location lookup.
     */
    public void initCity() {
        if (TextUtils.isEmpty(myApp.getCityCode())) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(R.string.location_dialog_info);
            dialog.setNegativeButton(R.string.location_dialog_btn_no, new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    openCityWindow();
                }
            });
            dialog.setPositiveButton(R.string.location_dialog_btn_yes, new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    startLocation();
                }
            });
            dialog.show();
        }
    }
    /**
     * Shows progress and starts location. The callback stops location first, then resolves the
     * city name; a failed fix goes to cityChanged with nulls, which opens the picker.
     */
    private void startLocation() {
        final BaiduLoction baiduLoction = BaiduLoction.getInstance();
        baiduLoction.setLocationCallback(new BaiduLoction.LocationCallback() {
            @Override
            public void locationResult(boolean result, CityInfo cityInfo) {
                baiduLoction.stopLocation();
                if (result) {
                    getCityCodeByName(cityInfo);
                } else {
                    cityChanged(null, null);
                }
            }
        });
        showProgress();
        baiduLoction.startLocation();
    }
    /**
     * Maps the located city name and address to a service area. Only the first entry of area_list
     * is used. Any failure, or an empty list, leaves both values null, so cityChanged falls back
     * to the picker.
     */
    private void getCityCodeByName(CityInfo cityInfo) {
        String url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=mobile_area&op=getarea_id";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("area_name", cityInfo.getCityName());
		params.put("progress", "progress");
        params.put("area_desc", cityInfo.getAddrStr());
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Closes the progress that startLocation showed, before any of the outcomes below.
                closeProgress();
                String cityName = null;
                String cityCode = null;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        String area_list = obj.getString("area_list");
                        if (area_list != null) {
                            ArrayList<CityList> CList = CityList.newInstanceList(area_list);
                            if (CList != null && CList.size() > 0) {
                                cityCode = CList.get(0).getArea_id();
                                cityName = CList.get(0).getArea_name();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cityChanged(cityCode, cityName);
            }
        });
    }

}
