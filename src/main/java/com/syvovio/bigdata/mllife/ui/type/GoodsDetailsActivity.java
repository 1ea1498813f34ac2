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

/**
 * Goods details screen.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{
    //商品的ID
    private String goods_id;
    private GoodsDetails goodsdetails;
    private AppointDialog dialog1;
    private TextView goods_all, goods_new, goods_hot;
    private LinearLayout llAll, llNew, llHot;
    private String store_id, state_flag;
    private String city_id;
    private ListView listViewAddress;
    String cityCode;
    private List<AreaModelList.AreaMode> areaModelList;
    private List<AreaModelList.AreaMode> hotModeList;
    private TextView sendAddressTextView;
    private ImageView store_logo;
    private TextView store_name, maidian, maidian2;
    // 地址选择部分
    private LinearLayout linear_layout_sendto_city;
    private Map map;
    private CitySetting citySetting;
    private View dialogView, dialogView_city, dialogView_adrress, dialogView_gundong, evaView, view1, view2, view3;
    private MyApp myApp;
    private GridView mGridView;
    private AlertDialog menuDialog;// 菜单布局
    private GridView menuGrid;
    private View menuView;
    private Button buttonGoodsNumberADD, buttonGoodsNumberMinus;
    private TextView textGoodsNumberValues;
    private int GoodsNumberCount = 1;
    private PhotoSelectDialog dialog;
    private PhotoSelectDialog voucherDialog;
    // 商品简单介绍的布局与初始化
    private ListView mListView;
    private GoodsDetailsViewPagerAdapter pagerAdapter;
    private List<View> listViews;
    public View parent;
    private CartProduct product;
    private int upper_limit = 0;// 商品的购买上限
    private int virtual_limit = 0;
    private int goods_kucun = 0;
    private String goodsprice;
    //商品详情图文
    String StringGoodsDetails ;
    private int evaluateCount = 0;
    private String textContent = "www.obtevo.com";
    private String pic_url = "www.obtevo.com";
    private String goods_url = "www.obtevo.com";
    private String goods_name = "";// 商品的名字
    private String code = "";
    private String award_id = "";
    private String award_info_id = "";
    private ImageView iconImg;
    private TextView tv_voucher1, tv_voucher2, tv_voucher3;
    private TextView to_start, to_end, outtime_txt;
    private LinearLayout outtime_layout;

    private boolean xianshiB = false;//限时购
    private boolean groupbuyB = false;
    private String xianShiId = "";//活动ID
    private String xianShiName = "";//活动名称

    private String goodsNameTag;
    /**
     * These are static and not final, so one value is shared by every instance of this activity.
     * It lasts as long as the loaded class, not as long as one screen.
     */
    private static String ADD_CART_STR;
    private static String BUY_NOW_STR;
    private static String BUY_PRESAIL_STR;
    private static final String FROM_ACTIVITY = "activity";
    private static final String FROM_DIALOG = "dialog";
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    /**
     * Public and static, so any class can set it. It keeps its value after this screen is
     * destroyed and stays set until something resets it.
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
    /**
     * Both lists are created with the object, so they are never null when first read and start
     * empty.
     */
    private ArrayList<Integer> discounts = new ArrayList<Integer>();
    private ArrayList<Integer> prices = new ArrayList<Integer>();
    private DragLayout draglayout;
    private MyGridView gridViewCommend;
    private CommendGridViewAdapter commendAdapter;
    private ViewPager viewPager;
    private int imgCount;
    private ArrayList<View> goodsImgArrayList;
    private String[] image_url;
    private ProgressBar progress_bar;
    private VoucherAdapter voucherAdapter;
    private ViewFlipper viewFilpper;
    /**
     * Icons pair with menu_name_array by index, six entries in each. Adding, removing or
     * reordering entries in one array without the other puts the wrong label next to an icon.
     */
    private int[] menu_image_array = {R.drawable.sns_weixin_icon,
            R.drawable.sns_weixin_timeline_icon, R.drawable.sns_qq_icon,
            R.drawable.sns_sina_icon, R.drawable.sns_ydnote_icon,
            R.drawable.sns_message_icon};
    private String[] menu_name_array = {"微信", "朋友圈", "腾讯微博", "新浪微博", "Copy",
            "短信"};
    /**
     * These six are blank finals. Every constructor must assign each of them exactly once, or the
     * class will not compile.
     */
    private final int ITEM_WEIXIN;
    private final int ITEM_FRIEND;
    private final int ITEM_TX_WEIBO;
    private final int ITEM_XL_WEIBO;
    private final int ITEM_COPY;
    private final int ITEM_DUANXIN;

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
    /**
     * ButterKnife requires bound fields to be neither private nor static. They stay null until the
     * binding call has run for this activity.
     */
    @Bind(R.id.btnPingTuanBuy) Button btnPingTuanBuy;
    @Bind(R.id.buttonNowBuy) Button buttonNowBuy;
    @Bind(R.id.btnSingleBuy) Button btnSingleBuy;

    private LinearLayout lyTuan2;
    private TextView  textPingTuanRemain2,textPingTuanUser2, textRemainHour2, textRemainMin2, textRemainSec2,
            textGoPingTuan2;

    private long countTime;
    private long pintuanRemainTime;
    public PromotionPupupWindow pw;

    private IWXAPI api;//微信分享SDK
    public ArrayList<AddressList> addresslists;//地址数组
    private String is_city_allStoraged;//该城市下有无货
    private String addCartFrom;
    private String firstGoodsImg;//商品第一张图片

    private String IM_T_ID;
    private String IM_T_NAME;

    //拼团
    private String buystep_flag;
    private String visited_id;
    private String visited_content;
    private String mobile_body;
    private long tuanRemainTime1,tuanRemainTime2;
    private String isPingTuan;
    int limitBuy;
    int hasBuy;
    int tuanProgress;
    int leave_group_num;
    long to_begin_time;
    long end_time;
    long system_time;
    String pingtuan_new_user;
    /**
     * Each java.util.Timer runs its tasks on one background thread of its own, and that thread
     * lives until cancel() is called. A cancelled Timer takes no new tasks, so restarting a
     * countdown needs a new Timer.
     */
    Timer timerPingTuan;
    Timer timerJoinTuan;
    Timer timerQiangGou;
    private boolean isQG;
    private int loadOneTimeOrTowTime;
    private boolean isBothSucced;
    private Handler myCityHandler;
    BroadcastReceiver screenOnReceiver;
    BroadcastReceiver receiver;
    Handler pingTuantimeHandler;
    Handler joinTuanHandler;
    Handler qiangGouHandler;

    private int  currIndex;// 当前页卡编号
    /**
     * Changing this string makes any value already stored under the old key unreachable.
     */
    public static final String IS_SHOWING_VIEW_INDEX = "isShowingViewIndex";

    private String discountInfo;
    private String groupBuyInfo;//团购活动
    private ManSongInFo manzengInfo;//满赠活动
    private ArrayList<GiftArrayList> giftList;
    private String limit;
    private int offset, llLeft, deltY;
    private float textSizeSmall, textSizeBig;
    private Handler handler;
    private ViewGroup anim_mask_layout;
    private NetWork mNetWork;

    private Bundle bundle;

    private List<PromotionGroupModel> promotionGroupModelList;

    private boolean hasInitWeb1, hasInitWeb2;

    private String spell_id,spell_activity_id;//拼团ID
    String is_zd_groupbuy;
    String spell_type;

    LayoutInflater mInflater;

    private int type;

    private View dialogView4Voucher;
    String[] voucherArr;

    /**
     * The same ButterKnife rule applies to these fields. None may be private, and each is null
     * until bound.
     */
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
    OnMessageItemClickListener messageItemClickListener;
}
