/*
 * Shows one goods item and handles buying it. loadingGoodsDetailsData sends two detail requests in
 * parallel. Their JSON answers are merged into StringGoodsDetails, and only when both have
 * answered does preseGoodsDetailsData inflate the real layout and fill the price, promotion,
 * flash-sale, group-buy, spec, evaluation and store views. Three Timers post once per second to
 * Handlers that run the countdowns, and a countdown reaching zero reloads the details or closes
 * the screen. Broadcast receivers keep the cart badge, delivery address and page state in sync and
 * reload on screen-on. Every buy and cart button funnels into onBuyClick, which checks stock,
 * login and group-buy rules before adding to the cart, calling check_quick_buy, or preloading
 * buy_step1.
 */
package com.syvovio.bigdata.mllife.ui.type;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import butterknife.Bind;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.CommendGridViewAdapter;
import com.syvovio.bigdata.mllife.adapter.GoodsDetailsViewPagerAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapperView;
import com.syvovio.bigdata.mllife.model.AddressList;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.GiftArrayList;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.ManSongInFo;
import com.syvovio.bigdata.mllife.ui.custom.MyGridView;
import com.syvovio.bigdata.mllife.ui.home.CitySetting;
import com.syvovio.bigdata.mllife.ui.widget.AppointDialog;
import com.obtevo.features.goods.PromotionPupupWindow;
import com.obtevo.features.goods.adapter.VoucherAdapter;
import com.obtevo.features.goods.listener.GoodsDetailOnClickListener;
import com.obtevo.features.goods.model.PromotionGroupModel;
import com.obtevo.features.goods.widget.CustScrollView;
import com.obtevo.features.goods.widget.DragLayout;
import com.obtevo.features.goods.widget.NoScrollViewPager;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.features.order.custom.PhotoSelectDialog;
import com.obtevo.network.NetWork;
import com.obtevo.views.treelist.TreeListViewAdapter;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import java.util.HashMap;
import org.json.JSONObject;
import android.widget.AdapterView;
import com.syvovio.bigdata.mllife.adapter.AddressListViewAdapterOnlyCity;
import org.json.JSONArray;
import org.json.JSONException;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.AdapterView.OnItemClickListener;
import butterknife.ButterKnife;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.syvovio.bigdata.mllife.model.VoucherList;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.features.goods.adapter.MyPagerAdapter;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.utils.StringUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.widget.SimpleAdapter;
import com.syvovio.bigdata.mllife.ui.custom.CircleImageView;
import com.google.gson.Gson;
import com.obtevo.features.mystore.address.NewAddressActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.views.treelist.Node;
import com.obtevo.views.treelist.SimpleTreeAdapter;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import java.io.ByteArrayOutputStream;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import com.baidu.mobstat.StatService;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.IMStoreInFoDetails;
import com.obtevo.common.IMManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.syvovio.bigdata.mllife.adapter.SpecGridViewAdapter;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateItem;
import com.syvovio.bigdata.mllife.model.Spec;
import com.syvovio.bigdata.mllife.ui.mystore.ImageDisplayActivity;
import java.util.Arrays;
import java.util.Iterator;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.graphics.Matrix;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import butterknife.OnClick;
import com.syvovio.bigdata.mllife.adapter.EvaluateAdapter;
import com.syvovio.bigdata.mllife.common.XSSFilter;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateInfo;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateList;
import com.obtevo.features.goods.PingTuanDetailActivity;
import java.lang.reflect.Method;

/**
 * Goods details screen.
 *用于显示产品详情了,是一个activity，下面有配置添加到购物车的弹出对话框Dialog<br>
 * Product detail screen: loads the goods data from JSON and fills the price,
 * promotion, group-buy and store views.
 * Product detail screen with three pages (goods, web detail, evaluations) in a pager; the
 * underline cursor and tab text styles follow currIndex.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{
    //商品的ID
    private String goods_id;
    /**
     * Parsed goods_info of the merged detail response. It stays null until the first successful
     * parse, and many click handlers and share texts dereference it directly.
     */
    private GoodsDetails goodsdetails;
    /**
     * Arrival-notice dialog, created in onBuyClick when an out-of-stock item is tapped by a
     * logged-in user; arrivalNotice dismisses it after the server answers "1".
     */
    private AppointDialog dialog1;
    private TextView goods_all, goods_new, goods_hot;
    private LinearLayout llAll, llNew, llHot;
    /**
     * store_id starts as an intent extra and is overwritten with the id from store_info on every
     * parse. state_flag comes from the xianshi or groupbuy block, and qiangGouHandler compares it
     * with "not-start" and "buy-now".
     */
    private String store_id, state_flag;
    /**
     * Starts as the app's city code in initLayout, is replaced by the "addchoose" broadcast, and
     * is sent as city_id when adding to the cart.
     */
    private String city_id;
    private ListView listViewAddress;
    /**
     * City sent in both detail request URLs; selectCity and the "addchoose" broadcast change it
     * before triggering a reload, so prices and stock follow the chosen delivery city.
     */
    String cityCode;
    /**
     * Full area tree from the getCitys response; HotCityAdapter scans it to find a hot city's
     * parent name.
     */
    private List<AreaModelList.AreaMode> areaModelList;
    private List<AreaModelList.AreaMode> hotModeList;
    private TextView sendAddressTextView;
    private ImageView store_logo;
    private TextView store_name, maidian, maidian2;
    // 地址选择部分
    private LinearLayout linear_layout_sendto_city;
    private CitySetting citySetting;
    /**
     * Dialog contents are inflated once (each is null-checked in initLayout) and then reused, so
     * they survive the re-inflation that every reload performs on the main layout.
     */
    private View dialogView, dialogView_city, dialogView_adrress, dialogView_gundong, evaView, view1, view2, view3;
    private MyApp myApp;
    private GridView mGridView;
    private AlertDialog menuDialog;// 菜单布局
    private GridView menuGrid;
    private View menuView;
    private Button buttonGoodsNumberADD, buttonGoodsNumberMinus;
    private TextView textGoodsNumberValues;
    /**
     * Chosen quantity, never below 1 through the +/- buttons. It is not reset on reload, so a spec
     * switch keeps the quantity, and it forms the cart id "goods_id|count".
     */
    private int GoodsNumberCount = 1;
    /**
     * One dialog shared by the spec sheet, saved-address list and city picker; each opener swaps
     * its content view and records the scroll position in deltY.
     */
    private PhotoSelectDialog dialog;
    private PhotoSelectDialog voucherDialog;
    // 商品简单介绍的布局与初始化
    private ListView mListView;
    private GoodsDetailsViewPagerAdapter pagerAdapter;
    private List<View> listViews;
    public View parent;
    private CartProduct product;
    /**
     * Per-person cap from a running flash sale, possibly lowered to virtual_limit; 0 means no cap,
     * and the + button clamps against it.
     */
    private int upper_limit = 0;// 商品的购买上限
    /**
     * Per-person cap for virtual goods parsed in setVirtualGoods; 0 means no cap.
     */
    private int virtual_limit = 0;
    /**
     * Stock parsed from goods_stock, falling back to 0 when the text is not an integer. A value of
     * 0 blocks every buy path and turns the cart buttons into the arrival-notice flow.
     */
    private int goods_kucun = 0;
    /**
     * Price shown and sent to share texts, IM cards and the group-buy page. It is chosen in this
     * order, each later source overriding: goods_promotion_price, promotion_price, spell_price,
     * and the groupbuy new-user price.
     */
    private String goodsprice;
    /**
     * Total evaluation count; the evaluation row opens the full list only when it is above zero.
     */
    private int evaluateCount = 0;
    /**
     * Share title, thumbnail URL and link; after a parse they hold the goods name, first image and
     * goods_url, with placeholders when the server sends none.
     */
    private String textContent = "www.obtevo.com";
    private String pic_url = "www.obtevo.com";
    private String goods_url = "www.obtevo.com";
    private String goods_name = "";// 商品的名字
    /**
     * Offer parameters from the launching intent. They are forwarded to both buy-step entry
     * points, and when code and award_id are both empty, virtual goods go through the
     * check_quick_buy request first.
     */
    private String code = "";
    private String award_id = "";
    private String award_info_id = "";
    private ImageView iconImg;
    private TextView tv_voucher1, tv_voucher2, tv_voucher3;
    private TextView to_start, to_end, outtime_txt;
    private LinearLayout outtime_layout;

    /**
     * Set when the response carries a xianshi or groupbuy block. Screen-on reloads depend on them,
     * and qiangGouHandler uses them to word its end-of-sale toast.
     */
    private boolean xianshiB = false;//限时购
    private boolean groupbuyB = false;
    /**
     * Filled only when the discount rule is "1"; setPromotionProfileUI passes a non-empty id to
     * the promotion popup.
     */
    private String xianShiId = "";//活动ID
    private String xianShiName = "";//活动名称

    /**
     * Goods name padded with leading full-width spaces, one pair per badge (discount, presale,
     * virtual) and five for the new-user badge, so the text starts after the badge images.
     */
    private String goodsNameTag;
    /**
     * Button labels loaded from resources in initLayout. onBuyClick compares the dialog button's
     * current text with ADD_CART_STR to decide between adding to the cart and buying now.
     */
    private static String ADD_CART_STR;
    private static String BUY_NOW_STR;
    private static String BUY_PRESAIL_STR;
    private static final String FROM_ACTIVITY = "activity";
    private static final String FROM_DIALOG = "dialog";
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    /**
     * When true and the first page is showing, onResume reloads the details; every parse sets it
     * back to false.
     */
    public static boolean reload = false;
    private TextView price, old_price, jump_store, simple_price, pingtuansalenum,
            progress_num, group_buy_flag, call_customer_service, textGoodsSalenum, text_is_new_user_pri,
            tv_no_normal_prompt, tv_spec_goods_num;
    private RelativeLayout rl_discount, rl_promotion_out, rl_group_buy, rl_manzeng,
            rl_price, rl_gift, rl_limit, rl_group, rl_voucher;
    private LinearLayout rl_group_buy_top;
    private TextView tv_discount, tv_gift, tv_limit,
            tv_group, tv_manzeng, tv_group_buy;
    private RelativeLayout cuxiao_rl;

    private LinearLayout rl_to_start;

    private LinearLayout free_freight_layout;
    private TextView free_freight_tv,all_evaluate;
    private RadioGroup typeRadioGroup;
    private RadioButton allRadioBtn, imgRadioBtn, goodRadioBtn, normalRadioBtn, badRadioBtn;
    private ImageView iv_arrow, iv_voucher_more;
    private TextView tv_eva_title;
    private ArrayList<Integer> discounts = new ArrayList<Integer>();
    private ArrayList<Integer> prices = new ArrayList<Integer>();
    private DragLayout draglayout;
    private MyGridView gridViewCommend;
    private CommendGridViewAdapter commendAdapter;
    private ViewPager viewPager;
    private int imgCount;
    /**
     * goods_image split on commas; element 0 becomes the first pager image, the spec-dialog
     * thumbnail and the image in the IM goods card.
     */
    private String[] image_url;
    private ProgressBar progress_bar;
    private VoucherAdapter voucherAdapter;
    private ViewFlipper viewFilpper;
    /**
     * Parallel to menu_name_array: position i of the share grid shows both entries at i, and the
     * menu click switch acts on positions 0, 1, 4 and 5.
     */
    private int[] menu_image_array = {R.drawable.sns_weixin_icon,
            R.drawable.sns_weixin_timeline_icon, R.drawable.sns_qq_icon,
            R.drawable.sns_sina_icon, R.drawable.sns_ydnote_icon,
            R.drawable.sns_message_icon};
    private String[] menu_name_array = {"微信", "朋友圈", "腾讯微博", "新浪微博", "Copy",
            "短信"};

    private LinearLayout linearLayoutSpecView, lyProgress;
    private LinearLayout ll, ll_second, commend_layout, ll_all_evaluate, ly_tuanbuy,
            ll_evaluation_list, img_indicator, ll_spec, rl_right;

    private TextView add_cart;
    private RelativeLayout linearlayoutGoodsSpec, linearlayoutGoodsService;
    private TextView textGoodsDetailsName, textGoodsSpec, textGoodsDetailsPrice, textGoodsDetailsStorage, textGoodsService;
    private LinearLayout linearlayoutCustomView;
    private LinearLayout linearlayoutPresellDeliverdateView;
    private TextView textGoodsDetailsPresellDeliverdate;

    // 虚拟商品的状态
    private LinearLayout linearlayoutVirtualInvalidRefundtinyView;
    private TextView textGoodsDetailsVirtualInvalidRefundtiny;
    private TextView textGoodsDetailsVirtualIndate;
    private String is_virtual;

    private WebView web1;
    private WebView web2;

    private CustScrollView sView;
    private View sep_line1, sep_line2, sep_line3, sep_line4;
    private String special;

    private TreeListViewAdapter mAdapter;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private PullRefreshListViewWrapperView mPullRefreshListViewWrappernew;
    private MyOnPageChangeListener onPageChangeListener;

    private LinearLayout lyTuan1, lyPingTuanDetail1,lyPingTuanDetail2;
    private TextView textPingTuanTip, textPingTuanRemain1,textPingTuanUser1, textRemainHour1, textRemainMin1, textRemainSec1,
            textGoPingTuan1;
    @Bind(R.id.btnPingTuanBuy) Button btnPingTuanBuy;
    @Bind(R.id.buttonNowBuy) Button buttonNowBuy;
    @Bind(R.id.btnSingleBuy) Button btnSingleBuy;

    private LinearLayout lyTuan2;
    private TextView  textPingTuanRemain2,textPingTuanUser2, textRemainHour2, textRemainMin2, textRemainSec2,
            textGoPingTuan2;
    public PromotionPupupWindow pw;

    private IWXAPI api;//微信分享SDK
    private String firstGoodsImg;//商品第一张图片
    private String visited_id;
    private String visited_content;
    private String mobile_body;
    /**
     * Group-buy rules read by onBuyClick: limitBuy 0 means unlimited, hasBuy is the user's
     * purchases so far, tuanProgress is the sales percentage, and leave_group_num is how many new
     * groups may still be opened.
     */
    int limitBuy;
    int hasBuy;
    int tuanProgress;
    int leave_group_num;
    /**
     * Seconds until a group buy starts (0 when already started), its end time, and the server
     * clock. Comparing end_time with system_time decides whether the group buy has ended.
     */
    long to_begin_time;
    long end_time;
    long system_time;
    /**
     * Recreated on every parse and cancelled in onDestroy. Each runs at most one kind of countdown
     * task, so cancelling one stops exactly that countdown.
     */
    Timer timerPingTuan;
    Timer timerJoinTuan;
    Timer timerQiangGou;
    private boolean isQG;
    /**
     * Counts how many of the two detail requests have answered with code 200; the merged JSON is
     * parsed only when it reaches 2.
     */
    private int loadOneTimeOrTowTime;

    /**
     * Index of the visible pager page (0 goods, 1 web detail, 2 evaluations); tab styling, the
     * cursor animation and onResume reloading read it.
     */
    private int  currIndex;// 当前页卡编号
    public static final String IS_SHOWING_VIEW_INDEX = "isShowingViewIndex";

    private String discountInfo;
    private String groupBuyInfo;//团购活动
    private ManSongInFo manzengInfo;//满赠活动
    private ArrayList<GiftArrayList> giftList;
    private String limit;
    /**
     * offset is one tab's width for the cursor, llLeft the tab row's left edge, and deltY the
     * scroll position saved when a dialog opens and restored by the name view's layout listener.
     */
    private int offset, llLeft, deltY;
    private ViewGroup anim_mask_layout;

    /**
     * Launch extras; getTransaction builds a WeChat request from them.
     */
    private Bundle bundle;

    private List<PromotionGroupModel> promotionGroupModelList;

    /**
     * Prevent loading the web detail twice; hasInitWeb2 is cleared each time page 1 is selected,
     * so that page reloads on every visit.
     */
    private boolean hasInitWeb1, hasInitWeb2;

    /**
     * spell_id is the group the user joins (null when opening a new one); spell_activity_id
     * identifies the group-buy campaign. Both go to the buy step when isPingTuan is "1".
     */
    private String spell_id,spell_activity_id;//拼团ID
    String is_zd_groupbuy;
    /**
     * Group-buy kind from spell_type. "1" shows a sales-progress bar and blocks buying at 100%.
     * "2" shows an open-group button plus up to two joinable groups, limited by leave_group_num.
     */
    String spell_type;

    LayoutInflater mInflater;

    private View dialogView4Voucher;
    String[] voucherArr;

    @Bind(R.id.checkboxFavorites) CheckBox checkboxFavorites;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.iv_share) ImageView ivShare;
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.cb_shop) CheckBox cbShop;
    @Bind(R.id.tv_detail) TextView tvDetail;
    @Bind(R.id.tv_goods) TextView tvGoods;
    @Bind(R.id.tv_evaluate) TextView tvEvaluate;
    @Bind(R.id.v_cursor) View vCursor;
    @Bind(R.id.tv_goods_state) TextView tv_goods_state;//团购商品状态
    @Bind(R.id.cb) CheckBox cbCallCustomerService;
    @Bind(R.id.vPager) NoScrollViewPager vPager;
    @Bind(R.id.linearLayout1) LinearLayout linearLayout1;
    @Bind(R.id.buttonAddShopCart)Button buttonAddShopCart;
    @Bind(R.id.lyNoTuanBtns)LinearLayout lyNoTuanBtns;
    @Bind(R.id.lyTuanBtns)LinearLayout lyTuanBtns;
    @Bind(R.id.cart_num_txt)TextView cartNumTxt;
    @Bind(R.id.cart_layout)FrameLayout cartLayout;

    /**
     * shareSDK
     */
    private OnekeyShare oks;


    GoodsDetailOnClickListener listener;
    private final int ITEM_WEIXIN = 0;
    private final int ITEM_FRIEND = 1;
    private final int ITEM_TX_WEIBO = 2;
    private final int ITEM_XL_WEIBO = 3;
    private final int ITEM_COPY = 4;
    private final int ITEM_DUANXIN = 5;

    /**
     * "0" by default, "1" once setVirtualGoods sees a virtual item; quickBuy opens the virtual buy
     * step only for "1".
     */
    private String buystep_flag = "0";

    private ArrayList<View> goodsImgArrayList = new ArrayList<>();

    /**
     * Seconds left in the flash-sale or discount countdown. It is -1 when none is running;
     * TaskQianGou decrements it off the main thread before posting.
     */
    private long countTime = -1;

    /**
     * Seconds until a group buy starts or ends; pingTuantimeHandler counts it down and reloads
     * when it reaches exactly 0.
     */
    private long pintuanRemainTime = -1;


    private String is_city_allStoraged = "0";

    /**
     * "dialog" when the spec dialog's button added to the cart, "activity" for the bottom buttons;
     * only the dialog path gets a success toast.
     */
    private String addCartFrom = "";

    /**
     * Countdowns for the first two joinable groups. clearUIData starts them at -1, and
     * decrementing from there never passes through 0, so only a countdown that started positive
     * triggers a reload.
     */
    private long tuanRemainTime1 = -1;
    private long tuanRemainTime2 = -1;

    /**
     * "1" when the response carries a groupspell block. It drives the share texts, the buy-step
     * extras and screen-on reloads.
     */
    private String isPingTuan = "0";
    String pingtuan_new_user = "0";
    /**
     * Holds the first detail response verbatim, and the merged JSON once the second one arrives.
     */
    String StringGoodsDetails = "";
    /**
     * Cleared when merging the two responses throws; preseGoodsDetailsData then shows the failure
     * toast and finishes.
     */
    private boolean isBothSucced = true;

    /**
     * Runs on the main thread and receives a 150x150 thumbnail built by the share menu's worker
     * thread. arg1 1 sends the goods page to a WeChat chat; arg1 2 sends it to the timeline.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            super.handleMessage(message);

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
                    // bmpToByteArray is called with recycle true, so the thumbnail Bitmap cannot
                    // be used after this line.
                    msg.thumbData = bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // sendReq returning false (for example, WeChat not installed or too old) is
                    // reported with a version toast; the timeline branch does not check the
                    // result.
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
    private String IM_T_ID = "0";
    private String IM_T_NAME = "";

    public ArrayList<AddressList> addresslists = new ArrayList<AddressList>();

    /**
     * Registered in registerBoradcastReceiver for four actions and unregistered in onDestroy. The
     * first check is a separate if, so an "addchoose" intent also runs through the chain below
     * without matching it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A new delivery address was chosen elsewhere: it shows the HTML address text, adopts
            // its city and reloads the details so stock and price match. Any failure here is
            // swallowed.
            if (action.equals("addchoose")) {
                try {
                    String addressINFOs = intent.getStringExtra("addressINFO");
                    city_id = intent.getStringExtra("city_id");

                    Log.e("------->", "3333333333333");

                    sendAddressTextView.setText(Html.fromHtml(addressINFOs));

                    cityCode = city_id;
                    loadingGoodsDetailsData(goods_id);

                } catch (Exception e) {

                }
            }

            if (action.equals("changecartnum")) {
                if (cartNumTxt != null) {
                    String val = intent.getStringExtra("changecartnum");
                    // The count is parsed as a float. For example, "12" shows the count with a
                    // currency prefix, "1200" shows the capped 999+ text, and "0" hides the badge.
                    if (Float.valueOf(val) > 0) {
                        cartNumTxt.setVisibility(View.VISIBLE);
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
                    cartNumTxt.setText("0");
                    cartNumTxt.setVisibility(View.INVISIBLE);
                }


            } else if (action.equals("isShowingViewIndex")) {

                // Index 0 restores the tab bar and lets the pager swipe. Index 1 does the same as
                // DragLayout's onDragNext: it hides the tabs, locks the pager and loads the inline
                // web detail. Other values change nothing.
                int index = intent.getIntExtra("index", 0);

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


    /**
     * Fed by loadingAddressListData: 3 opens the saved-address dialog when the user has addresses,
     * 4 opens the city tree when there are none or the list failed to parse.
     */
    private Handler myCityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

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

    /**
     * Ticks once per second from TaskPingTuan. It shows the time before the value is decremented,
     * so a start value of 3 displays 3, 2 and 1, reaches 0 on the third tick, and reloads the
     * details to fetch the next state.
     */
    Handler pingTuantimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!GoodsDetailsActivity.this.isFinishing()) {

                // Labelled as time to start while to_begin_time is positive, otherwise as time to
                // end.
                if (pintuanRemainTime > 0) {

                    if (to_begin_time > 0) {
                        to_end.setText("距开始 " + getTimeStr(pintuanRemainTime));
                    } else {
                        to_end.setText("距结束 " + getTimeStr(pintuanRemainTime));
                    }

                }
                pintuanRemainTime--;


                if (pintuanRemainTime == 0) {
                    loadingGoodsDetailsData(goods_id);
                }
            }

        }

    };


    /**
     * Ticks once per second from TaskJoinTuan and formats each joinable group's remaining seconds
     * as zero-padded hours, minutes and seconds. For example, 3725 shows 01, 02 and 05; hours are
     * not wrapped at 24.
     */
    Handler joinTuanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!GoodsDetailsActivity.this.isFinishing()) {
                if (tuanRemainTime1 > 0) {

                    String hour = String.valueOf(tuanRemainTime1 / 3600);
                    String min = String.valueOf((tuanRemainTime1 / 60) % 60);
                    String sec = String.valueOf(tuanRemainTime1 % 60);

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

                // Both counters are decremented each tick, even the one that is not shown, and
                // whichever reaches exactly 0 first reloads the details.
                tuanRemainTime1--;
                tuanRemainTime2--;

                if (tuanRemainTime1 == 0 || tuanRemainTime2 == 0) {
                    loadingGoodsDetailsData(goods_id);
                }
            }

        }

    };


    /**
     * TaskQianGou has already decremented countTime before this runs. Positive values update the
     * start or end labels according to state_flag.
     */
    Handler qiangGouHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!GoodsDetailsActivity.this.isFinishing()) {

                String type = "";

                if (groupbuyB) {
                    type = "抢购";
                } else if (xianshiB) {
                    type = "活动";
                }

                if (countTime > 0) {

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
                    // Reaching 0 before the sale starts reloads the details to pick up the running
                    // sale. Any other non-positive value closes the screen with an ended toast, so
                    // a buy-now count_down of 0 finishes on the first tick.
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

    private float textSizeBig = 16, textSizeSmall = 14;

    /**
     * Caches web1 under "web1" and web2 under "web2"; loadWebInfo takes web1 from here after its
     * first use.
     */
    private Map map = new HashMap<String, Object>();
    /**
     * Evaluation filter sent to the evaluate request: 3 all, 0, 1 and 2 for the rating radio
     * buttons, 99 for reviews with images. It is added to the URL only when non-negative.
     */
    private int type = 3;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cityCode must be set before loadingGoodsDetailsData, because both request URLs embed it.
        cityCode = ((MyApp) getApplicationContext()).getCityCode();
        // The placeholder layout stays on screen until both detail requests answer and
        // preseGoodsDetailsData calls initLayout.
        initEmptyLayout();
        init();
        loadingGoodsDetailsData(goods_id);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("APP_OPERATION_ACTIVITY_GOODSDETAILS");
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, only this app's broadcasts and system
        // broadcasts such as screen-on reach the receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(screenOnReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenOnReceiver, filter);
        }
        iniQIYU();
    }


    /**
     * Handles screen-on and address-detail requests; registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {//点亮屏幕时的处理

                // Only pages with a server-driven countdown are refetched on screen-on, so the
                // counters restart from fresh count_down and remaining-time values.
                if (xianshiB || groupbuyB || "1".equals(isPingTuan)) {
                    loadingGoodsDetailsData(goods_id);
                }


            }
            // Looks up one address by the address_id extra, then hands its city and "area_info
            // address" text to selectCity, which reloads the details. A non-numeric city_id lands
            // in the catch and shows a parse-error toast.
            if ("APP_OPERATION_ACTIVITY_GOODSDETAILS".equals(action)) {//请求地址详情接口
                String url = "https://www.goods-shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_info";
                String address_id = intent.getStringExtra("address_id");

                HashMap<String, String> params = new HashMap<>();
                params.put("address_id", address_id);

                RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject obj = new JSONObject(json);
                                if (obj.isNull("error")) {
                                    JSONObject obj_address = obj.getJSONObject("address_info");
                                    String city_id = obj_address.getString("city_id");
                                    String area_info = obj_address.getString("area_info");
                                    String address = obj_address.getString("address");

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


    /**
     * Callback for the city-list request sent by requestData. It closes the progress indicator
     * when the request option asks for it, shows the server message on failure and may finish the
     * activity, then always passes the response to onResponseEvent.
     */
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
                    if (requestOption.isShowMsg() && response.getMsg() != null && !"".equals(response.getMsg().trim())) {
                        Toast.makeText(GoodsDetailsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                        finish();
                    } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {

                    }
                }
            }
            onResponseEvent(response, request);
        }
    };


    /**
     * Handles link taps in customer-service chat messages. Goods-page links open a new details
     * screen with everything after the link prefix as goods_id (prefix plus "123" gives "123");
     * any other link goes to an ACTION_VIEW intent.
     */
    OnMessageItemClickListener messageItemClickListener = new OnMessageItemClickListener() {

        @Override
        public void onURLClicked(Context context, String url) {
            if (url.contains("http://www.goods-shop.example/app/goods/index.html?id=")) {
                Intent intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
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
	
	
	/**
	 * Puts the saved-address dialog's list in a pull-to-refresh wrapper. Every page load just
	 * reloads the whole address list, because pageNo is not passed on.
	 */
	private void initChangedialogView_adrress() {
        mPullRefreshListViewWrappernew = new PullRefreshListViewWrapperView(this, dialogView_adrress, AddressList.class);
        mPullRefreshListViewWrappernew.setOnLoadDataListener(new PullRefreshListViewWrapperView.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingAddressListData();
            }
        });
        mPullRefreshListViewWrappernew.setAdapter(new AddressListViewAdapterOnlyCity(this));
        listViewAddress = mPullRefreshListViewWrappernew.getListView();
        listViewAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (addresslists.size() > 0) {
                    // The list position is one ahead of addresslists, so position 1 maps to the
                    // first address. Picking a non-default address makes it the default, which
                    // also reloads the details for its city; picking the default only changes the
                    // label.
                    AddressList bean = addresslists.get(i - 1);
                    sendAddressTextView.setText(bean.getArea_info() + bean.getAddress());
                    if (bean != null && !bean.getIs_default().equals("1")) {
                        setDefaultAddress(bean, "1");
                    }
                }
            }
        });

    }
	
    
	/**
	 * Posts the address id to default_address. A body of "1" selects the address's city (reloading
	 * details) and sends a broadcast; any non-200 answer shows the network toast.
	 */
	private void setDefaultAddress(final AddressList bean, String isDefault) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=default_address";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("address_id", bean.getAddress_id());
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    if (data.getJson().equals("1")){
                    	selectCity(Integer.parseInt(bean.getCity_id()),bean.getArea_info() + bean.getAddress(),null);
                        Intent mIntent = new Intent("www.obtevo.com");  
                        sendBroadcast(mIntent);  
                    }
                } else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
	public void loadingAddressListData(){
		// The list is cleared before the request and replaced, not appended to, when the answer
		// arrives, so taps during loading see an empty list.
		addresslists.clear();
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress", "");
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                mPullRefreshListViewWrappernew.onRefreshComplete(data, "address_list");
                String json = data.getJson();
                if (json != null) {
                	Log.i("devlog2", "bug:"+json);
                    try {
                        JSONObject jsonobj = new JSONObject(json);
                        // When address_list is missing nothing is sent to myCityHandler and no
                        // dialog opens; malformed JSON falls back to the city tree.
                        if (!jsonobj.isNull("address_list")) {
                            String json2 = jsonobj.getString("address_list");
                            JSONArray	arr = new JSONArray(json2);
                            addresslists = AddressList.newInstanceList(arr.toString());
                            if(addresslists != null && addresslists.size() > 0){
								myCityHandler.sendEmptyMessage(3);
							}else{
								myCityHandler.sendEmptyMessage(4);
							}
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myCityHandler.sendEmptyMessage(4);
                    }
                }
            }
        });

	}
	
	/**
	 * Shows a placeholder layout until initLayout replaces the content view with the real one
	 * after the data arrives.
	 */
	private void initEmptyLayout(){
		getLayoutInflater();
		parent = LayoutInflater.from(this).inflate(R.layout.goods_detail_empty, null);
		setContentView(parent);
	}
	/**
	 * Must run before the first load: it reads goods_id and the other launch extras, gets MyApp
	 * and creates the page-change listener that initLayout attaches.
	 */
	private void init(){
		store_id = getIntent().getStringExtra("store_id");
		/**优惠方案参数**/
		code = getIntent().getStringExtra("code");
        award_id = getIntent().getStringExtra("award_id");
        award_info_id = getIntent().getStringExtra("award_info_id");
        visited_id = getIntent().getStringExtra("visited_id");
        visited_content = getIntent().getStringExtra("visited_content");
        // The receiver registered here is unregistered in onDestroy, so init must not run twice on
        // the same instance.
        registerBoradcastReceiver();
		product = new CartProduct();
		oks = new OnekeyShare();
		goods_id = getIntent().getStringExtra("goods_id");
		myApp = (MyApp) getApplication();
		special = getIntent().getStringExtra("special");
		bundle = getIntent().getExtras();
		onPageChangeListener = new MyOnPageChangeListener();
		
	}

	/*
	 * Inflates the detail layout, looks up its views and wires up their listeners.
	 */
	private void initLayout() {
		// Called on every successful parse, so each reload inflates a fresh layout and every view
		// field below is looked up again from the new view1.
		getLayoutInflater();
		parent = LayoutInflater.from(this).inflate(
				R.layout.goods_detail, null);
		setContentView(parent);
		// Binding after setContentView points the @Bind fields at the views of the layout just
		// set.
		ButterKnife.bind(this);

		// initViewPager inflates view1 to view3; every view1.findViewById below depends on it
		// running first.
		initViewPager();
		vPager.setAdapter(new MyPagerAdapter(listViews));
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(onPageChangeListener);

		// Fetched again on each reload; the comment cards are added to the flipper of the freshly
		// inflated page.
		getGoodsComments();

		ADD_CART_STR = getResources().getString(R.string.add_cart_now);
		BUY_NOW_STR = getResources().getString(R.string.buy_now);
		BUY_PRESAIL_STR = getResources().getString(R.string.buy_presail);

		// Dragging past the end of the goods page switches to the inline web detail, hiding the
		// tabs and locking the pager; dragging back restores them.
		DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
			public void onDragNext() {

				vCursor.setVisibility(View.GONE);
				linearLayout1.setVisibility(View.GONE);
				tvTitle.setVisibility(View.VISIBLE);
				vPager.setNoScroll(true);
				loadWebInfo(0);

			}

			public void onDragPre() {
				linearLayout1.setVisibility(View.VISIBLE);
				vCursor.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.GONE);
				vPager.setNoScroll(false);

			}
		};

		ly_tuanbuy = (LinearLayout) view1
				.findViewById(R.id.ly_tuanbuy);
		lyTuan1 = (LinearLayout) view1.findViewById(R.id.lyTuan1);
		lyTuan2 = (LinearLayout) view1.findViewById(R.id.lyTuan2);
		textPingTuanUser1 = (TextView) view1.findViewById(R.id.textPingTuanUser1);
		textPingTuanUser2 = (TextView) view1.findViewById(R.id.textPingTuanUser2);
		textPingTuanRemain1 = (TextView) view1.findViewById(R.id.textPingTuanRemain1);
		textPingTuanRemain2 = (TextView) view1.findViewById(R.id.textPingTuanRemain2);
		textRemainHour1 =(TextView) view1.findViewById(R.id.textRemainHour1);
		textRemainHour2 = (TextView) view1.findViewById(R.id.textRemainHour2);
		textRemainMin1 = (TextView) view1.findViewById(R.id.textRemainMin1);
		textRemainMin2 = (TextView) view1.findViewById(R.id.textRemainMin2);
		textRemainSec1 = (TextView) view1.findViewById(R.id.textRemainSec1);
		textRemainSec2 = (TextView) view1.findViewById(R.id.textRemainSec2);
		textGoPingTuan1 = (TextView) view1.findViewById(R.id.textGoPingTuan1);
		textGoPingTuan2 = (TextView) view1.findViewById(R.id.textGoPingTuan2);
		lyPingTuanDetail1 = (LinearLayout) view1.findViewById(R.id.lyPingTuanDetail1);
		lyPingTuanDetail2 = (LinearLayout) view1.findViewById(R.id.lyPingTuanDetail2);
		lyProgress = (LinearLayout) view1.findViewById(R.id.lyProgress);
		pingtuansalenum = (TextView) view1.findViewById(R.id.pingtuansalenum);

		draglayout = (DragLayout) view1.findViewById(R.id.draglayout);
		// Without this listener, dragging the goods page would not switch the header or load the
		// web detail.
		draglayout.setNextPageListener(nextIntf);
		linear_layout_sendto_city = (LinearLayout) view1
				.findViewById(R.id.linear_layout_sendto_city);

		listener = new GoodsDetailOnClickListener(this);

		llAll = (LinearLayout) view1.findViewById(R.id.llAll);
		llNew = (LinearLayout) view1.findViewById(R.id.llNew);
		llHot = (LinearLayout) view1.findViewById(R.id.llHot);
		llAll.setOnClickListener(listener);
		llNew.setOnClickListener(listener);
		llHot.setOnClickListener(listener);

		ll_second = (LinearLayout) view1.findViewById(R.id.ll_second);

		web1 = (WebView) view1.findViewById(R.id.web);

		img_indicator = (LinearLayout) view1.findViewById(R.id.img_indicator);

		rl_right = (LinearLayout) view1.findViewById(R.id.rl_right);



		rl_group_buy_top = (LinearLayout) view1
				.findViewById(R.id.rl_group_buy_top);

		rl_price = (RelativeLayout) view1
				.findViewById(R.id.rl_price);

		price = (TextView) view1
				.findViewById(R.id.price);

		old_price = (TextView) view1
				.findViewById(R.id.old_price);
		// The strike-through flag is added to the old price's existing paint flags.
		old_price.getPaint().setFlags(old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		simple_price = (TextView) view1
				.findViewById(R.id.simple_price);
		group_buy_flag = (TextView) view1
				.findViewById(R.id.group_buy_flag);

		to_start = (TextView) view1
				.findViewById(R.id.to_start);

		rl_to_start = (LinearLayout) view1
				.findViewById(R.id.rl_to_start);

		to_end = (TextView) view1
				.findViewById(R.id.to_end);
		progress_num = (TextView) view1
				.findViewById(R.id.progress_num);
		progress_bar = (ProgressBar) view1
				.findViewById(R.id.progress_bar);
		textPingTuanTip = (TextView) view1
				.findViewById(R.id.textPingTuanTip);

		commend_layout = (LinearLayout) view1
				.findViewById(R.id.commend_layout);

		outtime_layout = (LinearLayout) view1
				.findViewById(R.id.outtime_layout);

		outtime_txt = (TextView) view1
				.findViewById(R.id.outtime_txt);

		text_is_new_user_pri = (TextView) view1
				.findViewById(R.id.text_is_new_user_pri);



		free_freight_layout = (LinearLayout) view1
				.findViewById(R.id.free_freight_layout);

		free_freight_tv = (TextView) view1
				.findViewById(R.id.free_freight_txt);

		ll = (LinearLayout) view1.findViewById(R.id.ll);

		// Opens the shop page for store_id; nothing happens while store_id is empty.
		cbShop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox box = (CheckBox) v;
				if (!TextUtils.isEmpty(store_id)) {

					Intent intent0 = new Intent(GoodsDetailsActivity.this,
							ShopFirstPageActivity.class);
					intent0.putExtra("store_id", store_id);
					startActivity(intent0);

				}

			}
		});

		// Opens the cart and marks the launch with a "goods" extra.
		cartLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GoodsDetailsActivity.this,
						CartActivity.class);
				intent.putExtra("goods", "goods");
				startActivity(intent);

			}
		});

		// Applies the same badge rules as the "changecartnum" broadcast to the cart count held by
		// MainActivity: above 999 shows the capped text, zero hides the badge.
		if (Float.valueOf(MainActivity.cartNum) > 0) {
			if (Float.valueOf(MainActivity.cartNum) > 999) {
				cartNumTxt.setText("\uffe5999+");
			} else
				cartNumTxt.setText("\uffe5" + MainActivity.cartNum);
		} else {
			cartNumTxt.setVisibility(View.INVISIBLE);
		}


		// The app is registered with the WeChat API before any share request is sent; the share
		// Handler's sendReq calls use this api.
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		store_logo = (ImageView) view1.findViewById(R.id.store_logo);
		store_name = (TextView) view1.findViewById(R.id.store_name);
		goods_all = (TextView) view1.findViewById(R.id.goods_all);
		goods_hot = (TextView) view1.findViewById(R.id.goods_hot);
		goods_new = (TextView) view1.findViewById(R.id.goods_new);
		jump_store = (TextView) view1.findViewById(R.id.jump_store);
		call_customer_service = (TextView) view1.findViewById(R.id.call_customer_service);
		jump_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(store_id)) {

					Intent intent0 = new Intent(GoodsDetailsActivity.this,
							ShopFirstPageActivity.class);
					intent0.putExtra("store_id", store_id);
					startActivity(intent0);

				}
			}
		});
		tv_eva_title = (TextView) view1.findViewById(R.id.tv_eva_title);

		rl_promotion_out = (RelativeLayout) view1.findViewById(R.id.rl_promotion_out);

		rl_discount = (RelativeLayout) view1.findViewById(R.id.rl_discount);
		rl_group_buy = (RelativeLayout) view1
				.findViewById(R.id.rl_group_buy);
		rl_group = (RelativeLayout) view1.findViewById(R.id.rl_group);
		tv_group_buy = (TextView) view1.findViewById(R.id.tv_group_buy);
		rl_manzeng = (RelativeLayout) view1.findViewById(R.id.rl_manzeng);
		rl_gift = (RelativeLayout) view1.findViewById(R.id.rl_gift);
		rl_limit = (RelativeLayout) view1.findViewById(R.id.rl_limit);
		iv_arrow = (ImageView) view1.findViewById(R.id.iv_arrow);
		tv_discount = (TextView) view1.findViewById(R.id.tv_discount);
		tv_manzeng = (TextView) view1.findViewById(R.id.tv_manzeng);
		tv_gift = (TextView) view1.findViewById(R.id.tv_gift);
		tv_limit = (TextView) view1.findViewById(R.id.tv_limit);
		tv_group = (TextView) view1.findViewById(R.id.tv_group);

		tv_voucher1 = (TextView) view1.findViewById(R.id.tv_voucher1);
		tv_voucher2 = (TextView) view1.findViewById(R.id.tv_voucher2);
		tv_voucher3 = (TextView) view1.findViewById(R.id.tv_voucher3);
		rl_voucher = (RelativeLayout) view1.findViewById(R.id.rl_voucher);
		textGoodsDetailsName = (TextView) view1.findViewById(R.id.textGoodsDetailsName);
		maidian = (TextView) view1.findViewById(R.id.maidian);
		maidian2 = (TextView) view1.findViewById(R.id.maidian2);

		cuxiao_rl = (RelativeLayout) view1.findViewById(R.id.cuxiao_rl);

		tv_spec_goods_num = (TextView) view1.findViewById(R.id.tv_spec_goods_num);
		// Starts at a quantity of one, matching GoodsNumberCount's initial value.
		tv_spec_goods_num.setText("1\u4efd");
		textGoodsDetailsPrice = (TextView) view1.findViewById(R.id.textGoodsDetailsPrice);
		textGoodsDetailsStorage = (TextView) view1.findViewById(R.id.textGoodsDetailsStorage);

		// The spec dialog view is kept across reloads, so its quantity buttons and add button keep
		// pointing at the same widgets; their listeners are set again below on each call.
		if (dialogView == null ){
			dialogView = LayoutInflater.from(this).inflate(
					R.layout.goods_spec_dialog, null);
			linearLayoutSpecView = (LinearLayout) dialogView.findViewById(R.id.linearLayoutSpecView);

			textGoodsNumberValues = (TextView) dialogView.findViewById(R.id.textGoodsNumberValues);
			buttonGoodsNumberMinus = (Button) dialogView.findViewById(R.id.buttonGoodsNumberMinus);
			buttonGoodsNumberADD = (Button) dialogView.findViewById(R.id.buttonGoodsNumberADD);

			ll_spec = (LinearLayout) dialogView.findViewById(R.id.ll_spec);
			add_cart = (TextView) dialogView.findViewById(R.id.add_cart);

		}
		if (dialogView_adrress == null ){
			dialogView_adrress = LayoutInflater.from(this).inflate(
					R.layout.good_spec_dialog_adrress, null);
		}

		// Rebuilt on every initLayout, so the address dialog always gets a fresh pull-refresh
		// wrapper and item listener.
		initChangedialogView_adrress();

		if (dialogView_city == null ){
			dialogView_city = LayoutInflater.from(this).inflate(
					R.layout.good_spec_dialog_city, null);
		}
		// Also starts the city-list network request, so each reload refetches the area tree.
		initChangedialogView_city();


		if (dialogView_gundong == null ){
			dialogView_gundong = LayoutInflater.from(this).inflate(
					R.layout.good_spec_dialog_gundong, null);
		}
		initChangedialogView_gundong();

		gridViewCommend = (MyGridView) view1
				.findViewById(R.id.gridViewCommend);

		linearlayoutCustomView = (LinearLayout) view1
				.findViewById(R.id.linearlayoutCustomView);

		linearlayoutVirtualInvalidRefundtinyView = (LinearLayout) view1
				.findViewById(R.id.linearlayoutVirtualInvalidRefundtinyView);

		linearlayoutPresellDeliverdateView = (LinearLayout) view1
				.findViewById(R.id.linearlayoutPresellDeliverdateView);
		sView = (CustScrollView) view1.findViewById(R.id.sView);

		textGoodsSalenum = (TextView) view1
				.findViewById(R.id.textGoodsSalenum);

		textGoodsDetailsVirtualIndate = (TextView) view1
				.findViewById(R.id.textGoodsDetailsVirtualIndate);

		textGoodsDetailsVirtualInvalidRefundtiny = (TextView) view1
				.findViewById(R.id.textGoodsDetailsVirtualInvalidRefundtiny);

		textGoodsDetailsPresellDeliverdate = (TextView) view1
				.findViewById(R.id.textGoodsDetailsPresellDeliverdate);

		sendAddressTextView = (TextView) view1.findViewById(R.id.textGoodsDetailsAddress);

		evaView = view1.findViewById(R.id.layoutGoodsEvaluate);
		ll_evaluation_list = (LinearLayout) view1.findViewById(R.id.ll_evaluation_list);
		ll_all_evaluate = (LinearLayout) view1.findViewById(R.id.ll_all_evaluate);
		all_evaluate = (TextView) view1.findViewById(R.id.all_evaluate);
		sep_line1 = view1.findViewById(R.id.sep_line1);
		sep_line2 = view1.findViewById(R.id.sep_line2);
		sep_line3 = view1.findViewById(R.id.sep_line3);
		sep_line4 = view1.findViewById(R.id.sep_line4);

		textGoodsService = (TextView) view1.findViewById(R.id.txtGoodsService);
		textGoodsSpec = (TextView) view1.findViewById(R.id.txtGoodsSpec);

		linearlayoutGoodsService = (RelativeLayout) view1
				.findViewById(R.id.layoutGoodsService);

		linearlayoutGoodsSpec = (RelativeLayout) view1
				.findViewById(R.id.layoutGoodsSpec);
		iv_voucher_more = (ImageView) view1.findViewById(R.id.iv_voucher_more);
		tv_no_normal_prompt = (TextView) view1.findViewById(R.id.tv_no_normal_prompt);

		iconImg = (ImageView) view1.findViewById(R.id.icon_img);

		commendAdapter = new CommendGridViewAdapter(this);
		commendAdapter.setAddCartAnim(new AddCartAnim(this, cartNumTxt));
		gridViewCommend.setAdapter(commendAdapter);
		commendAdapter.notifyDataSetChanged();
		// Opening a recommended item starts a new details screen and finishes this one, so the
		// back stack does not grow when browsing recommendations.
		gridViewCommend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				GoodsItem bean = (GoodsItem) gridViewCommend.getItemAtPosition(arg2);
				Intent intent = new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class);
				intent.putExtra("goods_id", bean.getGoods_id());
				startActivity(intent);
				finish();

			}
		});


		viewPager = (ViewPager) view1.findViewById(R.id.viewpager);
		viewFilpper = (ViewFlipper) view1.findViewById(R.id.filpper);

		pagerAdapter = new GoodsDetailsViewPagerAdapter(GoodsDetailsActivity.this);


		// Makes the image pager and the icon overlay squares as wide as the screen.
		DisplayMetrics wd = SystemHelper.getScreenInfo(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.width = wd.widthPixels;
		layoutParams.height = wd.widthPixels;
		iconImg.setLayoutParams(layoutParams);
		viewPager.setLayoutParams(layoutParams);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The icon overlay is shown only when it was loaded (tagged during the parse) and
				// the position is a multiple of the image count. For example, with 3 images it
				// shows on positions 0, 3 and 6.
				if (iconImg.getTag(R.id.icon_img) != null && position % goodsImgArrayList.size() == 0) {
					iconImg.setVisibility(View.VISIBLE);
				} else {
					iconImg.setVisibility(View.GONE);
				}
				// Action 1 only recolours the existing indicator dots; action 0 builds them during
				// the parse.
				setIndicatorBg(goodsImgArrayList.size(), position, 1);
			}
		});

		// Share menu: the grid shows menu_name_array with menu_image_array, and a tap dismisses
		// the dialog before acting.
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				menuDialog.dismiss();
				// Positions 0 and 1 download pic_url on a worker thread, because network access is
				// not allowed on the main thread. The image is scaled to a 150x150 thumbnail and
				// posted to handler with arg1 1 or 2; an I/O failure only prints the trace.
				// Positions 2 and 3 have no branch and only close the dialog.
				switch (arg2) {
					case 0: {
						new Thread() {
							public void run() {
								try {
									InputStream in = new URL(pic_url).openStream();
									Bitmap bmp;
									try {
										bmp = BitmapFactory.decodeStream(in);
									} finally {
										in.close();
									}
									// The scaled copy is separate from the downloaded bitmap, so
									// the original can be recycled at once.
									Bitmap thumbBmp = Bitmap
											.createScaledBitmap(bmp, 150, 150, true);
									bmp.recycle();
									Message message = new Message();
									message.obj = thumbBmp;
									message.arg1 = 1;
									handler.sendMessage(message);
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
						break;
					}
					case 1: {
						new Thread() {
							public void run() {
								try {
									InputStream in = new URL(pic_url).openStream();
									Bitmap bmp;
									try {
										bmp = BitmapFactory.decodeStream(in);
									} finally {
										in.close();
									}
									Bitmap thumbBmp = Bitmap
											.createScaledBitmap(bmp, 150, 150, true);
									bmp.recycle();
									Message message = new Message();
									message.obj = thumbBmp;
									message.arg1 = 2;
									handler.sendMessage(message);
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
						break;
					}
					// Copies the goods name, link and app name to the clipboard as one trimmed
					// string.
					case 4: {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText((textContent + goods_url + "("
								+ getString(R.string.app_name) + ")").trim());
						showToast("\u590d\u5236\u6210\u529f");
						break;
					}
					// Opens an SMS composer with an empty recipient and the same share text as the
					// body.
					case 5: {
						Uri uri = Uri.parse("smsto:");
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						it.putExtra("sms_body", textContent + goods_url + "("
								+ getString(R.string.app_name) + ")");
						startActivity(it);
						break;
					}
				}
			}
		});




		checkboxFavorites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A login key that is null, empty or the text "null" counts as logged out: the
				// user is sent to login and the box is unchecked again.
				if (myApp.getLoginKey()==null||myApp.getLoginKey().equals("")||myApp.getLoginKey().equals("null")){
					Intent intent = new Intent(GoodsDetailsActivity.this,LoginActivity.class);
					startActivity(intent);
					checkboxFavorites.setChecked(false);
					showToast("\u8bf7\u5148\u767b\u5f55");
				}else {
					// The box has already toggled when onClick runs, so a checked box means add to
					// favorites and an unchecked one means remove.
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						addFaavoritesData(goods_id);

					} else {
						DeleteFaavoritesData(goods_id);
					}
				}
			}
		});





		ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String url = Constants.H5_GOODS_SHARE + goods_id;

				// Title choice: in a group buy, the price plus the name; when the flash-sale
				// header area is visible, the deal price against the original goods_price;
				// otherwise, the price and the name.
				if ("1".equals(isPingTuan)) {
					oks.setTitle(goodsprice + "\u5143+" + goods_name);
				} else if (rl_right.isShown()) {
					oks.setTitle("\u6211\u5df2" + goodsprice + "\u5143\u62a2\u539f\u4ef7" + goodsdetails.getGoods_price() + "\u5143"
							+ goods_name);
				} else {
					oks.setTitle("\uffe5" + goodsprice + "\u5143 " + goods_name);
				}

				oks.setTitleUrl(url);

				// The goods jingle takes priority as share text. Otherwise the text follows the
				// same group-buy, flash-sale, hourly-sale and default order, where an hourly sale
				// is marked by a non-empty is_zd_groupbuy.
				if (!StringUtil.isEmpty(goodsdetails.getGoods_jingle())) {
					oks.setText(goodsdetails.getGoods_jingle());
				} else if ("1".equals(isPingTuan)) {
					oks.setText("\u6211\u5df2" + goodsprice + "\u5143\u56e2\u539f\u4ef7" + goodsdetails.getGoods_price() + "\u5143"
							+ goods_name + ",\u901f\u6765\u56f4\u89c2");
				} else if (rl_right.isShown()) {
					oks.setText("\u6211\u5df2" + goodsprice + "\u5143\u62a2\u539f\u4ef7" + goodsdetails.getGoods_price() + "\u5143"
							+ goods_name + ",\u901f\u6765\u56f4\u89c2");
				} else if (!TextUtils.isEmpty(is_zd_groupbuy)) {
					oks.setText(getString(R.string.qg_goods_share));
				} else {
					oks.setText(getString(R.string.goods_share));
				}
				oks.setImageUrl(goodsdetails.getShare_goods_image());
				oks.setUrl(url);
				oks.show(GoodsDetailsActivity.this);

			}
		});
		// The full evaluation list opens only when evaluateCount is above zero; otherwise a
		// no-reviews toast is shown.
		evaView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (evaluateCount > 0) {
					Intent intent = new Intent(GoodsDetailsActivity.this,
							GoodsEvaluateListActivity.class);
					intent.putExtra("goods_id", goods_id);
					startActivity(intent);
				} else {
					showToast("\u6682\u65e0\u8bc4\u4ef7");
				}
			}
		});


		// GoodsNumberCount is not reset on reload, so this only raises a quantity that has dropped
		// below 1, such as after being shown as 0 for an out-of-stock variant.
		if (GoodsNumberCount <= 1){
			GoodsNumberCount = 1;
		}



		// Adds one, then clamps in order against upper_limit, virtual_limit and stock, each clamp
		// with a toast. For example, stock 5 and upper_limit 3 at count 3 goes to 4, is clamped
		// back to 3, and the limit toast is shown.
		buttonGoodsNumberADD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goods_kucun > 0) {
					GoodsNumberCount++;

					if(upper_limit != 0 && GoodsNumberCount > upper_limit){
						GoodsNumberCount = upper_limit;

						showToast(getString(R.string.text_restriction_num,
								"" + upper_limit));

					}

					if(virtual_limit != 0 && GoodsNumberCount > virtual_limit){
						GoodsNumberCount = virtual_limit;

						showToast(getString(R.string.text_restriction_num,
								"" + virtual_limit));

					}

					if (GoodsNumberCount > goods_kucun) {
						GoodsNumberCount = goods_kucun;

						showToast(getString(R.string.text_insufficient_inventory));
					}

					textGoodsNumberValues.setText("" + GoodsNumberCount);
					tv_spec_goods_num.setText(GoodsNumberCount+"\u4efd");
					buttonGoodsNumberMinus.setBackgroundResource(R.drawable.subtraction1);
				} else {
					showToast(getString(R.string.text_insufficient_inventory));
				}
			}
		});

		// Removes one but never goes below 1; with no stock, neither button changes the count.
		buttonGoodsNumberMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goods_kucun > 0) {
					GoodsNumberCount--;
					if (GoodsNumberCount <= 1)
						GoodsNumberCount = 1;
					textGoodsNumberValues.setText("" + GoodsNumberCount);
					tv_spec_goods_num.setText(GoodsNumberCount+"\u4efd");
				} else {
					showToast(getString(R.string.text_insufficient_inventory));
				}

			}
		});




		linearlayoutGoodsSpec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showBottom();
			}
		});

		// Logged-in users get their saved addresses (the dialog opens from myCityHandler after
		// loading); guests get the city tree dialog directly.
		linear_layout_sendto_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (myApp.isLogin()) {
						loadingAddressListData();
					} else {
						if(dialog == null){
							dialog = new PhotoSelectDialog(
									GoodsDetailsActivity.this);
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}

						final ImageView iv_close = (ImageView) dialogView_city.findViewById(R.id.iv_close);
						iv_close.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(dialogView_city);


						dialog.show();

						// Saved so the layout-change listener can scroll back to the same place
						// after the dialog causes a relayout.
						deltY = sView.getScrollY();

					}
				} catch (IllegalStateException e) {
				}
			}
		});

		// Each tap inflates a new voucher dialog view and adapter. The dialog is shown only once
		// loadVoucherListData has data, and tapping a row claims that voucher.
		rl_voucher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(voucherDialog == null){
					voucherDialog = new PhotoSelectDialog(
							GoodsDetailsActivity.this);
				}
				if (voucherDialog.isShowing()) {
					voucherDialog.dismiss();
				}
				dialogView4Voucher =     LayoutInflater.from(GoodsDetailsActivity.this).inflate(
						R.layout.goods_voucher_dialog, null);


				voucherAdapter = new VoucherAdapter(GoodsDetailsActivity.this);
				ListView lv = (ListView) dialogView4Voucher.findViewById(R.id.lv);
				lv.setAdapter(voucherAdapter);
				voucherDialog.setContentView(dialogView4Voucher);

				loadVoucherListData();

				ImageView iv_arrow = (ImageView) dialogView4Voucher.findViewById(R.id.iv_arrow);
				iv_arrow.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voucherDialog.dismiss();
					}});


				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						VoucherList voucher = (VoucherList) voucherAdapter.getItem(position);
						getVoucher(voucher.getVoucher_id());
					}
				});

			}
		});




		// Delivery city for cart adds starts as the app-wide city code on every layout build.
		city_id =myApp.getCityCode();




		textGoodsDetailsName.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
			                           int bottom, int oldLeft, int oldTop, int oldRight,
			                           int oldBottom) {

				// Only on the goods page is the cursor width recomputed from the tab row's
				// position and handed to the page listener, so tab animations travel one tab
				// width.
				if(currIndex == 0){
					llLeft = linearLayout1.getLeft();


					initImageView();
					onPageChangeListener.setOffset(offset);
				}

				// Restores the scroll position saved when a dialog opened, because relayouts of
				// the name text would otherwise move the page.
				sView.scrollTo(0, deltY);
			}
		});




	}

    /**
     * Opens the spec and quantity sheet with the first goods image and the current goodsprice. A
     * dialog that is already showing is dismissed first, and an IllegalStateException while
     * showing is swallowed.
     */
    private void showBottom() {
        try {
            if (dialog == null) {
                dialog = new PhotoSelectDialog(this);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            ImageView ivGoods = (ImageView) dialogView.findViewById(R.id.iv_goods);
            ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
            TextView goodsPrice = (TextView) dialogView.findViewById(R.id.tv_price);

            PicassoLoader.ImageLoder(GoodsDetailsActivity.this, firstGoodsImg, ivGoods);
            goodsPrice.setText("￥" + goodsprice);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();
            deltY = sView.getScrollY();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Fetches short comments and adds one card per array entry to the ViewFlipper, each opening
     * the full evaluation list. The flipper becomes visible only for a non-empty array; parse
     * errors are printed.
     */
    private void getGoodsComments() {
        String url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=goods&op=bomb_box_evaluate&goods_id=" + goods_id;
        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {
                    Gson gson = new Gson();

                    String jsonArryString = data.getJson();
                    if (jsonArryString != null) {
                        try {
                            JSONArray jsonArry = new JSONArray(jsonArryString);
                            if (jsonArry != null && jsonArry.length() > 0) {
                                viewFilpper.setVisibility(View.VISIBLE);
                                /**
                                 * 评论数据
                                 */
                                for (int i = 0; i < jsonArry.length(); i++) {

                                    JSONObject job = jsonArry.getJSONObject(i);

                                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.good_commets_layout, null);

                                    CircleImageView imageHead = (CircleImageView) view.findViewById(R.id.headImg);
                                    TextView textCommets = (TextView) view.findViewById(R.id.textCommets);
                                    ImageView view1 = (ImageView) view.findViewById(R.id.arrowIcon);
                                    PicassoLoader.HeadImageLoderReize(GoodsDetailsActivity.this, job.optString("member_avatar"), imageHead, 20, 20);
                                    textCommets.setText(job.optString("geval_content"));
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(GoodsDetailsActivity.this, GoodsEvaluateListActivity.class);
                                            intent.putExtra("goods_id", goods_id);
                                            startActivity(intent);
                                        }
                                    });

                                    viewFilpper.addView(view);

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("gModle.size--json->", data.getJson() + "");
                    Log.e("gModle.size--data->", data.getDatas() + "");
                    Log.e("gModle.size--result->", data.getResult() + "");
                }
            }
        });

    }


    /**
     * Does nothing for guests. For logged-in users it builds a fresh dialog with the saved-address
     * list, a close button and an add-address entry that opens NewAddressActivity in "new" mode
     * from this screen.
     */
    private void showSelectCity() {
        try {
            Log.e("address", "showSelectCity: ---1-有---");
            if (!myApp.isLogin()) {
                return;
            }

            Log.e("address", "showSelectCity: ---2-有--isLogin()-");
            // A fresh dialog is created each time, after dismissing the old one, because
            // dialogView_adrress may still be attached to the previous one.
            if (dialog == null) {
                dialog = new PhotoSelectDialog(this);
            } else {
                dialog.dismiss();
                dialog = null;
                dialog = new PhotoSelectDialog(this);
            }
            ImageView iv_close = (ImageView) dialogView_adrress.findViewById(R.id.iv_close);
            TextView choose_adrrsee = (TextView) dialogView_adrress.findViewById(R.id.choose_adrrsee);


            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            choose_adrrsee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(GoodsDetailsActivity.this, NewAddressActivity.class);
                    intent.putExtra("operation_name", "new");
                    intent.putExtra("operation_activity", "goodsDetails");
                    startActivity(intent);
                }
            });

            dialog.setContentView(dialogView_adrress);
            dialog.show();
            deltY = sView.getScrollY();

        } catch (Exception e) {
            Log.e("GoodsDetailsActivity", "1241行" + e.toString());
        }

    }


    private void initChangedialogView_gundong() {

    }

    /**
     * Opens the city tree picker in a fresh dialog, the same way showSelectCity does for saved
     * addresses; failures are only logged.
     */
    private void selectCanton() {
        try {
            if (dialog == null) {
                dialog = new PhotoSelectDialog(this);
            } else {
                dialog.dismiss();
                dialog = null;
                dialog = new PhotoSelectDialog(this);
            }
            ImageView iv_close = (ImageView) dialogView_city.findViewById(R.id.iv_close);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView_city);
            dialog.show();
            deltY = sView.getScrollY();

        } catch (Exception e) {
            Log.e("GoodsDetailsActivity", "1269行" + e.toString());
        }

    }


    /**
     * Looks up the tree list and hot-city grid in the city dialog and starts loading the area data
     * that onResponseEvent puts into them.
     */
    private void initChangedialogView_city() {

        mListView = (ListView) dialogView_city.findViewById(R.id.list_view);
        mGridView = (GridView) dialogView_city.findViewById(R.id.grid_view);

        requestData();

    }

    /**
     * The request names the area endpoint and the AreaModelList response type; its answer arrives
     * through mNetWork, which closes the progress shown here.
     */
    private void requestData() {
        Request request = new Request("act=mobile_area&op=getCitys", AreaModelList.class);

        RequestOption requestOption = request.getRequestOption();
        if (requestOption != null) {
            if (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW ||
                    requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE) {
                showProgress();
            }
        }
        mNetWork.sendRequest(request);


    }


    /**
     * Joins parent and city with two spaces when a parent is known; for example, parent "P" and
     * city "C" show "P  C". It stores the city id as cityCode and reloads the details for it.
     */
    private void selectCity(int city_id, String name, String parent_name) {
        String adrress;
        if (parent_name != null) {
            adrress = parent_name + "  " + name;
        } else {
            adrress = name;
        }
        this.cityCode = city_id + "";
        loadingGoodsDetailsData(goods_id);
        Log.e("address", "selectCity:" + adrress);
        sendAddressTextView.setText(adrress);
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Only successful responses are used. Tapping a leaf node of the area tree selects that city
     * with its parent's name, while inner nodes only expand or collapse.
     */
    public void onResponseEvent(Response response, Request request) {
        if (response.isCodeOk()) {
            areaModelList = ((AreaModelList) response).getAreaModeList();
            hotModeList = ((AreaModelList) response).getHot_list();
            try {
                // If building the tree adapter throws, the exception is printed and the list
                // receives whatever mAdapter held before.
                mAdapter = new SimpleTreeAdapter<>(mListView, this, areaModelList, 0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        if (node.isLeaf()) {
                            selectCity(node.getId(), node.getName(), node.getParent().getName());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mListView.setAdapter(mAdapter);
            // The hot-city grid gets an adapter only when the response lists hot cities.
            if (hotModeList != null && hotModeList.size() > 0) {
                HotCityAdapter hotCityAdapter = new HotCityAdapter();
                hotCityAdapter.setHotAreaList(hotModeList);
                mGridView.setAdapter(hotCityAdapter);
            }

        }


    }

    /**
     * Claims a voucher with the login key. Code "1" shows success, broadcasts the claim and
     * reloads the voucher list so its state changes; other codes show the server error.
     */
    private void getVoucher(String voucherId) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_points&op=voucherExchange";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", ((MyApp) getApplicationContext()).getLoginKey());
        params.put("vid", voucherId);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);

                        String code = obj.optString("code");
                        if ("1".equals(code)) {
                            showToast("领取成功");
                            Intent intent = new Intent("boradcast_action_voucher_get");
                            sendBroadcast(intent);
                            loadVoucherListData();
                        } else
                        {
                            String error=obj.getString("error");
                            showToast(error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    showToast(GoodsDetailsActivity.this.getString(R.string.datas_loading_fail_prompt));
                }


            }
        });
    }

    /**
     * reload is set to true by any code that wants this screen refetched; it is honoured only
     * while the goods page is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (reload && currIndex == 0) {
            loadingGoodsDetailsData(goods_id);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Reads the transaction id from a WeChat request rebuilt from the launch extras.
     */
    private String getTransaction() {
        final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
        return req.transaction;
    }

    /**
     * Transaction ids are the type followed by the current time in milliseconds, for example
     * "webpage" plus the millisecond digits, so requests in different milliseconds get distinct
     * ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses to PNG; the quality argument has no effect for a lossless format. The bitmap can
     * be recycled right after compression because the bytes already sit in the stream.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Adds GoodsNumberCount of the item for the chosen delivery city. Logged-in users post their
     * key; guests use the temporary-cart endpoint keyed by the device's mobile_id.
     */
    public void shopAddCart(final String goods_id, final Button btn) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add2";
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("quantity", GoodsNumberCount + "");
        params.put("city_id", city_id);
        if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
            params.put("key", myApp.getLoginKey());
        } else {
            url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_add2" + "&" + "mobile_id=" + myApp.getMobile_id();
        }

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // An error field wins. Otherwise state true plays the fly-to-cart
                        // animation from btn with the new cart size, and state false shows a
                        // failure toast.
                        if (!(obj.isNull("error"))) {
                            showToast(obj.getString("error"));
                        } else {
                            if (obj.getBoolean("state")) {
                                addSuc(obj.getString("cartSize"), btn);
                                if ("dialog".equals(addCartFrom)) {
                                    showToast("添加购物车成功！");
                                }
                            } else {
                                showToast("添加到购物车失败！");
                            }

                        }

                    } catch (Exception e) {
                        // Failures broadcast "error_refesh" so listeners can refresh.
                        Intent intent2 = new Intent("error_refesh");
                        sendBroadcast(intent2);
                        e.printStackTrace();
                    }


                } else {
                    Intent intent2 = new Intent("error_refesh");
                    sendBroadcast(intent2);
                    showToast(GoodsDetailsActivity.this.getString(R.string.datas_loading_fail_prompt));
                }


            }
        });
    }

    /**
     * Builds one row per menu name with its image. imageResourceArray must be at least as long as
     * menuNameArray, or the loop throws.
     */
    private SimpleAdapter getMenuAdapter(String[] menuNameArray, int[] imageResourceArray) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < menuNameArray.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", imageResourceArray[i]);
            map.put("itemText", menuNameArray[i]);
            data.add(map);
        }
        SimpleAdapter simperAdapter = new SimpleAdapter(this, data, R.layout.item_menu, new String[]{"itemImage", "itemText"}, new int[]{R.id.item_image, R.id.item_text});
        return simperAdapter;
    }

    public void addFaavoritesData(final String goods_id) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_add";
        HashMap<String, String> params = new HashMap<>();
        // The box is unchecked before the request and checked again only when the server answers
        // "1", so it shows only confirmed favorites.
        checkboxFavorites.setChecked(false);
        params.put("goods_id", goods_id);
        params.put("key", myApp.getLoginKey());

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // A body of "1" is success. Any other body is parsed as JSON for an error
                    // message; the "1" body also reaches that parse, which fails and is only
                    // printed.
                    if (json.equals("1")) {
                        showToast(GoodsDetailsActivity.this.getString(R.string.text_collection_prompt));
                        checkboxFavorites.setChecked(true);
                    }

                    if (json != null) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!(obj.isNull("error"))) {
                                showToast(obj.optString("error"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }


                } else {

                    showToast(GoodsDetailsActivity.this.getString(R.string.datas_loading_fail_prompt));
                }


            }
        });
    }



    /**
     * 监听点击购买的处理<br>
     */
    private void onBuyClick(View v) {
        // Single entry point for every buy and cart button; each case checks stock and login
        // before any request is sent.
        switch (v.getId()) {
            case R.id.add_cart://加入购物车或立即购买
                if (goods_kucun == 0) {
                    showToast(getString(R.string.text_insufficient_inventory));
                    break;
                }
                // The dialog button's label tells the two modes apart: the add-to-cart label adds
                // to the cart, any other label (buy now, presale) buys directly. The animation
                // starts from whichever bottom button is visible.
                if (ADD_CART_STR.equals(add_cart.getText().toString())) {
                    addCartFrom = "dialog";
                    if (btnSingleBuy.getVisibility() == View.VISIBLE) {
                        shopAddCart(goods_id, btnSingleBuy);
                    } else {
                        shopAddCart(goods_id, buttonAddShopCart);
                    }
                } else {
                    // Buying directly needs a login; without one it opens login and stops before
                    // any dialog dismissal.
                    if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
                        Intent intent1 = new Intent(this, LoginActivity.class);
                        startActivity(intent1);
                        showToast(getString(R.string.not_login_prompt));
                        break;
                    } else {
                        checkQuickBuy();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.textGoPingTuan1:
            case R.id.textGoPingTuan2:
            case R.id.btnPingTuanBuy:
            case R.id.buttonNowBuy:
                // Join buttons take the group id stored in their tag; String.valueOf turns a
                // missing tag into the text "null". Opening a new group or the plain buy button
                // clear spell_id.
                if (v.getId() == R.id.textGoPingTuan1) {
                    spell_id = String.valueOf(textGoPingTuan1.getTag(R.id.spell_id));
                } else if (v.getId() == R.id.textGoPingTuan2) {
                    spell_id = String.valueOf(textGoPingTuan2.getTag(R.id.spell_id));
                } else {
                    spell_id = null;
                }
                // Group-buy price checks for btnPingTuanBuy, in order: not started, then ended,
                // then the personal limit, then full or no groups left. Each failure shows a toast
                // and returns without buying.
                if (v.getId() == R.id.btnPingTuanBuy) {
                    if (to_begin_time > 0) {
                        showToast("团购还未开始！");
                        return;
                    } else {
                        // && binds tighter than ||, so this reads as "end_time not after
                        // system_time" or "countdown not positive". For type "2" with a joinable
                        // group shown, the user is pointed to joining instead.
                        if (to_begin_time <= 0 && end_time <= system_time || pintuanRemainTime <= 0) {
                            if ("2".equals(spell_type) && textGoPingTuan1.getTag(R.id.spell_id) != null) {
                                showToast("无法开团，你可以参加小伙伴开的团");
                                return;
                            } else {
                                showToast("团购已结束,无法团购价购买！");
                                return;
                            }
                        } else {
                            // limitBuy 0 means unlimited. For example, limitBuy 2 with hasBuy 2
                            // fails with the limit toast, while hasBuy 1 passes on to the per-type
                            // checks.
                            if (limitBuy == 0 || (limitBuy != 0 && hasBuy < limitBuy)) {
                                if ("1".equals(spell_type)) {
                                    if (100 == tuanProgress) {
                                        showToast("团购已成团,无法团购价购买！");
                                        return;
                                    }
                                } else if ("2".equals(spell_type) && leave_group_num <= 0) {
                                    if (textGoPingTuan1.getTag(R.id.spell_id) == null) {
                                        showToast("已达到最大开团数,无法团购价购买！");
                                        return;
                                    } else {
                                        showToast("已达到最大开团数，无法开团，你可以参加小伙伴开的团");
                                        return;
                                    }
                                }
                            } else {
                                showToast("你已达到限购！");
                                return;
                            }
                        }
                    }
                }//if (v.getId() == R.id.btnPingTuanBuy
                // Presale items open the spec sheet instead of buying at once, so the user
                // confirms the quantity; everything else goes to checkQuickBuy.
                if (goods_kucun == 0) {
                    showToast("该商品无货！");
                } else if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {//未登陆
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    showToast(getString(R.string.not_login_prompt));
                } else {
                    if (goodsdetails != null && "1".equals(goodsdetails.getIs_presell())) {        //预售商品不能直接跳转，需要底部弹出选择框
                        showBottom();
                    } else {
                        checkQuickBuy();
                    }
                }
                break;
            // With stock, both buttons add to the cart from their own position. Without stock, a
            // logged-in user gets an arrival-notice dialog whose confirm button submits the
            // entered phone number.
            case R.id.btnSingleBuy://添加到购物车
            case R.id.buttonAddShopCart:
                if (goods_kucun == 0) {
                    showToast(getString(R.string.text_insufficient_inventory));
                    // 无货: 预约到货提醒(需登录), 提交成功后 arrivalNotice 关闭对话框
                    if (myApp.isLogin()) {
                        // arrivalNotice dismisses dialog1 only after the server confirms, so a
                        // failed submission keeps the dialog open.
                        dialog1 = new AppointDialog(this);
                        dialog1.setPositiveButton("确定", new com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog2.OnClickListener() {
                            @Override
                            public void onClick(android.app.Dialog d, View view) {
                                arrivalNotice(goods_id, dialog1.getPhone());
                            }
                        });
                        dialog1.show();
                    }
                } else {
                    addCartFrom = "activity";
                    if (v.getId() == R.id.btnSingleBuy) {
                        shopAddCart(goods_id, btnSingleBuy);
                    } else if (v.getId() == R.id.buttonAddShopCart) {
                        shopAddCart(goods_id, buttonAddShopCart);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置所有布局view的监听<br>
     */
    private void setOnClickListener() {
        // Runs on every parse because the buttons are new views each time. setQiangGou runs after
        // this and may replace buttonNowBuy's listener while a sale has not started.
        textGoPingTuan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        textGoPingTuan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        btnSingleBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        btnPingTuanBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        buttonNowBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        buttonAddShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
    }


    /**
     * 异步加载商品详情的代金券列表数据
     */
    public void loadVoucherListData() {


        ((MyApp) getApplicationContext()).getCityCode();

        // The city code read above is not used; the voucher list depends only on goods and store.
        String url = "http://api.shop.example/mobile/v_5.7.2/index.php?act=goods&op=getVoucherInGoodsDetail" + "&goods_id=" + goods_id + "&store_id=" + store_id;

        RemoteDataHandler.asyncStringGet(GoodsDetailsActivity.this, url, new RemoteDataHandler.Callback() {


            @Override
            public void dataLoaded(final ResponseData data) {// dataLoaded成功加载

                if (data.getCode() == 200) // code==200 请求响应成功
                {
                    String json = data.getJson();
                    try {

                        // "_t_" is replaced with "_" in the whole JSON text before Gson reads it;
                        // for example, a key "a_t_b" becomes "a_b" and maps onto the matching
                        // VoucherList field.
                        String afterJson = json.replace("_t_", "_");

                        Type listType = new TypeToken<ArrayList<VoucherList>>() {
                        }.getType();

                        List<VoucherList> voucherList = (List<VoucherList>) JsonUtil.fromJson(afterJson, listType);
                        voucherAdapter.setData(voucherList);
                        voucherAdapter.notifyDataSetChanged();

                        // The voucher dialog becomes visible only after a successful parse, so
                        // failed requests leave it hidden.
                        if (voucherDialog != null) {
                            voucherDialog.show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else // data 其他返回值 数据错误
                {
                    showToast("数据错误");

                }
            }
        });


    }





    /**
     * @param goods_id 商品ID
     */
    public void loadingGoodsDetailsData(String goods_id) {
        // Resets the merge state before sending both requests. The first answer is stored as is,
        // the second is merged into it, and the count of answers decides when to parse.
        StringGoodsDetails = "";
        loadOneTimeOrTowTime = 0;
        isBothSucced = true;
        //分两个请求加载商品详情
        loadingGoodsDetailsData1(goods_id);
        loadingGoodsDetailsData2(goods_id);
    }

	/**
	 * Runs on the Timer thread. It decrements countTime there and posts an empty message, so
	 * qiangGouHandler reads the new value on the main thread.
	 */
	class TaskQianGou extends TimerTask {
		@Override
		public void run() {
			if (!isFinishing()) {
				countTime--;
				qiangGouHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Parses the merged detail JSON and rebuilds the whole screen from it; called when both
	 * requests have answered.
	 */
	public void preseGoodsDetailsData(String goods_json) {

		// The old countdown timers are cancelled before new ones are scheduled, so a reload never
		// leaves two tasks counting the same field.
		if (timerQiangGou != null) {
			timerQiangGou.cancel();
			timerQiangGou.purge();
			timerQiangGou = null;
		}
		if (timerPingTuan != null) {
			timerPingTuan.cancel();
			timerPingTuan.purge();
			timerPingTuan = null;
		}
		if (timerJoinTuan != null) {
			timerJoinTuan.cancel();
			timerJoinTuan.purge();
			timerJoinTuan = null;
		}
		// Fresh timers are created on every parse, even when no countdown will be scheduled on
		// them.
		timerQiangGou = new Timer();
		timerPingTuan = new Timer();
		timerJoinTuan = new Timer();
		// A failed merge shows the loading-failure toast and closes the screen instead of parsing
		// half the data.
		if (isBothSucced) {
			String json = goods_json;
			System.out.print("dataLoaded: " + json);
			try {
				JSONObject obj = new JSONObject(json);

				// A server error message closes the screen after the toast, before any layout is
				// built.
				if (!obj.isNull("error")) {
					showToast(obj.getString("error"));
					finish();
					return;
				}
				// The real layout is inflated here and clearUIData hides the leftovers of the
				// previous parse, so every field below must be filled again on each reload.
				initLayout();
				buttonNowBuy.setVisibility(View.GONE);
				clearUIData();
				// goods_info is stored as a string inside the merged JSON, so it is read with
				// getString and parsed on its own; loadThreeEvaluate reads the result right after.
				goodsdetails = GoodsDetails.newInstanceList(obj
						.getString("goods_info"));
				loadThreeEvaluate();
				Type listType = new TypeToken<ArrayList<PromotionGroupModel>>() {
				}.getType();
				// Bundle offers are parsed for the promotion row and popup.
				promotionGroupModelList = (List<PromotionGroupModel>) JsonUtil.fromJson(obj.optString("bundling"), listType);
				setYouHuiQuan(obj);
				Log.i("detail", obj + "");
				final String goods_image = obj.getString("goods_image");
				String icon_image = obj.optString("icon_image_url");
				final String mansong_info = obj.getString("mansong_info");
				final String goods_commend_list = obj
						.getString("goods_commend_list");
				final String store_info = obj.getString("store_info");
				final String gift_array = obj.getString("gift_array");
				Log.e("goods", store_info);

				// The free-shipping row is shown whenever the value is not the text "null".
				final String free_freight = obj
						.optString("free_freight");
				if (free_freight != null && !"null".equals(free_freight)) {
					free_freight_layout.setVisibility(View.VISIBLE);
					free_freight_tv.setText(free_freight);
				}

				// The tag records that an icon was loaded; the image pager's page listener shows
				// the overlay only when it is set.
				if (!TextUtils.isEmpty(icon_image)) {
					iconImg.setVisibility(View.VISIBLE);
					iconImg.setTag(R.id.icon_img, "icon");
					PicassoLoader.ImageLoder(this, icon_image,
							iconImg);
				}
				if (!TextUtils.isEmpty(goodsdetails.getArea()) && !TextUtils.isEmpty(goodsdetails.getArea_parent())) {
					Log.e("------->", "2222222222222");
					// Delivery label: with no default address it shows the goods area, otherwise
					// area_info plus address, or area_info alone when the address is empty.
					if (goodsdetails.getIs_default() == null || goodsdetails.getIs_default().equals("") || goodsdetails.getIs_default().equals("[]")) {

						sendAddressTextView.setText(goodsdetails.getArea_parent() + " " + goodsdetails.getArea());  //发货地址，没有设置默认，显示所在地区
					} else {
						JSONObject js = new JSONObject(goodsdetails.getIs_default());
						if (js.optString("area_info") == null || js.optString("area_info").equals("")) {
							sendAddressTextView.setText(goodsdetails.getArea_parent() + " " + goodsdetails.getArea());  //发货地址，没有设置默认，显示所在地区
						} else {
							if (js.optString("address") == null || js.optString("address").equals("")) {
								sendAddressTextView.setText(js.optString("area_info"));
							} else {
								sendAddressTextView.setText(js.optString("area_info") + " " + js.optString("address"));
							}
						}

					}
				}
				final IMStoreInFoDetails imStoreInFoDetails = JsonUtil
						.fromJson(store_info, IMStoreInFoDetails.class);
				// A stock value that is not an integer counts as out of stock.
				try {
					goods_kucun = Integer.parseInt(goodsdetails
							.getGoods_stock());
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
					goods_kucun = 0;
				}

				// Order of price sources: goods_promotion_price, replaced by promotion_price when
				// that is not empty or the text "null". Later blocks may replace it again with the
				// group-buy or new-user price.
				goodsprice = goodsdetails.getGoods_promotion_price();
				if (goodsdetails.getPromotion_price() != null && !goodsdetails.getPromotion_price().equals("") && !goodsdetails.getPromotion_price().equals("null")) {
					goodsprice = goodsdetails.getPromotion_price();
				}
				// The not-normal prompt is shown only when is_normal is "0" and a prompt text
				// exists.
				if ("0".equals(goodsdetails.getIs_normal()) && !StringUtil.isEmpty(goodsdetails.getNo_normal_prompt())) {
					tv_no_normal_prompt.setText(goodsdetails.getNo_normal_prompt());
					tv_no_normal_prompt.setVisibility(View.VISIBLE);
				} else {
					tv_no_normal_prompt.setVisibility(View.GONE);
				}
				final SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Virtual-goods setup runs before the sale blocks, so setQiangGou can combine
				// virtual_limit with upper_limit and hide the cart button again for virtual items.
				setVirtualGoods();
				setOnClickListener();

				// 限时抢购的时间
				final String groupbuy = obj.getString("groupbuy");
				// A groupbuy value of "" or "[]" means no flash sale.
				if (groupbuy != null && !groupbuy.equals("")
						&& !groupbuy.equals("[]")) {

					final String s = groupbuy;
					setQiangGou(s);
				}
				// 如果商品参与限时折扣
				String xianshi = obj.optString("xianshi");
				// A discount with a state flag shows the countdown row and starts TaskQianGou;
				// qiangGouHandler then labels it by state_flag.
				if (xianshi != null && !xianshi.equals("")
						&& !xianshi.equals("[]")) {
					xianshiB = true;
					buttonAddShopCart.setVisibility(View.VISIBLE);
					buttonNowBuy.setVisibility(View.GONE);
					final JSONObject objG = new JSONObject(xianshi);
					// The discount id and name are kept only when discount_rlue is "1"; the
					// promotion popup gets them only then.
					if ("1".equals(objG.optString("discount_rlue"))) {
						xianShiId = objG.optString("xianshi_id");
						xianShiName = objG.optString("xianshi_name");
					}
					state_flag = objG.getString("state_flag");
					if (state_flag != null) {
						countTime = Long.valueOf(objG.getString("count_down"));
						outtime_layout.setVisibility(View.VISIBLE);
						ll_second.setVisibility(View.VISIBLE);
						sep_line1.setVisibility(View.VISIBLE);

						timerQiangGou.schedule(new TaskQianGou(), 0, 1000);
					}
				}
				// Must be set before setPingTuan, which compares end_time with it to decide
				// whether the group buy has ended.
				system_time = obj.optLong("system_time");
				// 如果拼团
				String pingtuan = obj.optString("groupspell");
				// A groupspell block switches the bottom bar to the group-buy buttons; otherwise
				// the normal cart and buy buttons are shown.
				if (pingtuan != null && !"".equals(pingtuan) && !"[]".equals(pingtuan)) {
					textPingTuanTip.setVisibility(View.VISIBLE);
					JSONObject objG = new JSONObject(pingtuan);
					setPingTuan(objG);
					// setPingTuan has already written the previous goodsprice into old_price, so
					// the crossed-out price shows the normal price and the current price shows
					// spell_price.
					goodsprice = objG.optString("spell_price");
					isPingTuan = "1";
					lyNoTuanBtns.setVisibility(View.GONE);
					lyTuanBtns.setVisibility(View.VISIBLE);

					lyPingTuanDetail1.setOnClickListener(this);
					lyPingTuanDetail2.setOnClickListener(this);
				} else {
					isPingTuan = "0";
					lyNoTuanBtns.setVisibility(View.VISIBLE);
					lyTuanBtns.setVisibility(View.GONE);
				}
				// The store id from store_info replaces the intent extra, so shop links always
				// match the loaded goods.
				store_id = imStoreInFoDetails.getStore_id();
				listener.setData(store_id);
				// Requires login, otherwise it opens LoginActivity. goodsprice and goods_name are
				// read at click time, so the message carries the final price after all overrides.
				// The message uses the first comma-separated image.
				call_customer_service.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myApp.isLogin()) {

							MsgHeadModel msgHeadModel = initIMData(imStoreInFoDetails);
							// With is_other_service "1", a CustomerActivity is opened with a goods
							// card and user profile written as text. Otherwise the built-in IM
							// opens with the ids that initIMData has just stored.
							if (imStoreInFoDetails.getIs_other_service().equals("1")) {
								Intent intent = new Intent(GoodsDetailsActivity.this, CustomerActivity.class);
								// 成功跳转
								String zwMessage;
								String href = "http://www.shop.example/app/goods/index.html?id=" + goods_id;
								image_url = goods_image.split(",");
								zwMessage = "{title:\"优品商城\",describe:\""
										+ goods_name
										+ "\",linkUrl:\""
										+ href
										+ "\",imageUrl:\""
										+ image_url[0] +
										"\",price:\"" + goodsprice
										+ "\",type:\"1\"}";
								String userExtends = "{userId:\"" + myApp.getMember_id() + "\",name:\"" + myApp.getLoginName() + "\",vipGrade:\"1\",phone:\"" + myApp.getMember_mobile() + "\",headPic:\"" + myApp.getMember_avatar() + "\"}";

								intent.putExtra("zwMessage", zwMessage);
								intent.putExtra("userExtends", userExtends);
								startActivity(intent);
							} else {
								IMManager.getDefault().openIM(GoodsDetailsActivity.this, IM_T_ID, IM_T_NAME, msgHeadModel);
							}
						} else {
							startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
						}
					}
				});

				// The bottom-bar checkbox runs the same customer-service flow as the store row's
				// button.
				cbCallCustomerService.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myApp.isLogin()) {
							MsgHeadModel msgHeadModel = initIMData(imStoreInFoDetails);
							if (imStoreInFoDetails.getIs_other_service().equals("1")) {
								Intent intent = new Intent(GoodsDetailsActivity.this, CustomerActivity.class);
								// 成功跳转
								String zwMessage;
								String href = "http://www.shop.example/app/goods/index.html?id=" + goods_id;
								image_url = goods_image.split(",");
								zwMessage = "{title:\"优品商城\",describe:\""
										+ goods_name
										+ "\",linkUrl:\""
										+ href
										+ "\",imageUrl:\""
										+ image_url[0] +
										"\",price:\"" + goodsprice
										+ "\",type:\"1\"}";
								String userExtends = "{userId:\"" + myApp.getMember_id() + "\",name:\"" + myApp.getLoginName() + "\",vipGrade:\"1\",phone:\"" + myApp.getMember_mobile() + "\",headPic:\"" + myApp.getMember_avatar() + "\"}";

								intent.putExtra("zwMessage", zwMessage);
								intent.putExtra("userExtends", userExtends);
								startActivity(intent);
							} else {
								IMManager.getDefault().openIM(GoodsDetailsActivity.this, IM_T_ID, IM_T_NAME, msgHeadModel);
							}
						} else {
							startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
						}
					}
				});

				// 店铺头像设置
				PicassoLoader.ImageLoder(this,
						imStoreInFoDetails.getStore_label(), store_logo);
				store_name.setText(imStoreInFoDetails.getStore_name());

				goods_all.setText(imStoreInFoDetails.getGoods_count());
				goods_hot.setText(imStoreInFoDetails.getHot_count());
				goods_new.setText(imStoreInFoDetails.getNew_count());

				is_virtual = goodsdetails.getIs_virtual();
				goods_name = goodsdetails.getGoods_name();
				goodsNameTag = goods_name;//标签
				// The jingle text appears under the name only when the server sends one.
				if (!StringUtil.isEmpty(goodsdetails.getGoods_jingle())) {
					maidian.setText(goodsdetails.getGoods_jingle());
					maidian.setVisibility(View.VISIBLE);
				}
				// The page title carries the goods id and name; StatService records the page start
				// only when the screen is already resumed.
				setTopTitle("商品详情-" + goods_id + "-" + goods_name);
				if (isResume()) StatService.onPageStart(this, getTopTitle());
				try {
					// down_price goes to discountInfo for a xianshi promotion or to groupBuyInfo
					// for a groupbuy; setPromotionProfileUI shows whichever matches the promotion
					// type.
					final String down_price = goodsdetails.getDown_price();
					if (!StringUtil.isEmpty(goodsdetails.getLower_limit()) || !StringUtil.isEmpty(down_price)) {
						if (goodsdetails.getPromotion_type().equals("xianshi")) {
							discountInfo = down_price;
						} else if (goodsdetails.getPromotion_type().equals("groupbuy")) {
							groupBuyInfo = down_price;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The favorites box is only ever checked here, never unchecked, because the layout
				// was freshly inflated unchecked.
				if (goodsdetails.getIs_collected() == 1) {            //是否收藏
					checkboxFavorites.setChecked(true);
				}
				// Without stock, the label switches to its out-of-stock text and colour and both
				// quantity displays show 0.
				if (goods_kucun > 0) {
					textGoodsDetailsStorage.setText(getString(R.string.text_storage_yes));
					textGoodsDetailsStorage.setTextColor(getResources().getColor(R.color.title_bg));
				} else {
					textGoodsDetailsStorage.setText(getString(R.string.text_storage_no));
					textGoodsDetailsStorage.setTextColor(getResources().getColor(R.color.btn_enable_false));
					textGoodsNumberValues.setText("0");
					tv_spec_goods_num.setText("0份");
				}
				textGoodsSalenum.setText(getString(R.string.text_storage, goodsdetails.getGoods_salenum()));
				mobile_body = goodsdetails.getMobile_body();// 详细内容
				// One ImageView per comma-separated URL, each loaded by its own MyBackAsynaTask;
				// the adapter gets the new list and the indicators are built with action 0.
				image_url = goods_image.split(",");
				imgCount = image_url.length;
				goodsImgArrayList.clear();
				for (int i = 0; i < image_url.length; i++) {
					String url = image_url[i];
					// 添加到view
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					MyBackAsynaTask mTask = new MyBackAsynaTask(url, imageView, this);
					mTask.execute();
					goodsImgArrayList.add(imageView);
				}
				firstGoodsImg = image_url[0];

				pagerAdapter.setArrayList(goodsImgArrayList);
				viewPager.setAdapter(pagerAdapter);
				pagerAdapter.notifyDataSetChanged();
				setIndicatorBg(goodsImgArrayList.size(), 0, 0);

				// Share text and link fall back to placeholders when the server sends no name or
				// an empty goods_url.
				textContent = goodsdetails.getGoods_name() == null ? "www.shop.example"
						: goodsdetails.getGoods_name();
				goods_url = goodsdetails.getGoods_url() == null ? "www.shop.example"
						: goodsdetails.getGoods_url();
				goods_url = "".equals(goods_url) ? "www.shop.example"
						: goods_url;
				// pic_url becomes the first image, which the share menu downloads as the
				// thumbnail.
				if (goods_image.split(",").length >= 0) {
					pic_url = goods_image.split(",")[0];
				}
				// 如果有满送
				if (!mansong_info.equals("") && !mansong_info.equals("[]")
						&& !mansong_info.equals("null")
						&& null != mansong_info) {
					// A gift-on-spend rule marks the cart product as a sales product and is kept
					// for the promotion row.
					product.setSalesProduct(true);
					ManSongInFo manSongInFo = ManSongInFo
							.newInstanceList(mansong_info);
					manzengInfo = manSongInFo;
				}
				//数据设置：礼物
				if (!gift_array.equals("") && !gift_array.equals("[]")
						&& !gift_array.equals("null")
						&& null != gift_array) {
					ArrayList<GiftArrayList> giftArrayLists = GiftArrayList
							.newInstanceList(gift_array);
					giftList = giftArrayLists;
				}

				// 限时折扣商品在名称前添加两个全角空格
				if ("xianshi".equals(goodsdetails.getPromotion_type())) {
					goodsNameTag = "　　" + goodsNameTag;
					TextView textView = (TextView) view1
							.findViewById(R.id.xianshi);
					textView.setVisibility(View.VISIBLE);
				}
				// 如果是预售
				if ("1".equals(goodsdetails.getIs_presell())) {
					// Presale shows the delivery date (server seconds times 1000 for Date) and
					// relabels both buy buttons with the presale text. It hides the add-to-cart
					// button, so onBuyClick treats the dialog button as a direct buy.
					linearlayoutPresellDeliverdateView
							.setVisibility(View.VISIBLE);
					ll_second.setVisibility(View.VISIBLE);
					sep_line1.setVisibility(View.VISIBLE);
					textGoodsDetailsPresellDeliverdate.setText(formatter
							.format(new Date(Long.parseLong(goodsdetails
									.getPresell_deliverdate()) * 1000)));

					goodsNameTag = "　　" + goodsNameTag;
					TextView textView = (TextView) view1
							.findViewById(R.id.presell);
					textView.setVisibility(View.VISIBLE);
					buttonNowBuy.setVisibility(View.VISIBLE);
					buttonNowBuy.setText(BUY_PRESAIL_STR);
					add_cart.setText(BUY_PRESAIL_STR);
					buttonNowBuy
							.setBackgroundResource(R.drawable.ok_btn_squares_bg);
					buttonAddShopCart.setVisibility(View.GONE);
				}
				// Virtual goods get a badge and two more leading spaces; badges stack, so a
				// presale virtual item gets four.
				if ("1".equals(goodsdetails.getIs_virtual())) {
					goodsNameTag = "　　" + goodsNameTag;
					TextView textView = (TextView) view1
							.findViewById(R.id.virtual);
					textView.setVisibility(View.VISIBLE);
				}
				// 团购商品：新用户专享价
				if ("groupbuy".equals(goodsdetails.getPromotion_type()) && !"[]".equals(groupbuy)) {
					Log.e("goods", "groupbuy: " + groupbuy);
					JSONObject groupbuy_obj = new JSONObject(groupbuy);
					// New-user pricing adds five leading spaces for its wider badge and replaces
					// goodsprice. optString yields an empty string, not null, for a missing key,
					// so the replacement happens whenever the flag is "1".
					if ("1".equals(groupbuy_obj.optString("is_new_user_pri"))) {//如果是新用户
						goodsNameTag = "　　　　　" + goodsNameTag;
						text_is_new_user_pri.setVisibility(View.VISIBLE);
						String pri = groupbuy_obj.optString("groupbuy_new_user_price");
						if (pri != null) {
							goodsprice = pri;
						}
					}
				}
				// The name is set only after every badge has added its padding.
				textGoodsDetailsName.setText(goodsNameTag);
				// When the spec sheet already exists, its thumbnail and price are refreshed. The
				// plain promotion price is used when neither a flash sale nor a group buy is
				// present, otherwise the final goodsprice.
				if (dialog != null) {
					ImageView ivGoods = (ImageView) dialogView.findViewById(R.id.iv_goods);
					TextView goodsPrice = (TextView) dialogView.findViewById(R.id.tv_price);

					PicassoLoader.ImageLoder(this,
							firstGoodsImg, ivGoods);
					//商品未选择规格前，价格栏显示的是活动价格
					if (StringUtil.isEmpty(groupbuy) && StringUtil.isEmpty(pingtuan)) {
						goodsPrice.setText("￥" + goodsdetails.getGoods_promotion_price());
					} else {
						goodsPrice.setText("￥" + goodsprice);
					}
					dialog.setContentView(dialogView);
				}
				// 服务
				if (StringUtil.isEmpty(goodsdetails.getGoods_service())) {
					// The service row is hidden when the goods has no service text.
					linearlayoutGoodsService.setVisibility(View.GONE);
				} else {
					textGoodsService.setText(goodsdetails.getGoods_service());
				}

				// 推荐商品
				List<GoodsItem> commendLists = (List<GoodsItem>) JsonUtil
						.fromJson(goods_commend_list,
								new TypeToken<ArrayList<GoodsItem>>() {
								}.getType());
				// The recommendation section is visible only when at least one item was parsed.
				commendAdapter.setCommendLists(commendLists);
				commendAdapter.notifyDataSetChanged();
				if (commendLists != null && commendLists.size() >= 1)
					commend_layout.setVisibility(View.VISIBLE);
				else
					commend_layout.setVisibility(View.GONE);

				// 如果商品有规格
				setGoodsSpec(obj);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// These run even after an exception in the block above, so the price fields show
			// whatever was parsed before the failure.
			textGoodsDetailsPrice.setText("￥"
					+ goodsdetails.getGoods_promotion_price());
			// A simple-price note is appended in brackets to both the current price and the
			// crossed-out original price.
			if (!StringUtil.isEmpty(goodsdetails.getG_simple_price())) {
				simple_price.setText("(" + goodsdetails.getG_simple_price() + ")");
				old_price.setText("￥" + goodsdetails.getGoods_price() + "(" + goodsdetails.getG_simple_price() + ")");
			} else {
				old_price.setText("￥" + goodsdetails.getGoods_price());
			}
			price.setText("￥" + goodsprice);
			// Adopts the id passed to this parse, so after a spec switch every later request,
			// share and buy uses the variant's goods id.
			this.goods_id = goods_id;

			// Runs last because it reads groupBuyInfo, discountInfo, manzengInfo, giftList, limit
			// and the bundle list filled above.
			setPromotionProfileUI();

			loadingDetailsEnd();
		} else {

			showToast(getString(R.string.datas_loading_fail_prompt));
			finish();
		}
		// Clears the reload request even when the parse failed, so onResume does not retry.
		reload = false;

	}


    /**
     * 拼团时间
     */
    class TaskPingTuan extends TimerTask {
        @Override
        public void run() {
            if (!isFinishing()) {
                pingTuantimeHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Posts one tick per second to joinTuanHandler while the activity is not finishing.
     */
    class TaskJoinTuan extends TimerTask {
        @Override
        public void run() {
            if (!isFinishing()) {
                joinTuanHandler.sendEmptyMessage(0);
            }
        }
    }
    /***
     * 通过网络加载商品数据,解析内容
     *
     * @param goods_id
     */
    private void loadingGoodsDetailsData1(String goods_id) {
        // The query carries the goods, the delivery city, the login key when present, special_id 1
        // when a "special" extra was given, and the visit fields, with visited_content
        // URL-encoded.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=goods&op=goods_detail_v1&goods_id=" + goods_id + "&city_id=" + cityCode;

        if (myApp.getLoginKey() != null
                && !"".equals(myApp.getLoginKey())) {
            url += "&key=" + myApp.getLoginKey();
        }
        if (special != null) {
            url += "&special_id=" + 1;
        }
        if (!StringUtil.isEmpty(visited_id)) {
            url += "&visited_id=" + visited_id;
        }
        if (!StringUtil.isEmpty(visited_content)) {
            url += "&visited_content=" + encodeParam(visited_content);
        }

        RemoteDataHandler.asyncStringGet(this, url,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            // The first answer to arrive is stored as is; the second merges into
                            // it.
                            if (StringGoodsDetails.equals("")) {
                                StringGoodsDetails = json;
                            } else {
                                try {
                                    //将v1解析成jsonObject
                                    JSONObject js_v1 = new JSONObject(json);
                                    //将v2解析成jsonObject
                                    JSONObject js_v2 = new JSONObject(StringGoodsDetails);

                                    // Merging takes goods_info out of both objects, strips the
                                    // outer braces of each remainder, joins them with a comma and
                                    // parses the result. Both goods_info objects are joined the
                                    // same way and put back as one string.
                                    String goods_info_v1 = js_v1.optString("goods_info");
                                    String goods_info_v2 = js_v2.optString("goods_info");
                                    js_v1.remove("goods_info");
                                    js_v2.remove("goods_info");
                                    //将剩余json串截取
                                    String v1 = js_v1.toString().substring(1, js_v1.toString().length() - 1);
                                    String v2 = js_v2.toString().substring(1, js_v2.toString().length() - 1);
                                    String goods_info_megre = "{" + v1 + "," + v2 + "}";
                                    Log.e("json-v-3>", goods_info_megre);
                                    JSONObject goods_info_megr_jsonObject = new JSONObject(goods_info_megre);
                                    //将两个good_info截取
                                    String goods1 = "";
                                    String goods2 = "";
                                    if (!TextUtils.isEmpty(goods_info_v1)) {
                                        if (goods_info_v1.length() > 0) {
                                            goods1 = goods_info_v1.substring(1, goods_info_v1.length() - 1);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(goods_info_v2)) {
                                        if (goods_info_v2.length() > 0) {
                                            goods2 = goods_info_v2.substring(1, goods_info_v2.length() - 1);
                                        }
                                    }
                                    goods_info_megr_jsonObject.put("goods_info", "{" + goods1 + "," + goods2 + "}");
                                    Log.e("json-v-4>", goods_info_megr_jsonObject.toString());
                                    StringGoodsDetails = goods_info_megr_jsonObject.toString();
                                } catch (JSONException e) {
                                    isBothSucced = false;
                                    e.printStackTrace();
                                }
                            }
                            // Counted only for code 200, so if either request fails the parse
                            // never runs and the placeholder layout stays.
                            loadOneTimeOrTowTime++;

                            // Exactly 2 starts the parse; a third answer, such as one from an
                            // older load that arrives late, does not parse again.
                            if (loadOneTimeOrTowTime == 2) {
                                preseGoodsDetailsData(StringGoodsDetails);
                            }
                        }
                    }
                });
    }

    /***
     * 通过网络加载商品数据,解析内容
     *
     * @param goods_id
     */
    private void loadingGoodsDetailsData2(String goods_id) {

        // Sends the same query parameters as the first request but to the second detail operation,
        // through asyncStringGet2.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=goods&op=goods_detail_v1_2&goods_id=" + goods_id + "&city_id=" + cityCode;

        if (myApp.getLoginKey() != null
                && !"".equals(myApp.getLoginKey())) {
            url += "&key=" + myApp.getLoginKey();
        }
        if (special != null) {
            url += "&special_id=" + 1;
        }
        if (!StringUtil.isEmpty(visited_id)) {
            url += "&visited_id=" + visited_id;
        }
        if (!StringUtil.isEmpty(visited_content)) {
            url += "&visited_content=" + encodeParam(visited_content);
        }

        RemoteDataHandler.asyncStringGet2(this, url,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            if (StringGoodsDetails.equals("")) {
                                StringGoodsDetails = json;
                            } else {
                                try {
                                    // Here the stored text is the first request's answer, so in
                                    // the merged object the first request's fields always come
                                    // first, whichever request answered last.
                                    JSONObject js_v1 = new JSONObject(StringGoodsDetails);
                                    //将v2解析成jsonObject
                                    JSONObject js_v2 = new JSONObject(json);

                                    String goods_info_v1 = js_v1.optString("goods_info");
                                    String goods_info_v2 = js_v2.optString("goods_info");
                                    js_v1.remove("goods_info");
                                    js_v2.remove("goods_info");
                                    //将剩余json串截取
                                    String v1 = js_v1.toString().substring(1, js_v1.toString().length() - 1);
                                    String v2 = js_v2.toString().substring(1, js_v2.toString().length() - 1);
                                    String goods_info_megre = "{" + v1 + "," + v2 + "}";
                                    Log.e("json-v-3>", goods_info_megre);
                                    JSONObject goods_info_megr_jsonObject = new JSONObject(goods_info_megre);
                                    //将两个good_info截取
                                    String goods_v1 = "";
                                    String goods_v2 = "";
                                    if (!TextUtils.isEmpty(goods_info_v1)) {
                                        if (goods_info_v1.length() > 0) {
                                            goods_v1 = goods_info_v1.substring(1, goods_info_v1.length() - 1);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(goods_info_v2)) {
                                        if (goods_info_v2.length() > 0) {
                                            goods_v2 = goods_info_v2.substring(1, goods_info_v2.length() - 1);
                                        }
                                    }
                                    goods_info_megr_jsonObject.put("goods_info", "{" + goods_v1 + "," + goods_v2 + "}");
                                    Log.e("json-v-4>", goods_info_megr_jsonObject.toString());
                                    StringGoodsDetails = goods_info_megr_jsonObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isBothSucced = false;
                                }
                            }

                            loadOneTimeOrTowTime++;

                            // Whichever request answers second triggers the parse with the merged
                            // text.
                            if (loadOneTimeOrTowTime == 2) {
                                preseGoodsDetailsData(StringGoodsDetails);
                            }
                        }
                    }

                });
    }








    /**
     * 组装客服用户信息并打印
     */
    private void startCustomer() {
        // Builds the user profile array (name, phone, empty email, avatar, account and sex) and
        // only logs it.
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
            j5.put("index", 0); //0是账号，1是性别，数字是排序
            j5.put("key", "account");
            j5.put("label", "账号");
            // The account entry falls back to the phone number when the login name is empty.
            if (myApp.getLoginName().isEmpty()) {
                j5.put("value", myApp.getMember_mobile());
            } else {
                j5.put("value", myApp.getLoginName());
            }

            JSONObject j6 = new JSONObject();
            j6.put("index", 1); //0是账号，1是性别，数字是排序
            j6.put("key", "sex");
            j6.put("label", "性别");
            j6.put("value", "");

            jsonArray.put(j1);
            jsonArray.put(j2);
            jsonArray.put(j3);
            jsonArray.put(j4);
            jsonArray.put(j5);
            jsonArray.put(j6);
            Log.e("---IfoodNative--->", jsonArray.toString() + "");
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /***
     * 连接客服窗
     */
    private void connectService(IMStoreInFoDetails imStoreInFoDetails, String goods_image) {

        // Configures the Unicorn customer-service SDK and opens a session with a goods card; any
        // exception, including a non-numeric group id, shows a toast asking the user to reopen the
        // page.
        try {

            String href = "http://www.shop.example/app/goods/index.html?id=" + goods_id;
            YSFUserInfo userInfo = new YSFUserInfo();

            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.savePowerConfig = new SavePowerConfig();
            options.uiCustomization = new UICustomization();
            options.uiCustomization.rightAvatar = myApp.getMember_avatar();
            options.uiCustomization.titleCenter = true;
            Unicorn.updateOptions(options);


            // userInfo.data carries the same profile array that startCustomer builds, so the
            // service side sees name, phone, avatar and account.
            userInfo.userId = myApp.getMember_id();
            userInfo.authToken = "auth-token-from-user-server";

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
                j5.put("index", 0); //0是账号，1是性别，数字是排序
                j5.put("key", "account");
                j5.put("label", "账号");
                if (myApp.getLoginName().isEmpty()) {
                    j5.put("value", myApp.getMember_mobile());
                } else {
                    j5.put("value", myApp.getLoginName());
                }

                JSONObject j6 = new JSONObject();
                j6.put("index", 1); //0是账号，1是性别，数字是排序
                j6.put("key", "sex");
                j6.put("label", "性别");
                j6.put("value", "");

                jsonArray.put(j1);
                jsonArray.put(j2);
                jsonArray.put(j3);
                jsonArray.put(j4);
                jsonArray.put(j5);
                jsonArray.put(j6);
                Log.e("---IfoodNative--->", jsonArray.toString() + "");
            } catch (JSONException e) {

                e.printStackTrace();
            }
            userInfo.data = jsonArray.toString();
            Unicorn.setUserInfo(userInfo);

            ConsultSource source = new ConsultSource("", imStoreInFoDetails.getMember_name(), "");
            // The group id is trimmed and then stripped of no-break spaces, which trim does not
            // remove, before Long.parseLong.
            String group_id = imStoreInFoDetails.getOther_service_id().trim();
            source.groupId = Long.parseLong(group_id.replace("\u00a0", ""));
            // The goods card shows the padded name as description, the plain name as title, the
            // final goodsprice and the goods page link, and is sent with every session.
            ProductDetail.Builder builder = new ProductDetail.Builder();
            builder.setDesc(goodsNameTag);

            builder.setTitle(goods_name);
            builder.setPicture(goods_image);
            builder.setNote("￥" + goodsprice + "元");
            builder.setUrl(href);
            Log.e("商品链接-->", href);
            builder.setShow(1);
            builder.setAlwaysSend(true);
            source.productDetail = builder.create();


            Unicorn.openServiceActivity(this, imStoreInFoDetails.getStore_name(), source);
        } catch (Exception e) {
            Toast.makeText(this, "客服系统未初始化成功,请重新进入该页面", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 填充拼团
     *
     * @param objG
     */
    private void setPingTuan(JSONObject objG) {
        // Shows the group-buy header instead of the normal price row and stores the campaign
        // fields that onBuyClick and the buy steps read; any exception stops the setup part way
        // and is printed.
        try {
            isQG = true;
            ly_tuanbuy.setVisibility(View.VISIBLE);
            rl_group_buy_top.setVisibility(View.VISIBLE);//拼团活动
            rl_price.setVisibility(View.GONE);//限时折扣
            rl_right.setVisibility(View.VISIBLE);
            group_buy_flag.setText("拼团活动");
            end_time = objG.optLong("end_time");
            pingtuan_new_user = objG.optString("is_new_user");
            spell_activity_id = objG.optString("spell_activity_id");
            // Written before the caller replaces goodsprice with spell_price, so it shows the
            // price without the group-buy reduction.
            old_price.setText("￥" + goodsprice);
            btnSingleBuy.setText("￥" + goodsdetails.getGoods_price() + "\n单独购买");
            // Purchases so far and the per-person limit are parsed only when present and
            // non-empty, so older values stay if a key is missing.
            if (objG.has("has_buy_num")) {
                if (!StringUtil.isEmpty(objG.optString("has_buy_num"))) {
                    hasBuy = Integer.parseInt(objG.optString("has_buy_num"));
                }
            }
            if (objG.has("limit_quantity")) {
                if (!StringUtil.isEmpty(objG.optString("limit_quantity"))) {
                    limitBuy = Integer.parseInt(objG.optString("limit_quantity"));
                }
            }
            // limit text for the promotion row: for example, limitBuy 2 on a new-user campaign
            // gives the per-person cap followed by the new-user-only note.
            limit = "";
            if (limitBuy > 0) {
                limit = ("每人最多购买" + limitBuy + "件");
            }
            if ("1".equals(pingtuan_new_user)) {
                if (TextUtils.isEmpty(limit)) {
                    limit = "仅限新用户购买";
                } else {
                    limit += "，仅限新用户购买。";
                }
            }
            // Freight above 0 shows the amount, exactly 0 shows free shipping, and negative values
            // leave the row as it was. A missing spell_freight throws and skips the rest of the
            // setup.
            String freight = objG.getString("spell_freight");
            if (!StringUtil.isEmpty(freight)) {
                double d = Double.parseDouble(freight);
                if (d > 0) {
                    free_freight_layout.setVisibility(View.VISIBLE);
                    free_freight_tv.setText(freight + "元");
                } else if (d == 0) {
                    free_freight_layout.setVisibility(View.VISIBLE);
                    free_freight_tv.setText("免运费");
                }
            }

            spell_type = objG.getString("spell_type");
            // Type "1" shows the sales-rate bar; at 100 it shows the formed-group text, and
            // onBuyClick blocks the group price.
            if ("1".equals(spell_type)) {//团到成立
                btnPingTuanBuy.setText("￥" + objG.optString("spell_price") + "\n团购价");
                lyProgress.setVisibility(View.VISIBLE);
                pingtuansalenum.setVisibility(View.GONE);
                progress_bar.setProgress(objG.optInt("sales_rate"));
                tuanProgress = objG.optInt("sales_rate");
                progress_num.setText(tuanProgress + "%");
                if (100 == tuanProgress) {
                    progress_num.setText("已成团");
                }

                if (!objG.optString("success_group").isEmpty()) {
                    cuxiao_rl.setVisibility(View.VISIBLE);
                    maidian2.setText(objG.optString("success_group") + "件成团");
                }
            } else if ("2".equals(spell_type)) {//拼团
                // Type "2" shows how many have joined and lists up to two joinable groups, each
                // with a masked name, remaining places, a countdown and its spell_id and spell_sn
                // in the join button's tags.
                if (objG.has("leave_group_num")) {
                    leave_group_num = objG.optInt("leave_group_num");
                }
                btnPingTuanBuy.setText("￥" + objG.optString("spell_price") + "\n一键开团");
                lyProgress.setVisibility(View.GONE);
                pingtuansalenum.setVisibility(View.VISIBLE);
                pingtuansalenum.setText("已团" + goodsdetails.getGoods_salenum() + "件  " + objG.optString("success_group") + "人团");
                if (objG.has("spell_list")) {
                    JSONArray spelllist = objG.getJSONArray("spell_list");
                    if (spelllist.length() != 0) {
                        JSONObject spell1 = spelllist.getJSONObject(0);
                        if (spell1 != null) {
                            lyTuan1.setVisibility(View.VISIBLE);
                            String name = spell1.optString("member_name");
                            if (null != name && !"".equals(name)) {
                                int len = name.length();
                                // Masking rules by name length. 2 to 5: first char, "**", last
                                // char. 6 to 10: first char, "**", chars 2 and 3. Above 10: first
                                // three, "**", chars 6 to 9. For example, "abcdefg" becomes
                                // "a**cd"; a single character sets nothing.
                                if (len > 1 && len <= 5) {
                                    textPingTuanUser1.setText(name.charAt(0) + "**" + name.charAt(len - 1));
                                } else if (len > 5 && len <= 10) {
                                    textPingTuanUser1.setText(name.substring(0, 1) + "**" + name.substring(2, 4));
                                } else if (len > 10) {
                                    textPingTuanUser1.setText(name.substring(0, 3) + "**" + name.substring(6, 10));
                                }
                            }
                            textPingTuanRemain1.setText(getString(R.string.text_pingtuan, spell1.optString("remain_num")));
                            // A missing remain_time makes Long.valueOf throw, which ends the setup
                            // in the outer catch.
                            tuanRemainTime1 = Long.valueOf(spell1.optString("remain_time"));
                            textGoPingTuan1.setTag(R.id.spell_id, spell1.optString("spell_id"));
                            textGoPingTuan1.setTag(R.id.spell_sn, spell1.optString("spell_sn"));
                        }

                        if (spelllist.length() == 2) {
                            JSONObject spell2 = spelllist.getJSONObject(1);
                            if (spell2 != null) {
                                lyTuan2.setVisibility(View.VISIBLE);
                                String name = spell2.optString("member_name");
                                if (null != name && !"".equals(name)) {
                                    // The second group uses the simple first-and-last masking; a
                                    // one-character name repeats that character on both sides.
                                    if (name.length() > 1) {
                                        textPingTuanUser2.setText(name.charAt(0) + "**" + name.charAt(name.length() - 1));
                                    } else {
                                        textPingTuanUser2.setText(name.charAt(0) + "**" + name.charAt(0));
                                    }
                                }
                                textPingTuanRemain2.setText(getString(R.string.text_pingtuan, spell2.optString("remain_num")));
                                tuanRemainTime2 = Long.valueOf(spell2.optString("remain_time"));
                                textGoPingTuan2.setTag(R.id.spell_id, spell2.optString("spell_id"));
                                textGoPingTuan2.setTag(R.id.spell_sn, spell2.optString("spell_sn"));
                            }
                        }
                    }
                }

                // The join countdown timer starts only when at least one listed group still has
                // time left.
                if (tuanRemainTime1 > 0 || tuanRemainTime2 > 0) {
                    timerJoinTuan.schedule(new TaskJoinTuan(), 0, 1000);
                }
            }

            // With to_begin_time present the header counts down to the start, in the start
            // colours; otherwise it counts down to the end from remain_time.
            if (objG.has("to_begin_time")) {
                to_begin_time = objG.optInt("to_begin_time");
                pintuanRemainTime = to_begin_time;
                rl_group_buy_top.setBackgroundColor(getResources().getColor(R.color.title_bg));
                group_buy_flag.setBackgroundResource(R.drawable.white_boder_green_bg);
                lyProgress.setVisibility(View.GONE);
            } else {
                to_begin_time = 0;
                rl_group_buy_top.setBackgroundColor(getResources().getColor(R.color.price));
                String time = objG.getString("remain_time");
                pintuanRemainTime = Long.valueOf(time);
                group_buy_flag.setBackgroundResource(R.drawable.white_boder_bg);
                end_time = objG.optLong("end_time");

                // An ended campaign shows the ended label, which stays visible only when no
                // joinable group countdown is still running.
                if (end_time <= system_time || pintuanRemainTime <= 0) {
                    to_end.setText("活动已结束");
                    lyProgress.setVisibility(View.GONE);
                    if (tuanRemainTime1 <= 0 && tuanRemainTime2 <= 0) {
                        to_end.setVisibility(View.VISIBLE);
                    } else {
                        to_end.setVisibility(View.GONE);
                    }
                }
            }
            //拼团定时器
            if (pintuanRemainTime > 0) {
                // Starts the start/end countdown only while time remains.
                timerPingTuan.schedule(new TaskPingTuan(), 0, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * For virtual items: sets buystep_flag to "1", shows the direct-buy button in place of the
	 * cart button, hides freight, and fills the validity date, refund support and per-person
	 * limit.
	 */
	private void setVirtualGoods() {
		if (goodsdetails.getIs_virtual().equals("1")) {
			buystep_flag = "1";
			buttonNowBuy.setVisibility(View.VISIBLE);
			buttonNowBuy.setBackgroundResource(R.drawable.ok_btn_squares_bg);
			add_cart.setText(BUY_NOW_STR);
			buttonAddShopCart.setVisibility(View.GONE);
			free_freight_layout.setVisibility(View.GONE);
			ll_second.setVisibility(View.VISIBLE);
			// Items bound to coupons hide the custom row, its separator and the refund row.
			if ("1".equals(goodsdetails.getIs_bind_coupons())) {
				linearlayoutCustomView.setVisibility(View.GONE);
				sep_line1.setVisibility(View.GONE);
				linearlayoutVirtualInvalidRefundtinyView.setVisibility(View.GONE);
			} else {
				linearlayoutCustomView.setVisibility(View.VISIBLE);
				sep_line1.setVisibility(View.VISIBLE);
				linearlayoutVirtualInvalidRefundtinyView.setVisibility(View.VISIBLE);
			}
			ll_second.setVisibility(View.VISIBLE);
			// virtual_indate is in seconds and is multiplied by 1000 for Date.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textGoodsDetailsVirtualIndate.setText(getString(R.string.text_virtualindate)
					+ formatter
					.format(new Date(Long.parseLong(goodsdetails.getVirtual_indate()) * 1000)));

			if ("1".equals(goodsdetails.getVirtual_invalid_refundtiny())) {
				textGoodsDetailsVirtualInvalidRefundtiny.setText(getString(R.string.text_support));
			} else {
				textGoodsDetailsVirtualInvalidRefundtiny.setText(getString(R.string.text_not_support));
			}

			// The limit is parsed only when present, non-empty and not the text "null"; a parse
			// failure leaves virtual_limit unchanged.
			if (!(goodsdetails.getVirtual_limit() == null
					|| goodsdetails.getVirtual_limit().equals("") || goodsdetails
					.getVirtual_limit().equals("null"))) {
				try {
					virtual_limit = Integer.parseInt(goodsdetails.getVirtual_limit());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (virtual_limit > 0) {
					String newMessageInfo = "每人最多购买" + virtual_limit + "件";
					limit = newMessageInfo;
				}
			}

		}

	}

	/**
	 * Builds one row of selectable values per spec group in the spec sheet, marks the current
	 * values, and switches the whole screen to another goods id when a different value is picked.
	 */
	private void setGoodsSpec(JSONObject obj) {
		try {
			String spec_list = obj.getString("spec_list");

			// Without goods_spec the spec area is hidden.
			if (StringUtil.isEmpty(goodsdetails.getGoods_spec())) {
				ll_spec.setVisibility(View.GONE);
			} else {
				JSONObject specObj = new JSONObject(goodsdetails.getGoods_spec());
				Iterator<?> specIterator = specObj.keys();
				String allSpecName = "";
				// The summary joins the current value names with "-", for example "Red-XL", with
				// no separator after the last one.
				while (specIterator.hasNext()) {

					String specId = specIterator.next().toString();// 规格ID
					allSpecName = allSpecName + specObj.getString(specId)
							+ (specIterator.hasNext() ? "-" : "");// 拼接规格名以-为分隔符

				}

				textGoodsSpec.setText(allSpecName);

				// 当前商品规格值
				String GoodsSpecID, GoodsSpecName;

				linearLayoutSpecView.removeAllViews();

				JSONObject jsonObjName = new JSONObject(goodsdetails.getSpec_name());
				JSONObject jsonObjValue = new JSONObject(goodsdetails.getSpec_value());
				JSONObject jsonGoodsSpec = new JSONObject(goodsdetails.getGoods_spec());

				// goods_spec must list its current values in the same order and number as
				// spec_name lists its groups; each group takes the next goods_spec entry as its
				// current value.
				Iterator<?> itName = jsonObjName.keys();
				Iterator<?> itGoodsSpec = jsonGoodsSpec.keys();

				int[] oldspec = new int[jsonObjName.length()];
				int count = 0;

				// The same list object goes to every group's adapter and keeps growing, so once
				// all groups are built every adapter sees all current value names.
				final ArrayList<String> querySpecList = new ArrayList<String>();

				while (itName.hasNext()) {
					ArrayList<Spec> list = new ArrayList<Spec>();
					String specID = itName.next().toString();
					String specName = jsonObjName.getString(specID);
					String specValueName = jsonObjValue.getString(specID);

					// Each group's values come from spec_value under the same group id, as
					// id-to-name pairs.
					JSONObject jsonObj = new JSONObject(specValueName);
					Iterator<?> iterator = jsonObj.keys();

					while (iterator.hasNext()) {
						String SpecID = iterator.next().toString();
						String SpecName = jsonObj.getString(SpecID);

						Spec s = new Spec();
						s.setSpecID(SpecID);
						s.setSpecName(SpecName);
						list.add(s);
					}

					View view = LayoutInflater.from(this).inflate(
							R.layout.goods_details_spec_view, null);
					TextView textSpecName = (TextView) view.findViewById(R.id.textSpecName);
					final MyGridView gridViewSpec = (MyGridView) view
							.findViewById(R.id.gridViewSpec);

					final SpecGridViewAdapter adapter = new SpecGridViewAdapter(this);

					textSpecName.setText(specName);

					GoodsSpecID = itGoodsSpec.next().toString();
					GoodsSpecName = jsonGoodsSpec.getString(GoodsSpecID);

					oldspec[count] = Integer.parseInt(GoodsSpecID);
					count++;

					querySpecList.add(GoodsSpecName);

					adapter.setQuerySpecList(querySpecList);
					adapter.setListSpec(list);
					gridViewSpec.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					linearLayoutSpecView.addView(view);

					// The row's tag holds the group's current value id; a click reads all tags to
					// build the id combination.
					view.setTag(GoodsSpecID);

					gridViewSpec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

							Spec bean = (Spec) gridViewSpec.getItemAtPosition(arg2);

							String currentSpecId = adapter.getOld_specID();

							// Clicking the value that is already current does nothing.
							if (!currentSpecId.equals(bean.getSpecID())) {

								// The clicked group's current id is swapped for the new value, and
								// the other groups keep their tags. For example, tags 12 and 30
								// with 15 clicked in the first group give 15 and 30.
								int childCount = linearLayoutSpecView.getChildCount();
								int[] specIds = new int[childCount];
								for (int i = 0; i < childCount; i++) {
									if (currentSpecId.equals(linearLayoutSpecView.getChildAt(i)
											.getTag())) {
										specIds[i] = Integer.parseInt(bean.getSpecID());
									} else {
										specIds[i] = Integer
												.parseInt(linearLayoutSpecView.getChildAt(i).getTag()
														.toString());

									}

								}
								// Ids are sorted ascending and joined with "|", skipping zeros,
								// with the trailing separator cut off; for example, 30 and 15 give
								// "15|30". spec_list keys must use that same sorted form.
								Arrays.sort(specIds);
								String specIdString = "";
								for (int i = 0; i < specIds.length; i++) {
									if (specIds[i] != 0)
										specIdString = specIdString + specIds[i] + "|";
								}
								specIdString = specIdString.substring(0,
										(specIdString.length() - 1));

								try {
									// A matching key gives the variant's goods id, which is loaded
									// in place of the current one; no match leaves the screen
									// unchanged.
									JSONObject jsonSpecList = new JSONObject(spec_list);
									Iterator<?> iteratorSpecList = jsonSpecList.keys();
									String SpecID;
									String GoodsID;
									while (iteratorSpecList.hasNext()) {
										SpecID = iteratorSpecList.next().toString();
										if (SpecID.equals(specIdString)) {
											GoodsID = jsonSpecList.getString(SpecID);
											loadingGoodsDetailsData(GoodsID);
											break;
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}
					});

				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Shows up to three voucher labels from voucher_char; the row and its separator are hidden
	 * when the text is empty.
	 */
	private void setYouHuiQuan(JSONObject obj) {
		String voucherStr = obj.optString("voucher_char");

		// split takes a regex, so "|" is escaped. For example, "A|B|C|D" gives four parts, of
		// which only the first three are shown.
		voucherArr = voucherStr.split("\\" + "|");

		if (StringUtil.isEmpty(voucherStr) || voucherArr.length == 0) {
			rl_voucher.setVisibility(View.GONE);
			sep_line2.setVisibility(View.GONE);
		} else {

			rl_voucher.setVisibility(View.VISIBLE);

			if (voucherArr.length == 1) {
				tv_voucher1.setText(voucherArr[0]);
				tv_voucher1.setVisibility(View.VISIBLE);
			} else if (voucherArr.length == 2) {

				tv_voucher1.setText(voucherArr[0]);
				tv_voucher1.setVisibility(View.VISIBLE);
				tv_voucher2.setText(voucherArr[1]);
				tv_voucher2.setVisibility(View.VISIBLE);
			} else if (voucherArr.length > 2) {
				tv_voucher1.setText(voucherArr[0]);
				tv_voucher1.setVisibility(View.VISIBLE);
				tv_voucher2.setText(voucherArr[1]);
				tv_voucher2.setVisibility(View.VISIBLE);
				tv_voucher3.setText(voucherArr[2]);
				tv_voucher3.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Sets up a flash sale from the groupbuy JSON by state_flag: "buy-now" shows the end
	 * countdown, limit and progress; "not-start" shows the start countdown; "close" shows ended
	 * labels. Exceptions are printed and stop the setup.
	 */
	private void setQiangGou(String groupbuy) {

		try {

			isQG = true;
			is_zd_groupbuy = goodsdetails.getIs_zd_groupbuy();

			rl_group_buy_top.setVisibility(View.VISIBLE);
			rl_price.setVisibility(View.GONE);

			// Any is_zd_groupbuy value other than "0" gets the hourly-sale header text.
			if (!"0".equals(is_zd_groupbuy)) {
				group_buy_flag.setText("整点抢购");

			}
			// Both buttons are shown, but virtual items hide the cart button again, as
			// setVirtualGoods did.
			buttonAddShopCart.setVisibility(View.VISIBLE);

			if ("1".equals(goodsdetails.getIs_virtual())) {
				buttonAddShopCart.setVisibility(View.GONE);
			}

			buttonNowBuy.setVisibility(View.VISIBLE);

			JSONObject objG = new JSONObject(groupbuy);

			groupbuyB = true;

			state_flag = objG.getString("state_flag");

			String sale_empty = objG.optString("sale_empty");

			// buy-now,已开始 /not-start,未开始/ close,已结束
			if (state_flag != null) {

				if (state_flag.equals("buy-now")) {

					// 立即购买
					String up_limit = objG.optString("upper_limit");

					// upper_limit is combined with virtual_limit by taking the smaller of two
					// positive values; for example, 5 and 3 give 3. The per-person text is shown
					// only for a positive result.
					if (!StringUtil.isEmpty(up_limit)) {
						upper_limit = Integer.parseInt(up_limit);

						if (virtual_limit > 0 && upper_limit > 0) {
							upper_limit = Math.min(upper_limit, virtual_limit);
						}

						if (upper_limit > 0) {
							String newMessageInfo = "每人最多购买" + upper_limit + "件";
							limit = newMessageInfo;
						}
					}

					group_buy_flag.setBackgroundResource(R.drawable.white_boder_bg);

					countTime = Long.valueOf(objG.getString("count_down"));

					rl_right.setVisibility(View.VISIBLE);
					to_start.setVisibility(View.GONE);

					rl_to_start.setVisibility(View.GONE);

					// Progress is sold over stock times 100. Just under 100 shows 99 and just over
					// 0 shows 1, so the bar never claims sold out or empty too early. For example,
					// 399/400 shows 99, 1/200 shows 1, and 37/40 rounds up from 92.5 to 93.
					int progress = 0;

					double groupBuyCount = 0f, goodsStock = 0f;
					try {
						groupBuyCount = Integer.parseInt(goodsdetails.getGroupbuy_count());
						goodsStock = Integer.parseInt(goodsdetails.getGroupbuy_stock());
						if (goodsStock > 0) {
							double fProgress = (groupBuyCount / goodsStock) * 100;

							if (fProgress > 99 && fProgress < 100) {
								progress = 99;
							} else if (fProgress > 0 && fProgress < 1) {
								progress = 1;
							} else {
								progress = (int) Math.ceil(fProgress);
							}
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					progress_bar.setProgress(progress);
					progress_num.setText(progress + "%");

					// Sales that are not hourly show a status text, sold out when sale_empty is
					// "1", instead of the bar.
					if (!"1".equals(is_zd_groupbuy)) {
						lyProgress.setVisibility(View.GONE);

						pingtuansalenum.setVisibility(View.VISIBLE);
						progress_num.setTextColor(getResources().getColor(R.color.white));

						if ("1".equals(sale_empty)) {
							pingtuansalenum.setText("已抢完");
						} else {
							pingtuansalenum.setText("抢购中");
						}
					} else {
						lyProgress.setVisibility(View.VISIBLE);
						pingtuansalenum.setVisibility(View.GONE);

						progress_num.setTextColor(getResources().getColor(R.color.progress_num));
						// 已售数量和总数量相等时，提示为已抢完
						if (groupBuyCount == goodsStock && goodsStock > 0) {
							// Hourly sales whose sold count equals positive stock switch to the
							// sold-out text; the state label also appears when the goods still has
							// stock.
							pingtuansalenum.setVisibility(View.VISIBLE);
							pingtuansalenum.setText("已抢完");
							lyProgress.setVisibility(View.GONE);

							if ("1".equals(is_zd_groupbuy) && goods_kucun > 0) {
								tv_goods_state.setVisibility(View.VISIBLE);

							}
						} else if (goodsStock == 0) {
							// A zero flash-sale stock is shown as sold out with a full bar.
							pingtuansalenum.setVisibility(View.VISIBLE);
							pingtuansalenum.setText("已抢完");
							progress_bar.setProgress(100);

							lyProgress.setVisibility(View.GONE);

						}

					}

					// The countdown is scheduled here only for a running sale or a not-started
					// groupbuy; a closed sale gets none.
					timerQiangGou.schedule(new TaskQianGou(), 0, 1000);

				} else if (state_flag.equals("not-start")) {

					// The pre-start view applies only to groupbuy promotions: it hides the deal
					// area and starts counting to the start. Physical items get a now-buy button
					// that only warns.
					if (goodsdetails.getPromotion_type().equals("groupbuy")) {

						group_buy_flag.setBackgroundResource(R.drawable.white_boder_green_bg);

						countTime = Long.valueOf(objG.getString("count_down"));

						isQG = false;

						rl_right.setVisibility(View.GONE);

						rl_group_buy_top.setBackgroundColor(getResources().getColor(
								R.color.title_bg));

						to_start.setVisibility(View.VISIBLE);

						rl_to_start.setVisibility(View.VISIBLE);

						timerQiangGou.schedule(new TaskQianGou(), 0, 1000);

						if (!"1".equals(goodsdetails.getIs_virtual())) {

							buttonNowBuy.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showToast("抢购未开始，无法购买。");

								}
							});

						}

					}
				} else if (state_flag.equals("close")) {
					// A closed sale shows the ended text in both countdown labels and hides the
					// deal area.
					outtime_txt.setText("抢购已结束");
					rl_right.setVisibility(View.GONE);
					isQG = false;

					to_start.setVisibility(View.VISIBLE);

					rl_to_start.setVisibility(View.VISIBLE);
					to_start.setText("抢购已结束");

				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Fills the comment count title and up to the three latest evaluations, with masked names,
	 * image thumbnails and separators; a link to all evaluations appears when there are more than
	 * two.
	 */
	private void loadThreeEvaluate() {

		// A count that is not an integer leaves the title and evaluateCount unchanged.
		String evaCount = goodsdetails.getEvaluation_count();
		try {
			evaluateCount = Integer.parseInt(evaCount);
			tv_eva_title.setText("评论(" + evaluateCount + ")");
			if (evaluateCount == 0) {
				tv_eva_title.setText("评论  暂无");
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		String getLast_three_evaluate = goodsdetails.getLast_three_evaluate();
		Type listTypeEvaluate = new TypeToken<ArrayList<GoodsEvaluateItem>>() {
		}.getType();
		List<GoodsEvaluateItem> goodsEvaluateList = (List<GoodsEvaluateItem>) JsonUtil.fromJson(getLast_three_evaluate,
				listTypeEvaluate);
		LayoutInflater mInflater = LayoutInflater.from(this);

		if (goodsEvaluateList == null || goodsEvaluateList.size() == 0) {
			ll_evaluation_list.setVisibility(View.GONE);
			sep_line4.setVisibility(View.GONE);
		} else {
			if (evaluateCount > 2) {
				ll_all_evaluate.setVisibility(View.VISIBLE);

				all_evaluate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GoodsDetailsActivity.this,
								GoodsEvaluateListActivity.class);
						intent.putExtra("goods_id", goods_id);
						startActivity(intent);
					}
				});
			}

			for (int i = 0; i < goodsEvaluateList.size(); i++) {

				GoodsEvaluateItem item = goodsEvaluateList.get(i);
				View view = mInflater.inflate(R.layout.goods_detail_evaluate_item,
						ll_evaluation_list, false);

				TextView tvName = (TextView) view.findViewById(R.id.goods_evaluate_username);
				TextView tvContent = (TextView) view.findViewById(R.id.goods_evaluate_content);
				LinearLayout imgLayout = (LinearLayout) view
						.findViewById(R.id.goods_evaluate_image_linearlayout);

				// Names keep only the first and last character around "**"; a one-character name
				// repeats it on both sides.
				String name = item.getGeval_frommembername();
				if (name != null && !"".equals(name)) {
					if (name.length() > 1) {
						tvName.setText(name.charAt(0) + "**" + name.charAt(name.length() - 1));
					} else {
						tvName.setText(name.charAt(0) + "**" + name.charAt(0));
					}
				}
				tvContent.setText(item.getGeval_content());
				if (StringUtil.isEmpty(item.getGeval_image())) {
					imgLayout.setVisibility(View.GONE);
				} else {
					String[] imgUrlArr = item.getGeval_image().split(",");

					int j = 0;
					for (String url : imgUrlArr) {
						ImageView imgView = (ImageView) mInflater.inflate(
								R.layout.goods_evaluate_img, imgLayout, false);
						PicassoLoader.ImageLoder(this, url, imgView);
						imgLayout.addView(imgView);

						// Each thumbnail opens the image viewer with all of that review's images,
						// starting at its own index.
						imgView.setOnClickListener(new MyImageOnclickLisenter(imgUrlArr, j));
						j++;
					}
				}
				// Separators go before every item except the first, so they appear only between
				// items.
				if (i > 0) {
					View sep_line = new View(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) 1);
					lp.setMargins(0, 10, 0, 10);
					sep_line.setLayoutParams(lp);
					sep_line.setBackgroundColor(getResources().getColor(R.color.sep_line));
					ll_evaluation_list.addView(sep_line);

				}
				ll_evaluation_list.addView(view);
			}

		}

	}

	/**
	 * Stores the store member's id and name for IMManager.openIM and builds the goods card from
	 * the current goods, first image and goodsprice; it must run before openIM.
	 */
	private MsgHeadModel initIMData(IMStoreInFoDetails imStoreInFoDetails) {
		IM_T_ID = imStoreInFoDetails.getMember_id();
		IM_T_NAME = imStoreInFoDetails.getMember_name();

		MsgHeadModel msgHeadModel = new MsgHeadModel();
		msgHeadModel.setGoodsId(goodsdetails.getGoods_id());
		if (image_url != null) {
			msgHeadModel.setGoodsImgUrl(image_url[0]);
		}

		msgHeadModel.setGoodsName(goodsdetails.getGoods_name());
		msgHeadModel.setGoodsPrice(goodsprice);
		return msgHeadModel;
	}

	/**
	 * Opens ImageDisplayActivity with the review's image URLs and the tapped index.
	 */
	class MyImageOnclickLisenter implements View.OnClickListener {
		public String[] imgs;
		public int index = 0;

		public MyImageOnclickLisenter(String[] imgs, int index) {
			this.imgs = imgs;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GoodsDetailsActivity.this, ImageDisplayActivity.class);
			intent.putExtra("imgUrls", imgs);
			intent.putExtra("imgIndex", index);
			startActivity(intent);
		}
	}

    public void loadingDetailsEnd(){}

    /**
     * URL-encodes in UTF-8, so "a b" becomes "a+b"; if the encoding were unsupported the raw value
     * would be sent.
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sets every countdown to -1 so no handler sees 0 for a countdown that does not run, and hides
     * the badges and rows that the parse shows again only when they apply.
     */
    public void clearUIData(){
        countTime =-1;
        pintuanRemainTime =-1;
        tuanRemainTime2 =-1;
        tuanRemainTime1 =-1;
        outtime_layout.setVisibility(View.GONE);
        text_is_new_user_pri.setVisibility(View.GONE);

        TextView tv_xianshi = (TextView)view1.findViewById(R.id.xianshi);
        tv_xianshi.setVisibility(View.GONE);
        TextView tv_presell = (TextView)view1.findViewById(R.id.presell);
        tv_presell.setVisibility(View.GONE);
        TextView tv_virtual = (TextView)view1.findViewById(R.id.virtual);
        tv_virtual.setVisibility(View.GONE);
    }
    /**
     * Submits an arrival-notice request with the phone number for the app's current city. "1"
     * closes the dialog with a success toast, other bodies show the server error, and network
     * failures show the network toast.
     */
    public void arrivalNotice(String goods_id,String phone){
        String url = "https://www.market.example/mobile/v_5.7.2/index.php?act=member_index&op=arrival_notice_city_submit";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("goods_id",goods_id);
        params.put("type","2");
        params.put("mobile",phone);
        params.put("key",myApp.getLoginKey());
        params.put("city_id",myApp.getCityCode());
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200){
                    String json = data.getJson();
                    if(json.equals("1")){
                        showToast("预约提醒成功");
                        dialog1.dismiss();
                    }else{
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                        }
                    }

                }else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }


    /**
     * The goods id is sent as fav_id. On failure the box is checked again so it still shows the
     * favorite.
     */
    public void DeleteFaavoritesData(String goods_id){
        String url = "https://www.market.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_del";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("fav_id",goods_id);
        params.put("key",myApp.getLoginKey());
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode()==200){
                    String json = data.getJson();
                    if(json.equals("1")){
                        checkboxFavorites.setChecked(false);
                        showToast("已取消收藏");
                    }else{
                        checkboxFavorites.setChecked(true);
                        showToast("取消收藏失败");
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.datas_loading_fail_prompt));
                        }
                    }
                }else {
                    checkboxFavorites.setChecked(true);
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
    /**
     * Actions handled by receiver; registered from init and unregistered in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("resetcartnum");
        myIntentFilter.addAction("changecartnum");
        myIntentFilter.addAction("isShowingViewIndex");
        myIntentFilter.addAction("addchoose");
        // 注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Cancelling the timers first stops their tasks from posting to handlers of a destroyed
     * activity; both receivers are then unregistered.
     */
    @Override
    protected void onDestroy() {
        if(timerJoinTuan != null){
            timerJoinTuan.cancel();
            timerJoinTuan=null;
        }
        if(timerPingTuan != null){
            timerPingTuan.cancel();
            timerPingTuan=null;
        }
        if(timerQiangGou != null){
            timerQiangGou.cancel();
            timerQiangGou=null;
        }
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(screenOnReceiver);
    }

    /**
     * Adds a transparent full-screen layer to the window's decor view so the flying icon can move
     * across the whole screen.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(0);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Positions the view at the given window coordinates through its left and top margins.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * The animation starts at the button's window position moved right by half its width plus 50
     * pixels.
     */
    private void addSuc(String num,Button btn){
        if (btn != null){
            final ImageView buyImg = new ImageView(this);
            buyImg.setImageResource(R.drawable.sign);
            int[] start_location = new int[2];
            btn.getLocationInWindow(start_location);
            start_location[0] = start_location[0] + btn.getWidth()/2 +50;
            setAnim(buyImg, start_location, num);
        }
    }

    /**
     * Moves the icon toward the cart badge in an arc. The horizontal move is linear over 800 ms;
     * the vertical one rises 150 pixels in 400 ms and reverses once, so both end together.
     */
    private void setAnim(final View v, int[] start_location, final String num) {
        int time = 800;
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];// 存储小球的结束坐标
        //getLocationInWindow IN:父容器的坐标 OUT:该view在屏幕中的坐标
        cartNumTxt.getLocationInWindow(end_location);
        // The horizontal distance is the badge's x minus the start x, plus 25.
        int endX = end_location[0] - start_location[0] + 25;

        //平移向右，向上 动画
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setDuration(time);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -150);
        translateAnimationY.setInterpolator(new DecelerateInterpolator());
        translateAnimationY.setRepeatCount(1);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        translateAnimationY.setDuration(400);
        translateAnimationY.setRepeatMode(Animation.REVERSE);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        view.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // When the flight ends, the icon hides and the new cart size is broadcast; receiver
            // then updates the badge, and "refesh_cart" is sent for any cart listeners.
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                Intent intent = new Intent("changecartnum");
                intent.putExtra("changecartnum", num);
                sendBroadcast(intent);

                Intent intent2 = new Intent("refesh_cart");
                sendBroadcast(intent2);
            }
        });
    }

    /**
     * Formats seconds as days plus zero-padded hours, minutes and seconds, dropping the day part
     * when it is 0. For example, 3725 gives "01:02:05" and 90061 gives 1 day followed by
     * "01:01:01".
     */
    public String getTimeStr(long time) {
        String strTmime = "";
        String day = String.valueOf(time / 60 / 60 /24);
        String hour = String.valueOf(time / 60 / 60 % 24 );
        String min = String.valueOf(time / 60 % 60);
        String sec = String.valueOf(time % 60);
        strTmime = day + "天" + hour+":"+min+":"+sec;
        if(hour.length() == 1){
            hour = "0" +  hour;
        }
        if(min.length() == 1){
            min = "0" +  min;
        }
        if(sec.length() == 1){
            sec = "0" +  sec;
        }
        if("0".equals(day)){
            strTmime = hour+":"+min+":"+sec;
        }else {
            strTmime = day + "天" + hour+":"+min+":"+sec;
        }
        return strTmime;
    }

    public void checkQuickBuy(){
        // Physical goods preload buy_step1. Other goods without a code or award id are first
        // checked by the server and continue only on "1"; with a code or award they go straight to
        // quickBuy.
        if("0".equals(is_virtual)){//实物商品的时候走的是buystep1
            loadingBuyStep1Data(goods_id + "|" + GoodsNumberCount);
        }else if (StringUtil.isEmpty(code) && StringUtil.isEmpty(award_id)){
            String url = "https://www.market.example/mobile/v_5.7.2/index.php?act=member_buy&op=check_quick_buy";
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("key",myApp.getLoginKey());
            params.put("goods_id",goods_id + "|" + GoodsNumberCount);
            params.put("city_id",myApp.getCityCode());
            params.put("is_virtual",is_virtual);
            RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode()==200){
                        if(data.getJson().equals("1")){
                            quickBuy();
                        }else{
                            try {
                                JSONObject obj = new JSONObject(data.getJson());
                                if (!obj.isNull("error")) {
                                    showToast(obj.getString("error"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }else{
            quickBuy();
        }
    }
    //直接跳入到购买页面
    private void quickBuy(){
        // buystep_flag "1" opens the virtual buy step with the store id; every other value opens
        // BuyStep1Activity.
        Intent intent = new Intent();
        if (buystep_flag.equals("1")) {//虚拟商品
            intent.setClass(GoodsDetailsActivity.this, VirtualBuyStep1Activity.class);
            intent.putExtra("store_id",store_id);
        } else if(buystep_flag.equals("2")){ //实物商品
            intent.setClass(GoodsDetailsActivity.this, BuyStep1Activity.class);
        }else{
            intent.setClass(GoodsDetailsActivity.this, BuyStep1Activity.class);
        }
        // The group id and campaign id are added only when isPingTuan is "1"; the cart id uses the
        // "goods_id|count" form.
        intent.putExtra("ispingtuan", isPingTuan);
        if("1".equals(isPingTuan)) {
            intent.putExtra("spell_activity_id", spell_activity_id);
            intent.putExtra("spell_id", spell_id);
        }

        intent.putExtra("cart_id", goods_id + "|" + GoodsNumberCount);
        intent.putExtra("goodscount", GoodsNumberCount + "");
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("cartFlag", "goodsDetailsFlag");
        intent.putExtra("buystep_flag", buystep_flag);
        intent.putExtra("code", code);
        intent.putExtra("award_id", award_id);
        intent.putExtra("award_info_id", award_info_id);
        startActivity(intent);
    }
    /**
     * Posts the buy_step1 request for one cart id with the offer parameters and opens
     * BuyStep1Activity with the returned JSON. The progress indicator is closed before the answer
     * is handled.
     */
    public void loadingBuyStep1Data(String cart_id){
        String url = "https://www.market.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("city_id",myApp.getCityCode());
        params.put("key",myApp.getLoginKey());
        params.put("cart_id",cart_id);
        params.put("progress","");
        params.put("address_city_id","0");
        // spell_id is left out when empty, so opening a new group sends only the campaign id.
        if("1".equals(isPingTuan)) {
            params.put("spell_activity_id",spell_activity_id);
            if(!"".equals(spell_id)){
                params.put("spell_id",spell_id);
            }
        }
        params.put("code", code);
        params.put("award_id", award_id);
        params.put("award_info_id", award_info_id);
        params.put("ifcart","0");
        showProgress();
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                closeProgress();
                if (data.getCode()==200){
                    try {
                        // An empty goodsprice closes the screen before the order page opens.
                        if(goodsprice==null || "".equals(goodsprice)){
                            showToast("获取价格错误");
                            GoodsDetailsActivity.this.finish();
                            return;
                        }
                        String json = data.getJson();
                        // Any body containing the text "error" is treated as a failure and parsed
                        // for its message.
                        if (!json.contains("error")){
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailsActivity.this, BuyStep1Activity.class);
                            intent.putExtra("ispingtuan",isPingTuan);
                            if("1".equals(isPingTuan)) {
                                intent.putExtra("spell_activity_id", spell_activity_id);
                                intent.putExtra("spell_id", spell_id);
                            }
                            intent.putExtra("cart_id", goods_id + "|" + GoodsNumberCount);
                            intent.putExtra("goodscount", GoodsNumberCount + "");
                            intent.putExtra("goods_id", goods_id);
                            intent.putExtra("cartFlag", "goodsDetailsFlag");
                            intent.putExtra("buystep_flag", buystep_flag);
                            intent.putExtra("jsonData",json);
                            intent.putExtra("code", code);
                            intent.putExtra("award_id", award_id);
                            intent.putExtra("ifcart","0");
                            intent.putExtra("award_info_id", award_info_id);
                            Log.e("00000...","asdasdasd--->"+json);
                            startActivity(intent);
                        }else{
                            JSONObject obj = new JSONObject(json);
                            showToast(obj.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * Shows at most three promotion rows. Rows are hidden first and then shown in a fixed order:
     * group buy, discount, gift-on-spend, gift, limit and bundle.
     */
    private void setPromotionProfileUI(){
        //1,分别是否存在,2,控制显示的个数
        rl_group_buy.setVisibility(View.GONE);
        rl_group.setVisibility(View.GONE);
        rl_discount.setVisibility(View.GONE);
        rl_manzeng.setVisibility(View.GONE);
        rl_gift.setVisibility(View.GONE);
        rl_limit.setVisibility(View.GONE);
        int displayCount = 0;
        // Each text is shown only when its promotion type matches, so a stale discountInfo does
        // not appear on a group-buy item.
        if(groupBuyInfo !=null && goodsdetails != null && "groupbuy".equals(goodsdetails.getPromotion_type())){
            tv_group_buy.setText(Html.fromHtml(groupBuyInfo));
            rl_group_buy.setVisibility(View.VISIBLE);
            displayCount +=1;
        }
        if(discountInfo != null && goodsdetails != null && "xianshi".equals(goodsdetails.getPromotion_type())){
            tv_discount.setText(discountInfo);
            rl_discount.setVisibility(View.VISIBLE);
            displayCount +=1;
        }
        if(manzengInfo != null ){
            if(!TextUtils.isEmpty(manzengInfo.getMansong_rule_desc())){
                String str = manzengInfo.getMansong_rule_desc().replaceAll("\r\n",",");
                if(str != null && !"".equals(str)){
                    tv_manzeng.setText(str);
                }
                rl_manzeng.setVisibility(View.VISIBLE);
                displayCount +=1;
            }
        }
        if(giftList != null && giftList.size() >0){
            tv_gift.setText(giftList.get(0).getGift_goodsname()+" X "+giftList.get(0).getGift_amount());
            rl_gift.setVisibility(View.VISIBLE);
            displayCount +=1;
        }

        if(!StringUtil.isEmpty(limit) ){
            tv_limit.setText(Html.fromHtml(limit));
            rl_limit.setVisibility(View.VISIBLE);
            // The limit and bundle rows count toward the total but stay hidden once three rows are
            // shown. For example, group buy, gift-on-spend and gift showing leaves a limit hidden
            // while the count becomes 4.
            if(displayCount >= 3){
                rl_limit.setVisibility(View.GONE);
            }
            displayCount +=1;
        }

        if(promotionGroupModelList != null && promotionGroupModelList.size() > 0){
            tv_group.setText(promotionGroupModelList.get(0).getName() + "立省"+promotionGroupModelList.get(0).getDown_price());
            rl_group.setVisibility(View.VISIBLE);
            if(displayCount >= 3){
                rl_group.setVisibility(View.GONE);
            }
            displayCount +=1;
        }
        // With no promotion at all, the section and its separator are hidden.
        if(displayCount==0){
            //既没有促销，也没有套装，隐藏促销view
            rl_promotion_out.setVisibility(View.GONE);
            sep_line3.setVisibility(View.GONE);
        }

        rl_promotion_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出
                View view = LayoutInflater.from(GoodsDetailsActivity.this).inflate(R.layout.goods_detail_view_promotion_profile, null);
                TextView tv_yinying=(TextView)view.findViewById(R.id.tv_yinying);
                tv_yinying.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pw != null && pw.isShowing()) {
                            pw.dismiss();
                        }
                    }
                });
                // Each tap builds a new popup with all promotion data. The discount id is passed
                // only when one was stored, and tapping the shade closes the popup.
                pw = new PromotionPupupWindow(GoodsDetailsActivity.this, view);
                pw.setFocusable(true);
                ColorDrawable dw = new ColorDrawable(0x0000);
                pw.setBackgroundDrawable(dw);
                pw.setData(goods_id, discountInfo, groupBuyInfo, manzengInfo, giftList, limit, promotionGroupModelList);
                if(!StringUtil.isEmpty(xianShiId)){
                    pw.setXianShiId(xianShiId,xianShiName);
                }
                pw.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Handles the header and tab clicks and the two group detail rows; the row taps open the group
     * page with that row's spell_sn tag and the goods id.
     */
    @Override
    @OnClick({2131296674, 2131296780, 2131296777, 2131296778, 2131296779, 2131296787, 2131296781})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goods:
                vPager.setCurrentItem(0);
                break;
            case R.id.tv_detail:
                vPager.setCurrentItem(1);
                break;
            case R.id.tv_evaluate:
                vPager.setCurrentItem(2);
                break;
            case R.id.lyPingTuanDetail1:
            case R.id.lyPingTuanDetail2:
                Intent pingTuanDetailIntent = new Intent(GoodsDetailsActivity.this, PingTuanDetailActivity.class);
                pingTuanDetailIntent.putExtra("title", "拼团活动");
                pingTuanDetailIntent.putExtra("goods_name", goods_name);
                pingTuanDetailIntent.putExtra("goods_img", goodsdetails.getShare_goods_image());
                pingTuanDetailIntent.putExtra("goods_price", goodsprice);
                pingTuanDetailIntent.putExtra("original_price", goodsdetails.getGoods_price());
                if (v.getId() == R.id.lyPingTuanDetail1) {
                    pingTuanDetailIntent.putExtra("url", Constants.H5_PING_TUAN + "spell_sn=" + textGoPingTuan1.getTag(R.id.spell_sn) + "&goods_id=" + goods_id);
                } else if (v.getId() == R.id.lyPingTuanDetail2) {
                    pingTuanDetailIntent.putExtra("url", Constants.H5_PING_TUAN + "spell_sn=" + textGoPingTuan2.getTag(R.id.spell_sn) + "&goods_id=" + goods_id);
                }
                GoodsDetailsActivity.this.startActivity(pingTuanDetailIntent);
                break;
            default:
                break;
        }
    }

    // 设置文字属性
    private void setTextAttr() {
        // The selected tab gets the big size and title colour, and the other two get the small
        // size and plain colour.
        if (currIndex == 0) {
            tvGoods.setTextSize(textSizeBig);
            tvGoods.setTextColor(getResources().getColor(R.color.title_bg));
            tvDetail.setTextSize(textSizeSmall);
            tvDetail.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvEvaluate.setTextSize(textSizeSmall);
            tvEvaluate.setTextColor(getResources().getColor(R.color.goods_detail_title));
        } else if (currIndex == 1) {
            tvGoods.setTextSize(textSizeSmall);
            tvGoods.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvDetail.setTextSize(textSizeBig);
            tvDetail.setTextColor(getResources().getColor(R.color.title_bg));
            tvEvaluate.setTextSize(textSizeSmall);
            tvEvaluate.setTextColor(getResources().getColor(R.color.goods_detail_title));
        } else if (currIndex == 2) {
            tvGoods.setTextSize(textSizeSmall);
            tvGoods.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvDetail.setTextSize(textSizeSmall);
            tvDetail.setTextColor(getResources().getColor(R.color.goods_detail_title));
            tvEvaluate.setTextSize(textSizeBig);
            tvEvaluate.setTextColor(getResources().getColor(R.color.title_bg));
        }
    }

    //初始化ViewPage
    private void initViewPager() {
        // The three pages are goods, web detail and evaluations, in the order of currIndex.
        setTextAttr();

        listViews = new ArrayList<View>();// 将要分页显示的View装入数组中

        mInflater = getLayoutInflater();

        view1 = mInflater.inflate(R.layout.goods_detail_view1, null);
        view2 = mInflater.inflate(R.layout.goods_detail_view2, null);
        view3 = mInflater.inflate(R.layout.goods_detail_view3, null);

        listViews.add(view1);
        listViews.add(view2);
        listViews.add(view3);
    }

    //初始化图片移动
    private void initImageView() {
        // 计算下划线可用宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The cursor spans one third of the screen width minus the tab row's side margins. For
        // example, a 1080-pixel screen with llLeft 60 gives 320, which is also the width each tab
        // moves the cursor.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        screenW = screenW - llLeft * 2;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW / 3, 4);
        lp.setMargins(llLeft, 0, 0, 0);
        vCursor.setLayoutParams(lp);

        // 计算单个平分板块宽度
        offset = screenW / 3;
        // 设定数值
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //用来加载WebView的方法
    private void loadWebInfo(int flag) {
        // Flag 0 loads the inline detail WebView on the goods page, keeping the first instance in
        // map and loading it only once. Flag 1 loads page two's WebView, whose loaded flag is
        // cleared on every page selection.
        if (flag == 0) {
            // 判断map中是否已经存储改WebView
            if (map.containsKey("web1")) {
                web1 = (WebView) map.get("web1");
            } else {
                // 不存在就把WebView存到Map中
                map.put("web1", web1);
            }

            // 防止重复加载
            if (!hasInitWeb1) {
                hasInitWeb1 = true;
                //加载webData
                loadWebData(web1);
            }
        } else if (flag == 1) {
            web2 = (WebView) view2.findViewById(R.id.web);
            // 将WebView存储到Map中
            map.put("web2", web2);
            // 防止重复加载
            if (!hasInitWeb2) {
                hasInitWeb2 = true;
                //加载webData
                loadWebData(web2);
            }
        }
    }


    // 加载WebView里的数据
    private void loadWebData(WebView web) {
        // Removes the "searchBoxJavaBridge_" JavaScript interface that older WebView versions add
        // themselves; reflection keeps the call from failing at build time, and errors are only
        // printed.
        if (Build.VERSION.SDK_INT >= 11) {// 通过反射移除系统注入的searchBoxJavaBridge_接口
            try {
                Class<?>[] paramTypes = new Class[1];
                paramTypes[0] = String.class;
                Object[] rmMethodName = new Object[1];
                rmMethodName[0] = "searchBoxJavaBridge_";
                @SuppressLint("PrivateApi") Method rmM = web.getClass().getDeclaredMethod("removeJavascriptInterface", paramTypes);
                rmM.invoke(web, rmMethodName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A wide viewport with overview mode scales the goods HTML to the screen width.
        WebSettings settings = web.getSettings();
        // 设置图片全屏
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 加载web地址
        String url = "http://mall.example/mobile/v_5.7.2/index.php?act=goods&op=goods_body&goods_id=" + goods_id;
        // The goods body URL is passed through XSSFilter before loading.
        url = XSSFilter.clearXSS(url);
        web.loadUrl(url);


        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same WebView instead of an external browser, and load
                // errors show a bundled error page.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/error.html");
            }
        });


    }

    /**
     * Builds the evaluation page each time it is selected. Its radio buttons set type and reload,
     * and the list gets a new pull-refresh wrapper that loads pages through
     * loadingEvaluateListData.
     */
    private void loadEvaluateInfo() {

        // 初始化评价筛选按钮
        allRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_all_radiobtn);
        goodRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_good_radiobtn);
        normalRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_normal_radiobtn);
        badRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_bad_radiobtn);
        imgRadioBtn = (RadioButton) view3.findViewById(R.id.eva_list_img_radiobtn);


        typeRadioGroup = (RadioGroup) view3.findViewById(R.id.eva_list_type);
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each filter change reloads the list from the first page with the new type.
                switch (checkedId) {
                    case R.id.eva_list_all_radiobtn:
                        type = 3;
                        break;
                    case R.id.eva_list_good_radiobtn:
                        type = 0;
                        break;
                    case R.id.eva_list_normal_radiobtn:
                        type = 1;
                        break;
                    case R.id.eva_list_bad_radiobtn:
                        type = 2;
                        break;
                    case R.id.eva_list_img_radiobtn:
                        type = 99;
                        break;
                }
                mPullRefreshListViewWrapper.loadData();
            }
        });
        typeRadioGroup.setVisibility(View.VISIBLE);

        // 下拉刷新控件初始化，设置适配器 ，加载数据
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, GoodsEvaluateList.class);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingEvaluateListData(pageNo);
            }
        });

        mPullRefreshListViewWrapper.setAdapter(new EvaluateAdapter(this));
    }

    public void loadingEvaluateListData(int pageNo) {

        // Pages hold 10 reviews; type is always non-negative here, so the filter is always sent.
        String url = "http://mall.example/mobile/v_5.7.2/index.php?act=goods&op=evaluate"
                + (type >= 0 ? "&type=" + type : "")
                + "&goods_id=" + goods_id
                + "&curpage=" + pageNo + "&page=" + 10;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress","" );
        RemoteDataHandler.asyncPost2(GoodsDetailsActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            @SuppressLint("StringFormatMatches")
            public void dataLoaded(ResponseData data) {
                // The wrapper takes the page data; the returned counts relabel the five filter
                // buttons.
                GoodsEvaluateInfo evaInfo = (GoodsEvaluateInfo) mPullRefreshListViewWrapper.onRefreshComplete(data);
                if (evaInfo != null) {
                    allRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_all_btn, evaInfo.getAll()));
                    goodRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_good_btn, evaInfo.getGood()));
                    normalRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_normal_btn, evaInfo.getNormal()));
                    badRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_bad_btn, evaInfo.getBad()));
                    imgRadioBtn.setText(GoodsDetailsActivity.this.getString(R.string.goods_evaluate_img_btn, evaInfo.getImage_num()));
                }
            }
        });
    }

    /*
     * 页面切换监听：移动下划线并加载对应页面的数据
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        int offset = 0;
        int one = 0;// 偏移量
        int two = 0;

        /**
         * one and two are the cursor's x positions for tabs 1 and 2; for example, offset 320 gives
         * 320 and 640.
         */
        public void setOffset(int offset) {
            this.offset = offset;
            this.one = offset;
            this.two = offset * 2;
        }


        @Override
        public void onPageSelected(int position) {

            try {
                Animation animation = null;
                // The cursor animates from the old tab's position to the new one, for example from
                // 0 to 640 when moving from page 0 to page 2.
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, one, 0, 0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        }
                        Log.e("----------->", "1");
                        // Cleared so page two's WebView reloads each time it is shown.
                        hasInitWeb2 = false;
                        loadWebInfo(1);
                        break;
                    case 2:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, two, 0, 0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        }
                        // The evaluation list is rebuilt and started when page 2 is selected.
                        loadEvaluateInfo();
                        if (mPullRefreshListViewWrapper != null) {
                            mPullRefreshListViewWrapper.dataInit();
                        }
                        break;
                }
                // Stored after the animation is chosen, because the switch reads the previous
                // index.
                currIndex = position;
                if (animation != null) {
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    vCursor.startAnimation(animation);
                }
                setTextAttr();

            } catch (Exception e) {
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    //    根据图片数刷新图片索引标识
    private void setIndicatorBg(int imgNum, int currImgIndex, int action) {
        // Fewer than two images need no indicator. Action 0 inflates one dot per image and colours
        // the first; later calls colour the dot at currImgIndex and grey the others.
        if (imgNum < 2) {
            img_indicator.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < imgNum; i++) {
                if (action == 0) {  // 初始化
                    LayoutInflater.from(this).inflate(R.layout.img_indicator, img_indicator);
                    if (i == 0) {
                        PicassoLoader.TransformationImageLoder(this, R.drawable.green,
                                (ImageView) img_indicator.getChildAt(i));
                    }

                } else {            // 初始化后处理
                    if (i == currImgIndex) {
                        PicassoLoader.TransformationImageLoder(this, R.drawable.green,
                                (ImageView) img_indicator.getChildAt(i));
                    } else {
                        PicassoLoader.TransformationImageLoder(this, R.drawable.gray,
                                (ImageView) img_indicator.getChildAt(i));
                    }
                }
            }
        }
    }

    /**
     * Lists the hot cities; tapping one selects it with its parent's name found in areaModelList.
     */
    class HotCityAdapter extends BaseAdapter {

        List<AreaModelList.AreaMode> hotAreaList;

        @Override
        public int getCount() {
            return hotAreaList == null ? 0 : hotAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not looked up through the adapter, so getItem returns null and the ids are
            // 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView tv = null;

            if (convertView == null) {
                tv = (TextView) mInflater.inflate(R.layout.hot_area_item, parent, false);
            } else {
                tv = (TextView) convertView;
            }

            tv.setText(hotAreaList.get(position).getArea_name());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String parent_name = null;
                    // The parent name is the last area whose id equals the hot city's parent id,
                    // or null when none matches, in which case only the city name is shown.
                    for (int i = 0; i < areaModelList.size(); i++) {
                        if (areaModelList.get(i).getArea_id() == hotAreaList
                                .get(position).getArea_parent_id()) {
                            parent_name = areaModelList.get(i).getArea_name();
                        }
                    }
                    selectCity(hotAreaList.get(position).getArea_id(), hotAreaList
                            .get(position).getArea_name(), parent_name);
                }
            });

            return tv;
        }

        public List<AreaModelList.AreaMode> getHotAreaList() {
            return hotAreaList;
        }

        public void setHotAreaList(List<AreaModelList.AreaMode> hotAreaList) {
            this.hotAreaList = hotAreaList;
        }
    }
}
