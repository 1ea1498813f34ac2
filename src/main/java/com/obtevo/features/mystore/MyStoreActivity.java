/*
 * Runs the member ("my store") screen: on each resume it checks the network and the stored login
 * key, then either fires six server requests or switches the header to its logged-out layout.
 * Every reply returns through onResponseEvent, which picks a branch by the request's action string
 * and fills the header, order badges, message badges, recharge cards, VIP progress bar, banner
 * image and recommended goods grid. The member header is moved into the goods grid's header, so
 * the scroll callbacks and a 100 ms handler loop decide when the compact top bar shows. Shared
 * flags link a recharge request, the payment screen, the EventBus pay event and the next
 * member-info reply.
 */
package com.obtevo.features.mystore;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.AddressListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.FavoritesListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.FeekBaskActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.mystore.NewRegisteredActivity1;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.obtevo.base.AppInfo;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.message.MessageTypeActivity;
import com.obtevo.features.message.model.MSGUnreadCount;
import com.obtevo.features.order.ReturnActivity;
import com.obtevo.features.push.XGPushUtil;
import com.obtevo.features.recharge.OnlineRcbModel;
import com.obtevo.features.recharge.RechargeActivity;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.obtevo.homeui.adapter.MyStoreRechargeAdapter;
import com.obtevo.homeui.model.MyStoreAdvModle;
import com.obtevo.homeui.model.MyStoreRechargeModle;
import com.obtevo.homeui.model.VipModl;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.model.RecommendGoods;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.DensityUtil;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.Unicorn;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

public class MyStoreActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Both avatar views get the same image in the member-info branch; headerMinImg is the small
     * one in the compact top bar that computerScroll shows and hides.
     */
    private ImageView headerImg, topImageView, headerMinImg;// 个人中心大小头像
    private TextView userNameTxt;// 用户名
    private TextView downgradeNameTxt;// 降级名称
    private TextView expPointsTxt;// 经验值
    private TextView upgradeDescTxt;// 升级描述
    private ProgressBar levelProgressBar;// 会员等级进度条
    private TextView titleTxt;// 标题栏标题
    private TextView orderDfkNumTxt;// 待付款
    private TextView orderDshNumTxt;// 待收货
    private TextView orderDpjNumTxt;// 待评价
    private TextView msgNumTxt;// 未读消息数
    private TextView balanceTxt;// 余额
    private TextView pointsTxt;// 积分
    private TextView voucherTxt;// 代金券张数
    private TextView cardTxt;

    private TextView registered_tv;//体验账号
    private GoodsListFragment goodsListFragment;//商品列表

    private RelativeLayout hasLoginLayout;
    private LinearLayout hasNoLoginLayout;
    private View noLoginLayout;
    private Button onLineRecharge;
    private LinearLayout recharge;
    private RecyclerView rechargeList;

    private RelativeLayout top_setAndMessage;//滚动后上面的布局
    // 登录用户相关内容布局
    private LinearLayout head_bottom, progress_left;//vip 信息
    private ImageView msg_img, setting_img;//消息图标和设置图标
    private TextView msg_num_txt_2;
    private TextView left_vip;//左边VIP等级
    private TextView right_vip;//右边VIP等级
    private TextView left_exppoints;//左边等级经验值
    private TextView right_exppionts;//右边等级经验值
    private TextView currentExperience;//当前经验值
    private TextView up_exppionts;
    private FrameLayout framnewuser;

    /**
     * True from a touch scroll until the list goes idle; computerScroll runs from onScroll only
     * while it is set, and the fling handler loop keeps posting only while it is set.
     */
    private boolean mListScrollStarted;
    /**
     * Set to the city code in use when the recommended-goods reply arrives.
     */
    private String goodsCode = ""; // 商品城市编码
    /**
     * Scroll threshold in pixels (50 dp): once the first grid child's top is more than this far
     * above the list top, computerScroll shows the compact top bar.
     */
    private int scrollDistance = DensityUtil.dip2px(50);

    /**
     * Set when the "getMemberInfo()" EventBus string triggers a reload; if that reload reports a
     * logged-out member, the login screen opens once and the flag is cleared.
     */
    private boolean isFromQuanzi = false;
    /**
     * Set only by the close button on the new-user banner; it keeps the banner hidden on later
     * member-info replies for the life of this activity instance.
     */
    private boolean isColoseframnewuser = false;

    /**
     * Non-null only after a member-info reply carries member_info. onClick uses it as a gate for
     * most targets, and getMemberInfo uses it to skip the progress indicator on reloads.
     */
    MemberInfoModel.MemberInfo memberInfo;
    List<GoodsItem> goodsItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; it lets onDataSynEvent and
        // payComplete receive events while the activity exists.
        setContentView(R.layout.ifoodtobe_layout);
        EventBus.getDefault().register(this);
        rechargeList = (RecyclerView) findViewById(R.id.rechargeList);
        onLineRecharge = (Button) findViewById(R.id.onLineRecharge);
        onLineRecharge.setOnClickListener(this);
        recharge = (LinearLayout) findViewById(R.id.recharge);

        headerImg = (ImageView) findViewById(R.id.head_img);
        topImageView = (ImageView) findViewById(R.id.topImageView);
        headerMinImg = (ImageView) findViewById(R.id.head_min_img);
        userNameTxt = (TextView) findViewById(R.id.username_txt);
        downgradeNameTxt = (TextView) findViewById(R.id.downgrade_name_txt);
        downgradeNameTxt.setOnClickListener(this);
        expPointsTxt = (TextView) findViewById(R.id.exppoints_txt);
        upgradeDescTxt = (TextView) findViewById(R.id.level_update_desc_txt);
        levelProgressBar = (ProgressBar) findViewById(R.id.level_progress);
        titleTxt = (TextView) findViewById(R.id.my_store_title);
        orderDfkNumTxt = (TextView) findViewById(R.id.my_order_dfk_num_txt);
        orderDshNumTxt = (TextView) findViewById(R.id.my_order_dsh_num_txt);
        orderDpjNumTxt = (TextView) findViewById(R.id.my_order_dpj_num_txt);
        msgNumTxt = (TextView) findViewById(R.id.msg_num_txt);
        balanceTxt = (TextView) findViewById(R.id.my_balance_txt);
        pointsTxt = (TextView) findViewById(R.id.my_points_txt);
        voucherTxt = (TextView) findViewById(R.id.my_coupon_txt);
        cardTxt = (TextView) findViewById(R.id.my_card_txt);
        registered_tv = (TextView) findViewById(R.id.registered_tv);
        registered_tv.setOnClickListener(this);
        top_setAndMessage = (RelativeLayout) findViewById(R.id.top_setAndMessage);
        noLoginLayout = findViewById(R.id.no_login_layout);

        // The goods fragment is declared in the layout, so it exists right after setContentView;
        // this activity becomes its scroll listener to drive the top bar.
        goodsListFragment = (GoodsListFragment) this.getFragmentManager().findFragmentById(R.id.goods_list_frag);
        goodsListFragment.setScrollBar(false);
        // The add-to-cart animation targets the cart badge held statically by MainActivity, so
        // that view must already exist when this screen is created.
        goodsListFragment.setAddCartAnim(new AddCartAnim(this, MainActivity.cartNumTxt));
        goodsListFragment.setOnScrollListener(this);

        // 会员信息布局移到商品列表头部
        View memberInfoLayout = findViewById(R.id.member_info_layout);
        ((ViewGroup) memberInfoLayout.getParent()).removeView(memberInfoLayout);
        // Detaching first is needed because a view can have only one parent. Once re-parented, the
        // member block scrolls with the goods grid, which is why the lookups below go through
        // memberInfoLayout.
        goodsListFragment.getHeaderContainer().addView(memberInfoLayout);

        //添加VIP信息
        left_vip = (TextView) memberInfoLayout.findViewById(R.id.left_vip);
        right_vip = (TextView) memberInfoLayout.findViewById(R.id.right_vip);
        left_exppoints = (TextView) memberInfoLayout.findViewById(R.id.left_exppoints);
        right_exppionts = (TextView) memberInfoLayout.findViewById(R.id.right_exppoints);
        currentExperience = (TextView) memberInfoLayout.findViewById(R.id.currentExperience);
        progress_left = (LinearLayout) memberInfoLayout.findViewById(R.id.progress_left);
        // msg_img, setting_img and framnewuser are looked up on the activity rather than on the
        // moved block.
        framnewuser = (FrameLayout) findViewById(R.id.framnewuser);

        left_exppoints.setOnClickListener(this);
        left_vip.setOnClickListener(this);
        right_vip.setOnClickListener(this);
        right_exppionts.setOnClickListener(this);
        currentExperience.setOnClickListener(this);

        head_bottom = (LinearLayout) memberInfoLayout.findViewById(R.id.head_bottom);
        msg_img = (ImageView) findViewById(R.id.msg_img);
        setting_img = (ImageView) findViewById(R.id.setting_img);
        msg_num_txt_2 = (TextView) memberInfoLayout.findViewById(R.id.msg_num_txt_2);
        hasLoginLayout = (RelativeLayout) memberInfoLayout.findViewById(R.id.hasLoginLayout);
        hasNoLoginLayout = (LinearLayout) memberInfoLayout.findViewById(R.id.hasNoLoginLayout);
        up_exppionts = (TextView) memberInfoLayout.findViewById(R.id.up_exppionts);
        up_exppionts.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断网络是否断开,如果已连接则加载数据。
        if (isNetworkAvailable() == false) {
            Toast.makeText(this, "网络已断开连接", Toast.LENGTH_SHORT).show();
        } else {
            closeProgress();
            // A login key counts as present only when it is non-null, non-empty and not the
            // literal text "null"; computerScroll repeats the same three-part test.
            if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
                hasLoginLayout.setVisibility(View.VISIBLE);
                hasNoLoginLayout.setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.GONE);
                if (isNetworkAvailable()) {
                    // The six requests run on every resume, so returning from any child screen
                    // refreshes badges, balances, goods and VIP data. Replies can arrive in any
                    // order because each is handled by its own branch.
                    getUnreadMSGCountRequest("0");
                    getOnLineReChargeData();
                    getMemberInfo();
                    getGoodsList();
                    getAdv();
                    getVIPCenter();
                }
            } else {
                Log.e("显示vis-->", "hasNoLoginLayout");
                hasLoginLayout.setVisibility(View.GONE);
                hasNoLoginLayout.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.VISIBLE);
                // In the logged-out state the VIP strip, recharge cards and new-user banner are
                // hidden here; the member-info and VIP replies are the only places that show them
                // again.
                head_bottom.setVisibility(View.GONE);
                recharge.setVisibility(View.GONE);
                framnewuser.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Loads the banner image; the reply shows or hides topImageView. It sends no login key, so it
     * works without a session.
     */
    private void getAdv() {
        HashMap<String, String> params = new HashMap<>();
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_exchange&op=invite_adv_position_imge", params, op,
                MyStoreAdvModle.class);
        request.setEncrypt(true);
        sendRequest(request);
    }


    /**
     * Fetches the level rules and the member's level and experience points; the reply is passed to
     * setVipInfo.
     */
    private void getVIPCenter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_center&op=user_center", params, op,
                VipModl.class);
        request.setEncrypt(true);
        sendRequest(request);


    }

    /**
     * 获取未读消息数量
     */
    private void getUnreadMSGCountRequest(String count_history) {
        HashMap<String, String> params = new HashMap<>();
        params.put("count_history", "0");
        params.put("key", myApp.getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_message&op=message_new", params, op,
                MSGUnreadCount.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    /**
     * Fetches the recharge card options; a non-empty list makes the recharge row visible with a
     * horizontal card list.
     */
    private void getOnLineReChargeData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_online_rcb&op=rcb_list", params, op,
                MyStoreRechargeModle.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    /**
     * 请求用户数据
     */
    public void getMemberInfo() {
        // Keeps the request's default progress state only until the first successful load has set
        // memberInfo; later reloads run with the progress state set to IGNORE.
        Request request = new Request("act=member_center&op=index", MemberInfoModel.class);
        if (memberInfo != null)
            request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        sendRequest(request);
    }

    /**
     * 请求商品数据
     */
    public void getGoodsList() {
        // Runs without a progress indicator or server message, and sends the current city code, so
        // the grid matches the city stored in myApp.
        Request request = new Request("act=goods&op=recommend_goods", RecommendGoods.class);

        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        request.getRequestOption().setShowMsg(false);
        request.addParam("city_id", myApp.getCityCode());
        sendRequest(request);
    }


    @Override
    public void onResponseEvent(final Response response, Request request) {
        // A 201 code whose message contains the login-expired text switches the header to its
        // logged-out layout. The action dispatch below still runs for the same reply.
        if (response.getCode() == 201 && response.getMsg() != null && response.getMsg().contains("你的登录信息已过期")) {
            Log.e("msg----->", response.getMsg());
            hasNoLoginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            head_bottom.setVisibility(View.GONE);
            recharge.setVisibility(View.GONE);
            framnewuser.setVisibility(View.GONE);
        }

        // Action strings here are the same literals passed to new Request, which is what each
        // branch relies on to match its reply.
        if (request.getAction() == "act=member_center&op=index") {
            if (response.isCodeOk()) {
                MemberInfoModel memberInfoModel = (MemberInfoModel) response;

                // The logged-in visibility is applied before member_info is checked, so a
                // successful reply with no member_info still shows the balance, points, voucher
                // and card fields.
                setUiState(true);

                memberInfo = memberInfoModel.datas.member_info;

                if (memberInfo != null) {
                    //加载头像
                    PicassoLoader.HeadImageLoder(this, memberInfo.avator, headerImg);
                    PicassoLoader.HeadImageLoder(this, memberInfo.avator, headerMinImg);
                    myApp.setMember_avatar(memberInfo.avator);
                    //设置用户信息
                    if (!StringUtil.isEmpty(memberInfo.member_mobile)) {
                        userNameTxt.setText(memberInfo.user_name);
                        expPointsTxt.setText(getString(R.string.my_store_current_exp, memberInfo.member_exppoints));
                        pointsTxt.setText(memberInfo.point);
                        balanceTxt.setText("￥" + memberInfo.balance);
                        voucherTxt.setText(memberInfo.voucher_unused + "张");
                        myApp.setMember_mobile(memberInfo.member_mobile);
                        myApp.setMember_id(memberInfo.member_id);

                        // -99 marks an unknown order count and hides the banner. Otherwise fewer
                        // than four orders (0 to 3) shows the new-user banner, unless it was
                        // closed during this activity's life.
                        if (memberInfo.order_num != -99) {
                            if (memberInfo.order_num < 4) {
                                if (!isColoseframnewuser) {
                                    framnewuser.setVisibility(View.VISIBLE);
                                } else {
                                    framnewuser.setVisibility(View.GONE);
                                }
                            } else {
                                framnewuser.setVisibility(View.GONE);
                            }
                        } else {
                            framnewuser.setVisibility(View.GONE);
                        }

                        // isCliclPay is set by payComplete after a recharge payment; the first
                        // member-info reply after that opens the wallet if a payment password
                        // exists, or the password setup screen if not, and clears the flag so this
                        // happens once.
                        if (isCliclPay) {
                            isCliclPay = false;
                            if (isSetPayPsd) {
                                Intent intent = new Intent(this, RechargeActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, RegisteredActivity.class);
                                intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
                                startActivity(intent);
                            }
                        }


                    }

                    //设置等级信息
                    MemberInfoModel.Level level = memberInfo.level;
                    if (level != null) {
                        downgradeNameTxt.setText(level.level_name);
                        upgradeDescTxt.setText(level.upgrade_desc);
                        // 设置等级图标
                        Drawable levelDrawable = getLevelDrawable(level.level_name);
                        if (levelDrawable != null) {
                            // Compound drawables need explicit bounds before they are drawn; the
                            // intrinsic minimum size is used.
                            levelDrawable.setBounds(0, 0, levelDrawable.getMinimumWidth(), levelDrawable.getMinimumHeight());
                            downgradeNameTxt.setCompoundDrawables(levelDrawable, null, null, null);
                        }
                    }
                    //设置订单信息
                    MemberInfoModel.OrderStateCount orderStateCount = memberInfo.order_state_count;
                    if (orderStateCount != null) {
                        // Each count goes through setOrderNum, so "0" or empty hides the badge and
                        // anything above 99 shows " 99+ ".
                        setOrderNum(orderDfkNumTxt, orderStateCount.un_pay);
                        setOrderNum(orderDshNumTxt, orderStateCount.un_recive);
                        setOrderNum(orderDpjNumTxt, orderStateCount.un_evaluation);
                    }
                    //刷新购物车数量
                    Intent intent = new Intent("changecartnum");
                    // The cart size is sent as a broadcast with action "changecartnum", so any
                    // receiver registered for that action can update the cart badge.
                    intent.putExtra("changecartnum", memberInfoModel.datas.cartSize);
                    this.sendBroadcast(intent);

                    XGPushUtil.registerPush();
                }
            } else if (response.isOutLogin()) {
                // On a logged-out reply the session is dropped locally: memberInfo is cleared,
                // which blocks most onClick targets, the stored key becomes empty, and
                // setUiState(false) resets the header.
                memberInfo = null;
                myApp.setLoginKey("");
                setUiState(false);

                if (isFromQuanzi) {
                    isFromQuanzi = false;
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        } else if (request.getAction() == "act=goods&op=recommend_goods") {
            if (response.isCodeOk()) {
                goodsCode = myApp.getCityCode();
                RecommendGoods goodsList = (RecommendGoods) response;
                // The fragment gets the list exactly as parsed; nothing here checks it for null or
                // filters it.
                goodsListFragment.setGoodsItems(goodsList.getRecommend_goods());// 设置推荐商品列表
            }
        } else if ("act=member_message&op=message_new".equals(request.getAction())) {
            // Both badges are cleared first, so a reply that fails or throws while parsing leaves
            // them with empty text.
            msgNumTxt.setText("");
            msg_num_txt_2.setText("");
            try {
                if (response.isCodeOk()) {
                    MSGUnreadCount msgUnreadCount = (MSGUnreadCount) response;
                    if (msgUnreadCount.getDatas().getMessage_new() == null) {
                        msgNumTxt.setText("");
                        msg_num_txt_2.setText("");
                        msgNumTxt.setVisibility(View.GONE);
                        msg_num_txt_2.setVisibility(View.GONE);
                    } else if (msgUnreadCount.getDatas().getMessage_new().equals("0") && Unicorn.getUnreadCount() ==0) {
                        msgNumTxt.setVisibility(View.GONE);
                        msg_num_txt_2.setVisibility(View.GONE);
                    } else {
                        // A visible settings icon means the compact top bar is showing, so the
                        // count goes on the top-bar badge; otherwise it goes on the badge inside
                        // the header.
                        if (setting_img.getVisibility() == View.VISIBLE) {
                            msgNumTxt.setVisibility(View.VISIBLE);
                            msg_num_txt_2.setVisibility(View.GONE);
                        } else {
                            msgNumTxt.setVisibility(View.GONE);
                            msg_num_txt_2.setVisibility(View.VISIBLE);
                        }
                        // A non-numeric server count throws here and is caught below. Example:
                        // server "3" plus 8 chat messages gives 11, shown as "9+"; "2" plus 0
                        // shows "2".
                        int message_count_int = Integer.parseInt(msgUnreadCount.getDatas().getMessage_new());
                        int q_count = Unicorn.getUnreadCount();
                        message_count_int = message_count_int + q_count;
                        if (message_count_int > 9) {
                            msgNumTxt.setText("9+");
                            msg_num_txt_2.setText("9+");
                        } else {
                            msgNumTxt.setText(message_count_int + "");
                            msg_num_txt_2.setText(message_count_int + "");
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("e--->", e.getMessage());
            }
        } else if ("act=member_online_rcb&op=rcb_list".equals(request.getAction())) {
            // Only code 200 with a non-empty list shows the recharge row; any other code or an
            // empty list hides it.
            if (response.getCode() == 200) {
                MyStoreRechargeModle modle = (MyStoreRechargeModle) response;
                if (modle.getRcb_list() != null && modle.getRcb_list().size() > 0) {
                    recharge.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are set on every reply, so the card
                    // selection resets each time the list is reloaded.
                    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    rechargeList.setLayoutManager(manager);
                    rechargeList.setAdapter(new MyStoreRechargeAdapter(modle.getRcb_list(), this));
                } else {
                    recharge.setVisibility(View.GONE);
                }

            } else {
                recharge.setVisibility(View.GONE);
            }
        } else if ("act=member_center&op=user_center".equals(request.getAction())) {
            if (response.getCode() == 200) {
                VipModl vip = (VipModl) response;
                setVipInfo(vip);
            }
        } else if ("act=member_online_rcb&op=rcb_add".equals(request.getAction()) && response.isCodeOk()) {
            OnlineRcbModel onlineRcbModel = (OnlineRcbModel) response;
            // is_paypwd 0 means no payment password is set; the value is kept so the member-info
            // branch can choose between the wallet and the password setup screen after payment.
            if (onlineRcbModel.getIs_paypwd() == 0) {
                isSetPayPsd = false;
            } else {
                isSetPayPsd = true;
            }


            String pay_sn = onlineRcbModel.getPay_sn();
            String pay_amount = onlineRcbModel.getPay_amount();
            // Opens payment for the recharge order, marked is_virtual "2" and type "recharge".
            // payComplete then knows the next payment is this recharge.
            isRechargePay = true;
            Intent intent = new Intent(mContext, MlPayActivity.class);
            intent.putExtra("price", pay_amount);
            intent.putExtra("pay_sn", pay_sn);
            intent.putExtra("is_virtual", "2");
            intent.putExtra("type", "recharge");
            mContext.startActivity(intent);

        } else if ("act=member_exchange&op=invite_adv_position_imge".equals(request.getAction()) && response != null) {
            try {
                // The cast and image load sit inside try, so a reply of another type only logs the
                // error.
                MyStoreAdvModle m = (MyStoreAdvModle) response;
                if (m.isCodeOk()) {
                    // A non-null image address shows the banner; a null address or a failed reply
                    // hides it.
                    if (m.getAdv_position_imge() != null) {
                        topImageView.setVisibility(View.VISIBLE);
                        PicassoLoader.ImageLoder(this, m.getAdv_position_imge(), topImageView);
                    } else {
                        topImageView.setVisibility(View.GONE);
                    }
                } else {
                    topImageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("报错了-->", e.getMessage());
            }
        }
    }

    /**
     * Places the current-experience tag above the progress bar at the point matching ratio. s_w is
     * the filled width in pixels, and progress_left's width is added because the bar starts after
     * that block. Example: bar 400 px, tag 120 px, ratio 0.25 gives s_w 100, between 60 and 340,
     * so the centred tag gets leftMargin 100 - 60 + left width. Ratio 0.1 gives s_w 40, below 60,
     * so the left-edge tag starts at 40 + left width.
     */
    private void setCurrentExppionts(float ratio) {
        int l_w = levelProgressBar.getWidth();
        int t_w = currentExperience.getWidth();
        int s_w = (int) (l_w * ratio);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) currentExperience.getLayoutParams();
        Log.e("l_w-->", "" + l_w);
        Log.e("t_w-->", "" + t_w);
        Log.e("s_w-->", "" + s_w);
        // The three cases keep the tag inside the bar: a left-pointing tag near the start, a
        // centred one in the middle, and a right-pointing tag aligned to the end near the bar's
        // end.
        if (s_w < t_w / 2) {
            currentExperience.setBackground(getResources().getDrawable(R.drawable.exppionts_tag_left));
            lp.leftMargin = progress_left.getWidth() + s_w;
            currentExperience.setLayoutParams(lp);
        } else if (s_w > t_w / 2 && s_w < l_w - t_w / 2) {
            currentExperience.setBackground(getResources().getDrawable(R.drawable.exppionts_tag));
            lp.leftMargin = s_w - t_w / 2 + progress_left.getWidth();
            currentExperience.setLayoutParams(lp);
        } else {
            currentExperience.setBackground(getResources().getDrawable(R.drawable.exppionts_tag_right));
            lp.leftMargin = s_w - t_w + progress_left.getWidth();
            currentExperience.setLayoutParams(lp);
        }
    }

    /**
     * Fills the VIP strip from the user_center reply. The strip is made visible even when the
     * reply lacks member info or level data, in which case its texts keep their previous values.
     */
    private void setVipInfo(VipModl vip) {
        head_bottom.setVisibility(View.VISIBLE);
        if (vip != null && vip.getDatas() != null && vip.getDatas().getMember_info() != null && vip.getDatas().getMember_info().getLevel() != null) {
            if (vip.getDatas().getMember_info().getLevel().getLevel_name() != null) {
                left_vip.setText(vip.getDatas().getMember_info().getLevel().getLevel_name());
            }
            if (vip.getDatas().getMember_info().getLevel().getUpgrade_level_name() != null) {
                right_vip.setText(vip.getDatas().getMember_info().getLevel().getUpgrade_level_name());
            }
            if (vip.getDatas().getMember_info().getMember_exppoints() != null) {
                cardTxt.setText(vip.getDatas().getMember_info().getMember_exppoints() + "");
            }
            if (vip.getDatas().getMember_info().getLevel().getUpgrade_exppoints() != null) {
                right_exppionts.setText("经验值" + vip.getDatas().getMember_info().getLevel().getUpgrade_exppoints() + "+");
            }
            // -99 marks an unknown level; then the left threshold, percentage and tag position are
            // not updated.
            if (vip.getDatas().getMember_info().getLevel().getLevel() != -99) {
                if (vip.getDatas().getLevel_rule() != null && vip.getDatas().getLevel_rule().size() > 0) {
                    for (int i = 0; i < vip.getDatas().getLevel_rule().size(); i++) {
                        // Finds the level rule matching the member's current level; its exppoints
                        // value is the lower bound of the current level's range.
                        if (vip.getDatas().getLevel_rule().get(i).getLevel() != -99) {
                            if (vip.getDatas().getMember_info().getLevel().getLevel() == vip.getDatas().getLevel_rule().get(i).getLevel()) {
                                if (vip.getDatas().getLevel_rule().get(i).getExppoints() != null) {
                                    left_exppoints.setText("经验值" + vip.getDatas().getLevel_rule().get(i).getExppoints() + "+");
                                }
                                left_exppoints.setVisibility(View.VISIBLE);
                                int lev = 0;
                                //设置升级完成度
                                try {
                                    // Integer percentage through the current level: (points -
                                    // level start) * 100 / (next level points - level start).
                                    // Example: 1500 points, level start 1000, next level 3000
                                    // gives 500 * 100 / 2000 = 25. Any non-numeric value throws,
                                    // lev stays 0 and the bar is set to 0.
                                    lev = (Integer.parseInt(vip.getDatas().getMember_info().getMember_exppoints()) - Integer.parseInt(vip.getDatas().getLevel_rule().get(i).getExppoints())) * 100 / (Integer.parseInt(vip.getDatas().getMember_info().getLevel().getUpgrade_exppoints()) - Integer.parseInt(vip.getDatas().getLevel_rule().get(i).getExppoints()));
                                    currentExperience.setText("当前" + vip.getDatas().getMember_info().getMember_exppoints());
                                    final double progress = (Double.parseDouble(vip.getDatas().getMember_info().getMember_exppoints()) - Double.parseDouble(vip.getDatas().getLevel_rule().get(i).getExppoints())) / (Double.parseDouble(vip.getDatas().getMember_info().getLevel().getUpgrade_exppoints()) - Double.parseDouble(vip.getDatas().getLevel_rule().get(i).getExppoints()));
                                    // The tag is placed after 500 ms because setCurrentExppionts
                                    // reads view widths, which are 0 until the views have been
                                    // laid out.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            float ratio = (float) progress;
                                            setCurrentExppionts(ratio);
                                        }
                                    }, 500);
                                } catch (Exception e) {
                                    Log.e("转换出现异常", "我的页面495行");
                                }
                                // Runs after the try, so a parse failure still sets the bar, to 0.
                                levelProgressBar.setProgress(lev);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this screen: it switches the host to the first tab, checks the home
        // button and consumes the key by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回到首页
            myApp.getTabHost().setCurrentTab(0);

            // 设置首页的按钮为选中状态
            myApp.getHomeButton().setChecked(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps four fixed level names to the icons member_level_1 to member_level_4; any other name or
     * null returns null, which the caller treats as no icon.
     */
    private Drawable getLevelDrawable(String downgrade_name) {
        Drawable levelDrawable = null;
        if ("白银会员".equals(downgrade_name)) {
            levelDrawable = getResources().getDrawable(R.drawable.member_level_1);
        } else if ("黄金会员".equals(downgrade_name)) {
            levelDrawable = getResources().getDrawable(R.drawable.member_level_2);
        } else if ("铂金会员".equals(downgrade_name)) {
            levelDrawable = getResources().getDrawable(R.drawable.member_level_3);
        } else if ("钻石会员".equals(downgrade_name)) {
            levelDrawable = getResources().getDrawable(R.drawable.member_level_4);
        }
        return levelDrawable;
    }

    /**
     * Shows or hides the balance, points, voucher and card values. Logging out also hides the
     * order and message badges and resets both avatars to the default image; logging in only hides
     * the logged-out block, since badges are shown again by their own replies.
     */
    private void setUiState(boolean isLogin) {
        int viewStatus = View.VISIBLE;
        if (isLogin) {
            viewStatus = View.VISIBLE;
        } else {
            viewStatus = View.GONE;
        }
        balanceTxt.setVisibility(viewStatus);
        pointsTxt.setVisibility(viewStatus);
        voucherTxt.setVisibility(viewStatus);
        cardTxt.setVisibility(viewStatus);

        if (!isLogin) {
            orderDfkNumTxt.setVisibility(View.GONE);
            orderDshNumTxt.setVisibility(View.GONE);
            orderDpjNumTxt.setVisibility(View.GONE);
            hasNoLoginLayout.setVisibility(View.VISIBLE);
            headerImg.setImageResource(R.drawable.logindefault);
            headerMinImg.setImageResource(R.drawable.logindefault);
            msgNumTxt.setVisibility(View.GONE);
            msg_num_txt_2.setVisibility(View.GONE);
        } else {
            hasNoLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or "0" hides the badge; otherwise it is shown, with counts above 99 as " 99+ ".
     * Example: "150" becomes " 99+ ", "7" stays "7". A non-numeric count throws inside the try, so
     * the badge shows with its old text.
     */
    public void setOrderNum(TextView tv, String num) {
        if (!StringUtil.isEmpty(num) && !"0".equals(num)) {
            tv.setVisibility(View.VISIBLE);
            try {
                if (Integer.parseInt(num) > 99) {
                    tv.setText(" 99+ ");
                } else {
                    tv.setText(num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * The order tab is passed as the clicked view's tag, so every view that calls this needs a tag
     * set, or toString on a null tag throws.
     */
    private void jump2OrderList(View v) {
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("type", v.getTag().toString());
        startActivity(intent);
    }

    /**
     * Only the help, contact, register and login targets work without a session. Every other
     * target returns early unless isLogin() is true and a member-info reply has already set
     * memberInfo.
     */
    public void onClick(View v) {
        // 判断网络是否断开
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "网络已断开连接", Toast.LENGTH_SHORT).show();
        } else {
            // 帮助、客服、注册、登录无需登录即可跳转
            if (v.getId() == R.id.my_help_txt || v.getId() == R.id.my_contact_us_txt
                    || v.getId() == R.id.register_txt || v.getId() == R.id.login_txt) {
            } else {
                // 未登陆或者获取用户数据失败,都不进行跳转
                if (!isLogin() || memberInfo == null) {
                    return;
                }
            }
            switch (v.getId()) {
                case R.id.head_min_img:
                case R.id.head_img:
                case R.id.username_txt:
                case R.id.my_account_layout:
                    // 我的账户
                    Intent intent = new Intent(this, MyAccountActivity.class);
                    // The member object goes to the account screen as an Intent extra, so its type
                    // must be parcelable or serializable.
                    intent.putExtra("member_info", memberInfo);
                    startActivity(intent);
                    break;
                case R.id.msg_img:
                case R.id.msg_img_2:
                    //我的消息
                    Intent intent3 = new Intent(this, MessageTypeActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.setting_img:

                case R.id.setting_img_2:
                    //设置
                    Intent intent2 = new Intent(this, SettingActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.newuser:
                    Intent intent4 = new Intent(this, QuanziBaseActivity.class);
                    intent4.putExtra("url", "https://m.shop.example/app/mine/guide.html");
                    intent4.putExtra("title", "新用户晋升路线及薅羊毛专业指南");
                    startActivity(intent4);
                    break;
                case R.id.image_close:
                    // Closing the banner lasts only for this activity instance; the member-info
                    // branch reads the flag on each reload.
                    isColoseframnewuser = true;
                    framnewuser.setVisibility(View.GONE);
                    break;
                case R.id.head_layout_2:
                case R.id.register_txt:
                case R.id.login_txt://登录
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                    break;
                case R.id.registered_tv:
                    Intent intent5 = new Intent(this, NewRegisteredActivity1.class);
                    intent5.putExtra("express", "express");
                    startActivity(intent5);
                    break;
                case R.id.downgrade_name_txt:
                case R.id.left_vip:
                case R.id.left_exppoints:
                case R.id.right_vip:
                case R.id.right_exppoints:
                case R.id.my_member_privileges_txt:
                    // These targets open the VIP centre with no tab; the experience targets below
                    // pass "card" and the points layout passes "points".
                    NewVipCenterActivity.star(this, null, null);
                    break;

                case R.id.currentExperience:
                case R.id.up_exppionts:
                case R.id.exppoints_layout:
                case R.id.exp_detail_txt:
                    NewVipCenterActivity.star(this, null, "card");
                    break;
                case R.id.level_progress:
                case R.id.level_update_desc_txt: // 下一等级
                    // 会员特权
                    Intent upgradeIntent = new Intent(this, MemberPrivilegeActivity.class);
                    // 点击经验值或升级描述,自动跳转到经验值页面
                    if (v.getId() == R.id.level_progress || v.getId() == R.id.level_update_desc_txt) {
                        upgradeIntent.putExtra("_tab", "exp_layout");
                    }
                    startActivity(upgradeIntent);
                    break;
                case R.id.topImageView:
                case R.id.my_invitation_txt:
                    // 邀请好友
                    Intent invitationIntent = new Intent(this, QuanziBaseActivity.class);
                    invitationIntent.putExtra("url", "https://m.shop.example/app/mine/invite.html");
                    invitationIntent.putExtra("title", "邀请有礼");
                    startActivity(invitationIntent);
                    break;
                case R.id.my_order_dfk_txt: // 待付款
                    jump2OrderList(v);
                    break;
                case R.id.my_order_dsh_txt: // 待收货
                    jump2OrderList(v);
                    break;
                case R.id.my_order_dpj_txt: // 待评价
                    jump2OrderList(v);
                    break;
                case R.id.my_order_sh_txt: // 售后
                    Intent pjIntent = new Intent(this, ReturnActivity.class);
                    startActivity(pjIntent);
                    break;
                case R.id.my_order_all_txt: // 查看全部
                    jump2OrderList(v);
                    break;
                case R.id.my_balance_layout: // 我的钱包
                    Intent intent1 = new Intent(this, RechargeActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.my_coupon_layout: // 我的优惠券
                    Intent voucherIntent = new Intent(this, VoucherTabActivity.class);
                    startActivity(voucherIntent);
                    break;
                case R.id.my_points_layout: // 我的积分
                    NewVipCenterActivity.star(this, null, "points");
                    break;
                case R.id.my_card_layout://会员卡
                    NewVipCenterActivity.star(this, null, "card");
                    break;
                case R.id.onLineRecharge:
                    String card_id = null;
                    // The chosen card is read from the adapter's selection flags; if several are
                    // flagged, the last one in the list wins. No selection shows a toast and sends
                    // nothing.
                    MyStoreRechargeAdapter adapter = (MyStoreRechargeAdapter) rechargeList.getAdapter();
                    List<MyStoreRechargeModle.RcbListEntity> list = adapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelect()) {
                            card_id = list.get(i).getId();
                        }
                    }
                    if (card_id == null) {
                        ((BaseActivity) mContext).showToast("请选择充值金额");
                    } else {
                        onlineRecharge(card_id);
                    }
                    break;
                case R.id.my_favorite_txt: // 收藏
                    // 收藏列表
                    Intent myFavoriteintent = new Intent(this, FavoritesListActivity.class);
                    startActivity(myFavoriteintent);
                    break;
                case R.id.my_address_txt: // 地址
                    // 地址列表
                    Intent myAddressintent = new Intent(this, AddressListActivity.class);
                    startActivity(myAddressintent);
                    break;
                case R.id.my_trail_txt: // 足迹
                    // 我的足迹
                    Intent myTrailintent = new Intent(this, MyHistoryActivity.class);
                    startActivity(myTrailintent);
                    break;
                case R.id.my_issues_txt: // 投诉建议
                    // 投诉建议
                    Intent mySuggestionintent = new Intent(this, FeekBaskActivity.class);
                    startActivity(mySuggestionintent);
                    break;
                case R.id.my_help_txt: // 帮助中心
                    // 帮助页面
                    Intent helpintent = new Intent(this, HelpActivity.class);
                    startActivity(helpintent);
                    break;
                case R.id.my_contact_us_txt:// 联系客服
                    Intent customerialintent = null;
                    // Contact support needs a session; a logged-out user is sent to the login
                    // screen instead. The extra is a hand-built object string of member id, login
                    // name, mobile and avatar, with vipGrade fixed to "1".
                    if (myApp.isLogin()) {
                        customerialintent = new Intent(this, CustomerActivity.class);
                        String arg1 = "";
                        String arg23 = "{userId:\"" + myApp.getMember_id() + "\",name:\""
                                + myApp.getLoginName() +
                                "\",vipGrade:\"" + "1" + "\",phone:\"" + myApp.getMember_mobile() + "\"" +
                                ",headPic:\"" + myApp.getMember_avatar() + "\"}";
                        customerialintent.putExtra("zwMessage", arg1);
                        customerialintent.putExtra("userExtends", arg23);
                        startActivity(customerialintent);
                    } else {
                        customerialintent = new Intent(this, LoginActivity.class);
                        startActivity(customerialintent);
                    }
                    break;
            }
        }
    }

    /**
     * These flags link the recharge steps: isSetPayPsd comes from the rcb_add reply, isRechargePay
     * is set when the payment screen opens, and isCliclPay is set by payComplete and consumed by
     * the next member-info reply.
     */
    private boolean isSetPayPsd;
    private boolean isCliclPay;
    private boolean isRechargePay;

    /**
     * Sends the recharge order for the chosen card; an empty id sends nothing. The reply is
     * handled in the rcb_add branch of onResponseEvent, which opens the payment screen.
     */
    public void onlineRecharge(String id) {
        Request request = new Request("act=member_online_rcb&op=rcb_add", OnlineRcbModel.class);
        if (!StringUtil.isEmpty(id)) {
            request.addParam("id", id);
            sendRequest(request);
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty list has no child to measure, so scroll state changes are ignored.
        if (view.getCount() == 0) return;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Going idle ends the touch-scroll phase and the fling loop, then runs one last
                // check so the top bar matches the final position.
                mListScrollStarted = false;
                computerScroll(view);
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                mListScrollStarted = true;
                break;

            case SCROLL_STATE_FLING:
                // A fling moves the list with no touch-scroll updates, so a message is posted
                // after 100 ms and the handler keeps rechecking while the flag stays set.
                handler.sendEmptyMessageDelayed(0, 100);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) return;
        if (mListScrollStarted) {
            computerScroll(view);
        }
    }

    /**
     * Uses the first visible child's top offset: once it is more than scrollDistance above the
     * list top, the compact bar with title, small avatar and icons appears. It hides only when
     * scrolled back with row 0 first visible; in between, the bar keeps its state.
     */
    public void computerScroll(AbsListView view) {
        try {
            View firstChild = view.getChildAt(0);
            int firstVisibleTop = firstChild.getTop();
            if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
                if (-firstVisibleTop > scrollDistance) {
                    titleTxt.setVisibility(View.VISIBLE);
                    headerMinImg.setVisibility(View.VISIBLE);
                    msg_img.setVisibility(View.VISIBLE);
                    setting_img.setVisibility(View.VISIBLE);
                    // The top-bar badge shows only if a message reply left text in it, so an empty
                    // count never shows a blank badge.
                    if (msgNumTxt.getText().length() > 0) {
                        msgNumTxt.setVisibility(View.VISIBLE);
                        Log.e("登陆了", "显示角标");
                    } else {
                        Log.e("登陆了", "不显示角标");
                        msgNumTxt.setVisibility(View.GONE);
                    }
                    top_setAndMessage.setVisibility(View.VISIBLE);
                } else if (goodsListFragment.getGoodsGridView().getFirstVisiblePosition() == 0) {
                    titleTxt.setVisibility(View.GONE);
                    headerMinImg.setVisibility(View.GONE);
                    msg_img.setVisibility(View.GONE);
                    setting_img.setVisibility(View.GONE);
                    if (msgNumTxt.getText().length() > 0) {
                        Log.e("登陆了", "显示角标");
                        msgNumTxt.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("登陆了", "不显示角标");
                        msgNumTxt.setVisibility(View.GONE);
                    }
                    top_setAndMessage.setVisibility(View.GONE);
                }
            } else {
                // Without a session the compact bar still appears, but with the default avatar and
                // no message count.
                if (-firstVisibleTop > scrollDistance) {
                    titleTxt.setVisibility(View.VISIBLE);
                    headerMinImg.setVisibility(View.VISIBLE);
                    headerMinImg.setImageDrawable(getResources().getDrawable(R.drawable.logindefault));
                    msg_img.setVisibility(View.VISIBLE);
                    setting_img.setVisibility(View.VISIBLE);
                    //未登录   不显示消息条数
                    msgNumTxt.setVisibility(View.GONE);
                    top_setAndMessage.setVisibility(View.VISIBLE);
                } else if (goodsListFragment.getGoodsGridView().getFirstVisiblePosition() == 0) {
                    titleTxt.setVisibility(View.GONE);
                    headerMinImg.setVisibility(View.GONE);
                    msg_img.setVisibility(View.GONE);
                    setting_img.setVisibility(View.GONE);
                    msgNumTxt.setVisibility(View.GONE);
                    top_setAndMessage.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
        }

    }

    // 惯性滑动时持续刷新标题栏状态
    Handler handler = new Handler() {
        // Each message rechecks the grid's scroll position and, while mListScrollStarted is set,
        // posts the next one 100 ms later; the idle state clears the flag and ends the loop.
        @Override
        public void handleMessage(Message msg) {
            computerScroll(goodsListFragment.getGoodsGridView());
            if (mListScrollStarted) {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String s) {
        // The event text "getMemberInfo()" reloads member data and marks the reload as coming from
        // the event, so a logged-out reply opens the login screen. The text "sendXgToken" sends
        // the stored push token, device IMEI and member id.
        if (s.equals("getMemberInfo()")) {
            isFromQuanzi = true;
            getMemberInfo();
        } else if (s.equals("sendXgToken")) {
            //发送xg_token 到服务器
            sendToken(myApp.getXg_token(), AppInfo.getInstance().getImei(), myApp.getMember_id());
        }
    }

    /**
     * Posts the push token, IMEI and member id as form fields through RemoteDataHandler rather
     * than the Request pipeline, so the reply never reaches onResponseEvent.
     */
    private void sendToken(String xg_token, String imei, String member_id) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=index&op=xgToken";
        HashMap<String, String> params = new HashMap<>();
        params.put("xg_token", xg_token);
        params.put("imei", imei);
        params.put("member_id", member_id);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payComplete(EventBusModel.PayModel payModel) {
        // Only status 1 counts, and only while a recharge payment is pending; the flag handed to
        // isCliclPay makes the next member-info reply open the wallet or the password setup
        // screen.
        if (payModel.getStatus() == 1) {
            if (isRechargePay) {
                isRechargePay = false;
                isCliclPay = true;
            }
        }
    }
}
