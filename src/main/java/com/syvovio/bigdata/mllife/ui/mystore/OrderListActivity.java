/*
 * Shows the signed-in member's orders in a pull-to-refresh list filtered by a status radio group,
 * and layers several popups over that list. The status code in `type` comes from the launching
 * intent, the radio group or a new intent, and each change triggers a reload through the wrapper,
 * whose page callback posts to the order-list endpoint. That response drives three branches. An
 * empty first page shows recommended goods fetched through `netWork`. A non-empty "notice" opens a
 * group-buy popup driven by a one-second countdown thread. A packet_sn on the first order
 * schedules a share popup after 200 ms. EventBus events reload the list after a successful payment
 * or fetch a delay picture for an order, and onDestroy undoes the registrations and dismisses open
 * popups.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.badoo.mobile.util.WeakHandler;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.OrderGroupListViewAdapter3;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderGroupList3;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.google.gson.reflect.TypeToken;
import com.obtevo.common.EventBusModel;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.order.model.OrderLockTime;
import com.obtevo.features.prize.ConnectionChangeReceiver;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.model.RecommendGoods;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.DensityUtil;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {

	private ListView lv;
	private PullRefreshListViewWrapper mPullRefreshListViewWrapper;

	private OrderGroupListViewAdapter3 adapter3;
	private RadioGroup typeRadioGroup;
	private MyApp myApp;

	/**
	 * Status code sent as the "type" request parameter; it stays 0 when the launching intent
	 * carries no "type" or a value other than -1, 0, 1 or 3.
	 */
	private int type = 0;
	private RadioButton payRadioButton;
	private RadioButton order_list_all_radiobtn;
	private RadioButton order_list_no_pay_radiobtn;
	//待评价状态
	private RadioButton order_list_no_evaluate_radiobtn;
	PopupWindow popupWindow;
	TextView textRemainHour;
	TextView textRemainMin;
	TextView textRemainSec;
	private OnekeyShare oks;
	private ImageView img_go_top;
	//相关商品
	GoodsListFragment goodsListFrag;
	//无数据时显示
	private RelativeLayout ll_fragment;

	/**
	 * Seconds left on the group-buy countdown, where -1 means no countdown is wanted; the worker
	 * thread writes it and the main thread reads it, hence volatile.
	 */
	private volatile long countTime = -1;
	/**
	 * Generation number bumped for each new notice, so a countdown thread started for an older
	 * notice stops at its next check.
	 */
	private volatile int countGen = 0;

	/**
	 * Sets the flag that updateFirstData consumes on the next resume to reinitialise the list from
	 * the top.
	 */
	public void setReLoad(boolean reLoad){

		this.reLoad = reLoad;
	}

	private boolean reLoad = false;
	private WeakHandler weakHandler = new WeakHandler();
	/**
	 * Created without a looper argument, so it binds to the thread that constructs the activity
	 * (the main thread); it receives one message per countdown tick and is the only place the
	 * countdown touches views.
	 */
	Handler pingTuantimeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!isFinishing()) {
				// Formats the remaining seconds as zero-padded parts; for example, 3725 gives
				// 3725/3600 = 1 → "01", 3725/60 % 60 = 2 → "02", and 3725 % 60 = 5 → "05".
				if (countTime > 0) {
					String hour = String.valueOf(countTime / 3600);
					String min = String.valueOf(countTime / 60 % 60);
					String sec = String.valueOf(countTime % 60);
					if (hour.length() == 1)
						hour = "0" + hour;
					if (min.length() == 1)
						min = "0" + min;
					if (sec.length() == 1)
						sec = "0" + sec;
					textRemainHour.setText(hour);
					textRemainMin.setText(min);
					textRemainSec.setText(sec);
				} else if (countTime == 0) {
					mPullRefreshListViewWrapper.loadData();
				}
			}
		}
	};
	/**
	 * Shared by the empty-state image and both empty-state texts in the list header; each of them
	 * opens the goods tab screen.
	 */
	View.OnClickListener viewOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.cart_empty_img:
				case R.id.cart_empty1_txt:
				case R.id.cart_empty2_txt:
					intent = new Intent(OrderListActivity.this, GoodsTabActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_listview);
		// Inflated without a parent and added to the fragment's header container, so its click
		// targets must be looked up on headerView rather than on the activity layout.
		View headerView = LayoutInflater.from(this).inflate(R.layout.order_listview_header, null);
		goodsListFrag = (GoodsListFragment) getFragmentManager().findFragmentById(R.id.goods_list_frag);
		goodsListFrag.getHeaderContainer().addView(headerView);
		goodsListFrag.setAddCartAnim(new AddCartAnim(this, null));
		ll_fragment = (RelativeLayout) findViewById(R.id.ll_fragment);
		img_go_top = (ImageView) findViewById(R.id.img_go_top);
		headerView.findViewById(R.id.cart_empty1_txt).setOnClickListener(viewOnclick);
		headerView.findViewById(R.id.cart_empty2_txt).setOnClickListener(viewOnclick);
		headerView.findViewById(R.id.cart_empty_img).setOnClickListener(viewOnclick);
		goodsListFrag.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top button is shown only once the first visible item index reaches
				// 4.
				if (firstVisibleItem < 4) {
					img_go_top.setVisibility(View.GONE);
				} else {
					img_go_top.setVisibility(View.VISIBLE);
				}
			}
		});
		img_go_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodsListFrag.getGoodsGridView().setSelection(0);
				img_go_top.setVisibility(View.GONE);
			}
		});
		oks = new OnekeyShare();
		String typeStr = getIntent().getStringExtra("type");
		myApp = (MyApp) getApplication();
		typeRadioGroup = (RadioGroup) findViewById(R.id.order_list_type);
		payRadioButton = (RadioButton) findViewById(R.id.order_list_pay_radiobtn);
		order_list_all_radiobtn = (RadioButton) findViewById(R.id.order_list_all_radiobtn);
		order_list_no_pay_radiobtn = (RadioButton) findViewById(R.id.order_list_no_pay_radiobtn);
		order_list_no_evaluate_radiobtn = (RadioButton) findViewById(R.id.order_list_no_evaluate_radiobtn);
		// Maps the intent's "type" string to the status code and checks the matching button; an
		// unknown value leaves type at 0 with no button checked here.
		if ("-1".equals(typeStr)){
			type = -1;
			order_list_all_radiobtn.setChecked(true); ;
		}else if("0".equals(typeStr)){
			type = 0;
			order_list_no_pay_radiobtn.setChecked(true); ;
		}else if("1".equals(typeStr)){
			type = 1;
			payRadioButton.setChecked(true);
		}else if("3".equals(typeStr)){
			type = 3;
			order_list_no_evaluate_radiobtn.setChecked(true);
		}

		// Registered after the initial setChecked calls, so the initial selection does not trigger
		// a load here; a load at that point would also reach mPullRefreshListViewWrapper before it
		// is created.
		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.order_list_all_radiobtn:
					type = -1;
					break;
				case R.id.order_list_no_pay_radiobtn:
					type = 0;
					break;
				case R.id.order_list_pay_radiobtn:
					type = 1;	
					break;
				case R.id.order_list_no_evaluate_radiobtn:
					type = 3;
					break;

				default:
					break;
				}
				mPullRefreshListViewWrapper.loadData();
			}
		});

		mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this,OrderGroupList3.class);
		// 设置加载监听器
		mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
			@Override
			public void onLoadData(int page) {
				loadingfavoritesListData(page);
			}
		});
		adapter3 = new OrderGroupListViewAdapter3(this);
		mPullRefreshListViewWrapper.setAdapter(adapter3);
		lv = mPullRefreshListViewWrapper.getListView();
		// Registration lets both payComplete overloads receive events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		registerReceiverForNetWork();

	}

	ConnectionChangeReceiver myReceiver;




	/**
	 * Parses the notice JSON and shows one of two panels in a focusable full-screen popup: a plain
	 * message for codes 1 or 3 with a "msg", otherwise a group-buy panel with countdown and share
	 * button; any exception, including a parse failure, is caught and printed.
	 */
	private void showTip(String notice) {

		try {
			final JSONObject obj = new JSONObject(notice);
			View view = (View)getLayoutInflater().inflate(R.layout.pingtuan_notice_dialog, null,false);
			popupWindow = new PopupWindow(view,-1,-1, true);
			popupWindow.showAtLocation(view, Gravity.TOP,0, DensityUtil.dip2px(100));
			LinearLayout lyNoMsg = (LinearLayout)view.findViewById(R.id.lyNoMsg);
			LinearLayout lyMsg = (LinearLayout)view.findViewById(R.id.lyMsg);


			if((obj.has("msg")) && (1 == obj.optInt("code") || 3 == obj.optInt("code"))){
				lyNoMsg.setVisibility(View.GONE);
				lyMsg.setVisibility(View.VISIBLE);
				Button btnOk = (Button)view.findViewById(R.id.btnOk);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});

				TextView textMsg = (TextView)view.findViewById(R.id.textMsg);
				textMsg.setText(obj.optString("msg"));
			}else{

				final String spell_type = obj.optString("spell_type");
				lyNoMsg.setVisibility(View.VISIBLE);
				lyMsg.setVisibility(View.GONE);

				// end_time is used as the number of seconds remaining, not as a timestamp; a
				// missing or non-numeric value throws NumberFormatException, which the outer catch
				// handles.
				long endTime = Long.valueOf(obj.optString("end_time"));

				// Uses the same monitor as CountPingTuanRunable, so the new value and the new
				// generation become visible together, and a thread still running for an older
				// notice exits at its next check.
				synchronized (this) {
					countTime = endTime ;
					countGen++;
				}

				Button btnShare = (Button)view.findViewById(R.id.btnShare);
				TextView textRemainNum = (TextView)view.findViewById(R.id.textRemainNum);
				TextView textTip = (TextView)view.findViewById(R.id.textTip);

				// Code 2 with a "msg" adds that message above the countdown panel.
				if((obj.has("msg")) && 2 == obj.optInt("code")){
					TextView textMsg1 = (TextView)view.findViewById(R.id.textMsg1);
					textMsg1.setText(obj.optString("msg"));
				}


				// spell_type "2" counts missing people and shares the group page with spell_sn and
				// goods_id; any other value counts missing portions and shares the goods page.
				if("2".equals(spell_type)){
					textRemainNum.setText(Html.fromHtml("还差<font color='red'>"+obj.optString("num")+"</font>人,点击邀请好友拼团"));
					textTip.setText("倒计时结束前人不满将拼团失败");
				}else{
					textRemainNum.setText(Html.fromHtml("还差<font color='red'>"+obj.optString("num")+"</font>份,点击邀请好友拼团"));
					textTip.setText("倒计时结束前份数不满将拼团失败");
				}

				// Assigned before the countdown thread starts, because the handler writes these
				// views on every tick.
				textRemainHour = (TextView)view.findViewById(R.id.textRemainHour);
				textRemainMin = (TextView)view.findViewById(R.id.textRemainMin);
				textRemainSec = (TextView)view.findViewById(R.id.textRemainSec);
				// Example with end_time 2: the first tick sets countTime to 1 and shows 00:00:01,
				// and the second sets it to 0, which makes the handler reload the list, after
				// which the loop ends; a negative value shows zeros with no thread.
				if(countTime>=0){
					new Thread(new CountPingTuanRunable(countGen)).start();
				}else{
					textRemainHour.setText("00");
					textRemainMin.setText("00");
					textRemainSec.setText("00");
				}


				btnShare.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String url = "";
						if("2".equals(spell_type)){
							url = Constants.H5_PING_TUAN + "spell_sn=" + obj.optString("spell_sn") + "&goods_id=" + obj.optString("goods_id");
						}else{
							url = Constants.H5_GOODS_SHARE + obj.optString("goods_id");
						}

						oks.setTitle("我已"+obj.optString("goods_price")+"元团"+obj.optString("goods_name"));
						oks.setTitleUrl(url);
						oks.setText("我已"+obj.optString("goods_price")+"元团"+obj.optString("goods_name")+ ",速来围观");
						oks.setImageUrl(obj.optString("share_goods_image"));

						// url仅在微信（包括好友和朋友圈）中使用
						oks.setUrl(url);
						oks.show(OrderListActivity.this);
					}
				});
			}

			// A release outside linearContent's vertical bounds dismisses the popup and sets
			// countTime to -1, which ends the countdown loop at its next condition check;
			// returning true consumes every touch.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int top =view.findViewById(R.id.linearContent).getTop();
					int bottom =view.findViewById(R.id.linearContent).getBottom();
					int y=(int) event.getY();
					if(event.getAction()== MotionEvent.ACTION_UP){
						if(y<top||y>bottom){
							popupWindow.dismiss();
							countTime = -1;
						}
					}
					return true;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {	
		super.onPause();
	}

	
	@Override
	protected void onResume() {	
		super.onResume();
		// Reloads only when reLoad was set through onActivityResult or setReLoad.
		updateFirstData();
	}
	public void updateFirstData() {		
		if(reLoad){
			// Scrolls to the top and clears the flag first, so later resumes do not reinitialise
			// the list again.
			if(lv.getCount()>0){
				lv.setSelection(0);//置0
			}
			reLoad = false;
			mPullRefreshListViewWrapper.setFirstRefresh(true);
			mPullRefreshListViewWrapper.dataInit();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
		super.onWindowFocusChanged(hasFocus);		
		// Runs on every gain of window focus, including when a popup or dialog over this window
		// closes.
		if(hasFocus){
			mPullRefreshListViewWrapper.dataInit();
		}
	}
	/**
	 * Removes pending ShowPopRunnable posts so no share popup appears after destruction, and
	 * clears the adapter's static map so its entries do not carry over to the next screen.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unregisterReceiverForNetWork();
		weakHandler.removeCallbacksAndMessages(null);
		if (popCenterWindow != null && popCenterWindow.isShowing()) {
			popCenterWindow.dismiss();
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		OrderGroupListViewAdapter3.map.clear();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void payComplete(EventBusModel.PayModel payModel) {
		// Status 1 marks a successful payment; the list is reloaded so the paid order shows its
		// new state.
		if(payModel.getStatus() == 1) {
			// 订单支付成功
			mPullRefreshListViewWrapper.loadData();
		}
	}
	//延长讯接受数据
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void payComplete(OrderList3 bean) {

		// EventBus picks between the two payComplete overloads by event type; an OrderList3 event
		// requests the delay voucher for that order.
		String order_id = bean.getOrder_id();
		lgetDelay(order_id);
	}

	/**
	 * Requests one page of ten orders for the current status; page 1 clears the adapter's shared
	 * map before the request.
	 */
	public void loadingfavoritesListData(final int page){
		ll_fragment.setVisibility(View.GONE);
		if (page == 1) {
			OrderGroupListViewAdapter3.map.clear();
		}
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=order_list&curpage=" + page + "&page=10";
		HashMap<String, String> params = new HashMap<>();
		params.put("key", myApp.getLoginKey());
		params.put("type", "" + type);
		params.put("progress", "");
		// Read from the launching intent on every load; when present it is added as an extra
		// filter.
		String spell_id = getIntent().getStringExtra("spell_id");
		if(!TextUtils.isEmpty(spell_id)){
			params.put("spell_id", spell_id);
		}
		if (type >= 0) {
			params.put("key", myApp.getLoginKey());
		}
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Only code 200 is handled; the wrapper gets the data, parsed through listType
				// under "order_group_list", before the error, notice and packet checks run.
				if(data.getCode() == 200){
					mPullRefreshListViewWrapper.onRefreshComplete(data,
							listType, "order_group_list");

					final String json = data.getJson();
					Log.i("111----->",""+json);
					try {
						JSONObject obj = new JSONObject(json);
						if(!obj.isNull("error")){
							showToast(obj.optString("error"));
						}else{
							String list_json = obj.getString("order_group_list");
							// Only an empty first page shows the empty layout and fetches
							// recommended goods; an empty later page keeps the empty layout
							// hidden.
							if(page == 1 && StringUtil.isEmpty(list_json)){
								ll_fragment.setVisibility(View.VISIBLE);
								getGoods();
							}else{
								ll_fragment.setVisibility(View.GONE);
							}
							// A non-empty notice flags GoodsDetailsActivity.reload, opens the
							// group-buy popup and returns, so no packet share popup is scheduled
							// from the same response.
							if(obj.has("notice")){
								String notice = obj.getString("notice");
								if (StringUtil.isEmpty(notice)) {
								} else {
									GoodsDetailsActivity.reload = true;
									showTip(notice);
									return;
								}
							}
							if(!TextUtils.isEmpty(list_json)){
								// Only the first order of the first group is checked for a
								// packet_sn; a parse failure ends the callback through the empty
								// catch.
								JSONArray array = obj.getJSONArray("order_group_list").getJSONObject(0).getJSONArray("order_list");
								if(array.length() > 0 && array.getJSONObject(0).has("packet_sn")){
									final String packet_sn = array.getJSONObject(0).getString("packet_sn");
									if(!TextUtils.isEmpty(packet_sn)){
										final String packet_img_url = array.getJSONObject(0).getString("packet_img_url");
										final String title = array.getJSONObject(0).optString("share_title");
										final String content = array.getJSONObject(0).optString("share_content");
										final String imge = array.getJSONObject(0).optString("share_main_img");
										Log.e("tag--share--title->",""+title);
										Log.e("tag--share--content->",""+content);
										Log.e("tag--share--packet_sn->",""+packet_sn);
										Log.e("tag--share--imge->",""+imge);
										// Posted through weakHandler with a 200 ms delay;
										// onDestroy removes it if still pending.
										weakHandler.postDelayed(new ShowPopRunnable(packet_img_url,title,content,imge,packet_sn),200);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 reinitialises at once, while 100, 101 and 102 defer the reload to
		// onResume through reLoad; onActivityResult runs before onResume, so the flag is seen
		// there.
		if(1 == requestCode && resultCode == RESULT_OK){
			mPullRefreshListViewWrapper.setFirstRefresh(true);
			mPullRefreshListViewWrapper.dataInit();
		}

		if(100 == requestCode && resultCode == RESULT_OK){

			reLoad = true;
		}else if(102 == requestCode && resultCode == RESULT_OK){

			reLoad = true;
		}else if(101 == requestCode && resultCode == RESULT_OK){

			reLoad = true;
		}
	}
	/**
	 * Gson type token for ArrayList<OrderGroupList3>, which the wrapper uses to parse each page.
	 */
	Type listType = new TypeToken<ArrayList<OrderGroupList3>>() {
	}.getType();
	/**
	 * Counts down on a worker thread and sends one tick to pingTuantimeHandler per second; it runs
	 * while countTime stays above zero, the activity is not finishing and its captured generation
	 * is still current.
	 */
	class CountPingTuanRunable implements Runnable{
		private final int gen;
		CountPingTuanRunable(int gen){
			this.gen = gen;
		}
		@Override
		public void run() {
			do{
				try{
					// Only the countdown of the latest notice decrements countTime; an older
					// one exits once a newer countdown has started.
					synchronized (OrderListActivity.this) {
						if (gen != countGen) return;
						countTime--;
					}
					// Sends the tick before sleeping, so the first tick shows right after the
					// thread starts.
					pingTuantimeHandler.sendEmptyMessage(0);
					Thread.sleep(1000);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while(countTime > 0 && !isFinishing() && gen == countGen);
		}
	}
	//注册广播监听网路状态
	private void registerReceiverForNetWork(){
		// Listens for connectivity changes while the activity lives; unregistration checks for
		// null in case registration never ran.
		IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver=new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);
	}
	private void unregisterReceiverForNetWork(){
		if(myReceiver!=null){
			unregisterReceiver(myReceiver);
		}
	}

	/**
	 * Handles two actions told apart by the request's action string; each response is cast to the
	 * class given when its Request was built.
	 */
	NetWork netWork = new NetWork() {

		@Override
		public void onNetWorkComplete(Response response, Request request) {
			try{
				if (response.isCodeOk()) {
					if ("act=goods&op=recommend_goods".equals(request.getAction())) {
						RecommendGoods goodsList = (RecommendGoods) response;
						goodsListFrag.setGoodsItems(goodsList.getRecommend_goods());
					}else if ("act=member_order&op=payment_order_time".equals(request.getAction())) {
						//支付页倒计时
						OrderLockTime model = (OrderLockTime) response;
						// bean is set by getOrderLockTime before the request is sent; order type
						// "4" passes -1 as the lock time instead of the server value, and both
						// branches use the first order's id.
						if(bean != null){
							if("4".equals(model.getOrder_type())){
								goPay(OrderListActivity.this,bean.getCredit_debt(),R.string.pay_method, bean.getPay_amount(), bean.getPay_sn(), bean.getOrder_list().get(0).getOrder_id(), false,-1);
							}else{
								goPay(OrderListActivity.this,bean.getCredit_debt(),R.string.pay_method, bean.getPay_amount(), bean.getPay_sn(), bean.getOrder_list().get(0).getOrder_id(), false,model.getOrder_lock_time());
							}
						}

					}
				}
			}catch(Exception e){

			}
		}
	};
	/**
	 * Fetches recommended goods for the user's city with progress and messages suppressed; the
	 * result fills goodsListFrag's grid.
	 */
	private void getGoods() {
		Request request = new Request("act=goods&op=recommend_goods", RecommendGoods.class);
		request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
		request.getRequestOption().setShowMsg(false);
		request.addParam("city_id",myApp.getCityCode());
		netWork.sendRequest(request);
	}
	OrderGroupList3 bean;
	/**
	 * Keeps the group so the lock-time response can build the payment call; a second call before
	 * that response arrives replaces it.
	 */
	public void getOrderLockTime(OrderGroupList3 b) {

		this.bean = b;
		Request request = new Request("act=member_order&op=payment_order_time", OrderLockTime.class);
		request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
		request.getRequestOption().setShowMsg(false);
		request.addParam("pay_sn",b.getPay_sn());
		request.addParam("pay_amount",b.getPay_amount());
		request.addParam("is_vr_order",b.getIs_vr_order());
		netWork.sendRequest(request);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only type "-1" and "1" are handled here; they check the matching button and reload.
		if("-1".equals(intent.getStringExtra("type"))){
			type = -1;
			order_list_all_radiobtn.setChecked(true);
			mPullRefreshListViewWrapper.loadData();
		}else if("1".equals(intent.getStringExtra("type"))){
			type = 1;
			payRadioButton.setChecked(true);
			mPullRefreshListViewWrapper.loadData();
		}
	}

	/**
	 * Pairs a radio button name with its status code string, matching the codes used in onCreate.
	 */
	public enum OrderListType {
		order_list_pay_radiobtn ("1"),
		order_list_all_radiobtn ("-1");

		public String type = "0";
		OrderListType(String type) {
			this.type = type;
		}
	}

	PopupWindow popCenterWindow;
	/**
	 * Shows a full-screen, non-focusable packet popup and dims the window to 0.3; only the close
	 * button restores alpha 1. Tapping the image reveals the share row, tapping the background
	 * hides it, and each share button hides it before sharing with tag 1 or 2.
	 */
	public void showPopPwindow(String packet_img_url,final String title,final String content,final String imge,final String packet_sn) {
		View popView = (View) getLayoutInflater().inflate(
				R.layout.pop_sharepacket, null,false);
		popCenterWindow = new PopupWindow(popView,-1,-1);
		final ImageView popImageView = (ImageView) popView.findViewById(R.id.img_pop);
		final RelativeLayout all_layout = (RelativeLayout) popView.findViewById(R.id.all_layout);
		final LinearLayout share_layout = (LinearLayout) popView.findViewById(R.id.share_layout);
		all_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share_layout.setVisibility(View.GONE);
			}
		});
		popCenterWindow.setOutsideTouchable(false);
		popCenterWindow.setFocusable(false);
		PicassoLoader.FitImageLoder(OrderListActivity.this,packet_img_url,popImageView);
		setBackgroundAlpha(0.3f);
		popView.findViewById(R.id.btu_off).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popCenterWindow.dismiss();

				setBackgroundAlpha(1f);
			}
		});
		LinearLayout wxFriends = (LinearLayout)popView.findViewById(R.id.wxFriends);
		wxFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share_layout.setVisibility(View.GONE);
				showPopPromotion(title,content,imge,packet_sn,1);
			}
		});
		LinearLayout wxFriendsCirle = (LinearLayout)popView.findViewById(R.id.wxFriensCirle);
		wxFriendsCirle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share_layout.setVisibility(View.GONE);
				showPopPromotion(title,content,imge,packet_sn,2);
			}
		});


		popImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share_layout.setVisibility(View.VISIBLE);
			}
		});
		// Guarded because this runs from a delayed post after a network response and may arrive
		// after destruction.
		if(!isDestroyed()) popCenterWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
	}
	/**
	 * Carries the packet values from the response into the delayed post.
	 */
	private class ShowPopRunnable implements Runnable {
		String packet_img_url;
		String title;
		String content;
		String imge;
		String packet_sn;
		public ShowPopRunnable(String packet_img_url,String title,String content,String imge,String packet_sn){
			this.packet_img_url = packet_img_url;
			this.title = title;
			this.content = content;
			this.imge = imge;
			this.packet_sn = packet_sn;
		}
		@Override
		public void run() {
			showPopPwindow(packet_img_url,title,content,imge,packet_sn);
		}
	}
	/**
	 * Changes the alpha of the whole window; 0.3 dims it behind the packet popup and 1 restores
	 * it.
	 */
	public void setBackgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Tag 1 shares a mini-program card with a web URL to a WeChat friend, and tag 2 shares to
	 * WeChat Moments with share type 4; any other tag does nothing.
	 */
	public void showPopPromotion(String title,String content,String imge,String packet_sn,int tag) {
			if(tag == 1){
				Log.e("tag-share-->","分享到微信朋友");
				Platform.ShareParams params =  new Platform.ShareParams();
				params.setWxPath("/pages/common/redEnvelope/redEnvelope?packet_sn=" + packet_sn);//设置分享到小程序的跳转路径
				params.setUrl("https://m.shop.example/app/index/redPacket.html?packet_sn="+packet_sn);//网页路径
				params.setShareType(11);//设置分享的内容形式为小程序
				params.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");//小程序原始id
				params.setImageUrl(imge);//网络图片url
				params.setTitle(title);
				params.setText(content);
				params.setWxMiniProgramType((int) 0);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.share(params);
			}else if(tag == 2){
				Log.e("tag-share-->","分享到朋友圈");
				Platform.ShareParams params =  new Platform.ShareParams();
				params.setWxPath("/pages/common/redEnvelope/redEnvelope?packet_sn=" + packet_sn);//设置分享到小程序的跳转路径
				params.setUrl("https://m.shop.example/app/index/redPacket.html?packet_sn="+packet_sn);//网页路径
				params.setShareType(4);
				params.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");//小程序原始id
				params.setImageUrl(imge);//网络图片url
				params.setTitle(title);
				params.setText(content);
				Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
				wechat.share(params);
		}
	}
	/**
	 * Posts the order id and member id; on code 200 without "error" it shows the returned delay
	 * picture, and JSON errors are printed.
	 */
	public void lgetDelay(String order_id) {
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=getDelayVoucher";
		HashMap<String, String> params = new HashMap<>();
		params.put("key", myApp.getLoginKey());
		params.put("order_id", order_id);
		params.put("member_id", myApp.getMember_id());
		params.put("progress", "");
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {

				if(data.getCode() == 200){

					final String json = data.getJson();
					try {
						JSONObject object = new JSONObject(json);
						if(!object.isNull("error")){
							showToast(object.optString("error"));
						}else{

							String delay_pic = object.getString("delay_pic");
							showPopPromotion(delay_pic);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Shows the delay picture in a non-cancelable dialog with the login button hidden; it closes
	 * only through the close button or a tap on the image, and the image loads after the dialog is
	 * shown.
	 */
	public void showPopPromotion(String delay_pic) {
		final Dialog popPromotionDialog = new Dialog(this, R.style.MyProgressDialog);
		popPromotionDialog.setContentView(R.layout.pop_promotion_dialog);
		ImageView popImageView = (ImageView) popPromotionDialog.findViewById(R.id.img_pop);
		Button loginButton = (Button) popPromotionDialog.findViewById(R.id.login);
		loginButton.setVisibility(View.GONE);
		popPromotionDialog.setCancelable(false);
		popPromotionDialog.findViewById(R.id.btu_off).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popPromotionDialog.dismiss();
			}
		});
		popPromotionDialog.show();
		PicassoLoader.FitImageLoder(this,delay_pic,popImageView);

		popImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popPromotionDialog.dismiss();
			}
		});
	}
}
