/*
 * Lets a user apply for a refund on an order, either for the whole order (flag "0", using an
 * OrderList3 passed in the intent) or by returning one goods item (flag "1", whose data is fetched
 * from the server first). Both paths end in initData, which fills goodsList, refundAmount and
 * stateDesc for GoodsListAdapter and the amount field. The TextWatcher and refundSubmit check the
 * typed amount against refundAmount, and the plus and minus buttons recompute refundAmount from
 * the per-unit pay price. Up to three evidence photos go through camera or album, then crop, then
 * a saved JPEG listed in the grid. Refund reasons load into the spinner, a token is fetched in the
 * background, and submit posts the form with photo files attached.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.common.PathUtil;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.model.RefundGoods;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;
import com.obtevo.features.order.custom.PhotoSelectDialog;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货退款页面
 */
public class ReturnMoneyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Item edited by the quantity buttons and checked on submit; initData sets it to the first
	 * goods entry, but GoodsListAdapter.getView also assigns it to every row it binds.
	 */
	private OrderGoodsList3 goods;
	/**
	 * Upper bound for the plus button: the goods_num of the first goods when the list was built,
	 * parsed as an int.
	 */
	private int count;
	/**从订单列表跳进来的orderitem*/
	private OrderList3 orderList;
	
	/** 退款金额 */
	private EditText tv_amount;
	/**
	 * Ceiling used by the watcher and by refundSubmit. For a whole order it is the order amount;
	 * for a return, initData sets it and the quantity buttons then recompute it as quantity times
	 * unit pay price, rounded to two decimals.
	 */
	private double refundAmount = 0;		//可退款金额 
	/**
	 * Sent as reason_id only for a single-goods return; the spinner listener replaces this initial
	 * value with the id of the selected reason.
	 */
	private int reasonId = 99;				//退款原因id
	
	/** 退款数量 */
	private EditText textCartNumber;		//退货商品数
	private ImageView ivJia;				//数量加
	private ImageView ivJian; 	
	private TextView tv_return_count;		//最多可提交数量
	
	/** 退款金额输入校验 */
	private Toast toast;
	/**
	 * Runs on every edit of the amount field and only warns; it never changes the text, so
	 * refundSubmit repeats the same checks. A single Toast is reused so quick edits replace the
	 * message instead of queuing many toasts.
	 */
	private TextWatcher tvWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			String etAmount = s.toString();
			if(etAmount == null | "".equals(etAmount) | ".".equals(etAmount)){
				if(toast == null){
					toast = Toast.makeText(ReturnMoneyActivity.this, "", Toast.LENGTH_SHORT);
				}
				toast.setText("退款金额不能为空");
				toast.show();
				return;
			}else{
				// Example: with refundAmount 10.0, typing "12.5" parses to 12.5, which is greater,
				// so the warning shows "￥10.0" as the maximum.
				double fMount = Double.parseDouble(etAmount);
				if(fMount> refundAmount){
					if(toast == null){
						toast = Toast.makeText(ReturnMoneyActivity.this, "", Toast.LENGTH_SHORT);
					}
					toast.setText("输入金额超出了最大可退金额：￥"+refundAmount);
					toast.show();
					
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/** 所有照片列表和对话框 */
	private GridView gv;
	/**
	 * Rebuilt in onActivityResult after each new photo; it wraps imgList itself, so dialogShow can
	 * remove items and just notify it.
	 */
	private MyAdapter gvAdapter;
	/**
	 * Photo source dialog, built once on the first add-photo tap and reused after that.
	 */
	private Dialog dialog;
	
	/** 拍照和相册部分申请码 */
	private final int REQUEST_CODE_PIC_FROM_CAMERA = 1;
	private final int REQUEST_CODE_PIC_FROM_ALBUM = 2;
	/** 剪切照片请求码 */
	private final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Each entry is one cropped photo: its saved file name and its bitmap. The add button caps it
	 * at three, and list order becomes refund_pic1 to refund_pic3 on submit.
	 */
	private List<ImgVO> imgList = new ArrayList<ReturnMoneyActivity.ImgVO>();
	
	/** 退款原因和说明 */
	private Spinner sp;
	/**
	 * Filled by setRefundReason; SpinnerAdapter draws from it and the selection listener reads ids
	 * from it.
	 */
	private List<Reason> reasonList = new ArrayList<ReturnMoneyActivity.Reason>();
	private EditText etMsg;
	private String msg;
	private Button btnSubmit;
	
	
	
	private MyApp myApp;
	/** 0整单退款 1单品退货退款*/
	private String flag = "";
	
	/**商品列表*/
	private ArrayList<OrderGoodsList3> goodsList;
	private MyListView lv;
	private ListView lv_goods;
	private GoodsListAdapter goodsAdapter;
	
	/**可退货商品对象*/
	ArrayList<RefundGoods> refundGoodsList;

	/**
	 * Shown as the state text on every goods row; for returns it comes from the order_state of the
	 * refund goods.
	 */
	private String stateDesc;
	private String orderId;
	private String rec_id;
	private Button btn_show_service;
	
	private RelativeLayout rl_progress_s;
	private RelativeLayout rl_progress_v;
	private RelativeLayout rl_count;
	private RelativeLayout rl_reason;
	private ImageView iv_s1;
	private ImageView iv_s2;
	private ImageView iv_s3;
	private ImageView iv_s4;
	private ImageView iv_v1;
	private ImageView iv_v2;
	private ImageView iv_v3;
	private ImageView iv_add;
	
	public static final int REQUEST_CODE = 100;
	/**
	 * Filled asynchronously by netWork after getToken; sent only with a single-goods return, so a
	 * submit made before the reply arrives sends "".
	 */
	String token = "";	


	private int goodsId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because initData writes to the views it binds. In the return
		// path initData runs later, inside the network callback, while the token and reason
		// requests go out in parallel.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_money);
		myApp = (MyApp) getApplication();
		initView();
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		if("1".equals(flag)){
			orderId = intent.getStringExtra("orderId");
			rec_id = intent.getStringExtra("rec_id");
			// The request carries the login key, the order id, and rec_id as the goods_id
			// parameter.
			String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_refund&op=refund_goods_list&key="+((MyApp)getApplication()).getLoginKey()+"&order_id="+orderId+"&goods_id="+rec_id;
			Log.e("myJson=url--->","order_id="+orderId+"&goods_id="+rec_id);
			RemoteDataHandler.asyncGet2(this, url, new RemoteDataHandler.Callback() {
				@Override
				public void dataLoaded(ResponseData data) {
					if(data.getCode() == 200){
						// A body containing "error" is read as JSON: its message is shown and the
						// screen closes, first opening LoginActivity from the app's current
						// activity if the text asks to log in again. If the body is not valid JSON
						// it falls through and is parsed as the goods list.
						if(data.getJson().contains("error")){
							try {
								JSONObject json = new JSONObject(data.getJson());
								Log.e("myJson-->",""+json.toString());
								showToast(json.optString("error"));
								if(data.getJson().contains("重新登录")){
									Intent intent = new Intent(MyApp.getIntance().currAct, LoginActivity.class);
									MyApp.getIntance().currAct.startActivity(intent);
								}
								finish();
								return;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						refundGoodsList = RefundGoods.newInstanceList(data.getJson());
						initData();
					}else{
						showToast("网络异常");
					}
				}
			});
		}else{
			// Whole-order path: the order arrives serialized under "returnList", and initData runs
			// at once.
			orderList = (OrderList3) intent.getSerializableExtra("returnList");
			initData();
		}
		getToken();
		setRefundReason();
		// For a whole order, initData has already set the amount text, which fires the watcher, so
		// the watcher and submit code also create the Toast lazily when this field is still null.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}
	
	private void initView() {
		btn_show_service = (Button) findViewById(R.id.btn_show_service);
		// titleFragment is assigned here and used by initData to set the page title.
		titleFragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.title_fragment);
		
		lv = (MyListView) findViewById(R.id.goodsListView);
		ivJia = (ImageView) findViewById(R.id.image_btu_jia);
		ivJian = (ImageView) findViewById(R.id.image_btu_jian);
		ivJia.setOnClickListener(this);
		ivJian.setOnClickListener(this);
		
		rl_reason = (RelativeLayout) findViewById(R.id.rl_reason);
		rl_count = (RelativeLayout) findViewById(R.id.rl_count);
		
		textCartNumber = (EditText) findViewById(R.id.textCartNumber);
		tv_return_count = (TextView) findViewById(R.id.tv_return_count);
		
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		
		gv = (GridView) findViewById(R.id.gv);
		
		etMsg = (EditText) findViewById(R.id.et_cause);
		sp = (Spinner) findViewById(R.id.sp_cause);
		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		

		lv_goods = (ListView) findViewById(R.id.lv_goods);
		
		rl_progress_s = (RelativeLayout) findViewById(R.id.rl_progress_s);
		iv_s1 = (ImageView) findViewById(R.id.iv_s1);
		iv_s2 = (ImageView) findViewById(R.id.iv_s2);
		iv_s3 = (ImageView) findViewById(R.id.iv_s3);
		iv_s4 = (ImageView) findViewById(R.id.iv_s4);
		
		rl_progress_v = (RelativeLayout) findViewById(R.id.rl_progress_v);
		iv_v1 = (ImageView) findViewById(R.id.iv_v1);
		iv_v2 = (ImageView) findViewById(R.id.iv_v2);
		iv_v3 = (ImageView) findViewById(R.id.iv_v3);
		
		tv_amount = (EditText) findViewById(R.id.tv_amount);
		// The watcher is attached before initData fills the amount, so the programmatic setText
		// also passes through its checks.
		tv_amount.addTextChangedListener(tvWatcher);
	}

	/**
	 * Chooses between the two modes. A whole order shows the fixed order amount in a disabled
	 * field and hides the quantity and reason rows. A return converts the refund goods into
	 * display rows, shows those rows, and seeds quantity, limit text and amount from the first
	 * goods. The goods adapter is built last, once goodsList is ready.
	 */
	private void initData() {
		showProgressImg();
		if("0".equals(flag)){
			btn_show_service.setText("退款");
			titleFragment.setTitleTxt("退款服务");
			if(null != orderList){
				stateDesc = orderList.getState_desc();
				goodsList = (ArrayList<OrderGoodsList3>)orderList.getExtend_order_goods();
				orderId = orderList.getOrder_id();
				// Throws NumberFormatException if the order amount is not numeric; a null
				// orderList leaves refundAmount at 0 and goodsList null.
				refundAmount = Double.parseDouble(orderList.getOrder_amount());
			}
			tv_amount.setText(""+refundAmount);
			tv_amount.setEnabled(false);
			rl_count.setVisibility(View.GONE);
			rl_reason.setVisibility(View.GONE);
		}else{
			tv_amount.setEnabled(true);
			btn_show_service.setText("退货");
			titleFragment.setTitleTxt("退货退款服务");
			goodsList = new ArrayList<OrderGoodsList3>();
			if(null != refundGoodsList && refundGoodsList.size() > 0){
				for (RefundGoods origoods : refundGoodsList) {
					OrderGoodsList3 temp = new OrderGoodsList3();
					temp.setGoods_id(origoods.getGoods_id());
					temp.setGoods_name(origoods.getGoods_name());
					temp.setGoods_price(origoods.getGoods_price());
					temp.setGoods_num(origoods.getGoods_num());
					try {
						// Unit pay price is refund amount divided by quantity, e.g. "90" over "3"
						// gives "30.0"; the quantity buttons multiply by it. If either value fails
						// to parse, the pay price is left unset.
						temp.setGoods_pay_price(""+Float.parseFloat(origoods.getRefund_amount())/Float.parseFloat(origoods.getGoods_num()));
					} catch (NumberFormatException e) {
					}
					// Overwritten on each pass, so with several entries the last one's refund
					// amount is kept.
					refundAmount = Double.parseDouble(origoods.getRefund_amount());
					// Maps order_state codes 20, 30 and 40 to their state texts; any other code
					// leaves stateDesc unchanged.
					if("20".equals(origoods.getOrder_state()))
					stateDesc = "待发货";
					else if("30".equals(origoods.getOrder_state()))
						stateDesc = "待收货";
					else if("40".equals(origoods.getOrder_state()))
						stateDesc = "交易完成";
					temp.setGoods_image_url(origoods.getGoods_image());
					goodsList.add(temp);
				}
			}
			rl_count.setVisibility(View.VISIBLE);
			rl_reason.setVisibility(View.VISIBLE);
			if(goodsList.size() > 0){
				goods = goodsList.get(0);
				count = Integer.parseInt(goods.getGoods_num());
				// "##0.00" always prints two decimals, e.g. 30 becomes "30.00" and 0.5 becomes
				// "0.50".
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String amountStr = fnum.format(refundAmount);
				tv_amount.setText(""+amountStr);
				textCartNumber.setText(goods.getGoods_num());
				tv_return_count.setText("您最多可提交数量"+ goods.getGoods_num() +"个");
			}
		}
		goodsAdapter = new GoodsListAdapter(this);
		lv_goods.setAdapter(goodsAdapter);
	}
	
	/**
	 * Shows the progress strip for the current mode; any flag other than "0" or "1" leaves both
	 * strips as the layout sets them.
	 */
	private void showProgressImg(){
		if("0".equals(flag)){
			rl_progress_v.setVisibility(View.VISIBLE);
			rl_progress_s.setVisibility(View.GONE);
		}else if("1".equals(flag)){
			rl_progress_v.setVisibility(View.GONE);
			rl_progress_s.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/** 减少商品数量 */
		case R.id.image_btu_jian:
			// Decrements the quantity but never goes below 1. The amount is quantity times unit
			// pay price, formatted to two decimals and parsed back, so refundAmount equals the
			// displayed text, e.g. 2 × 33.333 = 66.666, which becomes "66.67" and then 66.67.
			int num2 = Integer.valueOf(goods.getGoods_num());
			num2 = --num2;
			if (num2 >= 1) {
				goods.setGoods_num("" + num2);
				textCartNumber.setText(goods.getGoods_num());
				refundAmount = num2 * Double.parseDouble(goods.getGoods_pay_price());
				DecimalFormat fnum2 = new DecimalFormat("##0.00");
				String amountStr2 = fnum2.format(refundAmount);
				refundAmount = Double.parseDouble(amountStr2);
				tv_amount.setText("" + amountStr2);
			}
			break;
		/** 增加商品数量 */
		case R.id.image_btu_jia:
			int num = Integer.valueOf(goods.getGoods_num());
			num = ++num;
			// Increments only up to count, the quantity the list started with; past that a toast
			// names the limit and nothing changes.
			if (num <= count) {
				goods.setGoods_num("" + num);
				textCartNumber.setText(goods.getGoods_num());
				refundAmount = num * Double.parseDouble(goods.getGoods_pay_price());
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String amountStr = fnum.format(refundAmount);
				refundAmount = Double.parseDouble(amountStr);
				tv_amount.setText("" + amountStr);
			} else {
				Toast.makeText(ReturnMoneyActivity.this,"您最多可提交数量"+ count +"个", Toast.LENGTH_SHORT).show();
			}
			break;
		/** 添加证据图片 */
		case R.id.iv_add:
			// With three photos already in imgList, no more can be added.
			if(imgList.size() == 3){
				Toast.makeText(this, "最多只能上传3张", Toast.LENGTH_SHORT).show();
				return;
			}
			if (dialog == null) {
				dialog = new PhotoSelectDialog(this);
				View v = LayoutInflater.from(this).inflate(R.layout.photo_select_layout_for_refund, null);
				Button btn_camera = (Button) v.findViewById(R.id.btn_camera);
				Button btn_album = (Button) v.findViewById(R.id.btn_album);
				Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
				// The dialog buttons share this listener, so their clicks come back into this same
				// switch under their own ids.
				btn_camera.setOnClickListener(this);
				btn_album.setOnClickListener(this);
				btn_cancel.setOnClickListener(this);
				dialog.setContentView(v);
			}
			dialog.show();
			break;
		/** 选择拍照 */
		case R.id.btn_camera:			
			// Each choice closes the dialog before the camera or picker opens.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			capturePicFromMedia(REQUEST_CODE_PIC_FROM_CAMERA);
			break;
		/** 选择相册 */
		case R.id.btn_album:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			capturePicFromMedia(REQUEST_CODE_PIC_FROM_ALBUM);
			break;
		/** 取消选择 */
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_submit:
			refundSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping a thumbnail opens ShowImg with type "1", the photo's file name, its bitmap and an
	 * empty url, started for a result with request code 11.
	 */
	private void setOnViewClick(View view, final ImgVO imgVO) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv:
					Intent intent = new Intent(ReturnMoneyActivity.this,
							ShowImg.class);
					intent.putExtra("type", "1");
					intent.putExtra("fileName", imgVO.getImgName());
					intent.putExtra("bitmap", imgVO.getBmp());
					intent.putExtra("url", "");
					startActivityForResult(intent, 11);
					break;
				}
			}
		});
	}
	
	//try post to server
	private void refundSubmit(){
		// the quantity applies to one goods returned (flag 1); a whole-order refund has none
		if (goods != null) try {
			// A quantity field that does not parse as an int aborts the submit with only a printed
			// stack trace.
			int goodsNum = Integer.parseInt(textCartNumber.getText().toString());
			int goodsNumMax = Integer.parseInt(goods.getGoods_num());
			if(goodsNum > goodsNumMax){
				showToast("退货数量不能大于最大商品量"+goods.getGoods_num());
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String etAmount = tv_amount.getText().toString();
		if(etAmount == null | "".equals(etAmount) | ".".equals(etAmount)){
			if(toast == null){
				toast = Toast.makeText(ReturnMoneyActivity.this, "", Toast.LENGTH_SHORT);
			}
			toast.setText("退款金额不能为空");
			toast.show();
			return;
		}else{
			// Pads a leading or trailing dot so it parses, e.g. ".5" becomes "0.50" and "3."
			// becomes "03.0"; the posted refund_amount still uses the field's raw text.
			if(etAmount.startsWith(".") || etAmount.endsWith(".")){
				etAmount = "0" + etAmount + "0";
			}
			double subAmount = Double.parseDouble(etAmount);
			if(subAmount > refundAmount){
				if(toast == null){
					toast = Toast.makeText(ReturnMoneyActivity.this, "", Toast.LENGTH_SHORT);
				}
				toast.setText("输入金额超出了最大可退金额：￥"+refundAmount);
				toast.show();
			}else{
					if ("".equals(etMsg.getText().toString())) {
						if(toast == null){
							toast = Toast.makeText(ReturnMoneyActivity.this, "", Toast.LENGTH_SHORT);
						}
						toast.setText("请填写详细原因！");
						toast.show();
					} else {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("key", myApp.getLoginKey());
						params.put("order_id", orderId);
						params.put("buyer_message", etMsg.getText().toString());
						
						params.put("refund_amount", ""+tv_amount.getText().toString());
						
						HashMap<String, File> fileParams = new HashMap<String, File>();
						for (int i = 0; i < imgList.size(); i++) {
							// Each photo is sent from the image directory under the name saveFile
							// used, keyed refund_pic1 upward in list order.
							fileParams.put("refund_pic"+(i+1), new File(PathUtil.getImgPath()+imgList.get(i).getImgName()));
						}
						String url = "";
						if("0".equals(flag)){
							url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_refund&op=add_refund_all";
						}else{
							url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_refund&op=add_refund";
							params.put("rec_id", rec_id);
							params.put("reason_id", ""+reasonId);
							params.put("goods_num", goods.getGoods_num());
							params.put("token", token);
						}
						//提交期间禁用按钮，防止重复提交
						btnSubmit.setEnabled(false);
						RemoteDataHandler.asyncFilePost(this, url, params, fileParams, new RemoteDataHandler.Callback() {
							
							@Override
							public void dataLoaded(ResponseData data) {
								// Re-enabled on every reply so the user can retry. A body of
								// exactly "1" means success: the caller gets RESULT_OK and the
								// screen closes.
								btnSubmit.setEnabled(true);
								if(data.getCode() == 200){ 
									if("1".equals(data.getJson())){
										showToast("您的申请已提交，请耐心等待！");
										ReturnMoneyActivity.this.setResult(RESULT_OK);
										ReturnMoneyActivity.this.finish();
									}else{
										if(data.getJson().contains("error")){
											try {
												JSONObject json = new JSONObject(data.getJson());
												showToast(json.optString("error"));
												return;
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// Any other reply fetches a new token before the user can
										// submit again.
										getToken();
										showToast("申请失败！");
									}
								}else{
									showToast("请检查网络状态");
								}
							}
						});
					}
			}
		}
	}
	
	/**
	 * Sends an encrypted token request through netWork; the reply is handled in onNetWorkComplete,
	 * not here.
	 */
	private void getToken(){
		Request request = new Request("act=member_index&op=token", Response.class);
		request.setEncrypt(true);
		netWork.sendRequest(request);
	}
	
	/**
	 * Only a response with an OK code replaces token; otherwise the previous value stays.
	 */
	NetWork netWork = new NetWork() {
		@Override
		public void onNetWorkComplete(Response response, Request request) {
			super.onNetWorkComplete(response, request);
			if (response.isCodeOk()) {
				token = response.getToken();
			}
		}
	};
	


	/**
	 * 接收拍照返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote its photo to temp.jpg in the image directory, so that file is sent to
		// crop through a shareable Uri. An album result sends the picked Uri to crop.
		if (requestCode == REQUEST_CODE_PIC_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				File temp = new File(PathUtil.getImgPath() + File.separator
						+ "temp.jpg");
				startPhotoZoom(PathUtil.getShareUri(this, temp));
			}
		} else if (requestCode == REQUEST_CODE_PIC_FROM_ALBUM) {
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
		}else if (requestCode == PHOTO_REQUEST_CUT) {
			// The crop result carries the bitmap itself in the "data" extra because startPhotoZoom
			// asks for return-data. It is saved under a random UUID name, added to imgList, and
			// the grid adapter is rebuilt around the list.
			if (data != null && data.getExtras() != null
					&& data.getExtras().get("data") != null) {
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				String fileName = UUID.randomUUID().toString() + ".jpg";
				try {
					saveFile(bmp, fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				ImgVO img = new ImgVO();
				img.setImgName(fileName);
				img.setBmp(bmp);
				imgList.add(img);
				gvAdapter = new MyAdapter(this, imgList);
				gv.setAdapter(gvAdapter);
				gvAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 图片路径获取
	 */
	public String getRealFilePath(final Context context, final Uri uri) {
		// Turns a Uri into a file path: no scheme or a file scheme gives the Uri's path, a content
		// Uri gives the DATA column of the first row of a query, and any other scheme, an empty
		// cursor or a missing column gives null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 将bitmap保到本地
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Creates the image directory with mkdir, a single level, when absent, then writes the
		// bitmap as a JPEG at quality 80. The stream is closed in finally even when compress or
		// flush throws, and write errors reach the caller as IOException.
		String path = PathUtil.getImgPath();
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 通过拍照或相册获取
	 */
	private void capturePicFromMedia(int flagCode) {
		// 获取拍照
		if (flagCode == 1) {
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File fileTemp = new File(PathUtil.getImgPath()
						+ File.separator + "temp.jpg");
				// An existing temp.jpg is replaced by an empty file so the camera writes a fresh
				// photo; the same file is read back in onActivityResult.
				if (fileTemp.exists()) {
					try {
						fileTemp.delete();
						fileTemp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The camera app gets a shareable Uri for the file rather than a raw path, and
				// saves its full image there.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, PathUtil.getShareUri(this, fileTemp));
				startActivityForResult(intent, REQUEST_CODE_PIC_FROM_CAMERA);
			} else {
				Toast.makeText(ReturnMoneyActivity.this, "没有找到SD卡",Toast.LENGTH_LONG).show();
			}
		} else {
			// 获取相册
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PIC_FROM_ALBUM);
		}
	}

	/**
	 * 剪切照片
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 1:1 crop scaled to 300×300 and returned as a
		// bitmap in the result extras. The read permission flag lets the crop app open the passed
		// Uri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	

	/**
	 * Runs on a thumbnail long-press; confirming removes that position from imgList and refreshes
	 * the grid, and cancelling only closes the dialog.
	 */
	private void dialogShow(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				imgList.remove(position);
				gvAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Grid adapter for the photo thumbnails; it holds the list it was given rather than a copy, so
	 * changes to imgList show after a notify.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<ImgVO> list;
		private LayoutInflater mInflater;
		private Context ctx;

		public MyAdapter(Context ctx, List<ImgVO> list) {
			this.ctx = ctx;
			mInflater = LayoutInflater.from(ctx);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used by the grid, so every item reports 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gridview_item, null);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Listeners are reset on every bind, so a recycled view always acts on the photo at
			// its current position.
			vh.iv.setImageBitmap(list.get(position).getBmp());
			setOnViewClick(vh.iv, list.get(position));
			vh.iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					dialogShow(position);
					// Returning false leaves the long-press unconsumed.
					return false;
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Spinner adapter over reasonList that shows each reason's info text; it inflates a new view
	 * on every call.
	 */
	private class SpinnerAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context ctx;
		
		public SpinnerAdapter(Context ctx) {
			this.ctx = ctx;
			inflater = LayoutInflater.from(ctx);
		}
		
		@Override
		public int getCount() {
			return reasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v1 = inflater.inflate(R.layout.spinner_reason_item, null);
			TextView tv = (TextView)v1.findViewById(R.id.text1);
			tv.setText(reasonList.get(position).getInfo());
			return v1;
		}
	}
	
	/**
	 * Lists goodsList with name, price, quantity and the shared stateDesc; getCount returns 0
	 * while goodsList is still null.
	 */
	private class GoodsListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context ctx;
		
		public GoodsListAdapter(Context ctx) {
			this.ctx = ctx;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return null == goodsList ? 0 : goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(null == convertView){
				convertView = inflater.inflate(R.layout.return_money_goods_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
				viewHolder.tv_goods_state = (TextView) convertView.findViewById(R.id.tv_goods_state);
				viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Sets the activity field goods as well, so binding rows changes which goods the
			// quantity buttons and submit use.
			goods = goodsList.get(position);
			viewHolder.tv_goods_name.setText(goods.getGoods_name());
			viewHolder.tv_price.setText("￥"+goods.getGoods_price());
			viewHolder.tv_count.setText(goods.getGoods_num());
			viewHolder.tv_goods_state.setText(stateDesc);
			
			// Each bind starts its own background image load into this row's ImageView.
			MyBackAsynaTask asynaTask = new MyBackAsynaTask(goods.getGoods_image_url(), viewHolder.iv_goods, ctx);
			asynaTask.execute(new String[0]);
			
			return convertView;
		}
	}
	
	/**
	 * Shared by both list adapters; the photo grid fills only iv and the goods list fills the
	 * other fields.
	 */
	private static final class ViewHolder{
		public TextView tv_goods_name;
		public TextView tv_price;
		public TextView tv_count;
		public TextView tv_goods_state;
		public ImageView iv,iv_goods;
	}
	
	/**
	 * Holds one picked photo: imgName is the file name under the image directory used for upload,
	 * and bmp is the cropped bitmap shown in the grid.
	 */
	private class ImgVO{
		/** 原图名 */
		private String imgName;
		/** 剪切后的bitmap */
		private Bitmap bmp;

		public String getImgName() {
			return imgName;
		}

		public void setImgName(String imgName) {
			this.imgName = imgName;
		}

		public Bitmap getBmp() {
			return bmp;
		}

		public void setBmp(Bitmap bmp) {
			this.bmp = bmp;
		}

	}
	
	/**
	 * One refund reason from the server; the id is kept as a string and parsed to int when
	 * selected.
	 */
	class Reason{
		private String id;
		private String info;
		
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
	}
	
	/**
	 * Reloads the reasons from the server with the login key. A non-200 code or a null body shows
	 * a failure toast and closes the screen, and a body containing "error" shows its message.
	 * Otherwise each reason_list entry becomes a Reason, and the spinner gets its adapter, prompt,
	 * first item selected and a listener.
	 */
	private void setRefundReason(){
		reasonList.clear();
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_refund&op=refund_reason";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if(data.getCode() != 200) {
					showToast("获取退款原因失败");
					finish();
				}
				try {
					if(data.getJson()==null){
						showToast("获取退款原因失败");
						finish();
					}else{
						JSONObject json1 = new JSONObject(data.getJson());
						if(json1==null){
							showToast("获取退款原因失败");
							finish();
						}else{
							if(data.getJson().contains("error")){
								try {
									JSONObject json = new JSONObject(data.getJson());
									showToast(json.optString("error"));
									return;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// getJSONArray throws JSONException when reason_list is missing; the outer
						// catch only prints it, so the spinner stays empty.
						JSONArray jsonArr = json1.getJSONArray("reason_list");
						if(jsonArr==null){
							showToast("获取退款原因失败");
							finish();
						}
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject json2 = jsonArr.getJSONObject(i);
							Reason r = new Reason();
							r.setId(json2.getString("reason_id"));
							r.setInfo(json2.getString("reason_info"));
							reasonList.add(r);
						}
						SpinnerAdapter spAdapter = new SpinnerAdapter(ReturnMoneyActivity.this);
						sp.setAdapter(spAdapter);
						sp.setPrompt("请选择原因");
						sp.setSelection(0, true);
						sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// Reads the spinner's selected position and parses that reason's
								// id into reasonId for the submit.
								reasonId = Integer.parseInt(reasonList.get(sp.getSelectedItemPosition()).getId());
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								// With no selection, falls back to the first reason's id.
								reasonId = Integer.parseInt(reasonList.get(0).getId());
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
