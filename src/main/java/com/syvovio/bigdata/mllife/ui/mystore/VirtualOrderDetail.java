/*
 * Shows the details of one virtual-goods order, fetched by the order id passed in the launching
 * intent, inside a header view placed on top of a recommended-goods list fragment. onCreate binds
 * the header's views and starts the order request; its callback fills the bean, calls
 * UIinitGoodsDetail to populate the text, buttons and images, then builds a pager of
 * redemption-code QR images through CodeAdapter. After the order response is handled, getGoods
 * loads the recommended goods into the fragment. Screen brightness is raised in onResume and
 * restored in onPause for as long as the page is visible.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.StringHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.ExtendVrOrderCode;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VirtualOrderDetails;
import com.syvovio.bigdata.mllife.qr.QRUtils;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.VirtualBuyStep1Activity;
import com.syvovio.bigdata.mllife.wz.utils.common.TimeTool;
import com.obtevo.common.IMManager;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.model.RecommendGoods;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.ScreenBright;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情界面
 *
 */

public class VirtualOrderDetail extends BaseActivity {
    /**
     * Holds this activity, set in onCreate; UIinitGoodsDetail and buyVirtualAgain use it, and
     * buyVirtualAgain casts it back to BaseActivity.
     */
    private Context context;
    private MyApp myApp;
    private ScrollView mScrollView;
    private TextView goodsprice_textview;//商品单价
    private TextView orderamount_textview;// 实际支付
    private TextView goodsnum_textview;//数量
    private TextView addtime_textview;//下单时间
    private TextView goodsname_textview;//商品名称
    private TextView order_textview;//订单编号
    private TextView order_state_textview;//订单状态
    private TextView order_num_detail_textview;
    private TextView store_textview;
    private Button btn_return_money;
    private Button call_customer_service, btn_buy_again;
    private ImageView mmImageView, iconImage;
    private Button copy;
    /**
     * Both values come from the launching intent; if orderState is empty, UIinitGoodsDetail
     * replaces it with the server's state_desc, and the result decides whether the refund button
     * appears.
     */
    private String order_id, orderState;
    private TextView codeInfoTextView, codeTextView;
    private TextView currentPageTextView;
    private ImageView leftArrowImg, rightArrowImg;
    private ViewPager mViewPager;
    private RelativeLayout rl, rl1;
    /**
     * Created only when the order is not a voucher and has at least one code, so it stays null
     * otherwise.
     */
    private CodeAdapter codeAdapter;

    /**
     * Filled field by field in the order callback and then read by UIinitGoodsDetail and by the
     * click listeners, which read it when clicked rather than when set.
     */
    private VirtualOrderDetails bean;
    private TextView tv_address;
    // 选择码数据集合
    private List<ExtendVrOrderCode> mExtendVrOrderCodes = new ArrayList<>();
    /**
     * Built in UIinitGoodsDetail; its row count is fixed to the size of the code list at that
     * moment.
     */
    private GoodsDetailAdapter mAdapter;
    private ImageView img_go_top;
    private ScreenBright mScreenBright;
    /**
     * Stays null until the order loads, so taps on the shop row before then do nothing.
     */
    private String store_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_layout);
        iniQIYU();//七鱼客服初始化
        // Inflated with no parent; its child views are looked up below and the whole view is added
        // to the fragment's header container further down.
        headerView = LayoutInflater.from(this).inflate(R.layout.goods_detail_layout_header, null);
        Log.e("------》","七鱼客服---》");
        bean = new VirtualOrderDetails();
        btn_return_money = (Button) headerView.findViewById(R.id.btn_return_money);
        myApp = (MyApp) getApplicationContext();

        context = this;
        order_textview = (TextView) headerView.findViewById(R.id.order_num2);
        mScrollView = (ScrollView) headerView.findViewById(R.id.scroll);
        goodsprice_textview = (TextView) headerView.findViewById(R.id.goodsprice);
        orderamount_textview = (TextView) headerView.findViewById(R.id.order_cost_detail);
        goodsnum_textview = (TextView) headerView.findViewById(R.id.goodsnum);
        addtime_textview = (TextView) headerView.findViewById(R.id.addtime);
        goodsname_textview = (TextView) headerView.findViewById(R.id.goodsname);
        store_textview = (TextView) headerView.findViewById(R.id.tv_shop_name);
        order_num_detail_textview = (TextView) headerView.findViewById(R.id.order_num_detail);
        order_state_textview = (TextView) headerView.findViewById(R.id.order_state);
        mmImageView = (ImageView) headerView.findViewById(R.id.imageView1);
        iconImage = (ImageView) headerView.findViewById(R.id.icon_img);
        // Read before GetNetVirtual runs, because the request query uses order_id, and myApp, set
        // above, supplies the login key.
        order_id = getIntent().getStringExtra("order_id");
        orderState = getIntent().getStringExtra("orderState");
        mViewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        leftArrowImg = (ImageView) headerView.findViewById(R.id.code_left_arrow);
        rightArrowImg = (ImageView) headerView.findViewById(R.id.code_right_arrow);
        codeInfoTextView = (TextView) headerView.findViewById(R.id.txt_code_info);
        codeTextView = (TextView) headerView.findViewById(R.id.text_code);
        currentPageTextView = (TextView) headerView.findViewById(R.id.txt_current_page);
        rl = (RelativeLayout) headerView.findViewById(R.id.rl);
        rl1 = (RelativeLayout) headerView.findViewById(R.id.rl1);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        call_customer_service = (Button) headerView.findViewById(R.id.call_customer_service);
        btn_buy_again = (Button) headerView.findViewById(R.id.btn_buy_again);
        GetNetVirtual();
        mScreenBright = new ScreenBright(this);
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page only once UIinitGoodsDetail has copied the store id from the
                // order.
                if (!TextUtils.isEmpty(store_id)) {
                    Intent intent0 = new Intent(VirtualOrderDetail.this, ShopFirstPageActivity.class);
                    intent0.putExtra("store_id", store_id);
                    startActivity(intent0);
                }
            }
        });

        // The fragment lives in the layout set by setContentView, so this lookup must come after
        // that call.
        goodsListFrag = (GoodsListFragment) getFragmentManager().findFragmentById(R.id.goods_list_frag);
        goodsListFrag.getHeaderContainer().addView(headerView);
        goodsListFrag.setAddCartAnim(new AddCartAnim(this, null));
        img_go_top = (ImageView) findViewById(R.id.img_go_top);
        goodsListFrag.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index 0 is the header row, so the back-to-top button appears only once the list
                // has scrolled past it.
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
                // Selecting position 0 jumps straight back to the header row.
                goodsListFrag.getGoodsGridView().setSelection(0);
                img_go_top.setVisibility(View.GONE);
            }
        });
        copy = (Button) headerView.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                copyText();
            }
        });

    }

    /**
     * Copies the displayed order number to the system clipboard, or shows a toast when nothing is
     * shown.
     */
    private void copyText() {

        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        String text = (String) order_textview.getText();

        if (text.equals("") || text == null) {
            Toast.makeText(this, "没有可复制的订单号", Toast.LENGTH_LONG).show();
        } else {
            // Copies the shown order number whole, e.g. "ABCD12345" copies "ABCD12345".
            text = text.substring(0, (text.length()));
            cm.setText(text);
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Runs only after the order callback has filled bean; it writes every header field and wires
     * the image, refund, customer-service and buy-again clicks.
     */
    private void UIinitGoodsDetail() {
        order_textview.setText(bean.getOrder_sn());
        goodsprice_textview.setText(context.getString(R.string.text_prict, bean.getGoods_price()));
        mmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VirtualOrderDetail.this, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", bean.getGoods_id());
                startActivity(intent);
            }
        });
        orderamount_textview.setText(context.getString(R.string.text_prict, bean.getOrder_amount()));
        // A char plus a String concatenates, so a goods_num of "3" shows as "X3".
        goodsnum_textview.setText('X' + bean.getGoods_num());
        // The address row is hidden both when the value is empty and when it is the literal text
        // "null".
        if (!TextUtils.isEmpty(bean.getDlyp_address_name()) && !"null".equals(bean.getDlyp_address_name())) {
            rl.setVisibility(View.VISIBLE);
            tv_address.setText(bean.getDlyp_address_name());
        } else {
            rl.setVisibility(View.GONE);
        }
        goodsname_textview.setText(bean.getGoods_name());
        store_textview.setText(bean.getStore_name());
        // Copying the store id here is what turns on the shop-row click set up in onCreate.
        store_id = bean.getStore_id();
        order_num_detail_textview.setText(bean.getBuyer_phone());
        if (StringUtil.isEmpty(orderState)) {
            orderState = bean.getState_desc();
        }
        order_state_textview.setText(orderState);

        // 兑换券、待付款、已完成的订单不能退款
        if ("1".equals(bean.getIs_voucher()) || "待付款".equals(orderState) || "已完成".equals(orderState)) {
            btn_return_money.setVisibility(View.GONE);
        } else if (!"已取消".equals(orderState) && !"退款处理中".equals(orderState)) {
            btn_return_money.setVisibility(View.VISIBLE);
            btn_return_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplyRefundVrActivity.class);
                    intent.putExtra("order_id", bean.getOrder_id());
                    // The refund screen is started for a result with request code 2.
                    startActivityForResult(intent, 2);
                }
            });
        }
        mmImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAdapter = new GoodsDetailAdapter(this);
        PicassoLoader.ImageLoder(this, bean.getImage_url(), mmImageView);
        PicassoLoader.ImageLoder(this, bean.getIcon_image_url(), iconImage);
        try {
            // add_time is in seconds, so it is multiplied by 1000 for milliseconds; "1500000000"
            // becomes 1500000000000 ms, formatted in the device's time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 时间戳
            // If add_time is not a number, parseLong throws, the catch below runs, and the
            // customer-service and buy-again listeners further down never get attached.
            String add_time = formatter.format(Long.parseLong(bean.getAdd_time()) * 1000L);// 时间戳
            addtime_textview.setText(add_time);
            // Declared final because the customer-service listener captures it.
            final MsgHeadModel msgHeadModel = new MsgHeadModel();
            msgHeadModel.setOrderNum(bean.getOrder_sn());
            msgHeadModel.setOrderPrice(bean.getOrder_amount());
            msgHeadModel.setOrderState(orderState);
            msgHeadModel.setOrderTime(TimeTool.timeToLongString(bean.getAdd_time()));
            call_customer_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An is_other_service of "1" opens CustomerActivity with a user description;
                    // any other value opens the in-app chat with the store's member id and name,
                    // plus the order summary.
                    if (bean.getIs_other_service().equals("1")) {
                        Log.e("------》", "七鱼客服");
                        Intent intent = new Intent(VirtualOrderDetail.this, CustomerActivity.class);
                        String zwMessage = "";
                        // Built by concatenating MyApp fields into an object-like string with
                        // unquoted keys; vipGrade is always 1.
                        String userExtends = "{userId:\"" + myApp.getMember_id() + "\","
                                + "name:\"" + myApp.getLoginName() + "\","
                                + "vipGrade:\"" + 1 + "\","
                                + "phone:\"" + myApp.getMember_mobile() + "\","
                                + "headPic:\"" + myApp.getMember_avatar() + "\"}";
                        intent.putExtra("zwMessage", zwMessage);
                        intent.putExtra("userExtends", userExtends);
                        startActivity(intent);
                    } else {
                        IMManager.getDefault().openIM(VirtualOrderDetail.this,
                                bean.getStore_member_id(),bean.getStore_member_name(), msgHeadModel);
                    }
                }
            });

            btn_buy_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyVirtualAgain(bean.getGoods_id(), bean.getGoods_num());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 虚拟商品 再次购买
     *
     * @param goods_id
     * @param GoodsNumberCount
     */
    private void buyVirtualAgain(String goods_id, String GoodsNumberCount) {
        // Restarts the purchase flow with the same goods id and count and an empty code, then
        // finishes this page, so Back does not return here.
        Intent intent = new Intent(context, VirtualBuyStep1Activity.class);
        intent.putExtra("goodscount", "" + GoodsNumberCount);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("code", "");
        ((BaseActivity) context).startActivity(intent);
        ((BaseActivity) context).finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brightens the screen while the page is in front, presumably so the QR codes scan well.
        mScreenBright.light();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Puts back the brightness that light() changed, so leaving the page does not keep the
        // screen bright.
        mScreenBright.reset();
    }

    /**
     * 获取虚拟订单详情
     */
    public void GetNetVirtual() {
        // Shows a progress indicator that the callback closes first thing, whatever the response.
        showProgress();

        // Sends the order id and the user's login key as query parameters; the reply arrives in
        // dataLoaded.
        RemoteDataHandler.asyncStringGet(VirtualOrderDetail.this,
                "https://www.api.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=show_order&order_id="
                        + order_id + "&key=" + myApp.getLoginKey(), new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        VirtualOrderDetail.this.closeProgress();
                        // Only HTTP 200 responses are parsed; any other code shows the
                        // network-error view inside the header's refresh layout.
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            Log.i("json----->", json + "");

                            try {
                                JSONObject obj = new JSONObject(json);
                                String error = obj.optString("error");
                                // A non-empty error field shows the message and closes the page;
                                // the return also skips loading the recommended goods.
                                if (!StringUtil.isEmpty(error)) {
                                    VirtualOrderDetail.this.showToast(error);
                                    finish();
                                    return;
                                }
                                Log.i("devdevtest", obj + "");

                                // getString throws if any of these required fields is missing; the
                                // catch below then leaves the header unfilled, but the recommended
                                // goods still load.
                                bean.setBuyer_phone(obj.getString("buyer_phone"));
                                bean.setOrder_amount(obj.getString("order_amount"));
                                bean.setGoods_price(obj.getString("goods_price"));
                                bean.setGoods_num(obj.getString("goods_num"));
                                bean.setOrder_state(obj.getString("order_state"));
                                bean.setImage_url(obj.getString("image_url"));
                                // optString returns "" for an absent key, so optional fields never
                                // throw here.
                                String icon_image_url = obj.optString("icon_image_url");
                                bean.setIcon_image_url(icon_image_url);
                                bean.setGoods_id(obj.getString("goods_id"));
                                bean.setGoods_name(obj.getString("goods_name"));
                                bean.setOrder_sn(obj.getString("order_sn"));
                                bean.setAdd_time(obj.getString("add_time"));
                                bean.setOrder_id(obj.getString("order_id"));
                                bean.setStore_name(obj.getString("store_name"));
                                bean.setStore_id(obj.getString("store_id"));
                                bean.setState_desc(obj.getString("state_desc"));
                                bean.setDlyp_address_name(obj.optString("dlyp_address_name"));
                                bean.setStore_member_id(obj.optString("store_member_id"));
                                bean.setIs_other_service(obj.optString("is_other_service"));
                                bean.setOther_service_id(obj.optString("other_service_id"));
                                bean.setStore_member_name(obj.optString("store_member_name"));
                                bean.setIs_voucher(obj.optString("is_voucher"));
                                // 加入集合 给adpater取数据
                                if (!obj.isNull("extend_vr_order_code")) {
                                    JSONArray arr = obj.getJSONArray("extend_vr_order_code");
                                    int length = arr == null ? 0 : arr.length();
                                    JSONObject JsonObj;
                                    for (int i = 0; i < length; i++) {
                                        JSONObject obj2 = arr.getJSONObject(i);
                                        // Each entry is re-parsed from its text into a separate
                                        // JSONObject before reading its fields.
                                        JsonObj = new JSONObject(obj2.toString());
                                        Log.i("dev", JsonObj + "");
                                        ExtendVrOrderCode mExtendVrOrderCode = new ExtendVrOrderCode();
                                        mExtendVrOrderCode.setVr_state(JsonObj.getString("vr_state"));
                                        mExtendVrOrderCode.setVr_indate(JsonObj.getString("vr_indate"));
                                        mExtendVrOrderCode.setVr_code_desc(JsonObj.getString("vr_code_desc"));
                                        mExtendVrOrderCode.setVr_code(JsonObj.getString("vr_code"));
                                        // A code that has never been used gets "未使用" in place of a
                                        // use time.
                                        if (!JsonObj.isNull("vr_usetime")) {
                                            mExtendVrOrderCode.setVr_usetime(JsonObj.getString("vr_usetime"));
                                        } else {
                                            mExtendVrOrderCode.setVr_usetime("未使用");
                                        }
                                        // Entries are appended to the shared list that the pager
                                        // and GoodsDetailAdapter both read.
                                        mExtendVrOrderCodes.add(mExtendVrOrderCode);
                                    }
                                }
                                // Called after all fields are set and the codes are collected,
                                // because it reads the bean and sizes mAdapter from the list.
                                UIinitGoodsDetail();

                                // The code section is shown only for non-voucher orders with at
                                // least one code.
                                if (!"1".equals(bean.getIs_voucher()) && mExtendVrOrderCodes != null && mExtendVrOrderCodes.size() > 0) {
                                    headerView.findViewById(R.id.code_layout).setVisibility(View.VISIBLE);
                                    // onPageSelected does not fire for the first page, so its code
                                    // and "(1/n)" label are set by hand here.
                                    codeTextView.setText(mExtendVrOrderCodes.get(0).getVr_code());
                                    currentPageTextView.setText("(1/" + mExtendVrOrderCodes.size() + ")");
                                    codeAdapter = new CodeAdapter();
                                    codeAdapter.setDataList(mExtendVrOrderCodes);
                                    mViewPager.setAdapter(codeAdapter);
                                    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            codeTextView.setText(mExtendVrOrderCodes.get(position).getVr_code());
                                            // With 3 codes and position 1 selected, the label
                                            // reads "(2/3)".
                                            currentPageTextView.setText("(" + (position + 1) + "/" + mExtendVrOrderCodes.size() + ")");

                                            // With 3 codes, position 0 hides the left arrow and
                                            // position 2 hides the right arrow; position 1 shows
                                            // both.
                                            if (position == 0) {
                                                leftArrowImg.setVisibility(View.INVISIBLE);
                                            } else {
                                                leftArrowImg.setVisibility(View.VISIBLE);
                                            }

                                            if (position < (mExtendVrOrderCodes.size() - 1)) {
                                                rightArrowImg.setVisibility(View.VISIBLE);
                                            } else {
                                                rightArrowImg.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    });

                                    // Only the right arrow is set here at start; the left arrow
                                    // keeps the visibility given in the layout.
                                    if (mExtendVrOrderCodes.size() > 1) {
                                        rightArrowImg.setVisibility(View.VISIBLE);
                                    }

                                    // Both arrows share one listener, which tells them apart by
                                    // view id.
                                    rightArrowImg.setOnClickListener(arrowImgOnclicek);
                                    leftArrowImg.setOnClickListener(arrowImgOnclicek);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            netError(headerView.findViewById(R.id.refresh_layout));
                        }
                        // 加载推荐商品列表
                        getGoods();
                    }

                }, true);
    }

    /**
     * Assigned in onCreate; the recommended-goods callback writes into it.
     */
    GoodsListFragment goodsListFrag;
    /**
     * Inflated in onCreate and reused by the order callback to find the code layout and the
     * refresh layout.
     */
    View headerView;

    /**
     * Requests recommended goods for the user's city without a progress indicator or messages; the
     * result arrives in netWork's callback.
     */
    private void getGoods() {
        Request request = new Request("act=goods&op=recommend_goods", RecommendGoods.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        request.getRequestOption().setShowMsg(false);
        request.addParam("city_id", myApp.getCityCode());
        netWork.sendRequest(request);
    }

    /**
     * Casts the response to the RecommendGoods type given to the Request and passes its list to
     * the fragment; failed responses are ignored.
     */
    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            if (response.isCodeOk()) {
                RecommendGoods goodsList = (RecommendGoods) response;
                goodsListFrag.setGoodsItems(goodsList.getRecommend_goods());
            }
        }
    };

    /**
     * Sets a ListView's height to the sum of its rows plus the dividers, so the whole list can
     * show inside a scrolling parent.
     */
    public static class Utility {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            // 获取ListView对应的Adapter

            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                    View listItem = listAdapter.getView(i, null, listView);
                    // Measuring with 0, 0 uses an unspecified spec in both directions, so each row
                    // reports its natural size.
                    listItem.measure(0, 0); // 计算子项View 的宽高
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // For 3 rows of 100 px with 2 px dividers, the height becomes 300 + 2 * 2 = 304
                // px.
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
            }
        }
    }

    /**
     * Lists the order's codes from the shared list; its count is taken once in the constructor and
     * does not track later changes to the list.
     */
    class GoodsDetailAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        int count;

        public GoodsDetailAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Fixed when the adapter is created; the list has to be fully loaded by then for every
            // code to appear.
            count = mExtendVrOrderCodes.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mExtendVrOrderCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Fresh rows inflate the item layout and cache their views in a ViewHolder; recycled
            // rows reuse the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.goods_detail_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.textView1 = (TextView) convertView.findViewById(R.id.code);
                mViewHolder.textView2 = (TextView) convertView.findViewById(R.id.textcode);
                mViewHolder.textView3 = (TextView) convertView.findViewById(R.id.textvalidity);
                mViewHolder.textView4 = (TextView) convertView.findViewById(R.id.validity);
                mViewHolder.textView5 = (TextView) convertView.findViewById(R.id.use);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Only the code and its description are set; textView4 is hidden, and textView2 and
            // textView3 keep their layout text.
            mViewHolder.textView1.setText(mExtendVrOrderCodes.get(position).getVr_code());

            mViewHolder.textView4.setVisibility(View.GONE);
            mViewHolder.textView5.setText(mExtendVrOrderCodes.get(position).getVr_code_desc());

            return convertView;
        }

    }

    /**
     * Caches a row's text views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }

    /**
     * 截取字符串的前三个字符
     */
    public String getStringLong(String str) {
        if (str.length() > 3) {
            return str.substring(0, 3);
        }
        return str;
    }

    /**
     * Configures the Unicorn customer-service SDK with UI options and the user's profile, routes
     * the session to a fixed group, attaches an order card, and opens the service screen; any
     * exception shows a toast instead.
     */
    private void connectService(VirtualOrderDetails bean, String goods_image) {
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.savePowerConfig = new SavePowerConfig();
            options.uiCustomization = new UICustomization();

            // 设置用户头像
            options.uiCustomization.rightAvatar = myApp.getMember_avatar();

            // 标题居中
            options.uiCustomization.titleCenter = true;
            Unicorn.updateOptions(options);
            // ==========> 初始化用户 信息========================================

            userInfo.userId = myApp.getMember_id();
            userInfo.authToken = "auth-token-from-user-server";
            // The profile is a JSON array of key/value objects; the account and sex entries also
            // carry index and label fields.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject j1 = new JSONObject();
                j1.put("key", "real_name");
                j1.put("value", MyApp.getIntance().getLoginName());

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
                // The account shown falls back to the mobile number when the login name is empty.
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

                Log.e("---IfoodNative--->", "" + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userInfo.data = jsonArray.toString();
            Unicorn.setUserInfo(userInfo);
            //只允许连接至某个特定客服
            ConsultSource source = new ConsultSource("", bean.getStore_name(), "");
            // The group id comes from the order's other_service_id; a value that is not a number
            // makes the parse throw, and that ends in the toast.
            String group_id = bean.getOther_service_id().trim();

            // trim removes only characters up to U+0020, so non-breaking spaces are stripped
            // separately before parsing.
            source.groupId = Long.parseLong(group_id.replace("\u00a0", ""));

            //商品详情
            ProductDetail.Builder builder = new ProductDetail.Builder();
            // Reads the formatted add time from its text view, so the card depends on
            // UIinitGoodsDetail having run first.
            builder.setDesc("订单总价:" + bean.getGoods_price() + "\n" + addtime_textview.getText().toString());
            String order = bean.getOrder_sn();
            // Masks the middle of the order number: "ABCD1234567890XY" becomes "ABCD****67890XY";
            // numbers shorter than 7 characters throw and end in the toast.
            String order_sn = order.substring(0, 4) + "****" + order.substring(order.length() - 7, order.length());
            builder.setTitle(order_sn);
            builder.setNote(order_state_textview.getText().toString());
            builder.setShow(1);
            builder.setAlwaysSend(true);//是否每次都发送商品卡片商品详情
            source.productDetail = builder.create();
            Unicorn.openServiceActivity(this, bean.getStore_name(), source);
        } catch (Exception e) {
            Toast.makeText(this, "客服系统未初始化成功，请重新进入该页面", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pages one ImageView per code, all built up front by setDataList; the page count is the size
     * of views, so setDataList must run before the adapter is set on the pager.
     */
    class CodeAdapter extends PagerAdapter {

        private List<ExtendVrOrderCode> dataList;
        private List<ImageView> views = new ArrayList<>();
        /**
         * Counts codes in state "0"; validity ends up holding the expiry of the last such code in
         * the list.
         */
        private int noUsedCount = 0;
        private String validity = "";

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so a view matches only itself.
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Only detaches the view; it stays in views and is added again when the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        public void setDataList(List<ExtendVrOrderCode> dataList) {
            this.dataList = dataList;
            Bitmap bitmap, tagBitmap;
            for (ExtendVrOrderCode code : dataList) {
                bitmap = null;
                // State "0" gets a plain QR code; states "1" and "2" get the QR with an overlay
                // image at scale 0.5; any other state gets an empty ImageView that still takes a
                // page, so page indexes stay aligned with the list.
                if ("0".equals(code.getVr_state())) {
                    bitmap = QRUtils.createQRImage(code.getVr_code());
                    noUsedCount++;
                    validity = code.getVr_indate();
                } else if ("1".equals(code.getVr_state())) {
                    tagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.code_dh);
                    bitmap = QRUtils.addLogo(code.getVr_code(), 0x20000000, tagBitmap, 0.5f);
                } else if ("2".equals(code.getVr_state())) {
                    tagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.code_gq);
                    bitmap = QRUtils.addLogo(code.getVr_code(), 0x20000000, tagBitmap, 0.5f);
                }
                ImageView imageView = new ImageView(VirtualOrderDetail.this);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                views.add(imageView);
            }
            // The notice appears only when some code is unused; with 2 unused it reads 您有2张兑换码尚未使用
            // followed by the formatted expiry.
            if (noUsedCount > 0) {
                headerView.findViewById(R.id.lay_code_info).setVisibility(View.VISIBLE);
                String html = "<span style=\"line-height:1.5\">您有<font color=\"#FE716D\">" + noUsedCount + "</font>"
                        + "张兑换码尚未使用，有效期至" + StringHelper.dateFormat(validity) + "</span>";
                codeInfoTextView.setText(Html.fromHtml(html));
            }
        }
    }

    /**
     * Steps the pager one page left or right; ViewPager clamps the index, so nothing happens at
     * either end.
     */
    View.OnClickListener arrowImgOnclicek = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.code_left_arrow) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            } else if (v.getId() == R.id.code_right_arrow) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        }
    };

}
