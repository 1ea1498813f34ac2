package com.syvovio.bigdata.mllife.ui.type;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.AddressList;
import com.syvovio.bigdata.mllife.model.GiftArrayList;
import com.syvovio.bigdata.mllife.model.ManSongInFo;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.features.goods.widget.NoScrollViewPager;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    String cityCode;

    private TextView to_end, to_start, outtime_txt;

    private TextView sendAddressTextView;

    private TextView textRemainHour1;
    private TextView textRemainHour2;
    private TextView textRemainMin1;
    private TextView textRemainMin2;
    private TextView textRemainSec1;
    private TextView textRemainSec2;

    private String textContent = "www.goods-shop.example";

    private String goods_url = "www.goods-shop.example";

    private boolean xianshiB = false;
    private boolean groupbuyB = false;

    @Bind(R.id.cart_num_txt)
    TextView cartNumTxt;

    @Bind(R.id.linearLayout1)
    LinearLayout linearLayout1;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.vPager)
    NoScrollViewPager vPager;

    @Bind(R.id.v_cursor)
    View vCursor;

    private String state_flag;

    private IWXAPI api;
    private final int ITEM_WEIXIN = 0;
    private final int ITEM_FRIEND = 1;
    private final int ITEM_TX_WEIBO = 2;
    private final int ITEM_XL_WEIBO = 3;
    private final int ITEM_COPY = 4;
    private final int ITEM_DUANXIN = 5;

    private String buystep_flag = "0";

    private ArrayList<View> goodsImgArrayList = new ArrayList<>();
    private int imgCount = 0;

    private long countTime = -1;

    private long pintuanRemainTime = -1;


    private String is_city_allStoraged = "0";

    private String addCartFrom = "";

    private long tuanRemainTime1 = -1;
    private long tuanRemainTime2 = -1;

    private String isPingTuan = "0";

    int limitBuy = 0;
    int hasBuy = 0;
    int tuanProgress = 0;
    int leave_group_num = 0;
    long to_begin_time = 0;
    long end_time = 0;
    long system_time = 0;
    String pingtuan_new_user = "0";


    Timer timerPingTuan = null;
    Timer timerJoinTuan = null;
    Timer timerQiangGou = null;


    private boolean isQG = false;
    String StringGoodsDetails = "";

    private int loadOneTimeOrTowTime = 0;
    private boolean isBothSucced = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            super.handleMessage(message);

            // This handler switches on arg1: 1 shares to a WeChat chat and 2 to the timeline. obj
            // must carry the thumbnail Bitmap.
            switch (message.arg1) {
                case 1://分享给微信好友
                {
                    //微信分享图文
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = goods_url;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = textContent;
                    msg.description = textContent + "http://www.goods-shop.example/mobile/v_5.7.2/index.php?act=goods&op=goods_detail&goods_id=" + goods_id + "(" + getString(R.string.app_name) + ")";
                    Bitmap thumb = (Bitmap) message.obj;
                    msg.thumbData = bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // A false result is reported as an unsupported WeChat version. The timeline
                    // branch ignores the result.
                    if (!api.sendReq(req)) {
                        showToast(getString(R.string.weixin_version_error_prompt));
                    }

                    break;
                }

                case 2://分享给微信朋友圈
                {
                    // 553779201 is the lowest WeChat API level that supports timeline sharing
                    if (api.getWXAppSupportAPI() >= 553779201) {
                        //微信分享图文
                        WXWebpageObject webpagePengYou = new WXWebpageObject();
                        webpagePengYou.webpageUrl = goods_url;

                        WXMediaMessage msgPengYou = new WXMediaMessage(webpagePengYou);
                        msgPengYou.title = textContent;
                        msgPengYou.description = textContent + "http://www.goods-shop.example/mobile/v_5.7.2/index.php?act=goods&op=goods_detail&goods_id=" + goods_id + "(" + getString(R.string.app_name) + ")";
                        Bitmap thumb = (Bitmap) message.obj;
                        msgPengYou.thumbData = bmpToByteArray(thumb, true);

                        SendMessageToWX.Req reqPengYou = new SendMessageToWX.Req();
                        reqPengYou.transaction = buildTransaction("webpage");
                        reqPengYou.message = msgPengYou;
                        reqPengYou.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(reqPengYou);

                    } else {
                        showToast(getString(R.string.pengyouquan_version_error_prompt));
                    }


                    break;
                }
            }

        }
    };


    private String goods_id;
    private String IM_T_ID = "0";
    private String IM_T_NAME = "";

    private String city_id;

    public ArrayList<AddressList> addresslists = new ArrayList<AddressList>();

    private int deltY = 0;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("addchoose")) {
                try {
                    String addressINFOs = intent.getStringExtra("addressINFO");
                    // city_id is stored before the text is set. If setting the text throws,
                    // city_id changes while cityCode and the loaded details keep the previous
                    // city, and the exception is dropped.
                    city_id = intent.getStringExtra("city_id");

                    Log.e("------->", "3333333333333");

                    sendAddressTextView.setText(Html.fromHtml(addressINFOs));

                    cityCode = city_id;
                    loadingGoodsDetailsData(goods_id);

                } catch (Exception e) {

                }
            }

            // This is a separate if, not an else-if, so every action, "addchoose" included, is
            // also checked here. The extra must be a numeric string: null or non-numeric text
            // throws outside any catch.
            if (action.equals("changecartnum")) {
                if (cartNumTxt != null) {
                    String val = intent.getStringExtra("changecartnum");
                    if (Float.valueOf(val) > 0) {
                        cartNumTxt.setVisibility(View.VISIBLE);
                        // Counts above 999 are capped as "999+". Smaller values are shown exactly
                        // as sent, e.g. "12.5".
                        if (Float.valueOf(val) > 999) {
                            cartNumTxt.setText("￥999+");
                        } else {
                            cartNumTxt.setText("￥" + intent.getStringExtra("changecartnum"));
                        }
                    } else {
                        cartNumTxt.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (action.equals("resetcartnum")) {

                if (cartNumTxt != null) {
                    // The text is reset to "0" as well as hidden, so a later change shows no stale
                    // value.
                    cartNumTxt.setText("0");
                    cartNumTxt.setVisibility(View.INVISIBLE);
                }


            } else if (action.equals("isShowingViewIndex")) {

                int index = intent.getIntExtra("index", 0);

                // Tab 0 shows the tab strip and allows swiping. Tab 1 hides it, locks paging and
                // loads web page 0. Other indices are ignored.
                if (index == 0) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    vCursor.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);
                    vPager.setNoScroll(false);
                } else if (index == 1) {
                    vCursor.setVisibility(View.GONE);
                    linearLayout1.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    vPager.setNoScroll(true);
                    loadWebInfo(0);
                }

            }
        }
    };


    private Handler myCityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Unlike the share handler, this handler switches on what. Other codes are ignored.
            switch (msg.what) {

                case 3://显示所有城市

                    showSelectCity();

                    break;

                case 4://选择区县

                    selectCanton();
                    break;

                default:
                    break;
            }
        }
    };

    Handler pingTuantimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Ticks that arrive after finish has begun are dropped, so no reload starts then.
            if (!GoodsDetailsActivity.this.isFinishing()) {

                if (pintuanRemainTime > 0) {

                    if (to_begin_time > 0) {
                        to_end.setText("距开始 " + getTimeStr(pintuanRemainTime));
                    } else {
                        to_end.setText("距结束 " + getTimeStr(pintuanRemainTime));
                    }

                }
                // The count drops even when it is not shown. It reaches zero only if it started
                // positive: at 1 the text is shown, then 0 triggers a reload. An unset -1 just
                // keeps falling.
                pintuanRemainTime--;


                if (pintuanRemainTime == 0) {
                    loadingGoodsDetailsData(goods_id);
                }
            }

        }

    };


    Handler joinTuanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!GoodsDetailsActivity.this.isFinishing()) {
                if (tuanRemainTime1 > 0) {

                    // Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5,
                    // shown as "01", "02", "05". Hours are not wrapped at 24: 90000 gives "25",
                    // and 100 or more hours show three digits.
                    String hour = String.valueOf(tuanRemainTime1 / 3600);
                    String min = String.valueOf((tuanRemainTime1 / 60) % 60);
                    String sec = String.valueOf(tuanRemainTime1 % 60);

                    // Only single digits are padded, so each field is at least two characters
                    // wide.
                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }

                    if (min.length() == 1) {
                        min = "0" + min;
                    }

                    if (sec.length() == 1) {
                        sec = "0" + sec;
                    }

                    textRemainHour1.setText(hour);
                    textRemainMin1.setText(min);
                    textRemainSec1.setText(sec);
                }

                if (tuanRemainTime2 > 0) {

                    String hour = String.valueOf(tuanRemainTime2 / 3600);
                    String min = String.valueOf((tuanRemainTime2 / 60) % 60);
                    String sec = String.valueOf(tuanRemainTime2 % 60);

                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }

                    if (min.length() == 1) {
                        min = "0" + min;
                    }

                    if (sec.length() == 1) {
                        sec = "0" + sec;
                    }

                    textRemainHour2.setText(hour);
                    textRemainMin2.setText(min);
                    textRemainSec2.setText(sec);
                }

                tuanRemainTime1--;
                tuanRemainTime2--;

                // Both group countdowns share one reload trigger. A value that starts at -1, or
                // has already passed zero, only goes further negative and never reaches zero
                // again, so each countdown triggers a reload at most once.
                if (tuanRemainTime1 == 0 || tuanRemainTime2 == 0) {
                    loadingGoodsDetailsData(goods_id);
                }
            }

        }

    };


    Handler qiangGouHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!GoodsDetailsActivity.this.isFinishing()) {

                String type = "";

                // Group-buy takes precedence over the time-limited label. If neither flag is set,
                // the ended toast has an empty type.
                if (groupbuyB) {
                    type = "抢购";
                } else if (xianshiB) {
                    type = "活动";
                }

                if (countTime > 0) {

                    // state_flag must be set before any tick with a positive countTime. Flags
                    // other than "not-start" and "buy-now" leave the text unchanged.
                    if (state_flag.equals("not-start")) {
                        to_start.setText("距开始 "
                                + getTimeStr(countTime));
                        outtime_txt.setText("开始倒计时： "
                                + getTimeStr(countTime));

                    } else if (state_flag.equals("buy-now")) {
                        to_end.setText("距结束 "
                                + getTimeStr(countTime));
                        outtime_txt.setText("结束倒计时："
                                + getTimeStr(countTime));
                    }

                } else {
                    // Only a not-started sale whose countdown hits exactly 0 is reloaded. Every
                    // other non-positive case, including the initial -1 and a running sale at 0,
                    // shows the ended toast and closes the screen.
                    if (countTime == 0 && "not-start".equals(state_flag)) {
                        loadingGoodsDetailsData(goods_id);
                    } else {
                        showToast("该商品" + type + "结束");
                        finish();
                    }
                }

            }

        }

    };


    private String discountInfo = null;
    private String groupBuyInfo = null;
    private ManSongInFo manzengInfo = null;
    private ArrayList<GiftArrayList> giftList = null;


    private String limit = null;
    private int offset = 0;

    private int currIndex = 0;

    private int llLeft = 0;

    private float textSizeBig = 16, textSizeSmall = 14;

    private Map map = new HashMap<String, Object>();
    private boolean hasInitWeb1 = false;
    private boolean hasInitWeb2 = false;
    private int type = 3;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-wide city code is read before the first load. A later "addchoose" broadcast
        // replaces it for this screen only.
        cityCode = ((MyApp) getApplicationContext()).getCityCode();
        initEmptyLayout();
        init();
        loadingGoodsDetailsData(goods_id);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("APP_OPERATION_ACTIVITY_GOODSDETAILS");
        // The flag overload exists from API 33. NOT_EXPORTED still receives system broadcasts such
        // as SCREEN_ON and this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenOnReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenOnReceiver, filter);
        }
        iniQIYU();
    }


    BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {//点亮屏幕时的处理

                // Reloads on screen-on only when a countdown mode is active. Plain goods are left
                // as they are.
                if (xianshiB || groupbuyB || "1".equals(isPingTuan)) {
                    loadingGoodsDetailsData(goods_id);
                }


            }
            if ("APP_OPERATION_ACTIVITY_GOODSDETAILS".equals(action)) {//请求地址详情接口
                String url = "http://www.goods-shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_info";
                String address_id = intent.getStringExtra("address_id");

                HashMap<String, String> params = new HashMap<>();
                params.put("address_id", address_id);

                RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Responses other than 200 are dropped without feedback.
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject obj = new JSONObject(json);
                                // A missing or null "error" field means success. Otherwise its
                                // text is shown.
                                if (obj.isNull("error")) {
                                    JSONObject obj_address = obj.getJSONObject("address_info");
                                    String city_id = obj_address.getString("city_id");
                                    String area_info = obj_address.getString("area_info");
                                    String address = obj_address.getString("address");

                                    // A non-numeric city_id throws here and is reported through
                                    // the parse-error toast below.
                                    selectCity(Integer.parseInt(city_id), area_info + " " + address, null);

                                } else {
                                    showToast(obj.getString("error"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("解析数据出错！");
                            }
                        }
                    }
                });
            }

        }
    };


    private NetWork mNetWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            final RequestOption requestOption = request.getRequestOption();
            if (requestOption != null) {
                //先关闭进度条
                if (requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE || requestOption.getProgressState() == RequestOption.ProgressState.ONLY_CLOSE) {
                    closeProgress();
                }
                if (!response.isCodeOk()) {
                    // The server message is shown only when it is not blank after trimming.
                    if (requestOption.isShowMsg() && response.getMsg() != null && !"".equals(response.getMsg().trim())) {
                        Toast.makeText(GoodsDetailsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                        finish();
                    } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {

                    }
                }
            }
            // Always runs: for a null option, after an error toast, and even after finish() was
            // requested.
            onResponseEvent(response, request);
        }
    };


    OnMessageItemClickListener messageItemClickListener = new OnMessageItemClickListener() {

        @Override
        public void onURLClicked(Context context, String url) {
            if (url.contains("http://www.goods-shop.example/app/goods/index.html?id=")) {
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
                // The id is everything after the prefix's length, e.g. ".../index.html?id=123"
                // gives "123". This holds only when the URL begins with the prefix, and any text
                // after the id stays in it.
                String goodsId = url.substring("http://www.goods-shop.example/app/goods/index.html?id=".length(), url.length());
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    };


}
