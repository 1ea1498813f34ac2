package com.syvovio.bigdata.mllife.ui.type;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.CommendGridViewAdapter;
import com.syvovio.bigdata.mllife.adapter.GoodsDetailsViewPagerAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.VoucherList;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.custom.MyGridView;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.features.goods.adapter.MyPagerAdapter;
import com.obtevo.features.goods.adapter.VoucherAdapter;
import com.obtevo.features.goods.listener.GoodsDetailOnClickListener;
import com.obtevo.features.goods.widget.CustScrollView;
import com.obtevo.features.goods.widget.DragLayout;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.order.custom.PhotoSelectDialog;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity implements OnClickListener{

	private LinearLayout linearlayoutCustomView;
	private RelativeLayout linearlayoutGoodsSpec;
	private RelativeLayout linearlayoutGoodsService;
	private LinearLayout linearlayoutVirtualInvalidRefundtinyView;
	private LinearLayout linearlayoutPresellDeliverdateView;
	private View evaView;

	private LinearLayout ll_evaluation_list;
	private LinearLayout ll_all_evaluate;
	private TextView all_evaluate;

	private TextView textGoodsDetailsName;
	private TextView textGoodsDetailsPrice;
	private TextView textGoodsDetailsStorage;

	private TextView textGoodsService;
	private TextView textGoodsSpec;

	private TextView textGoodsNumberValues;
	private Button buttonGoodsNumberMinus, buttonGoodsNumberADD;
	private LinearLayout ll_spec;
	private TextView textGoodsSalenum;
	private TextView textGoodsDetailsVirtualIndate;
	private TextView textGoodsDetailsVirtualInvalidRefundtiny;
	private TextView textGoodsDetailsPresellDeliverdate;

	private List<View> listViews;
	@Bind(R.id.iv_share)
	ImageView ivShare;
	private View dialogView, dialogView_adrress, dialogView_city,
	dialogView_gundong;
	private View dialogView4Voucher;
	private TextView call_customer_service,add_cart;
	private LinearLayout img_indicator,linear_layout_sendto_city;
	private TextView jump_store;

	private MyApp myApp;

	private GoodsDetailsViewPagerAdapter pagerAdapter;
	private MyOnPageChangeListener onPageChangeListener;

	private LinearLayout linearLayoutSpecView;

	private ImageView iv_arrow;
	private ImageView iv_voucher_more;

	private IWXAPI api;

	private TextView maidian,maidian2,pingtuansalenum;


	private RelativeLayout rl_promotion_out,  cuxiao_rl;
	private RelativeLayout rl_discount;
	private RelativeLayout rl_group_buy;
	private RelativeLayout rl_group;
	private RelativeLayout rl_manzeng;
	private RelativeLayout rl_gift;
	private RelativeLayout rl_limit;

	private RelativeLayout rl_voucher;
	private ProgressBar progress_bar;
	private TextView progress_num;

	private LinearLayout ll;

	private GridView menuGrid;
	private AlertDialog menuDialog;
	private View menuView;
	String is_zd_groupbuy;
	private DragLayout draglayout;
	private MyGridView gridViewCommend;
	private CommendGridViewAdapter commendAdapter;

	private LinearLayout ly_tuanbuy,lyTuan1,lyTuan2,lyPingTuanDetail1,lyPingTuanDetail2,lyProgress;
	private TextView textPingTuanUser1,textPingTuanUser2,textPingTuanRemain1,textPingTuanRemain2
	,textRemainHour1,textRemainHour2,textGoPingTuan1,textGoPingTuan2;
	private TextView textPingTuanTip;

	private LinearLayout commend_layout,outtime_layout;
	private TextView outtime_txt;

	@Bind(R.id.cart_layout)
	FrameLayout cartLayout;
	@Bind(R.id.cart_num_txt)
	TextView cartNumTxt;
	@Bind(R.id.cb_shop)
	CheckBox cbShop;
	@Bind(R.id.checkboxFavorites)
	CheckBox checkboxFavorites;
	@Bind(R.id.linearLayout1)
	LinearLayout linearLayout1;

	private ImageView store_logo;
	private TextView store_name, goods_all, goods_new, goods_hot,
			group_buy_flag;
	private LinearLayout ll_second, llAll, llNew, llHot;

	private TextView sendAddressTextView;

	private static String ADD_CART_STR;
	private static String BUY_NOW_STR;
	private static String BUY_PRESAIL_STR;

	private LinearLayout free_freight_layout;
	private TextView free_freight_tv;

	private ImageView iconImg;

	private View sep_line1, sep_line2, sep_line3, sep_line4;

	private LinearLayout rl_group_buy_top;
	private RelativeLayout rl_price;
	private TextView price, old_price, simple_price;
	private LinearLayout rl_to_start;
	private CustScrollView sView;

	public View parent;

	private LinearLayout rl_right;

	private OnekeyShare oks;

	private PhotoSelectDialog dialog;
	GoodsDetailOnClickListener listener;

	private String city_id;
	private String goods_id;
	private String store_id;
	private String goodsprice;
	private GoodsDetails goodsdetails;

	/*
	 * Inflates the detail layout, looks up its views and wires up their listeners.
	 */
	private void initLayout() {
		getLayoutInflater();
		parent = LayoutInflater.from(this).inflate(
				R.layout.goods_detail, null);
		setContentView(parent);
		// ButterKnife has to bind after setContentView, because the @Bind fields (ivShare,
		// cartLayout, cartNumTxt, cbShop, checkboxFavorites, linearLayout1) are looked up in the
		// content view and are used further down this method.
		ButterKnife.bind(this);

		initViewPager();
		// The pager adapter reads listViews straight after initViewPager(), so that call must stay
		// first.
		vPager.setAdapter(new MyPagerAdapter(listViews));
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(onPageChangeListener);

		getGoodsComments();

		// These statics are shared by every instance and are rewritten each time a layout is
		// built.
		ADD_CART_STR = getResources().getString(R.string.add_cart_now);
		BUY_NOW_STR = getResources().getString(R.string.buy_now);
		BUY_PRESAIL_STR = getResources().getString(R.string.buy_presail);

		// Dragging to the next page hides the cursor and tab bar, shows the title, locks pager
		// swiping and loads the web info. onDragPre reverses each of these except the load, so any
		// step added to one side needs its reverse on the other.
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
		// setFlags replaces the whole paint flag set, so only the strike-through flag is set on
		// the old price afterwards.
		old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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

		cbShop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox box = (CheckBox) v;
				// With no store_id the click does nothing. jump_store below opens the same shop
				// page.
				if (!TextUtils.isEmpty(store_id)) {

					Intent intent0 = new Intent(GoodsDetailsActivity.this,
							ShopFirstPageActivity.class);
					intent0.putExtra("store_id", store_id);
					startActivity(intent0);

				}

			}
		});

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

		// cartNum is parsed as a number, so a non-numeric value throws here. A count over 999 is
		// shown capped, for example 1200 shows the 999+ text. A count of 0 or less hides the badge
		// but keeps its space (INVISIBLE).
		if (Float.valueOf(MainActivity.cartNum) > 0) {
			if (Float.valueOf(MainActivity.cartNum) > 999) {
				cartNumTxt.setText("\uffe5999+");
			} else
				cartNumTxt.setText("\uffe5" + MainActivity.cartNum);
		} else {
			cartNumTxt.setVisibility(View.INVISIBLE);
		}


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
		tv_spec_goods_num.setText("1\u4efd");
		textGoodsDetailsPrice = (TextView) view1.findViewById(R.id.textGoodsDetailsPrice);
		textGoodsDetailsStorage = (TextView) view1.findViewById(R.id.textGoodsDetailsStorage);

		// The dialog views are inflated only when their fields are null, so a later call to this
		// method reuses them. The fields read from dialogView are assigned only inside this
		// branch.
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

		// Each init call follows its inflation guard, so it always gets a non-null view.
		initChangedialogView_adrress();

		if (dialogView_city == null ){
			dialogView_city = LayoutInflater.from(this).inflate(
					R.layout.good_spec_dialog_city, null);
		}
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
		gridViewCommend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The new detail screen is started and this one finished, so following
				// recommendations does not stack up detail screens.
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


		DisplayMetrics wd = SystemHelper.getScreenInfo(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The pager area is square and as wide as the screen; 1080 px wide gives 1080x1080. The
		// icon and the pager share the same params object.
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
				// The icon shows only while its tag is set and the position is a multiple of the
				// image count. With 4 images that is positions 0, 4 and 8, the first image of each
				// cycle.
				if (iconImg.getTag(R.id.icon_img) != null && position % goodsImgArrayList.size() == 0) {
					iconImg.setVisibility(View.VISIBLE);
				} else {
					iconImg.setVisibility(View.GONE);
				}
				setIndicatorBg(goodsImgArrayList.size(), position, 1);
			}
		});

		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// The menu is closed before any item is handled. Only positions 0, 1, 4 and 5 act;
				// any other position just closes it.
				menuDialog.dismiss();
				switch (arg2) {
					case 0: {
						// The image is fetched on a worker thread because network I/O on the main
						// thread is not allowed. arg1 tells the handler which menu item asked for
						// it (1 or 2). The full bitmap is recycled once the 150x150 thumbnail
						// exists. On an I/O error no message is sent, so nothing is shared.
						new Thread() {
							public void run() {
								try {
									Bitmap bmp = BitmapFactory
											.decodeStream(new URL(pic_url)
													.openStream());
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
									Bitmap bmp = BitmapFactory
											.decodeStream(new URL(pic_url)
													.openStream());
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
					case 4: {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// The copied text is textContent, then goods_url, then the app name in
						// brackets, trimmed at both ends.
						cmb.setText((textContent + goods_url + "("
								+ getString(R.string.app_name) + ")").trim());
						showToast("\u590d\u5236\u6210\u529f");
						break;
					}
					case 5: {
						// "smsto:" with no number opens a compose screen with no recipient, using
						// the same text as the copy, untrimmed.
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
				// A login key that is null, empty or the literal text "null" counts as logged out.
				// The box is unchecked again because the click has already toggled it.
				if (myApp.getLoginKey()==null||myApp.getLoginKey().equals("")||myApp.getLoginKey().equals("null")){
					Intent intent = new Intent(GoodsDetailsActivity.this,LoginActivity.class);
					startActivity(intent);
					checkboxFavorites.setChecked(false);
					showToast("\u8bf7\u5148\u767b\u5f55");
				}else {
					CheckBox cb = (CheckBox) v;
					// isChecked() already holds the state after the click, so checked means add
					// and unchecked means delete.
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

				// The title priority is group-purchase first, then the discount shown in rl_right,
				// then the plain price.
				if ("1".equals(isPingTuan)) {
					oks.setTitle(goodsprice + "\u5143+" + goods_name);
				} else if (rl_right.isShown()) {
					oks.setTitle("\u6211\u5df2" + goodsprice + "\u5143\u62a2\u539f\u4ef7" + goodsdetails.getGoods_price() + "\u5143"
							+ goods_name);
				} else {
					oks.setTitle("\uffe5" + goodsprice + "\u5143 " + goods_name);
				}

				oks.setTitleUrl(url);

				// For the share text, a non-empty jingle beats every other case. is_zd_groupbuy
				// only matters when none of the earlier branches apply.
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
		evaView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no evaluations a toast is shown instead of opening an empty list.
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


		// The quantity never drops below 1, which matches the "1" label set on tv_spec_goods_num
		// above.
		if (GoodsNumberCount <= 1){
			GoodsNumberCount = 1;
		}



		buttonGoodsNumberADD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clamping runs in a fixed order: upper_limit, then virtual_limit, then stock,
				// where a limit of 0 means no limit. Stock is checked last so it always wins.
				// Example: count 4 becomes 5, upper_limit 3 cuts it to 3 with a toast,
				// virtual_limit 0 is skipped, and stock 2 cuts it to 2 with a second toast. With
				// no stock the count never changes.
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

		buttonGoodsNumberMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goods_kucun > 0) {
					// Decrementing stops at 1, while the add button allows anything up to the
					// limits.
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

		linear_layout_sendto_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any IllegalStateException from this block is dropped, and the click then has no
				// effect.
				try {
					if (myApp.isLogin()) {
						loadingAddressListData();
					} else {
						// The city dialog is created once and reused. It is dismissed before its
						// content view is replaced.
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

						// The scroll position is saved here so the layout-change listener can
						// restore it.
						deltY = sView.getScrollY();

					}
				} catch (IllegalStateException e) {
				}
			}
		});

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
				// A fresh view and adapter are made on every click, so an earlier voucher list
				// never carries over. The adapter is attached before the load starts.
				dialogView4Voucher =     LayoutInflater.from(GoodsDetailsActivity.this).inflate(
						R.layout.goods_voucher_dialog, null);


				voucherAdapter = new VoucherAdapter(GoodsDetailsActivity.this);
				ListView lv = (ListView) dialogView4Voucher.findViewById(R.id.lv);
				lv.setAdapter(voucherAdapter);
				voucherDialog.setContentView(dialogView4Voucher);

				loadVoucherListData();

				// This local iv_arrow hides the field of the same name and only closes the voucher
				// dialog.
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




		// The city code is read once, when the layout is built.
		city_id =myApp.getCityCode();




		textGoodsDetailsName.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
			                           int bottom, int oldLeft, int oldTop, int oldRight,
			                           int oldBottom) {

				// The cursor image and its offset are recomputed only while the first tab is
				// current, so the page listener gets an offset taken from the current layout.
				if(currIndex == 0){
					llLeft = linearLayout1.getLeft();


					initImageView();
					onPageChangeListener.setOffset(offset);
				}

				// Every relayout of the name restores the scroll position saved in deltY. This
				// keeps the scroll view from jumping when the name text reflows after the city
				// dialog.
				sView.scrollTo(0, deltY);
			}
		});




	}
}
