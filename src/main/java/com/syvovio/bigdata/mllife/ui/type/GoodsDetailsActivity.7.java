package com.syvovio.bigdata.mllife.ui.type;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mobstat.StatService;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.CommendGridViewAdapter;
import com.syvovio.bigdata.mllife.adapter.GoodsDetailsViewPagerAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.GiftArrayList;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.IMStoreInFoDetails;
import com.syvovio.bigdata.mllife.model.ManSongInFo;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.obtevo.common.IMManager;
import com.obtevo.features.goods.listener.GoodsDetailOnClickListener;
import com.obtevo.features.goods.model.PromotionGroupModel;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.order.custom.PhotoSelectDialog;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Product detail screen: loads the goods data from JSON and fills the price,
 * promotion, group-buy and store views.
 */
public class GoodsDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private MyApp myApp;
	private GoodsDetails goodsdetails;
	@Bind(R.id.lyTuanBtns)
	LinearLayout lyTuanBtns;
	@Bind(R.id.lyNoTuanBtns)
	LinearLayout lyNoTuanBtns;
	@Bind(R.id.checkboxFavorites)
	CheckBox checkboxFavorites;
	@Bind(R.id.cb)
	CheckBox cbCallCustomerService;
	@Bind(R.id.buttonAddShopCart)
	Button buttonAddShopCart;
	@Bind(R.id.buttonNowBuy)
	Button buttonNowBuy;
	/**
	 * Static flag shared across instances; cleared at the end of preseGoodsDetailsData.
	 */
	public static boolean reload = false;

	private LinearLayout ll_second;
	// 选择规格时item显示布局
	private View dialogView;
	private TextView tv_spec_goods_num;
	// 商品库存
	private int goods_kucun = 0;
	private String goods_id;
	// 分享的商品的主题
	private String textContent = "www.shop.example";
	// 第一张商品图片的链接
	private String pic_url = "www.shop.example";
	// 商品链接
	private String goods_url = "www.shop.example";
	private String store_id;
	private CartProduct product;
	private String state_flag;
	private long countTime;
	// 倒计时计时器
	Timer timerQiangGou;
	private ImageView store_logo, iconImg;
	private TextView store_name, goods_all, goods_hot, goods_new,
			tv_no_normal_prompt, call_customer_service, add_cart, maidian, textGoodsDetailsName,
			textGoodsService,
			textGoodsSalenum, textGoodsDetailsStorage, textPingTuanTip;
	private LinearLayout free_freight_layout;
	private TextView free_freight_tv;
	private PhotoSelectDialog dialog;
	private TextView sendAddressTextView;
	private String mobile_body;
	private String[] image_url;
	private ViewPager viewPager;
	private GoodsDetailsViewPagerAdapter pagerAdapter;
	private ArrayList<View> goodsImgArrayList;
	private RelativeLayout linearlayoutGoodsService;
	private LinearLayout linearlayoutPresellDeliverdateView;// 预售发货时间
	private TextView textGoodsDetailsPresellDeliverdate;
	// 限时抢购数据
	private LinearLayout outtime_layout;// 倒计时
	private String goodsprice;
	private TextView price, old_price, simple_price;
	private TextView textGoodsDetailsPrice, textGoodsNumberValues;
	// 推荐商品
	private LinearLayout commend_layout;
	private CommendGridViewAdapter commendAdapter;
	// 是否是虚拟商品 0：不是 1:是
	private String is_virtual;
	private String goods_name = "";
	private static String BUY_PRESAIL_STR;
	private boolean xianshiB = false;
	private String xianShiId = "";
	private String xianShiName = "";
	private View sep_line1;
	private String IM_T_ID; // 被客服、商家、用户id
	private String IM_T_NAME; // 被客服、商家、用户name

	private List<PromotionGroupModel> promotionGroupModelList;
	GoodsDetailOnClickListener listener;
	private LinearLayout lyPingTuanDetail1;
	private LinearLayout lyPingTuanDetail2;
	private TextView text_is_new_user_pri;
	private View view1;
	private boolean isBothSucced;
	private String discountInfo;
	private String groupBuyInfo;
	private ManSongInFo manzengInfo;
	private ArrayList<GiftArrayList> giftList;

	/**
	 * Runs on the timer thread, one tick per second. It decrements countTime and posts message 0
	 * so the handler updates views on its own thread. It stops touching state once the activity is
	 * finishing.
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

	long system_time;
	Timer timerPingTuan;
	Timer timerJoinTuan;

	/**
	 * Rebuilds the screen from one goods JSON response. All three timers are cancelled and
	 * replaced on every call, because a cancelled java.util.Timer cannot schedule again and old
	 * countdown tasks would keep ticking into a reloaded page. When isBothSucced is false it shows
	 * a toast and finishes without parsing anything.
	 */
	public void preseGoodsDetailsData(String goods_json) {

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
		timerQiangGou = new Timer();
		timerPingTuan = new Timer();
		timerJoinTuan = new Timer();
		if (isBothSucced) {
			String json = goods_json;
			System.out.print("dataLoaded: " + json);
			try {
				JSONObject obj = new JSONObject(json);

				// A non-null "error" field ends the screen. This return happens before reload is
				// reset at the end.
				if (!obj.isNull("error")) {
					showToast(obj.getString("error"));
					finish();
					return;
				}
				initLayout();
				// Hidden up front; the presell branch below is the only place that shows it again.
				buttonNowBuy.setVisibility(View.GONE);
				clearUIData();
				goodsdetails = GoodsDetails.newInstanceList(obj
						.getString("goods_info"));
				loadThreeEvaluate();
				Type listType = new TypeToken<ArrayList<PromotionGroupModel>>() {
				}.getType();
				promotionGroupModelList = (List<PromotionGroupModel>) JsonUtil.fromJson(obj.optString("bundling"), listType);
				setYouHuiQuan(obj);
				Log.i("detail", obj + "");
				// getString throws when a key is absent, so goods_image, mansong_info,
				// goods_commend_list, store_info, gift_array and groupbuy are required. A missing
				// one jumps to the catch below, and the rest of the layout setup is skipped.
				final String goods_image = obj.getString("goods_image");
				String icon_image = obj.optString("icon_image_url");
				final String mansong_info = obj.getString("mansong_info");
				final String goods_commend_list = obj
						.getString("goods_commend_list");
				final String store_info = obj.getString("store_info");
				final String gift_array = obj.getString("gift_array");
				Log.e("goods", store_info);

				final String free_freight = obj
						.optString("free_freight");
				// optString renders a JSON null as the text "null", so that literal is checked as
				// well as a Java null.
				if (free_freight != null && !"null".equals(free_freight)) {
					free_freight_layout.setVisibility(View.VISIBLE);
					free_freight_tv.setText(free_freight);
				}

				if (!TextUtils.isEmpty(icon_image)) {
					iconImg.setVisibility(View.VISIBLE);
					iconImg.setTag(R.id.icon_img, "icon");
					PicassoLoader.ImageLoder(this, icon_image,
							iconImg);
				}
				if (!TextUtils.isEmpty(goodsdetails.getArea()) && !TextUtils.isEmpty(goodsdetails.getArea_parent())) {
					Log.e("------->", "2222222222222");
					// is_default that is empty or "[]" means no default address, so the store's
					// region pair is shown. Otherwise it is parsed as an object: area_info alone,
					// or area_info plus address when both are present.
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
				// A non-numeric stock value counts as 0, which renders the goods as out of stock
				// below.
				try {
					goods_kucun = Integer.parseInt(goodsdetails
							.getGoods_stock());
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
					goods_kucun = 0;
				}

				// The displayed price is decided by the last writer in this method. It starts as
				// goods_promotion_price, then promotion_price replaces it if set, then spell_price
				// for group-spell, then the new-user price. For example, promotion_price "9.9"
				// followed by spell_price "6.6" shows "6.6".
				goodsprice = goodsdetails.getGoods_promotion_price();
				if (goodsdetails.getPromotion_price() != null && !goodsdetails.getPromotion_price().equals("") && !goodsdetails.getPromotion_price().equals("null")) {
					goodsprice = goodsdetails.getPromotion_price();
				}
				if ("0".equals(goodsdetails.getIs_normal()) && !StringUtil.isEmpty(goodsdetails.getNo_normal_prompt())) {
					tv_no_normal_prompt.setText(goodsdetails.getNo_normal_prompt());
					tv_no_normal_prompt.setVisibility(View.VISIBLE);
				} else {
					tv_no_normal_prompt.setVisibility(View.GONE);
				}
				final SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				setVirtualGoods();
				setOnClickListener();

				// 限时抢购的时间
				final String groupbuy = obj.getString("groupbuy");
				if (groupbuy != null && !groupbuy.equals("")
						&& !groupbuy.equals("[]")) {

					final String s = groupbuy;
					setQiangGou(s);
				}
				// 如果商品参与限时折扣
				String xianshi = obj.optString("xianshi");
				if (xianshi != null && !xianshi.equals("")
						&& !xianshi.equals("[]")) {
					xianshiB = true;
					buttonAddShopCart.setVisibility(View.VISIBLE);
					buttonNowBuy.setVisibility(View.GONE);
					final JSONObject objG = new JSONObject(xianshi);
					// xianshi_id and xianshi_name are assigned only when discount_rlue is "1".
					// Otherwise they keep their previous values.
					if ("1".equals(objG.optString("discount_rlue"))) {
						xianShiId = objG.optString("xianshi_id");
						xianShiName = objG.optString("xianshi_name");
					}
					state_flag = objG.getString("state_flag");
					if (state_flag != null) {
						// count_down must parse as a long. Because the task is scheduled with a
						// 1000 ms period and subtracts 1 per run, the value counts down in
						// seconds, starting immediately.
						countTime = Long.valueOf(objG.getString("count_down"));
						outtime_layout.setVisibility(View.VISIBLE);
						ll_second.setVisibility(View.VISIBLE);
						sep_line1.setVisibility(View.VISIBLE);

						timerQiangGou.schedule(new TaskQianGou(), 0, 1000);
					}
				}
				system_time = obj.optLong("system_time");
				// 如果拼团
				String pingtuan = obj.optString("groupspell");
				if (pingtuan != null && !"".equals(pingtuan) && !"[]".equals(pingtuan)) {
					textPingTuanTip.setVisibility(View.VISIBLE);
					JSONObject objG = new JSONObject(pingtuan);
					setPingTuan(objG);
					goodsprice = objG.optString("spell_price");
					// isPingTuan is "1" or "0" and decides whether the group-spell button bar or
					// the normal one is shown.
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
				store_id = imStoreInFoDetails.getStore_id();
				listener.setData(store_id);
				// Requires login, otherwise it opens LoginActivity. goodsprice and goods_name are
				// read at click time, so the message carries the final price after all overrides.
				// The message uses the second comma-separated image.
				call_customer_service.setOnClickListener(new View.OnClickListener() {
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
										+ image_url[1] +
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

				// Same handler as call_customer_service, bound to the checkbox variant.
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
										+ image_url[1] +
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
				if (!StringUtil.isEmpty(goodsdetails.getGoods_jingle())) {
					maidian.setText(goodsdetails.getGoods_jingle());
					maidian.setVisibility(View.VISIBLE);
				}
				setTopTitle("商品详情-" + goods_id + "-" + goods_name);
				// The stats page starts only when resumed. The title carries the goods id and
				// name.
				if (isResume()) StatService.onPageStart(this, getTopTitle());
				try {
					final String down_price = goodsdetails.getDown_price();
					// A null promotion type throws here. It is caught locally so the rest of the
					// page still fills.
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
				if (goodsdetails.getIs_collected() == 1) {            //是否收藏
					checkboxFavorites.setChecked(true);
				}
				// With no stock, both quantity displays are forced to 0.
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
				// String.split on an empty string still yields one element, so index 0 below
				// always exists. Each image loads asynchronously into its own ImageView.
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
				// Resets the page indicator to the first image.
				setIndicatorBg(goodsImgArrayList.size(), 0, 0);

				// Sharing falls back to the placeholder when the name or url is null or empty.
				textContent = goodsdetails.getGoods_name() == null ? "www.shop.example"
						: goodsdetails.getGoods_name();
				goods_url = goodsdetails.getGoods_url() == null ? "www.shop.example"
						: goodsdetails.getGoods_url();
				goods_url = "".equals(goods_url) ? "www.shop.example"
						: goods_url;
				if (goods_image.split(",").length >= 0) {
					pic_url = goods_image.split(",")[0];
				}
				// 如果有满送
				if (!mansong_info.equals("") && !mansong_info.equals("[]")
						&& !mansong_info.equals("null")
						&& null != mansong_info) {
					// Any man-song data marks the cart product as a sales product.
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
					linearlayoutPresellDeliverdateView
							.setVisibility(View.VISIBLE);
					ll_second.setVisibility(View.VISIBLE);
					sep_line1.setVisibility(View.VISIBLE);
					// presell_deliverdate is in Unix seconds and is multiplied by 1000 for Date.
					// For example, 1500000000 becomes 1500000000000 ms. It is formatted in the
					// device's default time zone and throws if not numeric.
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
					if ("1".equals(groupbuy_obj.optString("is_new_user_pri"))) {//如果是新用户
						goodsNameTag = "　　　　　" + goodsNameTag;
						text_is_new_user_pri.setVisibility(View.VISIBLE);
						String pri = groupbuy_obj.optString("groupbuy_new_user_price");
						if (pri != null) {
							goodsprice = pri;
						}
					}
				}
				textGoodsDetailsName.setText(goodsNameTag);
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
					linearlayoutGoodsService.setVisibility(View.GONE);
				} else {
					textGoodsService.setText(goodsdetails.getGoods_service());
				}

				// 推荐商品
				List<GoodsItem> commendLists = (List<GoodsItem>) JsonUtil
						.fromJson(goods_commend_list,
								new TypeToken<ArrayList<GoodsItem>>() {
								}.getType());
				commendAdapter.setCommendLists(commendLists);
				commendAdapter.notifyDataSetChanged();
				// A null or empty recommendation list hides the section.
				if (commendLists != null && commendLists.size() >= 1)
					commend_layout.setVisibility(View.VISIBLE);
				else
					commend_layout.setVisibility(View.GONE);

				// 如果商品有规格
				setGoodsSpec(obj);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// These lines run even when parsing stopped early at an exception, so they use
			// whatever goodsdetails and goodsprice hold at that point.
			textGoodsDetailsPrice.setText("￥"
					+ goodsdetails.getGoods_promotion_price());
			if (!StringUtil.isEmpty(goodsdetails.getG_simple_price())) {
				simple_price.setText("(" + goodsdetails.getG_simple_price() + ")");
				old_price.setText("￥" + goodsdetails.getGoods_price() + "(" + goodsdetails.getG_simple_price() + ")");
			} else {
				old_price.setText("￥" + goodsdetails.getGoods_price());
			}
			// price shows the final activity price, while textGoodsDetailsPrice always shows the
			// base promotion price.
			price.setText("￥" + goodsprice);
			this.goods_id = goods_id;

			setPromotionProfileUI();

			loadingDetailsEnd();
		} else {

			showToast(getString(R.string.datas_loading_fail_prompt));
			finish();
		}
		// Cleared on both the success and the load-failure paths.
		reload = false;

	}

	/**
	 * The goods name with full-width spaces prepended for each badge made visible in view1, so the
	 * badges don't cover the text.
	 */
	private String goodsNameTag;//带标签占位的商品名称

	private String firstGoodsImg;

	private int imgCount;
	private String isPingTuan;
}
