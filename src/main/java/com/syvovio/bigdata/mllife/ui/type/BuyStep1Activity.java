/*
 * Runs the order-confirmation screen of checkout and submits the order. The JSON passed in the
 * launch intent is parsed into store groups, price totals and the default address. The chosen
 * address then triggers two server calls: one checks the address and offers delivery time slots,
 * the other sums per-store freight. Totals are held in shared double fields and redrawn by
 * updateVoucher, while broadcasts for address or voucher changes reload data or adjust the voucher
 * sum. Submitting goes through a check request, then an optional pay-password check if balance
 * payment is ticked, and then the order request. The order request either opens the order list or
 * hands the remaining amount to goPay.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.Pay;
import com.baidu.mobstat.StatService;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.StoreCartListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.AddressDetails;
import com.syvovio.bigdata.mllife.model.BuyStep1;
import com.syvovio.bigdata.mllife.model.CartList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.StoreCartList;
import com.syvovio.bigdata.mllife.model.UpdateAddress;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.ui.widget.PassowrdConfirmDialog;
import com.syvovio.bigdata.mllife.utils.CommonCH;
import com.obtevo.base.AppInfo;
import com.obtevo.common.EventBusModel;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.LogTofile;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.MyScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll listener plus two adapter callbacks: onChoicePosition for the
 * delivery-time picker and setPrice for per-store voucher choices.
 */
public class BuyStep1Activity extends BaseActivity implements MyScrollView.OnScrollListener ,
		ChoiceTimeAdapter.ChoiceTimeListener,StoreCartListViewAdapter.VouchPriceListener {

	/**
	 * Filled from the parsed buy-step data and read by updateVoucher, which derives the payable
	 * total from this field, goods_freight, voucherPrice and discount_sum.
	 */
	public double goods_total = 0.00;//商品价格
	/**
	 * Reset to zero and rebuilt in updataAddress by adding up the per-store freight values the
	 * server returns.
	 */
	public double goods_freight = 0.00;//运费
	public double xianshi_discount_sum = 0.00;//限时折扣总和
	public double mansong_discount_sum = 0.00;//满减总和
	public double discount_sum = 0.00;//优惠总和
	public double sum = 0.00;
	public double userbalance = 0.00;// 用户余额
	public double credit = 0.00;
	public Integer freeforfirst = 0;
	/**
	 * Running sum of the selected vouchers over all stores, not per store; the voucher broadcast
	 * adds or subtracts from it, and setPrice recomputes it.
	 */
	private double voucherPrice = 0.00;// 优惠券金额
	/**
	 * Holds one voucher entry of the form "templateId|storeId|price|voucherId"; SaveSendBuyStep2
	 * reuses it to hold the comma-joined string of all entries.
	 */
	private String voucher = "";// 优惠券信息
	/**
	 * The string "true" lets AsyncPost2CallBack open the password dialog; any other value sends
	 * the user to set a pay password.
	 */
	private String member_paypwd;
	private String pay_name = "online";// 支付类型
	/**
	 * A positive value enables the balance checkbox. A negative value hides it, is subtracted from
	 * the goods total shown, and its absolute value is passed to goPay.
	 */
	private double Available_predeposit = 0.00;// 可用余额
	/**
	 * Filled only by the netWork callback after getToken succeeds, and sent with the order request
	 * as "token".
	 */
	private String token;
	/**
	 * Parsed from the "cost" of the order response; zero or less means nothing is left to pay
	 * online.
	 */
	private double priceLeft;// 支付金额
	private String pay_sn;
	private boolean order_state;
	private Pay pay;
	private AlertDialog menuDialog;
	private TextView textAddressType;
	private TextView textAddressName,isblend;
	private TextView pingTuanTip;
	private TextView textAddressInfo;
	private TextView textAddressPhone;
	private MyListView goodsListView;
	private Button buttonSendBuyStep;
	private TextView mansong_discount_Text;
	private TextView xianshi_discount_Text;
	private TextView textViewGoodsTotal_Text;//商品金额
	private TextView textViewGoodsFreight_Text;//运费
	private TextView zongji_Text;//总计
	private TextView  youhui_Text;//优惠
	private TextView  shifu_Text;//实付
	private TextView  yiyouhui_Text;//已优惠
	private TextView textviewAllPrice_Text;//底部应付金额
	private TextView textviewOrderPrice_Text;//底部
	private TextView textVoucher;//代金券
	private LinearLayout textViewGoodsTotal_layout,man_jian_youhui_layout,zhe_kou_youhui_layout,textVoucher_layout;
	private CheckBox checkboxPredeposit;
	TextView tv_free_baoyou;
	private LinearLayout manfanLayout;
	private TextView manFanTxt;
	private LinearLayout linearlayoutYesAddress, linearlayoutNOAddress;
	private StoreCartListViewAdapter aStoreCartListViewAdapter;
	private LinearLayout ll_acount_money;
	private TextView tv_acount_money;


	private RecyclerView choice_recview;//可以选择配送时间的recyclview
	private ChoiceTimeAdapter choiceTimeAdapter;
	//获取控件的高宽
	int btnHeight;
	int titleHeight;
	int windowHeight;


	/**
	 * Exposes the voucher popup, which is built in onCreate with this activity and the root
	 * layout.
	 */
	public  VoucherPopuwindow getVoucherPopuWindow() {
		return voucherPopuWindow;
	}

	/**
	 * Resets the totals and pickup/delivery choices before a reload for a new address.
	 * voucherPrice and voucher_hashMap are left as they are, so vouchers already chosen stay in
	 * the total.
	 */
	private void clearData(){
		goods_total = 0.00;//商品价格
		goods_freight = 0.00;//运费
		discount_sum = 0.00;
	 	voucher="";//优惠价格信息
		dlyp_id = "0";// 自提地址id 无则为0
		delivery_time_list_position =0;

	}
	/**
	 * Hides the delivery-time panel; ll_time_patent is bound in initView, so this must not run
	 * before onCreate has finished.
	 */
	private void setPeiSongGone(){
		if (ll_peisong_time.getParent() == ll_float_bottom){
		}
		ll_time_patent.setVisibility(View.GONE);
	}

	private String buystep_flag = "0";// 购买第一步数据标志
	/**
	 * "1" while the balance checkbox is ticked; it decides whether the password step runs and
	 * whether pd_pay is sent.
	 */
	private String predeposit_pay_flag = "0";// 预存款支付
	private String Rcb_pay_flag = "0";// 充值卡支付标志
	private String address_city_id;// 地址所属城市
	private String offpay_hash;// 货到付款处理hash串
	private String offpay_hash_batch;// 货到付款批量处理hash串
	private String vat_hash;// 增值税hash
	private String freight_hash;// 运费hash串
	private String own_freight_hash;// 自提运费hash串
	private String freight_total_hash;// 批量运费hash串
	private String store_id = "0";// 店铺id
	/**
	 * Key is a store id, value is that store's voucher entry "templateId|storeId|price|voucherId";
	 * SaveSendBuyStep2 joins all values with commas for the "voucher" parameter.
	 */
	private HashMap<String, String> voucher_hashMap = new HashMap<String, String>();

	private MyApp myApp;
	/**
	 * Must be non-empty before SaveSendBuyStep2 sends anything; it is set by setAddress or the
	 * address broadcast.
	 */
	private String addressId;

	String code ="";//兑换码
	String award_id ;  //奖品ID
	String award_info_id ; //奖品领取纪录ID

	String ifcart ="0";
	private String cart_id;
	private String cartFlag;
	private String spell_activity_id;
	private String spell_id;
	private String ispingtuan = "0";
	private String order_id;
	private int order_lock_time;
	/**
	 * key：店铺ID，value：店铺金额信息
	 */
	private Map<String, StoreValue> storeValueMap = new HashMap<String, StoreValue>();
	/**
	 * 当前城市的id
	 */
	public String currCityId ="";
	/**当前城市中的某个地区(区域)的id*/
	public String currAreaId = "";
	
	/**
	 * "0" means no pickup point; paraseJosnData may replace it from last_dlyp_info, and a city
	 * change in the address broadcast puts it back to "0".
	 */
	String dlyp_id = "0";// 自提地址id 无则为0
	String mapped = "0";// 是否标记过地图
	private String is_city_allStoraged = "0";
	/**
	 * The same list instance is handed to both the horizontal picker adapter and the grid adapter,
	 * so getDeliveryTime refills it in place rather than replacing it.
	 */
	List<String> delivery_time_list = new ArrayList<String>();
	/**
	 * Index into delivery_time_list of the chosen slot; SaveSendBuyStep2 sends that entry as
	 * "sendtimed" when the address status is 2.
	 */
	public int delivery_time_list_position =0;
	/**
	 * Status code from the address check; 2 means a delivery time must be chosen, and 0, 3, 4 and
	 * 6 make the user pick the address again.
	 */
	int address_state;// 地址校验状态
	/**
	 * Copy of address_state that starts at -1; updataAddress reads it to enable or disable the
	 * submit button.
	 */
	int addressStatus = -1;
	public Map<String,Integer> storeVoucherMap = new HashMap<String,Integer>();
	public double allPrice;// 总金额
	
	LinearLayout ll_peisong_time,ll_pre_time ;
	GridView gridView_delivery_time;
	SendTimeAdater sendTimeAdater;
	TextView tv_plan_send_time;
	ImageView tv_plan_send_time_img;
	TextView tv_plan_send_time_nime,tv_plan_send_time2;
	TextView tv_plan_send_time_txt;
	private LinearLayout ll_time_patent;
	private LinearLayout sendAddressLayout;
	TextView tv_no_receiver_person;
	TextView tv_wait_weight;
	private LinearLayout ll_wait_weight;
	RelativeLayout main;
	View.OnClickListener listener;
	public boolean isPresell;
	public VoucherPopuwindow voucherPopuWindow;

	private DecimalFormat df = new DecimalFormat("0.00");

	private String currentMoneyString = "";
	/**
	 * Passed to the cart adapter with each new store list; the voucher broadcast sets it false
	 * when the voucher sum returns to zero.
	 */
	private boolean isUsed = true;
	/**
	 * Once an address comes in by broadcast, paraseJosnData shows changedAddr instead of the
	 * address in the server reply.
	 */
	boolean hasChanged = false;
	private AddressDetails changedAddr = new AddressDetails();
	/**
	 * Index of the chosen address in the address list, -99 when none; it goes back to
	 * BuyAddressListActivity so the list can mark it.
	 */
	private int postion = -99;
	ConfirmDialog confirmdialog;
	ConfirmDialog dialog;
	int currState;
	private PassowrdConfirmDialog chargeMonetDialog;
	/**
	 * Maps the balance checkbox to predeposit_pay_flag. Because it is attached before
	 * paraseJosnData runs, the setChecked(true) done there for a positive balance also sets the
	 * flag to "1".
	 */
	private CompoundButton.OnCheckedChangeListener MyCheckedChanglistener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (buttonView.getId() == R.id.checkboxPredeposit) {
				if (isChecked) {
					predeposit_pay_flag = "1";
					return;
				}
				predeposit_pay_flag = "0";
				return;
			}
		}
	};

	// 定义接收广播监听者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles three actions. The first carries a new address and reloads the buy-step data
			// for its city. The second carries a voucher choice for one store and updates the
			// voucher total. The third is accepted but does nothing.
			String action = intent.getAction();

			// 获取到广播内容
			if (action.equals("www.obtevo.com")) {
				String cityId = intent.getStringExtra("cityId");
				// A broadcast without a city id is ignored, so an incomplete address result leaves
				// the current address in place.
				if (TextUtils.isEmpty(cityId)){
					return;
				}
				isUsed = true;

				String areaId = intent.getStringExtra("areaId");
				String tureName = intent.getStringExtra("tureName");
				String addressInFo = intent.getStringExtra("addressInFo");
				String mobPhone = intent.getStringExtra("mobPhone");
				// Reads the pickup-point id but does not use it; dlyp_id keeps its old value here.
				intent.getStringExtra("dlypId");
				String areaInfo = intent.getStringExtra("areaInfo");
				String address = intent.getStringExtra("address");
				String address_id = intent.getStringExtra("address_id");

				postion = intent.getIntExtra("postion",-99);
				addressId = intent.getStringExtra("addressId");
				mapped = intent.getStringExtra("mapped");
				// Changing city drops the recorded state and the pickup point, because both belong
				// to the old city.
				if(currCityId!=null && !currCityId.equals(cityId)){
					setState(0, "");
					dlyp_id = "0";
				}
				if (addressId != null) {
					textAddressName.setText(tureName);
					textAddressInfo.setText(addressInFo);
					textAddressPhone.setText(mobPhone);
					linearlayoutYesAddress.setVisibility(View.VISIBLE);
					linearlayoutNOAddress.setVisibility(View.GONE);
					hasChanged = true;

					address_city_id = cityId;
					// setAddress is called twice on changedAddr; the later call with address is
					// the value that remains.
					changedAddr.setAddress(addressInFo);
					changedAddr.setTrue_name(tureName);
					changedAddr.setMob_phone(mobPhone);
					changedAddr.setAddress_id(address_id);
					changedAddr.setAddress(address);
					changedAddr.setArea_info(areaInfo);
					changedAddr.setCity_id(cityId);
					changedAddr.setArea_id(areaId);

					// Totals are cleared before the reload, so paraseJosnData rebuilds them from
					// the new response.
					clearData();
					loadingBuyStep1Data(cart_id, cityId, null);
				}
			}else
			if (action.equals("www.obtevo2.com")) {
				String Voucher_price = intent.getStringExtra("voucher_price");
				String voucher_t_id = intent.getStringExtra("voucher_t_id");
				String voucher_id = intent.getStringExtra("voucher_id");
				String vhStep1 = intent.getStringExtra("vhStep1");
				store_id = intent.getStringExtra("store_id");
				// The reload is sent with the voucher selection before the local voucher sum below
				// is adjusted; both results later meet in updateVoucher.
				loadingBuyStep1Data(cart_id, address_city_id, vhStep1);
				// A store id of "0" is looked up as store "1" in storeValueMap and
				// voucher_hashMap.
				if(store_id.equals("0")){
					store_id ="1";
				}
				StoreValue sv = storeValueMap.get(store_id);

				sv.useVoucher_NotFreeFright = false;
				if (Voucher_price != null && !Voucher_price.equals("null")
						&& !Voucher_price.equals("")) {
					if (voucher_hashMap.get(store_id) != null) {
						String storeInfo = voucher_hashMap.get(store_id);
						// Entries have four parts, but split drops a trailing empty part, so
						// "12|5|10.00|" gives three parts. Both branches pick index 2, the price;
						// for "12|5|10.00|88" length-2 is 2, and for "12|5|10.00|" length-1 is 2.
						String[] cancelVoucher = storeInfo.split("\\|");
						String cancelVoucherPrice;
						if (cancelVoucher.length == 3) {
							cancelVoucherPrice = cancelVoucher[cancelVoucher.length - 1];
						}else{
							cancelVoucherPrice = cancelVoucher[cancelVoucher.length - 2];
						}
						//取消原先代金券
						voucherPrice = voucherPrice
								- Double.parseDouble(cancelVoucherPrice);
					}
					// Replaces the old voucher of this store rather than stacking: with a sum of
					// 15 that included a 5 for this store and a new price of 8, the result is
					// 15-5+8=18.
					voucherPrice = voucherPrice+ Double.parseDouble(Voucher_price);
					if(voucherPrice==0){
						isUsed = false;
					}else{
						isUsed = true;
					}
					voucher = voucher_t_id + "|" + store_id + "|"
							+ Voucher_price + "|" + voucher_id;
					voucher_hashMap.put(store_id, voucher);
					// Compares the store's goods total with the overall voucher sum. For example,
					// goodsTotal 50, voucherPrice 10 and freePrice 45 give 40<45, so the store is
					// marked as losing free shipping.
					if(sv.freePrice!=null &&sv.goodsTotal
							- voucherPrice < sv.freePrice){
						sv.useVoucher_NotFreeFright = true;
					}
				} else {
					// An empty or "null" price means the voucher was removed: its price is taken
					// out of the sum and the store's entry is dropped.
					if (voucher_hashMap.get(store_id) != null) {
						String storeInfo = voucher_hashMap.get(store_id);
						String[] cancelVoucher = storeInfo.split("\\|");
						String cancelVoucherPrice = cancelVoucher.length == 3 ? cancelVoucher[cancelVoucher.length - 1] : cancelVoucher[cancelVoucher.length - 2];

						voucherPrice = voucherPrice-Double.parseDouble(cancelVoucherPrice);
						voucher_hashMap.remove(store_id);
					}
				}
				updateVoucher();
			}else if(action.equals("www.obtevo4.com")){
			}
		}
	};

	private int top=0;
	private boolean isDisplay = false;
	private int time_above = 0;
	int offSet = 0;
	/**
	 * Receives the result of getToken and keeps the token only when the response code is OK, so a
	 * failed fetch leaves the previous token in place.
	 */
	NetWork netWork = new NetWork(){
		@Override
		public void onNetWorkComplete(Response response, Request request) {
			super.onNetWorkComplete(response, request);
			if(response.isCodeOk()){
				token = response.getToken();
			}
		}
	};

	/**
	 * Binds the views, reads the checkout options from the launch intent, wires the address,
	 * submit and delivery-time controls, and then parses the initial JSON from the intent.
	 * initTextView runs first because that parse can reach updateVoucher, which writes to those
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_step1_view);

		initTextView();
		myApp = (MyApp) getApplication();
		currCityId = myApp.getCityCode();
		pay = new Pay(this);
		menuDialog = Pay.getPayDialog(this, new itemClickListener());
		Intent intent = getIntent();
		// A missing extra leaves the field null: ispingtuan null is treated like "0", and a null
		// cartFlag would fail inside SaveSendBuyStep2.
		try {
			ifcart = intent.getStringExtra("ifcart");
			cart_id = intent.getStringExtra("cart_id");
			cartFlag = intent.getStringExtra("cartFlag");
			buystep_flag = intent.getStringExtra("buystep_flag");
			ispingtuan = intent.getStringExtra("ispingtuan");
			if("1".equals(ispingtuan)){
				spell_activity_id = intent.getStringExtra("spell_activity_id");
				spell_id = intent.getStringExtra("spell_id");
			}
			code = intent.getStringExtra("code");
			award_id = intent.getStringExtra("award_id");
			award_info_id = intent.getStringExtra("award_info_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pingTuanTip = (TextView)findViewById(R.id.pingtuanTip);
		if("1".equals(ispingtuan)){
			pingTuanTip.setVisibility(View.VISIBLE);
		}
		manFanTxt = (TextView)findViewById(R.id.textManfan);
		manfanLayout = (LinearLayout)findViewById(R.id.manfan_layout);
		linearlayoutYesAddress = (LinearLayout) findViewById(R.id.linearlayoutYesAddress);
		linearlayoutNOAddress = (LinearLayout) findViewById(R.id.linearlayoutNOAddress);
		tv_no_receiver_person = (TextView) findViewById(R.id.tv_no_receiver_person);

		textAddressType = (TextView) findViewById(R.id.textAddressType);
		textAddressName = (TextView) findViewById(R.id.textAddressName);
		textAddressInfo = (TextView) findViewById(R.id.textAddressInfo);
		textAddressPhone = (TextView) findViewById(R.id.textAddressPhone);
		buttonSendBuyStep = (Button) findViewById(R.id.buttonSendBuyStep);
		goodsListView = (MyListView) findViewById(R.id.goodsListView);
		textViewGoodsTotal_Text = (TextView) findViewById(R.id.textViewGoodsTotal);
		textViewGoodsFreight_Text = (TextView) findViewById(R.id.textViewGoodsFreight2);
		textviewAllPrice_Text = (TextView) findViewById(R.id.textviewAllPrice);
		textviewOrderPrice_Text = (TextView) findViewById(R.id.textviewOrderPrice);
		textVoucher = (TextView) findViewById(R.id.textVoucher);
		checkboxPredeposit = (CheckBox) findViewById(R.id.checkboxPredeposit);
		ll_acount_money = (LinearLayout)findViewById(R.id.ll_acount_money);
		tv_acount_money = (TextView)findViewById(R.id.tv_acount_money);

		// Attached before paraseJosnData so the checkbox state it sets is mirrored into
		// predeposit_pay_flag.
		checkboxPredeposit.setOnCheckedChangeListener(MyCheckedChanglistener);
		tv_free_baoyou=(TextView)findViewById(R.id.tv_fisrt_baoyou);
		isblend = (TextView)findViewById(R.id.isblend);
		sendAddressLayout = (LinearLayout)findViewById(R.id.goods_addres_send_layout);
		mScrollView = (MyScrollView) findViewById(R.id.scrollview);
		aStoreCartListViewAdapter = new StoreCartListViewAdapter(this);
		aStoreCartListViewAdapter.setVouchPrice(this);
		goodsListView.setAdapter(aStoreCartListViewAdapter);
		// Requests a token up front so the order request has one; the reply arrives asynchronously
		// through netWork.
		getToken();
		// The receiver must be registered here to match the unregisterReceiver in onDestroy.
		registerBoradcastReceiver();

		linearlayoutYesAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyStep1Activity.this,
						BuyAddressListActivity.class);
				intent.putExtra("postion", postion);
				intent.putExtra("is_city_allStoraged", is_city_allStoraged);
				startActivity(intent);
			}
		});

		linearlayoutNOAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyStep1Activity.this,
						BuyAddressListActivity.class);
				intent.putExtra("is_city_allStoraged", is_city_allStoraged);
				startActivity(intent);
			}
		});

		
		buttonSendBuyStep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tag 2 first sends the check request; only its callback moves on to password or
				// order submission.
				SaveSendBuyStep2(2);
			}
		});
		Log.e("asdasdasd","设置了点击时间");
		choice_recview = (RecyclerView) findViewById(R.id.choice_recview);
		choiceTimeAdapter = new ChoiceTimeAdapter(this);
		choiceTimeAdapter.setChoiceTimeList(this);
		// The picker shares delivery_time_list with the grid adapter below, so both show the same
		// slots.
		choiceTimeAdapter.setList(delivery_time_list);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
		choice_recview.setLayoutManager(manager);
		choice_recview.setAdapter(choiceTimeAdapter);



		ll_peisong_time = (LinearLayout)findViewById(R.id.ll_peisong_time);
		ll_pre_time = (LinearLayout)findViewById(R.id.ll_pre_time);


		//加载一个view布局
		View layout = getLayoutInflater().inflate(R.layout.popuwindow_send_time_layout, null);

		sendTimeAdater  = new SendTimeAdater(this);

		gridView_delivery_time = (GridView)layout.findViewById(R.id.gv_sent_time);
		sendTimeAdater.setSendTimeList(delivery_time_list);


		gridView_delivery_time.setSelector(R.drawable.send_time_item_bg3);
		gridView_delivery_time.setAdapter(sendTimeAdater);


		//设置width和height一定要设置，否则无效  实例化一个popuwindow
		final PopupWindow popuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		main = (RelativeLayout)findViewById(R.id.main);
		//点击外部，可以消失
		popuWindow.setBackgroundDrawable(new BitmapDrawable());
		popuWindow.setFocusable(true);
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};

		voucherPopuWindow = new VoucherPopuwindow(this,main);


		tv_plan_send_time = (TextView)findViewById(R.id.tv_plan_send_time);
		tv_plan_send_time_img = (ImageView) findViewById(R.id.tv_plan_send_time_img);
		tv_plan_send_time_nime = (TextView)findViewById(R.id.tv_plan_send_time_nime);
		tv_plan_send_time2 = (TextView)findViewById(R.id.tv_plan_send_time2);
		tv_plan_send_time_txt = (TextView)findViewById(R.id.tv_plan_send_time_txt);
		//GridView 设置
		gridView_delivery_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendTimeAdater.setSelect(position);
				sendTimeAdater.notifyDataSetChanged();

				if(isPresell){
					tv_plan_send_time_txt.setText(delivery_time_list.get(position));
				}else{
					tv_plan_send_time.setText(delivery_time_list.get(position));
				}
				delivery_time_list_position =position;
				popuWindow.dismiss();
			}

		});
		tv_wait_weight = (TextView) findViewById(R.id.tv_wait_weight);
		TextView send_time_cancel = (TextView)layout.findViewById(R.id.tv_sent_time_cancel);
		TextView send_time_yinying = (TextView)layout.findViewById(R.id.tv_yinying);
		//点击取消的时候，自动消失
		send_time_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
			}
		});

		//点击阴影布局的时候，也会消失
		send_time_yinying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
			}
		});

		// The launch JSON is parsed before initView runs; views bound there are used only in
		// network callbacks, which run after onCreate returns.
		paraseJosnData(getIntent().getStringExtra("jsonData"));
		mScrollView.smoothScrollTo(0, 0);

		initView();
		mScrollView.setOnScrollListener(this);
		// Registers for onPayPasswordEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);

	}
	private void initTextView(){
		mansong_discount_Text = (TextView) findViewById(R.id.man_jian_youhui);
		xianshi_discount_Text = (TextView) findViewById(R.id.zhe_kou_youhui);
		zongji_Text = (TextView) findViewById(R.id.allMoney);
		youhui_Text = (TextView) findViewById(R.id.youhui);
		shifu_Text = (TextView) findViewById(R.id.shifu);
		yiyouhui_Text = (TextView) findViewById(R.id.yiyouhui);
		textViewGoodsTotal_layout = (LinearLayout) findViewById(R.id.textViewGoodsTotal_layout);
		man_jian_youhui_layout = (LinearLayout) findViewById(R.id.man_jian_youhui_layout);
		zhe_kou_youhui_layout = (LinearLayout) findViewById(R.id.zhe_kou_youhui_layout);

		textVoucher_layout = (LinearLayout) findViewById(R.id.textVoucher_layout);

		ll_wait_weight = (LinearLayout) findViewById(R.id.ll_wait_weight);
	}
	/**
	 * 检查库存不足的商品，有则弹出提示
	 */
	private  boolean checkProcuctOutOf(){
		// Walks every goods item of every store and collects those with a null, empty or "0"
		// stock, skipping items flagged with isIfmanzeng. Two such items A and B give "1、A\n2、B\n"
		// plus the closing text in a one-button dialog, and the method returns false.
		Boolean tag = true;
		ArrayList<StoreCartList> storeCartLists =
		aStoreCartListViewAdapter.getStoreCartLists();
 		StringBuilder s = new StringBuilder();
		int index = 1;
		for(int i=0;i<storeCartLists.size();i++) {
			ArrayList<Object> goodList = storeCartLists.get(i).getGoodList();
			for(int j=0;j<goodList.size();j++){
				CartList c = (CartList) goodList.get(j);
				if(!c.isIfmanzeng() &&( c.getGoods_storage()==null || c.getGoods_storage().equals("0") ||c.getGoods_storage().equals("")) ){
					s.append((index + "、"+ c.getGoods_name()));
					s.append("\n");
					tag = false;
					index++;
				}
			}
		}
		if(!tag){
			s.append("抱歉以上商品库存不足");
			final ConfirmDialog c = new ConfirmDialog(this);
			c.setMessage(s.toString());
			c.setSingleBtn(true);
			c.setTitle("提示");
			c.setPositiveButton("确认", new ConfirmDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					c.dismiss();
				}
			});
			c.show();
		}
		return tag;
	}

	/**
	 * Presale orders show the presale time row instead of the delivery-time panel; group-buy
	 * orders never show the delivery panel.
	 */
	private void timeDisplay(boolean isPresell){
		if(isPresell){
			ll_time_patent.setVisibility(View.GONE);
			ll_pre_time.setVisibility(View.VISIBLE);
		}else{
			if(!"1".equals(ispingtuan)){
			ll_time_patent.setVisibility(View.VISIBLE);
			}
			ll_pre_time.setVisibility(View.GONE);
		}
	}

	public void setIs_presell(boolean isPresell,String time){
		this.isPresell = isPresell;
		timeDisplay(isPresell);
		if(isPresell){
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The time is taken as seconds since the epoch and multiplied by 1000 for the
				// formatter; a non-numeric value is caught and the text is left unchanged.
				String add_time = formatter.format(Long.parseLong(time) * 1000L);
				tv_plan_send_time_txt.setText(add_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only records the state; the address text is ignored.
	 */
	public void setState(int state,String addressInfo){
		currState = state;
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
	/**
	 * Dismisses any dialog still showing and undoes the receiver and EventBus registrations from
	 * onCreate; each of those calls must stay paired with its registration.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(confirmdialog != null){
			confirmdialog.dismiss();
		}
		if(dialog != null){
			dialog.dismiss();
		}
		if(chargeMonetDialog != null){
			chargeMonetDialog.dismiss();
		}
		unregisterReceiver(mBroadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread; replaces member_paypwd with the posted status, which
	 * AsyncPost2CallBack reads to decide whether to ask for the password.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onPayPasswordEvent(EventBusModel.PayPasswordModel payPasswordModel) {
		member_paypwd = payPasswordModel.getStatus();

	}

	// 加载数据
	public void loadingBuyStep1Data(String cart_id,
			String address_city_id, String v) {
		// Reloads the buy-step data for the cart, with the address city (or "0" when null) and an
		// optional voucher selection. A reply whose text contains "error" anywhere takes the error
		// path; a back_button value of 1 shows the error in the dialog instead of a toast.
		String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city_id",myApp.getCityCode());
		params.put("key", myApp.getLoginKey());
		params.put("cart_id", cart_id);
		params.put("progress", "");
		if (address_city_id != null) {
			params.put("address_city_id", address_city_id);
		}else{
			params.put("address_city_id", "0");
		}
		params.put("ispingtuan", ispingtuan);
		if("1".equals(ispingtuan)){
			params.put("spell_activity_id", spell_activity_id);
			// An absent spell_id is still sent as null, since only the empty string is skipped.
			if(!"".equals(spell_id)){
				params.put("spell_id", spell_id);
			}
		}
		params.put("code", code);
		params.put("award_id", award_id);
		params.put("award_info_id", award_info_id);
		params.put("ifcart", ifcart);
		if (v != null) {
			params.put("voucher_select", v);
		}
		showProgress();
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				closeProgress();
				if (data.getCode() == 200) {
					try {
						String json = data.getJson();
						if (!json.contains("error")) {
							paraseJosnData(json);
						} else {
							JSONObject obj = new JSONObject(json);
							if(obj.has("back_button")){
								int back_button = obj.optInt("back_button");
								if(1== back_button){
									showChangeAddr(obj.getString("error")).show();
									return;
								}
							}

							showToast(obj.getString("error"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.e("--->653-->", "获取数据失败");
					showToast(getString(R.string.datas_loading_fail_prompt));
				}
			}
		});

	}

	/**
	 * Reuses one dialog: it is built on first use, and later calls only change its message, so
	 * onDestroy has a single instance to dismiss.
	 */
	private ConfirmDialog showChangeAddr(String error) {
		if(confirmdialog == null){
			confirmdialog = new ConfirmDialog(this);
			confirmdialog.setSingleBtn(true);
			confirmdialog.setPositiveButton("确定", new ConfirmDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					confirmdialog.dismiss();
				}
			});
		}
		confirmdialog.setMessage(error);
		return confirmdialog;

    }

	/**
	 * Checks the address with the server. An error reply disables submission. Status 2 shows the
	 * delivery-time panel and fills the slot list, while 0, 3, 4 and 6 ask the user to pick the
	 * address again. The cityId argument is not sent.
	 */
	public void chech_addrInfo(String addressId,String cityId) {
		String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=check_addrinfo";
		url += "&key=" + myApp.getLoginKey();
		url += "&address_id=" + addressId;
		RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					buttonSendBuyStep.setEnabled(true);
					String datas = data.getJson();
					if (datas.contains("error")) {
						Log.e("--->685-->","不可点击");
						buttonSendBuyStep.setEnabled(false);
						try {
							JSONObject json = new JSONObject(datas);
							if (!json.isNull("error")) {
								showToast(json.optString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return;
					} else {
						buttonSendBuyStep.setEnabled(true);
						try {
							JSONObject obj = new JSONObject(datas);
							// Stored in addressStatus as well, where updataAddress reads it once
							// its own reply arrives.
							address_state = obj.optInt("status");
							addressStatus=address_state;
							switch (address_state) {
								case 0:
								case 3:
								case 4:
								case 6:
									tv_no_receiver_person.setText(getString(R.string.choise_addr_again));
									showToast(getString(R.string.choise_addr_again));
									setPeiSongGone();
									break;
								case 2://选择配送时间


									if(!"1".equals(ispingtuan)){
									ll_time_patent.setVisibility(View.VISIBLE);
									}

									//获取时间集合
									String time_list = obj.optString("time_list");
									//获取默认配送时间
									String default_time = obj.optString("default_time");
									// Without both a slot list and a default slot the panel is
									// hidden again, and SaveSendBuyStep2 sends no time because the
									// list stays empty.
									if(StringUtil.isEmpty(time_list) || StringUtil.isEmpty(default_time)){
										setPeiSongGone();

									}else{
										getDeliveryTime(time_list,default_time);

									}
									break;
								default:
										setPeiSongGone();
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					buttonSendBuyStep.setEnabled(false);
					Log.e("--->748-->", "获取数据失败");
					Toast.makeText(BuyStep1Activity.this,
							getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * On API level 33 and above the receiver is registered as not exported, so broadcasts from
	 * other apps do not reach it.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("www.obtevo.com");
		myIntentFilter.addAction("www.obtevo2.com");
		myIntentFilter.addAction("www.obtevo.com");
		myIntentFilter.addAction("www.obtevo4.com");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	/**
	 * Records the new city, area and pickup point, then asks the server for per-store freight at
	 * this address. On success the freight is summed and updateVoucher redraws the totals. Runs
	 * right after chech_addrInfo, and either reply can arrive first.
	 */
	public void updataAddress(String city_id, String area_id, String dlyp_id,String address_id) {
		currCityId = city_id;
		currAreaId = area_id;
		this.dlyp_id = dlyp_id;
		String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=change_address";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("city_id", city_id);// 收货地址所在城市id
		params.put("area_id", area_id);// 收货地址所在县区id
		params.put("address_city_id", address_city_id);// 收货地址所在城市id
		params.put("freight_hash", freight_hash);// 运费hash
		params.put("own_freight_hash", own_freight_hash);// 自提运费hash
		params.put("code", code);
		params.put("dlyp_id", dlyp_id);// 自提地址id 无则为0
		params.put("address_id", address_id);// 收货地址id
		params.put("progress", "");
		if (!TextUtils.isEmpty(spell_activity_id)) {
			params.put("spell_activity_id", spell_activity_id);
		}
		params.put("client","android");
		params.put("version_no","Android"+ myApp.getVersonCode());
		showProgress();
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				closeProgress();
				if (data.getCode() == 200) {
					try {
						// Uses the status of the address check; if this reply arrives first,
						// addressStatus still holds its earlier value, -1 on the first load, which
						// enables the button.
						if(addressStatus==0 || addressStatus==3 || addressStatus==6){
							buttonSendBuyStep.setEnabled(false);
						}else{
							buttonSendBuyStep.setEnabled(true);
						}

						String json = data.getJson();
						if (json!=null && json.contains("error")) {
							JSONObject obj = new JSONObject(data.getJson());
							if (!obj.isNull("error")) {
								showToast(obj.getString("error"));
							}
						} else {
							UpdateAddress updateAddress = UpdateAddress
									.newInstanceList(json);
							if("1".equals(updateAddress.getFreeforfirst())){
								tv_free_baoyou.setVisibility(View.VISIBLE);
							}else{
								tv_free_baoyou.setVisibility(View.GONE);
							}
							// The adapter is given the freight content and told to redraw, so each
							// store row can show its own freight.
							aStoreCartListViewAdapter
									.updateAddressContent = updateAddress
									.getContent();
							offpay_hash = updateAddress.getOffpay_hash();
							offpay_hash_batch = updateAddress
									.getOffpay_hash_batch();
							aStoreCartListViewAdapter.setUpdateFreight(true);
							aStoreCartListViewAdapter.notifyDataSetChanged();
							goods_freight = 0.00;
							// 累加各店铺运费
							if (!(updateAddress.getContent().equals("[]"))) {
								JSONObject jsonObj = new JSONObject(updateAddress.getContent());
								Iterator<?> iterator = jsonObj.keys();
								
								while (iterator.hasNext()) {
									String storeID = iterator.next()
											.toString();
									String Value = jsonObj.getString(storeID);

									goods_freight += Double.parseDouble(Value);
								}
							}
							updateVoucher();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("--->847-->", "获取数据失败---》" + e.toString());
						Toast.makeText(BuyStep1Activity.this,
								getString(R.string.datas_loading_fail_prompt),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.e("--->856-->", "不可点击");
					buttonSendBuyStep.setEnabled(false);
					Toast.makeText(BuyStep1Activity.this,
							getString(R.string.datas_loading_fail_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Turns a buy-step JSON reply into screen state: hashes kept for the order request, discount
	 * and goods totals, balance options, the per-store goods list and StoreValue map, the address,
	 * the pickup point and the free-shipping label. Any failure outside the store-list block shows
	 * the load-failure toast, and the rest of the update is skipped.
	 */
	private void paraseJosnData(String jsonData) {
		try {
			LogTofile.writeLog_new("paraseJosnData",jsonData);

			Log.e("paraseJosnData",jsonData);
			BuyStep1 buyStep1 = BuyStep1.newInstanceList(jsonData);
			AddressDetails address_details = AddressDetails
					.newInstanceList(buyStep1.getAddress_info());
			freight_hash = buyStep1.getFreight_hash();

			own_freight_hash = buyStep1.getOwn_freight_hash();


			vat_hash = buyStep1.getVat_hash();
			freight_total_hash = buyStep1.getFreight_total_hash();
			member_paypwd = buyStep1.getMember_paypwd();
			discount_sum = buyStep1.getDiscount_sum();

			// The goods total comes from the reply's sum field, not from adding up the stores.
			goods_total = buyStep1.getSum();
			xianshi_discount_sum = buyStep1.getXianshi_discount_sum();
			mansong_discount_sum = buyStep1.getMansong_discount_sum();
			Log.e("paraseJosnData","--1-updateVoucher--- freight_hash:" + freight_hash + ",own_freight_hash:" + own_freight_hash
					+ ",vat_hash:" + vat_hash);

			Log.e("paraseJosnData","--2-updateVoucher--- freight_total_hash:" + freight_total_hash + ",discount_sum:" + discount_sum
					+ ",goods_total:" + goods_total);
			manFanTxt.setText(" -￥" + discount_sum);


			if (buyStep1.getUserBalance()!=null && !(buyStep1.getUserBalance().equals("null")) && !"".equals(buyStep1.getUserBalance())) {
				try {
				Available_predeposit = Double.parseDouble(buyStep1.getUserBalance());
				} catch (Exception e3) {
				e3.printStackTrace();
				}
				tv_acount_money.setText(buyStep1.getUserBalance());
				currentMoneyString = buyStep1.getUserBalance();
				Log.e("paraseJosnData","--3-updateVoucher--- Available_predeposit:" + Available_predeposit + ",tv_acount_money:" + buyStep1.getUserBalance());

				// A positive balance shows the checkbox already ticked, which sets
				// predeposit_pay_flag to "1" through the listener; a negative balance shows the
				// row without the checkbox; zero hides the row.
				if(Available_predeposit>0){
					checkboxPredeposit.setVisibility(View.VISIBLE);
					checkboxPredeposit.setChecked(true);
					ll_acount_money.setVisibility(View.VISIBLE);
					isblend.setVisibility(View.VISIBLE);
				}else if(Available_predeposit<0){
					checkboxPredeposit.setVisibility(View.GONE);
					checkboxPredeposit.setChecked(false);
					ll_acount_money.setVisibility(View.VISIBLE);
					isblend.setVisibility(View.GONE);
				}else{
					ll_acount_money.setVisibility(View.GONE);
				}
			}else {
				ll_acount_money.setVisibility(View.GONE);
			}
			// Orders with a prize id never use the balance: the box is unticked and the row
			// hidden.
			if(!TextUtils.isEmpty(award_id)){
				checkboxPredeposit.setChecked(false);
				ll_acount_money.setVisibility(	View.GONE);
			}
			try {
				
				JSONObject jsonObj = new JSONObject(
						buyStep1.getStore_cart_list());
				Iterator<?> iterator = jsonObj.keys();
				ArrayList<StoreCartList> storeCartLists = new ArrayList<StoreCartList>();
				int nonomalNum=0;
				while (iterator.hasNext()) {
					
					String storeID = iterator.next().toString();
					String Value = jsonObj.getString(storeID);
					StoreCartList storecart = StoreCartList
							.newInstanceList(Value);


					Log.e("paraseJosnData","storeID: "+storeID+",Value:" + Value);
					storecart.setStore_id(storeID);
					// A count that is not a number throws NumberFormatException, which the
					// JSONException catch below does not handle, so the outer catch shows the
					// failure toast.
					nonomalNum += Integer.parseInt(storecart.getNonormal_num());
					tv_wait_weight.setText(nonomalNum + "件");
					
					storeCartLists.add(storecart);
					StoreValue sv = new StoreValue();
					sv.freePrice = storecart.getFree_priceDouble();
					sv.goodsTotal = storecart.getStore_goods_totalDouble();
					sv.storeId = storeID;
					storeValueMap.put(storeID, sv);
				}
				// The pending-weight row is shown only when the summed count is not zero.
				if(tv_wait_weight.getText().toString().equals("0件")){
					ll_wait_weight.setVisibility(View.GONE);
				}else
				{
					ll_wait_weight.setVisibility(View.VISIBLE);
				}
				aStoreCartListViewAdapter.setStoreCartLists(storeCartLists,isUsed);
				aStoreCartListViewAdapter.notifyDataSetChanged();
				
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			/** 更新地址信息 **/
			if(!hasChanged){
				setAddress(address_details);
			}else{
				setAddress(changedAddr);
			}
			String last_dlyp_info = buyStep1.getLast_dlyp_info();
			if(last_dlyp_info!=null && !"null".equals(last_dlyp_info)&& last_dlyp_info.length()>0){
				JSONObject dlypObj = new JSONObject(last_dlyp_info);
				dlyp_id = dlypObj.optString("dlyp_id");
				String dlyp_mobile = dlypObj.optString("dlyp_mobile");
				String dlyp_telephony = dlypObj.optString("dlyp_telephony");
				String dlyp_area_info = dlypObj.optString("dlyp_area_info");
				dlypObj.optString("dlyp_name");
				String dlyp_address_name = dlypObj.optString("dlyp_address_name");
				String phone="";
				if(!StringUtils.isEmpty(dlyp_telephony)){
					phone = dlyp_telephony;
				}
				if(!StringUtils.isEmpty(dlyp_mobile)){
					if(!StringUtils.isEmpty(phone)){
						phone +=",";
					}
					phone = dlyp_mobile;
				}
				// Records state 1 when a previous pickup point exists; the built text is passed
				// but setState does not keep it.
				setState(1, dlyp_area_info+" "+dlyp_address_name+"  电话:"+phone);
			}
			if("1".equals(buyStep1.getFreeforfirst())){
				tv_free_baoyou.setVisibility(View.VISIBLE);
			}else{
				tv_free_baoyou.setVisibility(View.GONE);
			}
			// Passed to BuyAddressListActivity when the user opens the address list.
			is_city_allStoraged = buyStep1.getIs_city_allStoraged();
		} catch (Exception e) {
			Log.e("--->965-->", "获取数据失败");
			Toast.makeText(BuyStep1Activity.this,
					getString(R.string.datas_loading_fail_prompt),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Redraws every price from the current fields. The payable amount is freight + goods -
	 * vouchers - discounts, floored at zero, so 6 + 100 - 10 - 5 shows ¥91.00. The result is kept
	 * in a local variable, not in the allPrice field.
	 */
	public void updateVoucher() {
		Log.e("updateVoucher","---updateVoucher:goods_freight: "+goods_freight+",goods_total:"+goods_total+",voucherPrice:"+
		voucherPrice+",discount_sum:"
		+discount_sum);

		// Compares the formatted value, so a sum such as 0.001 counts as zero and hides the
		// voucher row.
		if(df.format(voucherPrice).equals("0.00")){
			textVoucher_layout.setVisibility(View.GONE);
		}else{
			textVoucher_layout.setVisibility(View.VISIBLE);
			textVoucher.setText(" ￥" + df.format(voucherPrice));
		}
		double allPrice = goods_freight + goods_total - voucherPrice
				- discount_sum;

		if (allPrice < 0) {
			allPrice = 0;
		}
		textviewAllPrice_Text.setText("￥" +df.format(allPrice));
		textviewOrderPrice_Text.setText("￥" +df.format(allPrice));
		// With a negative balance the goods line shows goods minus the absolute balance: goods 100
		// and balance -20 show ¥80.00.
		if(Available_predeposit<0){
			textViewGoodsTotal_Text.setText("￥" +df.format(goods_total-Math.abs(Available_predeposit)));
		}else{
			textViewGoodsTotal_Text.setText("￥" +df.format(goods_total));
			}//商品金额
		textViewGoodsFreight_Text.setText(" ￥" +df.format(goods_freight));//运费
		zongji_Text.setText("￥"+df.format(goods_total+goods_freight));//总计
		if(mansong_discount_sum == 0){
			man_jian_youhui_layout.setVisibility(View.GONE);
		}else{
			man_jian_youhui_layout.setVisibility(View.VISIBLE);
			mansong_discount_Text.setText("￥"+mansong_discount_sum);
		}
		if(xianshi_discount_sum == 0){
			zhe_kou_youhui_layout.setVisibility(View.GONE);
		}else{
			zhe_kou_youhui_layout.setVisibility(View.VISIBLE);
			xianshi_discount_Text.setText("￥"+xianshi_discount_sum);
		}

		shifu_Text.setText("￥"+df.format(allPrice));
		youhui_Text.setText("￥"+df.format(voucherPrice + discount_sum));
		yiyouhui_Text.setText("(已优惠:￥"+df.format(voucherPrice + discount_sum)+")");
		// With no goods total, the balance option is hidden and unticked, which also clears
		// predeposit_pay_flag through the listener.
		if((goods_total==0||goods_total == 0) && checkboxPredeposit != null){
			checkboxPredeposit.setVisibility(View.GONE);
			ll_acount_money.setVisibility(View.GONE);
			checkboxPredeposit.setChecked(false);
		}

		// A zero payable amount also unticks the balance, so no password step follows.
		if ("0.00".equals(df.format(allPrice))){
			checkboxPredeposit.setChecked(false);
			ll_acount_money.setVisibility(	View.GONE);
		}


	}

	/**
	 * With an address, shows it and starts both the address check and the freight request; the
	 * pickup point sent is "0". Without one, it shows the no-address prompt and draws the totals
	 * without freight.
	 */
	private void setAddress(AddressDetails address_details) {
		if (address_details != null) {
			address_city_id = address_details.getCity_id();
			addressId = address_details.getAddress_id();
			linearlayoutYesAddress.setVisibility(View.VISIBLE);
			linearlayoutNOAddress.setVisibility(View.GONE);
			textAddressName.setText(address_details.getTrue_name());

			textAddressInfo.setText(address_details.getArea_info()
					+ address_details.getAddress());

			textAddressPhone.setText(address_details.getMob_phone());

			chech_addrInfo(addressId,address_details.getCity_id());

			updataAddress(address_details.getCity_id(),
					address_details.getArea_id(), "0",address_details.getAddress_id());

			mapped = address_details.getMapped();
		} else {
			closeProgress();
			updateVoucher();
			linearlayoutYesAddress.setVisibility(View.GONE);
			linearlayoutNOAddress.setVisibility(View.VISIBLE);
		}
	}

	// tag 为2时先校验订单，为1时提交订单
	public void SaveSendBuyStep2(int tag) {
		// Tag 2 posts the order parameters to the check endpoint. Tag 1 adds the balance-payment
		// fields when needed, disables the button and sends the order. Both tags build the same
		// parameter set first.
		if(addressId==null || addressId.equals("")){
			Toast.makeText(BuyStep1Activity.this,"请选择收货地址", Toast.LENGTH_SHORT).show();
			return;
		}


		// The order price text "—" means totals were never filled, so nothing is sent.
		if(textviewOrderPrice_Text.getText().toString().equals("—")){
			Toast.makeText(BuyStep1Activity.this,"订单数据不完整，请返回后重新结算", Toast.LENGTH_SHORT).show();
			return;
		}


		String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step2";
		HashMap<String, String> params = new HashMap<String, String>();
		// Group-buy orders send is_colonel "1" when no spell_id exists, meaning a new group, and
		// "0" when joining one.
		if("1".equals(ispingtuan)){
			params.put("spell_activity_id", spell_activity_id);
			if(!TextUtils.isEmpty(spell_id)){
				params.put("spell_id", spell_id);
				params.put("is_colonel", "0");
			}else{
				params.put("is_colonel", "1");
			}

		}
		params.put("key", myApp.getLoginKey());
		params.put("cart_id", cart_id);
		params.put("address_id", addressId);
		params.put("address_city_id", address_city_id);
		params.put("vat_hash", vat_hash);
		params.put("offpay_hash", offpay_hash);
		params.put("offpay_hash_batch", offpay_hash_batch);
		params.put("pay_name", pay_name);// 支付类型
		params.put("order_from", "2");
		params.put("city_id", myApp.getCityCode());
		params.put("client","android");
		params.put("code", code);
		if (!TextUtils.isEmpty(award_id)) {
			params.put("award_id", award_id);
		}
		if (!TextUtils.isEmpty(award_info_id)) {
			params.put("award_info_id", award_info_id);
		}
		params.put("token", token);
		params.put("version_no","Android"+ myApp.getVersonCode());
		params.put("dlyp_id",dlyp_id);
		params.put("mapped",mapped);
		params.put("mobile_imei", AppInfo.getInstance().getImei());
		// The slot is sent only when the address check asked for a delivery time and slots were
		// loaded.
		if(address_state==2 && delivery_time_list.size()>0) {
			params.put("sendtimed", delivery_time_list.get(delivery_time_list_position));
		}
		// Joins every store's voucher entry with commas and drops the final comma; entries "A" and
		// "B" give "A,B", and an empty map sends "".
		voucher = "";
				Iterator<?> iterator = voucher_hashMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			voucher += voucher_hashMap.get(key) + ",";

		}
		if (voucher.equals("null") || voucher.equals("") || voucher==null || voucher.length()<=0) {
		} else {
			voucher = voucher.substring(0, voucher.length() - 1);
		}
		params.put("voucher", voucher);
		if(cartFlag.equals("cartFlag")){
			params.put("ifcart", "1");

		}else{
			params.put("ifcart", "0");

		}
		Log.e("--->1072-->", "不可点击");
		if(tag==2){
			RemoteDataHandler.asyncPost2(this, "https://shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=check_buy_step", params,new AsyncPost2CallBack());
		}else if(tag==1){
			// The password field still holds the text typed in the dialog; it is transformed by
			// CommonCH.updatePwd before being sent.
			if (predeposit_pay_flag.equals("1") || Rcb_pay_flag.equals("1")) {// 比较支付密码是否通过
				if(password!=null&&!"".equals(password)&&!"null".equals(password)){
					password = CommonCH.updatePwd(password);
				}
				// Only checkPassword sets pwdFlag to the verified value, so tag 1 with balance
				// payment needs a successful password check first.
				if (pwdFlag.equals("未验证")) {
					params.put("pd_pay", "0");
					Toast.makeText(this, "支付密码未验证", Toast.LENGTH_SHORT).show();
					return;
				}
				if (predeposit_pay_flag.equals("1")){
					params.put("pd_pay", "1");

				}
				if (Rcb_pay_flag.equals("1")) {
					params.put("rcb_pay", "1");

				}
				params.put("balance_pay", "1");
				params.put("password", password);
			}
			// The button stays disabled until the order reply arrives, so a second tap cannot send
			// a second order request meanwhile.
			buttonSendBuyStep.setEnabled(false);
			buyStepAonther2(url, params);
		}

	}

	/**
	 * Sends the order. An error reply or a parse failure shows the error and fetches a fresh token
	 * for the next try. On success it refreshes the cart, logs the event and, depending on the
	 * remaining cost, opens the order list or goPay; then the screen closes.
	 */
	private void buyStepAonther2(String url, HashMap<String, String> params) {
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				buttonSendBuyStep.setEnabled(true);
				if (data.getCode() == 200) {
					String json = data.getJson();
					Log.e("test","buy json->"+json.toString());
					String priceStr;
					try {
						JSONObject obj = new JSONObject(json);
						if (!obj.isNull("error")) {
							showChangeAddr(obj.getString("error")).show();
							getToken();
							return;
						}
						pay_sn = obj.getString("pay_sn");
						order_id = obj.optString("order_id");
						// A missing lock time is passed to goPay as 0.
						order_lock_time = obj.optInt("order_lock_time", 0);
						priceLeft = Double.valueOf(obj.getString("cost"));
						priceStr  = obj.getString("cost");

						Log.e("pay","order_pay---- pay_sn:"+pay_sn+",priceLeft:"+priceLeft);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("--->1104-->", "获取数据失败");
						Toast.makeText(BuyStep1Activity.this,
								getString(R.string.datas_loading_fail_prompt),
								Toast.LENGTH_SHORT).show();
						getToken();
						return;
					}
					Intent refesh_intent = new Intent("refesh_cart");
					sendBroadcast(refesh_intent);
					StatService
							.onEvent(BuyStep1Activity.this, "order",
									"ordersuccess",1);

					// Cost zero or less means the balance covered the order, so no online payment
					// is started.
					if (priceLeft<=0){
						Log.e("pay","order_pay--1----通过预存款-已经支付-- pay_sn:"+pay_sn+",priceLeft:"+priceLeft);
						Intent intent = new Intent(BuyStep1Activity.this,
								OrderListActivity.class);
						intent.putExtra("type", "-1");
						startActivity(intent);
						if (!StringUtil.isEmpty(code)){
							sendBroadcast(new Intent("boradcast_action_voucher_get"));
						}
					}else {
						Log.e("pay","order_pay--2--在线支付-- pay_sn:"+pay_sn+",priceLeft:"+priceLeft+",Available_predeposit:"+Available_predeposit);
						// Passes the owed amount: a balance of -3.5 gives "3.5", and any balance
						// not below zero gives "0.0".
						goPay(BuyStep1Activity.this, "" + (Available_predeposit < 0 ? -Available_predeposit : 0.0), R.string.pay_method, "" + priceStr, pay_sn,
								order_id, false, order_lock_time);
					}
					finish();
				} else {
					Log.e("--->1128-->", "获取数据失败");
					Toast.makeText(BuyStep1Activity.this,
							getString(R.string.datas_loading_fail_prompt),
							Toast.LENGTH_SHORT).show();
					getToken();
				}
			}
		});
	}

	/**
	 * Refills the shared slot list and selects the slot equal to default_time, the last match if
	 * it appears twice, or index 0 if absent. A presale order shows the first slot instead of the
	 * selected one.
	 */
	public void getDeliveryTime(String timeListJson, String default_time) {
		try {
			JSONArray send = new JSONArray(timeListJson);

			delivery_time_list_position =0;
			delivery_time_list.clear();
			for (int i = 0; i < send.length(); i ++) {
				delivery_time_list.add(send.getString(i));
				if(send.getString(i).equals(default_time)){
					delivery_time_list_position = i;
				}
			}

			//更新列表数据
			choiceTimeAdapter.setSelect(delivery_time_list_position);

			if(isPresell){
				tv_plan_send_time_txt.setText(delivery_time_list.get(0));
			}else{
				tv_plan_send_time.setText(delivery_time_list.get(delivery_time_list_position));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	String password ="";
	/**
	 * Sends the already transformed password for checking. A plain "1" reply marks it verified and
	 * submits the order with tag 1. Any other reply shows the error and resets the flag, opening
	 * the password setup screen when the error is the not-set message.
	 */
	public void checkPassword(String password) {
		String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=check_password";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("password", password);
		params.put("client", "android");
		params.put("version_no","Android"+ myApp.getVersonCode());

		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					if (json.equals("1")) {
						// 验证通过
						pwdFlag = "通过验证";
						SaveSendBuyStep2(1);

						return;
					} else {
						try {
							JSONObject obj = new JSONObject(json);
							if (!obj.isNull("error")) {
								Toast.makeText(
										BuyStep1Activity.this,
										obj.getString("error"),
										Toast.LENGTH_SHORT)
										.show();
								if (obj.getString("error")
										.equals("支付密码未设置！")) {
									Intent intent = new Intent(
											BuyStep1Activity.this,
											RegisteredActivity.class);
									intent.putExtra(
											RegisteredActivity.CHANGEPAYWD,
											"");
									startActivity(intent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("--->1188-->", "获取数据失败");
							Toast.makeText(BuyStep1Activity.this,
									getString(R.string.datas_loading_fail_prompt),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					pwdFlag = "未验证";

				} else {
					pwdFlag = "未验证";
					Log.e("--->1196-->", "获取数据失败");
					Toast.makeText(BuyStep1Activity.this,
							getString(R.string.datas_loading_fail_prompt),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Handles taps in the payment dialog from onCreate; the item's image resource id picks the
	 * method, and only the first case starts a payment, for pay_sn and priceLeft.
	 */
	private class itemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);

			int itemImg = Integer
					.parseInt(item.get("itemImage").toString());
			switch (itemImg) {
			case R.drawable.zhifubao_appicon:
				pay.alipay(pay_sn, pay_name,
						String.valueOf(priceLeft), "buy");
				break;
			case R.drawable.sns_weixin_icon:
				Toast.makeText(BuyStep1Activity.this,
						"暂未开启", Toast.LENGTH_SHORT).show();
				break;
			case R.drawable.pay_bank:
				Toast.makeText(BuyStep1Activity.this,
						"暂未开启", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	}

	private String pwdFlag = "未验证";
	/**
	 * Result of the check request sent by SaveSendBuyStep2(2). An error reply shows the error
	 * dialog. With balance payment ticked, it asks for the password, or sends the user to set one.
	 * Otherwise it submits the order directly.
	 */
	class AsyncPost2CallBack implements RemoteDataHandler.Callback{

		@Override
		public void dataLoaded(ResponseData data) {
			if (data.getCode() == 200) {
				String json = data.getJson();
				try {
					// If the reply is not valid JSON, the exception is only printed, and the flow
					// goes on to password or submission.
					new JSONObject(json);
					JSONObject obj = new JSONObject(json);
					if (!obj.isNull("error")) {
						showChangeAddr(obj.getString("error")).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if("1".equals(predeposit_pay_flag)){
					if("true".equals(member_paypwd)){
						showDialog("确定","请输入支付密码");
						return;
					}else{
						showToast("支付密码未设置");
						Intent intent = new Intent(BuyStep1Activity.this, RegisteredActivity.class);
						intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
						startActivity(intent);
						return;
					}
				}

				SaveSendBuyStep2(1);

			} else {
				Toast.makeText(BuyStep1Activity.this,""+data.getDatas(),Toast.LENGTH_SHORT).show();
				Log.e("结果是:","="+data.getDatas());
				Log.e("结果是:","="+data.getResult());
				Log.e("结果是:","="+data.getJson());
			}
		}
	}

	/**
	 * Called by the horizontal picker; the index is used by SaveSendBuyStep2 for "sendtimed".
	 */
	@Override
	public void onChoicePosition(int position) {
		delivery_time_list_position = position;
		choiceTimeAdapter.setSelect(position);
	}
	/**
	 * Token requests are encrypted, and the reply is handled by netWork, so token is updated
	 * later, not on return.
	 */
	private void getToken(){
		Request request = new Request("act=member_index&op=token",Response.class);
		request.setEncrypt(true);
		netWork.sendRequest(request);
	}


	/**
	 * Builds a new password dialog on each call and keeps it in chargeMonetDialog so onDestroy can
	 * dismiss it. The confirm button rejects empty input and sends the transformed text to
	 * checkPassword.
	 */
	public void showDialog(String btnText, String hint){
		chargeMonetDialog = new PassowrdConfirmDialog(this);
		chargeMonetDialog.setGravityCenter();
		chargeMonetDialog.setEditTextVisible();
		chargeMonetDialog.setEditTextHint(hint);
		chargeMonetDialog.setCurrentMoney(currentMoneyString);
		chargeMonetDialog.setPositiveButton(btnText, new PassowrdConfirmDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				EditText et = chargeMonetDialog.getEt_msg();
				String payPasswordcontent = et.getText().toString();// 支付密码
				password = payPasswordcontent;
				if(password==null|| "".equals(password)||"null".equals(password)){
					showToast("支付密码不能为空");
					return;
				}
				checkPassword(CommonCH.updatePwd(password));
			}
		});
		chargeMonetDialog.setNegativeButton(R.string.text_cancel, new PassowrdConfirmDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				Util.closeInputMethod(BuyStep1Activity.this, view);
			}
		});
		chargeMonetDialog.setforgetOnClickLisenter(new PassowrdConfirmDialog.ForGetpassword() {
			@Override
			public void forgetPassword() {
				Intent intent = new Intent(BuyStep1Activity.this, RegisteredActivity.class);
				intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
				startActivity(intent);
			}
		});
		chargeMonetDialog.show();
		// Toggles the soft keyboard after 500 ms, giving the just-shown dialog time to appear
		// before the keyboard is requested.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		},500);
	}

	/**
	 * Per-store amounts from the buy-step data; useVoucher_NotFreeFright is set when the voucher
	 * sum drops the store's goods total below its free-shipping price.
	 */
	class StoreValue{
		Double goodsTotal;
		String storeId;
		Double freePrice;
		boolean useVoucher_NotFreeFright = false;
	}

	@Override
	public void onScroll(int scrollY) {

	}

	/**
	 * Reads view sizes once the window has focus, because getHeight returns 0 before layout;
	 * offSet needs titleHeight, set earlier in initView.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			time_above = ll_time_patent.getBottom();
			windowHeight = main.getHeight();
			btnHeight = buttonSendBuyStep.getHeight();
			offSet = btnHeight + titleHeight ;
			isDisplay = false;
		}
	}
	/**
	 * Binds the floating bars and the delivery-time panel and reads the title height from
	 * resources; ll_time_patent is used by timeDisplay, setPeiSongGone and the address check.
	 */
	private void initView(){
		ll_float_top = (LinearLayout) findViewById(R.id.ll_float_top);
		ll_float_bottom = (LinearLayout) findViewById(R.id.ll_float_bottom);
		ll_address_parent  = (LinearLayout) findViewById(R.id.ll_address_parent);

		ll_time_patent = (LinearLayout) findViewById(R.id.ll_time_patent);
		Log.d("lll",""+getResources().getDimension(R.dimen.title_frag_height));
		titleHeight =(int)getResources().getDimension(R.dimen.title_frag_height);

	}
	private LinearLayout ll_address_parent;
	private MyScrollView mScrollView;
	private LinearLayout ll_float_top;
	private LinearLayout ll_float_bottom;

	/**
	 * Called by the cart adapter when a store's voucher is chosen. The entry is stored and the
	 * voucher sum rebuilt from the price part of every entry: "a|1|5|x" and "b|2|3.5|y" give 8.5.
	 * Totals on screen change only at the next updateVoucher.
	 */
	@Override
	public void setPrice(String price, String storeId,String voucher) {
		if(!TextUtils.isEmpty(price)){
			voucher_hashMap.put(storeId,voucher);
			this.voucherPrice = 0;
			for (String v : voucher_hashMap.values()) {
				this.voucherPrice += Double.parseDouble(v.split("\\|")[2]);
			}
		}
	}
}
