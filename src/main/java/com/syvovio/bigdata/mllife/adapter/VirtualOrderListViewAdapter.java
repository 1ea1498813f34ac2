/*
 * Binds virtual-goods orders to list rows and runs the actions each row offers. getView fills a
 * recycled ViewHolder from a VirtualList bean. It picks which status text, payment button,
 * operation link and refund controls show, based on the order state, the refund fields and the
 * adapter-wide type, and wires click listeners that open other screens or dialogs. Cancel and
 * delete go through loadingSaveOrderData, which posts to the server and broadcasts on success so
 * listeners can reload; loading_member_vr_order fills a row's code list. The context must be an
 * instance of each activity class the listeners cast it to.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VRCodeLlist;
import com.syvovio.bigdata.mllife.model.VirtualList;
import com.syvovio.bigdata.mllife.ui.mystore.ApplyRefundVrActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderEvaluateActivity3;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualOrderDetail;
import com.syvovio.bigdata.mllife.ui.mystore.VisualWatchActivity;
import com.syvovio.bigdata.mllife.ui.mystore.WeiXinPayMentGetAccess;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.VirtualBuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.widget.CancelOrderDialog;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.obtevo.homeui.utils.PicassoLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class VirtualOrderListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<VirtualList> virtualLists;
	/**
	 * Positions mapped to true show and fetch their code list in getView; a missing key counts as
	 * false.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<>();
	private MyApp myApp;
	private final String ORDER_STATUS_PAY = "20"; // 已付款
	private final String REFUND_STATUS_NO = "0";
	private final String CHECK_STATUS_WATTING = "1"; // 待审核
	private final String CHECK_STATUS_REFUSED = "3"; // 不同意
	/**
	 * List category set by the host; only "50" makes getView show the refund area.
	 */
	private String type;
	private GridView menuGrid;
	private View menuView;
	/**
	 * Payment menu dialog built once in the constructor and shared by all rows; its grid's item
	 * listener is attached in getView.
	 */
	private AlertDialog menuDialog;

	public VirtualOrderListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		myApp = (MyApp) this.context.getApplicationContext();

		// 支付框
		menuView = View.inflate(context, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(context).create();
		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never calls getView or getItem before
		// setVirtualLists supplies data.
		return virtualLists == null ? 0 : virtualLists.size();
	}

	@Override
	public Object getItem(int position) {
		// No null or range check; this relies on getCount having bounded the position.
		return virtualLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<VirtualList> getVirtualLists() {
		return virtualLists;
	}

	public void setVirtualLists(ArrayList<VirtualList> virtualLists) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.virtualLists = virtualLists;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final VirtualList bean = virtualLists.get(position);
		final ViewHolder holder;
		// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.listivew_virtual_order_item, null);
			holder = new ViewHolder();
			holder.mLinearLayoutGoodsDetails = (LinearLayout) view.findViewById(R.id.layoutdetails);
			holder.textOrderStoreName = (TextView) view.findViewById(R.id.textOrderStoreName);
			holder.textOrderSN = (TextView) view.findViewById(R.id.textOrderSN);
			holder.textGoodsPrice = (TextView) view.findViewById(R.id.textGoodsPrice);
			holder.textGoodsNUM = (TextView) view.findViewById(R.id.textGoodsNUM);
			holder.textOrderAllPrice = (TextView) view.findViewById(R.id.textOrderAllPrice);
			holder.buttonFuKuan = (Button) view.findViewById(R.id.buttonFuKuan);
			holder.textOrderSuccess = (TextView) view.findViewById(R.id.textOrderSuccess);
			holder.textOrderOperation = (TextView) view.findViewById(R.id.textOrderOperation);
			holder.imageGoodsPic = (ImageView) view.findViewById(R.id.imageGoodsPic);
			holder.iconImage = (ImageView) view.findViewById(R.id.icon_img);
			holder.textGoodsName = (TextView) view.findViewById(R.id.textGoodsName);
			holder.linearLayoutDelverList = (LinearLayout) view.findViewById(R.id.linearLayoutDelverList);
			holder.goodsLayout = (LinearLayout) view.findViewById(R.id.goods_layout);
			holder.virtualAddTime = (TextView) view.findViewById(R.id.virtual_add_time);

			holder.viewRefundBtn = (Button) view.findViewById(R.id.butViewStatus);
			holder.applyRefundBtn = (Button) view.findViewById(R.id.butApplyRefund);
			holder.refundingViewStatusText = (TextView) view.findViewById(R.id.refundingViewStatus);
			holder.refundView = view.findViewById(R.id.refund_layout);
			holder.btn_buy_again = (Button) view.findViewById(R.id.btn_buy_again);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.textOrderStoreName.setText(context.getString(R.string.text_store_name) + bean.getStore_name());
		holder.textOrderSN.setText(context.getString(R.string.text_order_code) + bean.getOrder_sn());
		holder.textGoodsPrice.setText(context.getString(R.string.text_prict, bean.getGoods_price()));
		holder.textGoodsNUM.setText(bean.getGoods_num());
		holder.textOrderAllPrice.setText(context.getString(R.string.text_prict, bean.getOrder_amount()));
		holder.textGoodsName.setText(bean.getGoods_name());


		// Hidden first so a recycled row does not keep the previous order's time when this order's
		// time is empty or fails to parse.
		holder.virtualAddTime.setVisibility(View.GONE);
		if (bean.getAdd_time() != null && !"".equals(bean.getAdd_time())) {
			try {
				// add_time is in seconds and the formatter takes milliseconds, e.g. "1500000000"
				// becomes 1500000000000; non-numeric text throws and the label stays hidden.
				String add_time = formatter.format(Long.parseLong(bean.getAdd_time()) * 1000);
				holder.virtualAddTime.setVisibility(View.VISIBLE);
				holder.virtualAddTime.setText("下单时间：" + add_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Every branch sets the visibility of the status text, payment button and operation link,
		// so recycled rows keep no stale state; the link text set here later decides what its
		// click does.
		if ("10".equals(bean.getOrder_state())) { // 待付款
			holder.buttonFuKuan.setVisibility(View.VISIBLE);
			holder.textOrderSuccess.setVisibility(View.GONE);
			holder.textOrderOperation.setVisibility(View.VISIBLE);
			holder.textOrderOperation.setText(
					Html.fromHtml("<a href='#'>" + context.getString(R.string.text_cancel) + "</a>"));
		} else if (ORDER_STATUS_PAY.equals(bean.getOrder_state())) { // 已付款
			holder.textOrderSuccess.setText(context.getString(R.string.text_order_state_20));
			holder.textOrderSuccess.setVisibility(View.VISIBLE);
			holder.buttonFuKuan.setVisibility(View.GONE);
			holder.textOrderOperation.setVisibility(View.GONE);
		} else if ("40".equals(bean.getOrder_state())) {// 交易完成
			holder.textOrderSuccess.setText(context.getString(R.string.text_order_state_40));
			holder.textOrderSuccess.setVisibility(View.VISIBLE);
			holder.buttonFuKuan.setVisibility(View.GONE);

			// The evaluate link needs evaluation_state "0" together with use_state "1";
			// evaluation_state "1" offers delete instead, and any other combination hides the
			// link.
			if ("0".equals(bean.getEvaluation_state()) && "1".equals(bean.getUse_state())) {
				holder.textOrderOperation.setVisibility(View.VISIBLE);
				holder.textOrderOperation.setText(
						Html.fromHtml("<a href='#'>" + context.getString(R.string.text_evaluate) + "</a>"));
			}else if("1".equals(bean.getEvaluation_state())){//待删除
				holder.textOrderOperation.setVisibility(View.VISIBLE);
				holder.textOrderOperation.setText(
						Html.fromHtml("<a href='#'>" + context.getString(R.string.text_order_delete) + "</a>"));
			}
			else {
				holder.textOrderOperation.setVisibility(View.GONE);
			}
		} else if ("0".equals(bean.getOrder_state())) {
			holder.textOrderSuccess.setText(context.getString(R.string.text_order_state_0));
			holder.textOrderSuccess.setVisibility(View.VISIBLE);
			holder.buttonFuKuan.setVisibility(View.GONE);
			holder.textOrderOperation.setVisibility(View.VISIBLE);
			holder.textOrderOperation.setText(
					Html.fromHtml("<a href='#'>" + context.getString(R.string.text_order_delete) + "</a>"));
		} else {
			holder.buttonFuKuan.setVisibility(View.GONE);
			holder.textOrderSuccess.setVisibility(View.GONE);
			holder.textOrderOperation.setVisibility(View.GONE);
		}

		// Listeners are reattached on every bind so they capture this position's bean rather than
		// the recycled row's earlier one.
		holder.imageGoodsPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("goods_id", bean.getGoods_id());
				context.startActivity(intent);
			}
		});

		holder.mLinearLayoutGoodsDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, VirtualOrderDetail.class);
				intent.putExtra("order_id", bean.getOrder_id());
				context.startActivity(intent);
			}
		});


		// 申请退款
		holder.applyRefundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 2 delivers the refund screen's result to the host activity's
				// onActivityResult.
				Intent intent = new Intent(context, ApplyRefundVrActivity.class);
				intent.putExtra("order_id", bean.getOrder_id());
				((Activity)context).startActivityForResult(intent, 2);
			}
		});

		// 查看退款/退货详情
		holder.viewRefundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A refund id counts as absent when it is null, empty or the literal text "null";
				// clicking then does nothing.
				if(bean.getRefund_id() != null && !"".equals(bean.getRefund_id()) && !"null".equals(bean.getRefund_id())) {
					Intent intent = new Intent(context, VisualWatchActivity.class);
					intent.putExtra("refund_id", bean.getRefund_id());
					context.startActivity(intent);
				}
			}
		});

		// Outside type "50" the whole refund area is hidden; inside it, all three controls start
		// hidden and are shown per refund state.
		if ("50".equals(type)) {//退款中的才会有申请退款
			holder.refundView.setVisibility(View.VISIBLE);

			// 设置初始显示状态
			holder.refundingViewStatusText.setVisibility(View.GONE);
			holder.viewRefundBtn.setVisibility(View.GONE);
			holder.applyRefundBtn.setVisibility(View.GONE);
			// Trace: refund_id "12" with admin_state "1" shows the view button and refunding text;
			// admin_state "3" shows view plus apply; no refund id with order state "20" shows only
			// apply.
			if (bean.getRefund_id() != null && !"".equals(bean.getRefund_id()) && !"null".equals(bean.getRefund_id())){
				holder.viewRefundBtn.setVisibility(View.VISIBLE);
				// 退款确认中
				if ("1".equals(bean.getAdmin_state())) {
					holder.refundingViewStatusText.setVisibility(View.VISIBLE);
				// 商家不同意退款，可重新发起申请
				} else if ("3".equals(bean.getAdmin_state())) {
					holder.applyRefundBtn.setVisibility(View.VISIBLE);
				}
			} else {
				if (ORDER_STATUS_PAY.equals(bean.getOrder_state())) {
					holder.applyRefundBtn.setVisibility(View.VISIBLE);
				}
			}
		}else {
			holder.refundView.setVisibility(View.GONE);
		}

		PicassoLoader.ImageLoder(context, bean.getGoods_image_url(), holder.imageGoodsPic);
		PicassoLoader.ImageLoder(context, bean.getIcon_image_url(), holder.iconImage);


		// 评价、取消、删除订单
		holder.textOrderOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The action is chosen by the link's plain text: Html.fromHtml keeps only the
				// anchor's inner text, which is compared against the same string resources used
				// when the text was set.
				if (context.getString(R.string.text_evaluate).equals(((TextView) v).getText().toString())) {
					// Evaluation wants a goods list, so a single OrderGoodsList3 is built from the
					// bean's fields; the result returns with request code 1.
					ArrayList<OrderGoodsList3> goodsDatas = new ArrayList<>();
					OrderGoodsList3 goodsList = new OrderGoodsList3();
					goodsDatas.add(goodsList);
					goodsList.setGoods_id(bean.getGoods_id());
					goodsList.setGoods_name(bean.getGoods_name());
					goodsList.setGoods_price(bean.getGoods_price());
					goodsList.setGoods_num(bean.getGoods_num());
					goodsList.setGoods_image_url(bean.getGoods_image_url());
					Intent intent = new Intent(context, OrderEvaluateActivity3.class);
					intent.putExtra("goodsList", goodsDatas);
					intent.putExtra("orderNum", bean.getOrder_id());
					intent.putExtra("is_virtual", true);
					((Activity) context).startActivityForResult(intent, 1);
				} else if (context.getString(R.string.text_cancel).equals(((TextView) v).getText().toString())) {
					final CancelOrderDialog caceldialog = new CancelOrderDialog(context);
					caceldialog.setPositiveButton(R.string.text_right, new CancelOrderDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							// The dialog's chosen reason is sent as reason_id alongside the key
							// and order id that loadingSaveOrderData adds.
							HashMap<String, String> mapParam = new HashMap<>();
							mapParam.put("reason_id", caceldialog.getReason());
							loadingSaveOrderData("https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=order_cancel", bean.getOrder_id(), mapParam);
						}
					});
					caceldialog.setNegativeButton(R.string.text_cancel, new CancelOrderDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					});
					caceldialog.show();
				} else if (context.getString(R.string.text_order_delete).equals(((TextView) v).getText().toString())) {
					ConfirmDialog dialog = new ConfirmDialog(context);
					dialog.setMessage(R.string.text_make_message_prompt);
					dialog.setPositiveButton(R.string.text_right, new ConfirmDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							Map<String,String> paramMap = new HashMap<>();
							// Deletion goes through the state-change operation with state_type
							// order_delete rather than a separate endpoint.
							paramMap.put("state_type","order_delete");
							loadingSaveOrderData("https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=change_state", bean.getOrder_id(), paramMap);
						}
					});
					dialog.setNegativeButton(R.string.text_cancel, new ConfirmDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		// 未付款 付款
		holder.buttonFuKuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Amount still owed is order_amount minus rcb_amount minus pd_amount, e.g.
					// 100.00 - 20 - 30 gives the string "50.0" passed to goPay; non-numeric text
					// lands in the catch and shows an error toast.
					double price = Double.parseDouble(bean.getOrder_amount());
					double rcb_amount = Double.parseDouble(bean.getRcb_amount());
					double pd_amount = Double.parseDouble(bean.getPd_amount());
					((VirtualListActivity) context).goPay(context, R.string.pay_method,
							(price - rcb_amount - pd_amount) + "", bean.getOrder_sn(), bean.getOrder_id(), true, 0,
							"");
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(context, context.getString(R.string.order_get_price_error), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Expanded rows request their code list again on every bind, since each call rebuilds the
		// layout's children.
		if (isCheckMap.containsKey(position) && isCheckMap.get(position)) {
			holder.linearLayoutDelverList.setVisibility(View.VISIBLE);
			loading_member_vr_order(holder.linearLayoutDelverList, bean.getOrder_id());
		} else {
			holder.linearLayoutDelverList.setVisibility(View.GONE);
		}


		// menuGrid is shared, so each getView call replaces its listener; only the item whose
		// image id matches sns_weixin_icon triggers an action.
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				menuDialog.dismiss();
				HashMap<String, Object> hashMap = (HashMap<String, Object>) arg0.getItemAtPosition(position);
				// Each grid item is a map whose itemImage entry holds a drawable resource id,
				// compared against R ids in the switch.
				int value = Integer.parseInt(hashMap.get("itemImage").toString());
				switch (value) {
				case R.drawable.sns_weixin_icon:
					new WeiXinPayMentGetAccess(context);
					break;
				}
			}
		});
		holder.btn_buy_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Buying again always starts with a quantity of one.
				buyAgain(bean.getGoods_id(),"1");

			}
		});
		return view;
	}

	/**
	 * Full date-time pattern used for the order time; one instance serves every row.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	class ViewHolder {
		TextView textOrderStoreName;
		TextView textOrderSN;
		TextView textGoodsPrice;
		TextView textGoodsNUM;
		TextView textOrderAllPrice;
		Button buttonFuKuan;
		TextView textOrderSuccess;
		TextView textOrderOperation;
		ImageView imageGoodsPic;
		ImageView iconImage;
		TextView textGoodsName;
		LinearLayout linearLayoutDelverList;
		Button viewRefundBtn;
		Button applyRefundBtn;
		TextView refundingViewStatusText;
		LinearLayout goodsLayout;
		View refundView;
		LinearLayout mLinearLayoutGoodsDetails;
		TextView virtualAddTime;
		Button btn_buy_again;
	}

	/**
	 * Fetches the order's virtual codes and renders one vr_code_item row per code into the given
	 * layout, showing each code, its expiry date and a red state label.
	 */
	public void loading_member_vr_order(final LinearLayout layout, String order_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("order_id", order_id);
		RemoteDataHandler.asyncPost2((BaseActivity) context,
				"https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=indate_code_list_all", params, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// Cleared before the response is checked, so a failed or error response
						// leaves the layout empty.
						layout.removeAllViews();
						String errorMsg = context.getString(R.string.datas_loading_fail_prompt);
						if (data.getCode() == 200) {
							String json = data.getJson();
							try {
								JSONObject object = new JSONObject(json);
								// A response without an error key is treated as success and must
								// carry code_list.
								if (object.isNull("error")) {
									String objJson = object.getString("code_list");
									ArrayList<VRCodeLlist> code_list = VRCodeLlist.newInstanceList(objJson);
									SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
									for (int i = 0; i < code_list.size(); i++) {
										LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.vr_code_item, null);

										// 有效期
										String scanningTime = formatter
												.format(Long.parseLong(code_list.get(i).getVr_indate()) * 1000);

										// 验证状态
										String state = "";
										// State values other than 0, 1 or 2 leave the label empty.
										if ("0".equals(code_list.get(i).getVr_state())) {
											state = "&nbsp;&nbsp;&nbsp;&nbsp;未使用";
										} else if ("1".equals(code_list.get(i).getVr_state())) {
											state = "&nbsp;&nbsp;&nbsp;&nbsp;已使用";
										} else if ("2".equals(code_list.get(i).getVr_state())) {
											state = "&nbsp;&nbsp;&nbsp;&nbsp;已过期";
										}

										TextView codeTextView = (TextView) lay.findViewById(R.id.vr_code);
										TextView infoTextView = (TextView) lay.findViewById(R.id.vr_info);
										codeTextView.setText(Html.fromHtml(context.getString(R.string.vr_code,
													code_list.get(i).getVr_code())));
										infoTextView.setText(Html.fromHtml(context.getString(R.string.vr_info,
												scanningTime) + "<font color='red'>" + state + "</font>"));
										layout.addView(lay);
									}
									// Returning here skips the toast; an error key shows its text,
									// and a parse failure shows the generic loading-failure
									// message. Non-200 responses show nothing.
									return;
								}
								errorMsg = object.getString("error");
							} catch (Exception e) {
								e.printStackTrace();
							}
							Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Opens the first purchase step with the goods id, a text count and an empty code, then
	 * finishes the host activity so it leaves the back stack.
	 */
	private void buyAgain(String goods_id, String GoodsNumberCount) {
		Intent intent = new Intent(context, VirtualBuyStep1Activity.class);
		intent.putExtra("goodscount", "" + GoodsNumberCount);//单品购物数量
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("code", "");
		((BaseActivity) context).startActivity(intent);
		((BaseActivity) context).finish();
	}


	/**
	 * 提交订单操作（取消、删除）
	 */
	public void loadingSaveOrderData(String url, String order_id, Map<String,String> paramMap) {
		// The caller's entries are added after key and order_id, so a paramMap entry with either
		// name overwrites it; a null paramMap sends only those two.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("order_id", order_id);
		if(paramMap!=null){
			Iterator<Map.Entry<String, String>> iter = paramMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				params.put(entry.getKey(), entry.getValue());
			}
		}
		RemoteDataHandler.asyncPost2((BaseActivity) context, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					// Success is the raw body "1", not a JSON object, so it is checked before any
					// parsing.
					if ("1".equals(json)) {
						Toast.makeText(context, context.getString(R.string.make_success_prompt), Toast.LENGTH_SHORT)
								.show();
						// The broadcast tells registered receivers the order changed so they can
						// reload.
						Intent mIntent = new Intent("www.obtevo.com");
						// 发送广播
						context.sendBroadcast(mIntent);
						return;
					} else {
						try {
							JSONObject obj2 = new JSONObject(json);
							if (!obj2.isNull("error")) {
								String errorInfo = obj2.getString("error");
								// An error containing a colon is parsed as a nested JSON object
								// with error_code and error_msg; error_code "1" also triggers the
								// refresh broadcast.
								if (errorInfo.contains(":")) {
									JSONObject errorObj = new JSONObject(errorInfo);
									String error_code = errorObj.getString("error_code");
									String error_msg = errorObj.getString("error_msg");
									Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
									if ("1".equals(error_code)) {
										Intent mIntent = new Intent("www.obtevo.com");
										context.sendBroadcast(mIntent);
									}
								} else {
									Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							// Bodies that are neither "1" nor valid JSON are only logged, with no
							// toast shown.
							e.printStackTrace();
						}
					}
				} else {
					// Any non-200 code shows the generic loading-failure message.
					Toast.makeText(context, context.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

}
