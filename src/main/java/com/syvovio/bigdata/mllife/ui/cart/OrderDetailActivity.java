/*
 * Shows one order's details. onCreate reads the order id, state and type extras, attaches an
 * inflated header to the goods-list fragment, and starts loadDetailData. The fetched JSON is
 * posted to init, which fills the header, builds one row per ordered item, and chooses which
 * refund, review, contact, rebuy and share controls to show. After each load, getGoods fills the
 * fragment below the header with recommended goods. init and the listeners it installs share
 * orderState, detailData and goodsDetailModle, and refund screens started with request code 100
 * lead back through onActivityResult to a reload.
 */
package com.syvovio.bigdata.mllife.ui.cart;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.badoo.mobile.util.WeakHandler;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.OrderEvaluateActivity3;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyWatchActivity;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.common.TimeTool;
import com.google.gson.Gson;
import com.obtevo.common.IMManager;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.model.GoodsDetailModle;
import com.obtevo.model.RecommendGoods;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Unit appended to a row's actual weight, so a server value of "1.2" is shown as "实重: 1.2kg".
     */
    public static final String danwei = "kg";

    /**
     * init empties this container and then refills it with one row per ordered item, plus an
     * optional voucher line. Emptying it first keeps a reload after a refund from stacking a
     * second copy of every row.
     */
    LinearLayout ll_add_goods_layout;
    private MyApp myApp;
    /**
     * Taken from the "orderId" extra with + "" appended, so a missing extra becomes the text
     * "null" instead of a null reference. It is used both in the detail URL and by buyAgain.
     */
    private String orderId;
    /**
     * Starts as the "orderState" extra. init replaces it with the server's state_desc only when
     * StringUtil.isEmpty reports it empty, and onActivityResult overwrites it after a refund. It
     * is compared with literal state texts such as "待发货", "已完成" and "交易完成" to decide which buttons
     * appear.
     */
    private String orderState;

    TextView tv_orderState, tv_orderNumber, tv_payment, tv_orderTime,
            tv_orderAddress, tv_reciever, tv_recieverPhone, tv_shopName,
            tv_allMoney, tv_peisong_method, tv_yue_xinyong/* 余额与信用额度*/,
            tv_duotui_shaobu, tv_zhifu_shijian, tv_peisong_shijian, tv_tihuoma, tv_self_name,
            tv_self_phone, tv_self_address;// 店铺名字,店铺位置,订单总价,配送方式,余额与信用额度,订单状态
    ImageView iv_icon; /*店铺地址图标*/
    RelativeLayout rl_receive, rl_self_info;
    LinearLayout ll_time;
    View re_tihuoma;
    View re_duotui_shaobu;

    private Button returnMoney, btn_comments;
    /**
     * Reassigned for each item row inside init's loop, so after the loop it points at the last
     * row's button. Every row's listener works on its own local reference.
     */
    private Button btn_return;
    /**
     * Parsed by Gson from the same JSON as detailData. The refund and return-button decisions read
     * order type, refund ids and per-item refund lists from this model rather than from
     * detailData.
     */
    GoodsDetailModle goodsDetailModle;
    private Button btnShare;
    private Button btn_buy_again;
    RelativeLayout rl;
    /**
     * Hosts the red-packet share panel inside the mRelativeLayoutShare overlay. Sharehandler stops
     * its flipping after it is shown or dismissed.
     */
    private ViewFlipper viewFilpper;
    private LinearLayout llt_freight;
    private LinearLayout llt_address_info;
    private LinearLayout llt_voucher;
    private LinearLayout llt_customer_service;
    private Button copy;
    private Button check_pro;
    private ImageView packet_img;
    /**
     * Image address of the red-packet icon, taken from detailData and loaded into packet_img by
     * init.
     */
    private String packet_hover_url;
    private TextView textViewGoodsTotal;
    private TextView textViewGoodsFreight;
    private TextView textviewOrderPrice;
    private TextView textManfan;  //满返满减折扣价格
    private TextView textVoucher; //优惠券价格
    private Button call_customer_service;
    /**
     * From the "order_type" extra. Values "3" and "4" hide the address, freight and
     * customer-service sections and disable the shop link. "3" also hides the voucher section and
     * uses a fixed item image, and "4" disables the jump from a row to the goods page.
     */
    private  String orderType;
    /**
     * Used with spell_type: when spell_type is non-empty, the delivery-time row shows only if
     * spell_state is "1".
     */
    private  String spell_state;
    /**
     * A non-empty value makes the delivery-time row depend on spell_state. The value "2" also
     * makes the share button build a group-buy link instead of a plain goods link.
     */
    private  String spell_type;
    private ImageView img_go_top;
    /**
     * Null until the first init runs. The listeners that read it, such as share and contact, are
     * installed only inside init, after it has been set.
     */
    OrderDetailData detailData;
    /**
     * Created while the activity is being constructed, so the init runnables posted from the
     * network callback run on that thread's looper, which is the UI thread.
     */
    private WeakHandler weakHandler = new WeakHandler();
    GoodsListFragment goodsListFrag;
    private RelativeLayout mRelativeLayoutShare;
    /**
     * Receives the recommended-goods request sent by getGoods. Only a response whose code is OK is
     * cast to RecommendGoods and its list handed to the fragment; any other response leaves the
     * list as it was.
     */
    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            if (response.isCodeOk()) {
                RecommendGoods recommend = (RecommendGoods) response;
                goodsListFrag.setGoodsItems(recommend.getRecommend_goods());
            }
        }
    };
    //店铺id，用于进入店铺首页
    private String store_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity layout has to contain goods_list_frag, filpper, packet_img, img_go_top and
        // mRelativeLayoutShare, since each is looked up directly below without a null check.
        setContentView(R.layout.order_detail);
        myApp = (MyApp) getApplicationContext();
        Intent intent = getIntent();
        // Appending "" turns a missing extra into the four-character text "null", which then goes
        // into the request URL unchanged.
        orderId = intent.getStringExtra("orderId") + "";
        orderState = intent.getStringExtra("orderState");
        spell_type = intent.getStringExtra("spellType");
        spell_state = intent.getStringExtra("spellState");
        orderType = intent.getStringExtra("order_type");   //订单类型
        Log.e("orderType-1-->", "--->" + orderState);
        // The progress indicator stays up until the loadDetailData callback calls closeProgress,
        // whether the load succeeded or failed.
        showProgress();
        packet_img = (ImageView) findViewById(R.id.packet_img);
        // The header is inflated without a parent, so its views can be looked up here before it is
        // placed into the fragment's header container further down.
        View headerView = LayoutInflater.from(this).inflate(R.layout.order_detail_header, null);
        returnMoney = (Button) headerView.findViewById(R.id.btn_return_money);
        btn_comments = (Button) headerView.findViewById(R.id.btn_comments);
        tv_orderState = (TextView) headerView.findViewById(R.id.tv_orderState);
        rl = (RelativeLayout) headerView.findViewById(R.id.rl);
        tv_orderNumber = (TextView) headerView.findViewById(R.id.tv_orderNumber);
        tv_payment = (TextView) headerView.findViewById(R.id.tv_payment);
        tv_orderTime = (TextView) headerView.findViewById(R.id.tv_orderTime);
        tv_peisong_method = (TextView) headerView.findViewById(R.id.tv_peisong_method);
        tv_allMoney = (TextView) headerView.findViewById(R.id.tv_allMoney);
        tv_reciever = (TextView) headerView.findViewById(R.id.tv_reciever);
        tv_recieverPhone = (TextView) headerView.findViewById(R.id.tv_recieverPhone);
        tv_orderAddress = (TextView) headerView.findViewById(R.id.tv_orderAddress);
        tv_shopName = (TextView) headerView.findViewById(R.id.tv_shop_name);
        iv_icon = (ImageView) headerView.findViewById(R.id.iv_icon);
        tv_self_name = (TextView) headerView.findViewById(R.id.tv_self_name);
        tv_self_phone = (TextView) headerView.findViewById(R.id.tv_self_phone);
        re_tihuoma = headerView.findViewById(R.id.re_tihuoma);
        tv_duotui_shaobu = (TextView) headerView.findViewById(R.id.tv_duotui_shaobu);
        tv_zhifu_shijian = (TextView) headerView.findViewById(R.id.tv_zhifu_shijian);
        tv_peisong_shijian = (TextView) headerView.findViewById(R.id.tv_peisong_shijian);
        tv_yue_xinyong = (TextView) headerView.findViewById(R.id.tv_yue_xinyong);
        re_duotui_shaobu = headerView.findViewById(R.id.re_duotui_shaobu);
        tv_self_address = (TextView) headerView.findViewById(R.id.tv_self_address);
        rl_receive = (RelativeLayout) headerView.findViewById(R.id.rl_receive);
        ll_add_goods_layout = (LinearLayout) headerView.findViewById(R.id.ll_add_goods_layout);
        ll_time = (LinearLayout) headerView.findViewById(R.id.ll_time);
        tv_tihuoma = (TextView) headerView.findViewById(R.id.tv_tihuoma);
        rl_self_info = (RelativeLayout) headerView.findViewById(R.id.rl_self_info);
        check_pro = (Button) headerView.findViewById(R.id.check_pro);

        llt_address_info = (LinearLayout) headerView.findViewById(R.id.llt_address_info);
        llt_freight = (LinearLayout) headerView.findViewById(R.id.llt_freight);
        llt_voucher = (LinearLayout) headerView.findViewById(R.id.llt_voucher);
        llt_customer_service = (LinearLayout) headerView.findViewById(R.id.llt_customer_service);
        copy=(Button)headerView.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
        // Found in the activity layout rather than in the header, because the share overlay lies
        // over the whole screen.
        viewFilpper = (ViewFlipper) findViewById(R.id.filpper);

        //优惠券
        textViewGoodsTotal = (TextView) headerView.findViewById(R.id.textViewGoodsTotal);
        textViewGoodsFreight = (TextView) headerView.findViewById(R.id.textViewGoodsFreight2);
        textviewOrderPrice = (TextView) headerView.findViewById(R.id.textviewOrderPrice);
        textVoucher = (TextView) headerView.findViewById(R.id.textVoucher);
        textManfan = (TextView) headerView.findViewById(R.id.textManfan);

        // The fragment must already have been created from the layout by setContentView. Its
        // header container receives the order header, so the order details scroll together with
        // the recommended goods.
        goodsListFrag = (GoodsListFragment) getFragmentManager().findFragmentById(R.id.goods_list_frag);
        goodsListFrag.getHeaderContainer().addView(headerView);
        goodsListFrag.setAddCartAnim(new AddCartAnim(this, null));
        img_go_top = (ImageView) findViewById(R.id.img_go_top);

        call_customer_service = (Button) headerView.findViewById(R.id.call_customer_service);
        btn_buy_again = (Button) headerView.findViewById(R.id.btn_buy_again);
        btnShare = (Button) headerView.findViewById(R.id.btn_share);
        mRelativeLayoutShare = (RelativeLayout) findViewById(R.id.mRelativeLayoutShare);

        /**
         * 点击遮罩层关闭分享面板
         */
        mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewFilpper != null) {
                    viewFilpper.startFlipping();
                    Sharehandler.sendEmptyMessage(3);
                }
            }
        });

        goodsListFrag.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows only once the first list row has scrolled away. For example,
                // firstVisibleItem 0 hides it, while 3 shows it.
                if (firstVisibleItem < 1) {
                    img_go_top.setVisibility(View.GONE);
                } else {
                    img_go_top.setVisibility(View.VISIBLE);
                }
            }
        });
        img_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the grid straight back to position 0 and hides the button at once, rather
                // than waiting for the next scroll callback.
                goodsListFrag.getGoodsGridView().setSelection(0);
                img_go_top.setVisibility(View.GONE);
            }
        });
        /**
         * 点击店铺名称进入店铺首页
         */
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("orderType--->", "klkl-->" + orderType);
                // The shop page opens only when init has supplied a store id and the order type is
                // neither "3" nor "4". For those two types the tap does nothing.
                if (!TextUtils.isEmpty(store_id)) {
                    if (("3").equals(orderType) || ("4").equals(orderType)) {

                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, ShopFirstPageActivity.class);
                        intent.putExtra("store_id", store_id);
                        startActivity(intent);
                    }
                }
            }
        });

        // These sections are hidden before any data arrives, and init never makes them visible
        // again, so for this order type they stay hidden across reloads.
        if (("3").equals(orderType)) {
            llt_address_info.setVisibility(View.GONE);
            llt_freight.setVisibility(View.GONE);
            llt_voucher.setVisibility(View.GONE);
            llt_customer_service.setVisibility(View.GONE);
        }

        if (("4").equals(orderType)) {
            llt_address_info.setVisibility(View.GONE);
            llt_freight.setVisibility(View.GONE);
            llt_customer_service.setVisibility(View.GONE);
        }
        // Asynchronous: the header stays empty until the callback posts init.
        loadDetailData();
        iniQIYU();//七鱼相关
    }

    /**
     * 复制订单号
     */
    private void copyText() {
        // Relies on the order-number view holding the "订单号:" prefix written by init. Dropping the
        // first four characters leaves only the number, so "订单号:2023001" is copied as "2023001".
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String text = (String) tv_orderNumber.getText();
        if (("").equals(text) || text == null) {
            Toast.makeText(this, "没有可复制的订单号", Toast.LENGTH_LONG).show();
        } else {
            text = text.substring(4, text.length());
            cm.setText(text);
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every message stops the flipper. Only message 3 also hides the overlay, so message 1, sent
     * 250 ms after the panel opens, just stops the flipping and leaves the panel on screen.
     */
    Handler Sharehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewFilpper.stopFlipping();
            switch (msg.what) {
                case 3:
                    mRelativeLayoutShare.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Builds the whole screen from one order JSON string. It parses the string twice: once into
     * detailData for display and once with Gson into goodsDetailModle for refund decisions. It
     * then fills the header, creates the item rows, sets the totals and installs the contact,
     * rebuy, refund and review listeners. It runs on the UI thread after each successful load, so
     * every visibility decision is remade from fresh data.
     */
    public void init(String data) {

        ll_add_goods_layout.removeAllViews();
        detailData = OrderDetailData.getInstance(data);
        //截取数据
        Gson gson = new Gson();
        // The returned value is discarded; the refund logic reads is_exchange from
        // goodsDetailModle instead.
        detailData.getIs_exchange();   //正在退款标识
        goodsDetailModle = gson.fromJson(data, GoodsDetailModle.class);

        //红包分享入口
        if (!TextUtils.isEmpty(detailData.getPacket_desc())) {
            packet_hover_url = detailData.getPacket_hover_url();
            packet_img.setVisibility(View.VISIBLE);
            //获取分享信息
            try {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("share_title");
                String content = jsonObject.optString("share_content");
                String imge = jsonObject.optString("share_main_img");
                String packet_sn = jsonObject.optString("packet_sn");
                if (!TextUtils.isEmpty(packet_sn)) {
                    packet_img.setOnClickListener(new MyPacketImgOnClickLisenter(title, content, imge, packet_sn));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Loaded even when the share fields failed to parse, since that failure only skips
            // installing the listener.
            PicassoLoader.fitImageLoder(OrderDetailActivity.this, packet_hover_url, packet_img, 120, 200);
        } else {
            packet_img.setVisibility(View.GONE);
        }

        //订单状态 订单号 付款方式 下单时间 预计送货时间 随时退款 收货人 收货电话 收货地址 商品总金额 优惠金额 订单金额

        store_id = detailData.getStore_id();
        // Keeps a state passed in by the caller or set by onActivityResult, and falls back to the
        // server's description only when none was given.
        if (StringUtil.isEmpty(orderState)) {
            orderState = detailData.getState_desc();
        }
        tv_orderState.setText(orderState);
        Log.e("orderType-2-->", "--->" + orderState);
        // copyText strips exactly this four-character prefix, so the two must change together.
        tv_orderNumber.setText("订单号:" + detailData.getOrder_sn());  //订单号显示
        tv_peisong_method.setText(detailData.getDeliver_service_name());  //配送方式
        // Share is offered only when the launching screen asked for it with the "showShare" extra.
        // The share click itself is wired further down through the LOAD_DATA listener.
        boolean showShare = getIntent().getBooleanExtra("showShare", false);
        if (showShare) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }
        // dlyo_pickup_code takes priority, and delivery_code is used only when the first is
        // absent. With neither, the pickup-code row is hidden.
        if (CommonTool.checkHasDataStr(detailData.getDlyo_pickup_code())) {
            re_tihuoma.setVisibility(View.VISIBLE);   //提货码 dlyo_pickup_code
            tv_tihuoma.setText(detailData.getDlyo_pickup_code() + "");
        } else if (CommonTool.checkHasDataStr(detailData.getDelivery_code())) {
            re_tihuoma.setVisibility(View.VISIBLE);  //提货码 delivery_code
            tv_tihuoma.setText(detailData.getDelivery_code() + "");
        } else {
            re_tihuoma.setVisibility(View.GONE);
        }

        tv_orderTime.setText(TimeTool.timeToLongString(detailData.getAdd_time())); //下单时间
        // The literal text "null" is treated like a missing address. In that case only the address
        // view is hidden, and the name and phone views keep whatever the layout holds.
        if (detailData.getRe_address() == null || "".equals(detailData.getRe_address()) || "null".equals(detailData.getRe_address())) {
            tv_self_address.setVisibility(View.GONE);
        } else {
            tv_self_name.setText(detailData.getRe_true_name()); //自提人姓名和电话显示
            tv_self_phone.setText(detailData.getRe_phone());
            tv_self_address.setText(detailData.getRe_address());
        }
        tv_allMoney.setText("¥" + detailData.getOrder_amount());
        // 店铺名字
        tv_shopName.setText(detailData.getStore_name());
        String s = "￥" + detailData.getOrder_amount();

        if ("0".equals(detailData.getIs_normal())) {
            detailData.getOrder_actual_price();
        }

        //支付时间,预计送货时间,付款方式
        tv_zhifu_shijian.setText(TimeTool.timeToLongString(detailData.getPayment_time()));
        if (!StringUtil.isEmpty(detailData.getPayment_name())) {
            tv_payment.setText(detailData.getPayment_name());
        }
        //配送商品显示
        if (StringUtil.isEmpty(detailData.getSendtimed())) {
            ll_time.setVisibility(View.GONE);
        } else {
            tv_peisong_shijian.setText(TimeTool.timeToLongString(detailData.getSendtimed()));
            //我一起拼显示
            if (!TextUtils.isEmpty(spell_type)) {
                if ("1".equals(spell_state)) {
                    ll_time.setVisibility(View.VISIBLE);
                } else {
                    ll_time.setVisibility(View.GONE);
                }
            } else {
                ll_time.setVisibility(View.VISIBLE);
            }
        }
        //多退少补
        tv_yue_xinyong.setVisibility(View.GONE);//余额与信用额度隐藏
        // The view for the 多退少补 description is shown only when the server sends that text.
        if (StringUtil.isEmpty(detailData.getLess_more_repair_desc())) {
            re_duotui_shaobu.setVisibility(View.GONE);
        } else {
            re_duotui_shaobu.setVisibility(View.VISIBLE);
            tv_duotui_shaobu.setText(detailData.getLess_more_repair_desc());
        }

        try {
            // If extend_order_goods does not parse as a JSON array, the catch at the end skips the
            // item rows, the voucher line, updateVoucher and the contact, rebuy and share
            // listeners. The order-level refund block after it still runs.
            JSONArray extends_order_good = new JSONArray(detailData.getExtend_order_goods());
            // These variables are declared outside the loop, so after the loop they hold the last
            // item's values. The buy-again listener below is given that last item's goods_id,
            // goods_num and is_presell.
            String goods_name = "", goods_price = "", goods_num = "", image_url = "", goods_type = "", goods_id = "";
            String icon_url = "";
            String is_presell = "0";

            /**
             *  goods_type
             商品类型:5赠品,7满赠
              */

            boolean isReturnMoney = true;
            // Any exception in this order-level refund check is caught and discarded, so the item
            // rows are still built.
            try {
                if (!("3").equals(goodsDetailModle.getOrder_type()) && !("4").equals(goodsDetailModle.getOrder_type())) {
                    if (goodsDetailModle == null || ("0").equals(goodsDetailModle.getRefund_id())) {
                        check_pro.setVisibility(View.GONE);
                    } else {
                        isReturnMoney = false;
                        check_pro.setVisibility(View.VISIBLE);
                        check_pro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到退款详细界面
                                Intent intent = new Intent(OrderDetailActivity.this, ReturnMoneyWatchActivity.class);
                                // The refund-watch screen gets a bare OrderList3 whose only field
                                // set is the order's refund id, with refundType and flag both "0".
                                OrderList3 bean = new OrderList3();
                                bean.setRefund_id(goodsDetailModle.getRefund_id());
                                intent.putExtra("returnList", bean);
                                intent.putExtra("refundType", "0");
                                intent.putExtra("flag", "0");
                                startActivity(intent);
                            }
                        });
                    }


                }
            } catch (Exception e) {

            }
            // Builds one row per ordered item in server order and appends it to
            // ll_add_goods_layout.
            for (int i = 0; i < extends_order_good.length(); i++) {
                JSONObject object = extends_order_good.getJSONObject(i);
                is_presell = object.optString("is_presell");
                goods_name = object.optString("goods_name");
                goods_price = object.optString("goods_price");
                goods_num = object.optString("goods_num");
                image_url = object.optString("image_url");
                icon_url = object.optString("icon_image_url");
                goods_type = object.optString("goods_type");  //商品类型
                goods_id = object.optString("goods_id");   //商品id

                // Each row is a fresh view with no parent, added to the container at the end of
                // this iteration.
                View goodsView = getLayoutInflater().inflate(R.layout.order_detail_goods_layout, null);
                TextView tv_goodsName = (TextView) goodsView.findViewById(R.id.tv_goodsName);
                tv_goodsName.setText(goods_name);
                TextView tv_goodsPrice = (TextView) goodsView.findViewById(R.id.tv_goodsPrice);
                tv_goodsPrice.setText("¥" + goods_price);
                TextView tv_goodsCounts = (TextView) goodsView.findViewById(R.id.tv_goodsCounts);
                tv_goodsCounts.setText("X" + goods_num);
                btn_return = (Button) goodsView.findViewById(R.id.btn_return); //退款控件
                Button check_progress = (Button) goodsView.findViewById(R.id.check_progress);

                //退款显示返回
                final int finalI = i;
                try {

                    if (!("3").equals(goodsDetailModle.getOrder_type()) && !("4").equals(goodsDetailModle.getOrder_type())) {
                        if (isReturnMoney)
                        {
                            // A row gets a progress button only when its own refund_list has a
                            // refund id. The click opens the refund-watch screen with that id and
                            // its if_log value.
                            if (goodsDetailModle == null || goodsDetailModle.getExtend_order_goods() == null
                                    || goodsDetailModle.getExtend_order_goods().get(i).getRefund_list() == null
                                    || goodsDetailModle.getExtend_order_goods().get(i).getRefund_list().getRefund_id() == null) {
                                /**
                                 * 在这里隐藏查看按钮如果是多个商品退款显示按钮同样为商品同步
                                 */
                                check_progress.setVisibility(View.GONE);
                            } else {
                                check_progress.setVisibility(View.VISIBLE);
                                check_progress.setOnClickListener(new MyOnClickListenerForWatch(goodsDetailModle.getExtend_order_goods().get(i).getRefund_list().getRefund_id(), goodsDetailModle.getExtend_order_goods().get(i).getRefund_list().getIf_log() + ""));
                            }
                        }
                    }
                } catch (Exception e) {

                }

                // The return button is hidden for order types "3" and "4", for the "已完成" state,
                // and while the order is being exchanged (is_exchange "1"). Otherwise the item's
                // refund flag and its refund_list decide the button's text.
                if (("3").equals(goodsDetailModle.getOrder_type())
                        || ("4").equals(goodsDetailModle.getOrder_type())) {
                    //虚拟订单不能退款
                    btn_return.setVisibility(View.GONE);
                } else if ("已完成".equals(orderState)) {  //交易完成不能退款
                    btn_return.setVisibility(View.GONE);
                } else if ("1".equals(goodsDetailModle.getIs_exchange())){
                    btn_return.setVisibility(View.GONE);
                    /**
                     *  如果正在退款则不能重复退货
                     */
                } else {
                    GoodsDetailModle.ExtendOrderGoodsEntity bean = (GoodsDetailModle.ExtendOrderGoodsEntity)
                            goodsDetailModle.getExtend_order_goods().get(i);
                    Log.e("type--->", "---" + orderState);
                    Log.e("type--->", "--n-" + bean.getGoods_name());
                    // When refund is "1": with no refund id yet the button reads "轻松退货"; when the
                    // earlier request's seller_state is "3" it reads "再次申请退货退款". Any other
                    // seller_state keeps the layout's own visibility and text.
                    if ("1".equals(bean.getRefund())) {
                        if (bean.getRefund_list().getRefund_id() == null) {   //免费退货
                            btn_return.setVisibility(View.VISIBLE);
                            btn_return.setText("轻松退货");
                            btn_return.setVisibility(View.VISIBLE);
                        } else if ("3".equals(bean.getRefund_list().getSeller_state())) {
                            btn_return.setVisibility(View.VISIBLE);
                            btn_return.setText("再次申请退货退款");
                        }

                        // Clicks are wired only when the launching intent carried a "bean" extra.
                        // Without it the button may be visible but does nothing.
                        if (getIntent().getSerializableExtra("bean") != null) {
                            btn_return.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // Request code 100 makes onActivityResult reload the order on
                                    // RESULT_OK. This branch sends flag "1", the other branch flag
                                    // "0".
                                    intent.putExtra("rec_id", goodsDetailModle.getExtend_order_goods().get(finalI).getRec_id());
                                    intent.putExtra("orderId", goodsDetailModle.getOrder_id());
                                    intent.putExtra("flag", "1");
                                    intent.putExtra("refundType", "1");
                                    intent.setClass(OrderDetailActivity.this, ReturnMoneyActivity.class);
                                    //跳转到退款界面
                                    startActivityForResult(intent, 100);
                                }
                            });
                        }
                    } else {
                        // Items whose refund flag is not "1" and that have no refund list get no
                        // change to the button here.
                        if (bean.getRefund_list() == null) {  //正在退款不能退款

                        } else {
                            if ("3".equals(bean.getRefund_list().getSeller_state())) {
                                btn_return.setVisibility(View.VISIBLE);
                                btn_return.setText("再次申请退货退款");
                            }
                            if (getIntent().getSerializableExtra("bean") != null) {
                                btn_return.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.putExtra("rec_id", goodsDetailModle.getExtend_order_goods().get(finalI).getRec_id());
                                        intent.putExtra("orderId", goodsDetailModle.getOrder_id());
                                        intent.putExtra("flag", "0");
                                        intent.putExtra("refundType", "1");
                                        intent.setClass(OrderDetailActivity.this, ReturnMoneyActivity.class);
                                        startActivityForResult(intent, 100);
                                    }
                                });
                            }
                        }


                    }
                }
                //赠品和满送商品设置
                if ("5".equals(goods_type) || "7".equals(goods_type) || goods_type == null) {
                    btn_return.setVisibility(View.GONE);
                }

                TextView tv_shizhong = (TextView) goodsView.findViewById(R.id.tv_shizhong); //是否显示实重 is_normal
                //根据goodsId进入商品详情
                MyOnClickListener listener = new MyOnClickListener(this, MyOnClickListener.JUMP_2_GOODS_DETAIL);
                listener.setGoods_id(goods_id);
                if (goods_type != null && !goods_type.equals("null")) {
                    if (!"4".equals(orderType))  //除了订单类型为4,其它的都可以跳转商品详情
                    {
                        goodsView.setOnClickListener(listener);
                    }
                }

                //促销标签: 赠品、满赠
                TextView tv_promotion = (TextView) goodsView.findViewById(R.id.tv_promotion);
                // Labels gift rows "赠 品" and full-gift rows "满 赠". Type "1", any other type and an
                // empty type hide the label or leave it as the layout has it.
                if (goods_type != null) {
                    if (!"".equals(goods_type)) {
                        if ("1".equals(goods_type)) {
                            tv_promotion.setVisibility(View.GONE);
                        } else if ("5".equals(goods_type)) {
                            tv_promotion.setText("赠 品");
                            tv_promotion.setVisibility(View.VISIBLE);
                        } else if ("7".equals(goods_type)) {
                            tv_promotion.setText("满 赠");
                            tv_promotion.setVisibility(View.VISIBLE);
                        } else {
                            tv_promotion.setVisibility(View.GONE);
                        }
                    }
                }

                // is_normal "0" marks an item sold by real weight. For example, actual_weight
                // "2.35" is shown as "实重: 2.35kg", and an empty or "null" weight as "实重: 待称重".
                String is_normal = object.optString("is_normal");
                if ("0".equals(is_normal)) {
                    tv_shizhong.setVisibility(View.VISIBLE);
                    String actual_weight = object.optString("actual_weight");
                    String actual_weight_str = "实重: ";
                    if (!"".equals(actual_weight) && !"null".equals(actual_weight)) {
                        actual_weight_str += actual_weight + danwei; //单位kg
                    } else {
                        actual_weight_str += "待称重";
                    }
                    tv_shizhong.setText(actual_weight_str);
                } else {
                    tv_shizhong.setVisibility(View.GONE);
                }

                // 订单类型为3时显示固定的商品图片
                if (("3").equals(orderType)) {
                    ImageView iv_icon = (ImageView) goodsView.findViewById(R.id.iv_icon);
                    iv_icon.setImageResource(R.drawable.order_juice_goods);
                } else {
                    PicassoLoader.ImageLoder(getApplicationContext(), icon_url, (ImageView) goodsView.findViewById(R.id.icon_img));
                    PicassoLoader.ImageLoder(getApplicationContext(), image_url, (ImageView) goodsView.findViewById(R.id.iv_icon));
                }
                ll_add_goods_layout.addView(goodsView);
            }
            // A non-empty voucher description is added as a plain text line after all item rows.
            // The 15 passed to setMargins is in pixels, not dp.
            String order_send_voucher_desc = detailData.getOrder_send_voucher_desc();
            if (order_send_voucher_desc != null && !"".equals(order_send_voucher_desc)) {
                //优惠券信息
                TextView tv_voucher = new TextView(this);
                tv_voucher.setText(order_send_voucher_desc);
                tv_voucher.setTextColor(getResources().getColor(R.color.black));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(15, 0, 0, 0);
                tv_voucher.setLayoutParams(lp);
                ll_add_goods_layout.addView(tv_voucher);
            }
            //优惠券信息显示
            updateVoucher(detailData);

            // Captures the order number, amount, state and time as they are during this init, for
            // the chat header.
            final MsgHeadModel msgHeadModel = new MsgHeadModel();
            msgHeadModel.setOrderNum(detailData.getOrder_sn());
            msgHeadModel.setOrderPrice(detailData.getOrder_amount());
            msgHeadModel.setOrderState(orderState);
            msgHeadModel.setOrderTime(TimeTool.timeToLongString(detailData.getAdd_time()));
            call_customer_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_other_service "1" opens CustomerActivity with the order number and a
                    // hand-built JSON-style string of the member's id, name, phone and avatar,
                    // with vipGrade fixed at "1". Any other value opens the in-app chat with the
                    // store's member through IMManager.
                    if("1".equals(detailData.getIs_other_service())){
                        Log.e("------》","七鱼客服");
                        //拼接参数
                        Intent intent = new Intent(OrderDetailActivity.this,CustomerActivity.class);
                        String zwMessage = "";
                        String userExtends =  "{userId:\""+myApp.getMember_id()+"\",name:\""+myApp.getLoginName()+
                                "\",vipGrade:\"1\",phone:\""+myApp.getMember_mobile()+"\",headPic:\""+myApp.getMember_avatar()+"\"}";
                        intent.putExtra("zwMessage",zwMessage);
                        intent.putExtra("userExtends",userExtends);//用户信息
                        intent.putExtra("order_sn",detailData.order_sn);//传订单号
                        startActivity(intent);
                    }else{
                        IMManager.getDefault().openIM(OrderDetailActivity.this, detailData.getStore_member_id(),
                                detailData.getStore_member_name(), msgHeadModel);
                    }
                }
            });

            // One LOAD_DATA listener serves both buttons. MyOnClickListener recognises the share
            // button by its view id before it looks at the option string.
            MyOnClickListener listener = new MyOnClickListener(this, MyOnClickListener.LOAD_DATA);
            listener.setIs_presell(is_presell);
            listener.setGoods_id(goods_id);
            listener.setGoods_num(goods_num);
            btn_buy_again.setOnClickListener(listener);
            btnShare.setOnClickListener(listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Order-level refund and review handling. Order types "2", "3" and "4", the state text
        // "待付款" and an ongoing exchange skip it entirely, and then returnMoney and btn_comments
        // keep their layout visibility.
        if (("3").equals(goodsDetailModle.getOrder_type())
                || ("4").equals(goodsDetailModle.getOrder_type())
                || "2".equals(goodsDetailModle.getOrder_type())
                || ("待付款").equals(goodsDetailModle.getState_desc())) {
            //这些订单不可以进行退款的处理
        } else if ("1".equals(goodsDetailModle.getIs_exchange())){
            /**
             * 如果正在退货中则不进行退货
             */
        } else {
            final OrderList3 bean;
            // The refund and review buttons need the OrderList3 passed as the "bean" extra.
            // Without it both stay hidden.
            if (getIntent().getSerializableExtra("bean") != null) {
                bean = (OrderList3) getIntent().getSerializableExtra("bean");
                // A whole-order refund is offered only in the "待发货" state. if_lock "true" hides
                // it, since an earlier request is still waiting for the seller.
                if (orderState.equals("待发货")) {
                    String refund_return_type = bean.getRefund_return_type();
                    returnMoney.setVisibility(View.VISIBLE);
                    //团购订单点击申请退款退货后不退款退货的处理
                    String if_lock = bean.getIf_lock();
                    if ("true".equals(if_lock)) {       //申请退款退货，卖家尚未处理，订单不退款
                        returnMoney.setVisibility(View.GONE);
                    } else {
                        // A view keeps only its most recent click listener, so the branches below
                        // replace this one when refund_id is "0" or seller_state is "3". All three
                        // start the same refund screen with the same extras and differ only in the
                        // label.
                        returnMoney.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(OrderDetailActivity.this, ReturnMoneyActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("returnList", bean);
                                intent.putExtras(bundle);
                                intent.putExtra("flag", "0");
                                startActivityForResult(intent, 100);
                            }

                        });


                        if ("0".equals(bean.getRefund_id())) {
                            //轻松退款
                            returnMoney.setVisibility(View.VISIBLE);
                            returnMoney.setText("轻松退款");
                            returnMoney.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OrderDetailActivity.this, ReturnMoneyActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("returnList", bean);
                                    intent.putExtras(bundle);
                                    intent.putExtra("flag", "0");
                                    startActivityForResult(intent, 100);
                                }
                            });
                        } else if ("3".equals(bean.getSeller_state())) {
                            returnMoney.setVisibility(View.VISIBLE);
                            returnMoney.setText("再次申请退款");
                            returnMoney.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OrderDetailActivity.this, ReturnMoneyActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("returnList", bean);
                                    intent.putExtras(bundle);
                                    intent.putExtra("flag", "0");
                                    startActivityForResult(intent, 100);
                                }
                            });
                        }
                    }
                } else {
                    returnMoney.setVisibility(View.GONE);
                }
            } else {
                returnMoney.setVisibility(View.GONE);
            }
            // Review is offered only in the "交易完成" state and only when the "bean" extra is
            // present.
            if ("交易完成".equals(orderState)) {
                if (getIntent().getSerializableExtra("bean") != null) {
                    final OrderList3 bean2 = (OrderList3) getIntent().getSerializableExtra("bean");
                    btn_comments.setVisibility(View.VISIBLE);
                    btn_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailActivity.this, OrderEvaluateActivity3.class);
                            intent.putExtra("goodsList", (Serializable) bean2.getExtend_order_goods());
                            intent.putExtra("orderNum", bean2.getOrder_id());
                            // again_evaluate is 1 when evaluation_state is "1", otherwise 0.
                            intent.putExtra("again_evaluate", "1".equals(bean2.getEvaluation_state()) ? 1 : 0);

                            // is_virtual is added only for is_vr_order "0" or "1". Any other value
                            // leaves the extra out.
                            if ("0".equals(bean2.getIs_vr_order())) {
                                intent.putExtra("is_virtual", false);
                            } else if ("1".equals(bean2.getIs_vr_order())) {
                                intent.putExtra("is_virtual", true);
                            }
                            // Request code 102 is not handled in onActivityResult, so coming back
                            // from the review screen does not reload the order.
                            startActivityForResult(intent, 102);
                        }
                    });
                } else {
                    btn_comments.setVisibility(View.GONE);
                }
            } else {
                btn_comments.setVisibility(View.GONE);
            }
        }


    }

    //打开七鱼客户服务界面
    private void connectService(final OrderDetailData bean, String goods_image) {
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            YSFOptions options = new YSFOptions();

            /*************************************** 导航栏和通知栏配置 **************************************/
            {
                StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
                options.statusBarNotificationConfig = statusBarNotificationConfig;
            }
            /*************************************** 保存消息 **************************************/
            {

                SavePowerConfig config = new SavePowerConfig();
                options.savePowerConfig = config;
            }
            /*************************************** UI自定义 **************************************/
            {
                UICustomization customization = new UICustomization();
                customization.rightAvatar = myApp.getMember_avatar();//网络地址
                customization.titleCenter = true;   //设置标题居中显示

                options.uiCustomization = customization;
                // Options are pushed before setUserInfo and openServiceActivity, so the session
                // opens with this avatar and a centred title.
                Unicorn.updateOptions(options);
            }

            {
                userInfo.userId = myApp.getMember_id();
                userInfo.authToken = "auth-token-from-user-server";
            }

            /**设置自定义字段**/
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject j1 = new JSONObject();
                j1.put("key", "real_name");
                j1.put("value", myApp.getLoginName());

                JSONObject j2 = new JSONObject();
                j2.put("key", "mobile_phone");
                j2.put("value", MyApp.getIntance().getMember_mobile());

                JSONObject j3 = new JSONObject();
                j3.put("key", "email");
                j3.put("value", "");

                JSONObject j4 = new JSONObject();
                j4.put("key", "avatar");
                j4.put("value", myApp.getMember_avatar());

                JSONObject j5 = new JSONObject();
                j5.put("index", 0);
                j5.put("key", "account");
                j5.put("label", "账号");
                // The account field falls back to the mobile number when the login name is empty.
                if (myApp.getLoginName().isEmpty()) {
                    j5.put("value", myApp.getMember_mobile());
                } else {
                    j5.put("value", myApp.getLoginName());
                }

                JSONObject j6 = new JSONObject();
                j6.put("index", 1);
                j6.put("key", "sex");
                j6.put("label", "性别");
                j6.put("value", "");

                jsonArray.put(j1);
                jsonArray.put(j2);
                jsonArray.put(j3);
                jsonArray.put(j4);
                jsonArray.put(j5);
                jsonArray.put(j6);
                Log.e("json--IfoodNative-->", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userInfo.data = jsonArray.toString(); // 设置自定义信息
            Unicorn.setUserInfo(userInfo);
            ConsultSource source = new ConsultSource("", bean.getStore_name(), "");
            String group_id = bean.getOther_service_id().trim();
            String id = group_id.replace("\u00a0", ""); // 去掉不间断空格
            source.groupId = Long.parseLong((id));
            ProductDetail.Builder builder = new ProductDetail.Builder();
            // The total comes from the activity's detailData field, not from the bean parameter,
            // and the time from the text already shown on screen.
            builder.setDesc("订单总价:" + detailData.getGoods_total() + "\n" + tv_orderTime.getText().toString());
            String order = bean.getOrder_sn();
            // Keeps the first 4 and last 7 characters. A 16-character "1234567890123456" becomes
            // "1234****0123456". An order number under 7 characters makes substring throw and ends
            // in the toast.
            String order_sn = order.substring(0, 4) + "****" + order.substring(order.length() - 7, order.length());
            builder.setTitle(order_sn);  //订单号部分隐藏显示
            Log.e("当店状态---》", bean.getOrder_state());
            builder.setNote(tv_orderState.getText().toString());
            builder.setShow(1);
            builder.setAlwaysSend(true);
            source.productDetail = builder.create();
            Unicorn.openServiceActivity(this, bean.getStore_name(), source); // 使用返回式会话窗口
        } catch (Exception e) {
            Toast.makeText(this, "客服系统未初始化成功，请重新进入该页面", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 预售商品直接购买，进入确认订单界面
     * @param goods_id
     * @param goods_num
     */
    public void loadingBuyStep1Data(final String goods_id, final String goods_num) {
        // Checks that a presale item can go straight to order confirmation. cart_id is
        // "goods_id|goods_num", for example "105|2" for two of goods 105.
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", myApp.getCityCode());
        params.put("key", myApp.getLoginKey());
        params.put("cart_id", goods_id + "|" + goods_num);
        params.put("progress", "");
        params.put("address_city_id", "0");
        params.put("ifcart", "0");
        RemoteDataHandler.asyncPost2(null, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The body is scanned for the text "error". If it is found, that field is shown as
                // a toast; otherwise the raw JSON is handed to BuyStep1Activity as jsonData along
                // with the same cart_id. A non-200 code shows a network-check toast.
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        if (!json.contains("error")) {
                            Intent intent = new Intent();
                            intent.setClass(OrderDetailActivity.this, BuyStep1Activity.class);
                            intent.putExtra("cart_id", goods_id + "|" + goods_num);
                            intent.putExtra("goodscount", "" + goods_num);
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("cartFlag", "goodsDetailsFlag");
                            intent.putExtra("jsonData", json);
                            intent.putExtra("ifcart", "0");
                            startActivity(intent);
                        } else {
                            JSONObject obj = new JSONObject(json);
                            showToast(obj.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("请检查网络状态");
                }
            }
        });
    }

    /**
     * 更新金额
     *
     * @param detailData
     */
    public void updateVoucher(OrderDetailData detailData) {
        //优惠券处理,优惠计算处理
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Voucher, order amount and goods total are shown as the server's text with no
        // reformatting.
        textVoucher.setText(" -￥" + detailData.getVoucher_price());
        textviewOrderPrice.setText("￥" + detailData.getOrder_amount());
        textViewGoodsTotal.setText("￥" + detailData.getGoods_total());
         // The discount line adds the voucher price and the mansong amount, for example "5" +
         // "3.5" = 8.5, shown as "-￥8.50". Both must be numeric text, because parseFloat throws on
         // anything else.
         float money_youhui = Float.parseFloat(detailData.getVoucher_price());
        money_youhui+= Float.parseFloat(detailData.getMansong_amount());
        Log.e("优惠的价格---->", "" + money_youhui);
        //金额为空判断
        if (money_youhui == 0.00f || money_youhui == 0 || money_youhui == 0d) {
            textManfan.setText("-￥0.00");
        } else {
            // "0.00" always keeps two decimals and a leading zero: 12.3 prints as "12.30" and
            // 0.5 as "0.50".
            textManfan.setText("-￥" + decimalFormat.format(money_youhui));
        }
        textViewGoodsFreight.setText(" ￥" + detailData.getShipping_fee());
    }

    //获取推荐商品
    private void getGoods() {
        // Progress display and error messages are turned off, so failures are silent. The result
        // arrives in netWork's callback, which fills the fragment.
        Request request = new Request("act=goods&op=recommend_goods", RecommendGoods.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        request.getRequestOption().setShowMsg(false);
        request.addParam("city_id", myApp.getCityCode());
        netWork.sendRequest(request);
    }

    /**
     * Fetches the order by id using the member's login key. It is called from onCreate and again
     * after a successful refund.
     */
    private void loadDetailData() {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_order&op=show_order&order_id="
                + orderId + "&key=" + ((MyApp) getApplication()).getLoginKey();
        // The callback posts init rather than calling it, so init runs after closeProgress and
        // getGoods have been called for this response.
        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    final String json = data.getJson();
                    Log.e("数据--》josn----->", json);
                    // This is a plain substring test on the whole body, so any field whose text
                    // contains "error" also takes this branch. If the "error" key is missing or
                    // null, the body is treated as the order and init is posted.
                    if (data.getJson().contains("error")) {
                        try {
                            JSONObject jsonObj = new JSONObject(data.getJson());
                            if (!jsonObj.isNull("error")) {
                                Toast.makeText(OrderDetailActivity.this, jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                            } else {
                                weakHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        init(json);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Toast.makeText(OrderDetailActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                            // Returning here skips getGoods, unlike every other path through this
                            // callback.
                            closeProgress();
                            return;
                        }
                    } else {
                        weakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                init(json);
                            }
                        });
                    }
                } else {
                    // A non-200 code shows the load-failure toast but still closes the progress
                    // indicator and requests the recommendations.
                    Toast.makeText(OrderDetailActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
                closeProgress();
                getGoods();
            }
        });
    }

    /**
     * 分享红包到微信
     *
     * @param title
     * @param content
     * @param imge
     * @param packet_sn
     * @param tag 1分享到微信好友 2分享到朋友圈
     */
    public void showPopPromotion(String title, String content, String imge, String packet_sn, int tag) {
        // The tag chooses the target: 1 sends a mini-program message to a WeChat friend (share
        // type 11), and 2 sends a web page to Moments (share type 4). Both carry the packet_sn in
        // the path and link, and any other tag does nothing.
        if (tag == 1) {
            Log.e("tag-share-->", "分享到微信朋友");
            //分享小程序消息
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setWxPath("/pages/common/redEnvelope/redEnvelope?packet_sn=" + packet_sn);
            shareParams.setUrl("https://m.mall.example/app/index/redPacket.html?packet_sn=" + packet_sn);
            shareParams.setShareType(11);
            shareParams.setWxUserName("YOUR_WX_MINIPROGRAM_ID");

            shareParams.setImageUrl(imge);
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setWxMiniProgramType(0);
            Platform instagram = ShareSDK.getPlatform(Wechat.NAME);
            instagram.share(shareParams);
        } else if (tag == 2) {
            Log.e("tag-share-->", "分享到朋友圈");
            //分享网页
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setWxPath("/pages/common/redEnvelope/redEnvelope?packet_sn=" + packet_sn);
            shareParams.setUrl("https://m.mall.example/app/index/redPacket.html?packet_sn=" + packet_sn);
            shareParams.setShareType(4);
            shareParams.setWxUserName("YOUR_WX_MINIPROGRAM_ID");
            shareParams.setImageUrl(imge);
            shareParams.setTitle(title);
            shareParams.setText(content);
            Platform instagram = ShareSDK.getPlatform(WechatMoments.NAME);
            instagram.share(shareParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode:" + requestCode, "resultCode:" + resultCode);
        // Only a RESULT_OK from request 100 is handled. Because init keeps a non-empty orderState,
        // the reloaded screen shows "退货退款中" instead of the server's state_desc.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                orderState = "退货退款中";
                loadDetailData();
            }
        }
    }

    /**
     * Click handler with two uses chosen by its option string: JUMP_2_GOODS_DETAIL opens a goods
     * page, and LOAD_DATA either buys a presale item directly or re-adds the whole order to the
     * cart. A click on the share button is handled first, whatever option the listener was given.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private Context context;
        private String optStr;
        public static final String LOAD_DATA = "load_data";
        public static final String JUMP_2_GOODS_DETAIL = "jump_goods_detail";
        private String is_presell;
        private String goods_id;
        private String goods_num;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setIs_presell(String is_presell) {
            this.is_presell = is_presell;
        }


        public MyOnClickListener(Context context, String optStr) {
            this.context = context;
            this.optStr = optStr;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_share) {
                try {
                    OnekeyShare oks = new OnekeyShare();
                    // Only the first item of the order is shared. An empty goods array, or any
                    // parse failure such as a missing goods_price, shows "没有商品分享".
                    String goods = detailData.getExtend_order_goods();
                    JSONArray array = new JSONArray(goods);
                    if (array.length() != 0) {
                        JSONObject obj = array.getJSONObject(0);
                        String url;
                        // spell_type "2" links to the group-buy page with that item's spell_sn;
                        // otherwise it links to the plain goods share page.
                        if ("2".equals(spell_type)) {
                            url = Constants.H5_PING_TUAN + "spell_sn=" + obj.optString("spell_sn") + "&goods_id=" + obj.optString("goods_id");
                        } else {
                            url = Constants.H5_GOODS_SHARE + obj.optString("goods_id");
                        }
                        oks.setTitle(obj.getString("goods_price") + "元+" + obj.optString("goods_name"));
                        oks.setTitleUrl(url);
                        oks.setText("我已" + obj.getString("goods_price") + "元团" + obj.optString("goods_name") + ",速来围观");
                        oks.setImageUrl(obj.optString("share_goods_image"));
                        oks.setUrl(url);
                        oks.show(OrderDetailActivity.this);
                    } else {
                        showToast("没有商品分享");
                    }

                } catch (Exception e) {
                    showToast("没有商品分享");
                    e.printStackTrace();
                }

            } else if (JUMP_2_GOODS_DETAIL.equals(optStr)) {
                Log.e("goods_type--->", "sdadasdadasdasd");
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goods_id);
                context.startActivity(intent);
            } else if (LOAD_DATA.equals(optStr)) {
                // is_presell "1" goes to order confirmation for that single item. Anything else
                // re-adds the whole order through buyAgain using the activity's orderId.
                if ("1".equals(is_presell)) {
                    loadingBuyStep1Data(goods_id, goods_num);
                } else {
                    buyAgain(orderId);
                }
            }
        }
    }

    /**
     * Asks the server to put every item of the order back into the cart. On success it opens
     * CartActivity and finishes this screen, so Back does not return to the order.
     */
    private void buyAgain(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("order_id", orderId);

        RemoteDataHandler.asyncPost2(this, "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add_repeat"
                , params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            // A null body or an empty JSON array counts as failure, as does a
                            // non-200 code.
                            if (json != null && !"[]".equals(json)) {
                                try {
                                    JSONObject json1 = new JSONObject(json);
                                    if (json1 != null && !"[]".equals(json1)) {
                                        // An "error" field with a non-null value is shown as it
                                        // is; otherwise the add is treated as successful.
                                        if (!json1.isNull("error")) {
                                            OrderDetailActivity.this.showToast(json1.optString("error"));
                                        } else {//加入购物车成功，跳转购物车
                                            Intent intent = new Intent(OrderDetailActivity.this, CartActivity.class);
                                            intent.putExtra("goods", "goods");
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        OrderDetailActivity.this.showToast("一键添加购物车失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                OrderDetailActivity.this.showToast("一键添加购物车失败");
                            }
                        } else {
                            OrderDetailActivity.this.showToast("一键添加购物车失败");
                        }
                    }
                });
    }

    /**
     * 点击查看
     */
    class MyOnClickListenerForWatch implements View.OnClickListener {
        /**
         * Refund id and log flag of one item, forwarded to the refund-watch screen with flag "1".
         */
        private String refundId;
        private String if_log;

        public MyOnClickListenerForWatch(String refundId, String if_log) {
            this.refundId = refundId;
            this.if_log = if_log;
        }

        @Override
        public void onClick(View v) {
            // Returns at once when the base class's validClick rejects the click.
            if (!validClick(v)) return;

            Intent intent = new Intent(OrderDetailActivity.this, ReturnMoneyWatchActivity.class);
            Log.e("refundId", "--rg-->" + refundId);
            Log.e("if_log", "--rg-->" + if_log);
            intent.putExtra("refundType", "0");
            intent.putExtra("refundId", refundId);
            intent.putExtra("if_log", if_log);
            intent.putExtra("flag", "1");//查看
            startActivity(intent);
        }
    }

    /**
     * 点击退货
     */
    class MyOnClickListenerReturn implements View.OnClickListener {
        /**
         * Opens the refund screen when length is 0 (request 100, which reloads on success).
         * Otherwise it opens the refund-watch screen for refundId with if_log "0" (request 101,
         * which onActivityResult ignores).
         */
        private String orderId;
        private String goodsId;
        private int length;
        private String refundId;

        public MyOnClickListenerReturn(int length, String orderId, String goodsId, String refundId) {
            super();
            this.length = length;
            this.orderId = orderId;
            this.goodsId = goodsId;
            this.refundId = refundId;
        }

        @Override
        public void onClick(View v) {
            if (!validClick(v)) return;

            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            intent.putExtra("rec_id", goodsId);
            intent.putExtra("flag", "1");
            intent.putExtra("refundType", "1");
            if (length == 0) {
                intent.setClass(OrderDetailActivity.this, ReturnMoneyActivity.class);
                //跳转到退款界面
                startActivityForResult(intent, 100);
            } else {
                // 退款中，跳转到退款详情
                intent.setClass(OrderDetailActivity.this, ReturnMoneyWatchActivity.class);

                intent.putExtra("refundId", refundId);
                intent.putExtra("if_log", "0");//查看
                startActivityForResult(intent, 101);
            }
        }


    }

    //红包图标及分享面板的点击处理
    class MyPacketImgOnClickLisenter implements View.OnClickListener {
        /**
         * One instance serves three views, told apart by id: the red-packet icon opens the share
         * panel, and the panel's two entries share to WeChat friends or Moments with the packet
         * data given to the constructor.
         */
        String title;
        String content;
        String imge;
        String packet_sn;

        MyPacketImgOnClickLisenter(String tile, String content, String imge, String packet_sn) {
            this.title = tile;
            this.content = content;
            this.imge = imge;
            this.packet_sn = packet_sn;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.packet_img) {
                // The overlay is shown before the panel is built, and the panel's two entries
                // reuse this listener, so their taps come back into this method.
                mRelativeLayoutShare.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.share_wx_wxcomment, null);
                LinearLayout wxFriends = (LinearLayout) view.findViewById(R.id.wxFriends);
                wxFriends.setOnClickListener(this);
                LinearLayout wxFriendsCirle = (LinearLayout) view.findViewById(R.id.wxFriensCirle);
                wxFriendsCirle.setOnClickListener(this);
                // A new panel view is inflated on every tap of the red-packet icon and replaces
                // the flipper's previous one.
                viewFilpper.removeAllViews();
                viewFilpper.addView(view);
                viewFilpper.startFlipping();
                // Message 1 stops the flipping after 250 ms and leaves the overlay up. Only a tap
                // on the overlay or on a share entry closes it.
                Sharehandler.sendEmptyMessageDelayed(1, 250);
            } else if (v.getId() == R.id.wxFriends) {
                // Both entries hide the overlay; the friends entry shares first and then hides,
                // while the Moments entry hides first and then shares.
                showPopPromotion(title, content, imge, packet_sn, 1);//1分享到微信 2分享到朋友圈
                mRelativeLayoutShare.setVisibility(View.GONE);
            } else if (v.getId() == R.id.wxFriensCirle) {
                mRelativeLayoutShare.setVisibility(View.GONE);
                showPopPromotion(title, content, imge, packet_sn, 2);
            }
        }
    }
}
