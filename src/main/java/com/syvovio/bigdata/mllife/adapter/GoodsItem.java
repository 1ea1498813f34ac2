/*
 * Renders one row per goods line of an order into a LinearLayout. For each row, it decides which
 * return and refund buttons and labels appear from the order type, the order state, flag, the
 * goods type and each goods entry's refund fields. Nothing is drawn until setData is called, and
 * setData clears the layout first, so repeated calls replace the rows. Taps open the return
 * application screen, the refund progress screen, the order detail listener or the goods detail
 * screen. Every path except the order detail listener needs the context to be a BaseActivity whose
 * validClick accepts the tap.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ReturnMoneyWatchActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.features.order.listener.MyListOnClickListener;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.ArrayList;

public class GoodsItem {
	private ArrayList<OrderGoodsList3> goodsList;
	private LinearLayout ll;
	private Context ctx;
	private String orderState;
	private String order_type;

	private String flag, spellType, spellState;
	private OrderList3 bean;
	private String orderState2;

	/**
	 * ctx must be an Activity, since generateItem and the return listener cast it, and a
	 * BaseActivity for any of the validClick checks to work.
	 */
	public GoodsItem(Context ctx, String flag,String orderState,String order_type,String orderState2,String spellType,String spellState, OrderList3 bean) {
		this.ctx = ctx;
        this.flag = flag;
		this.orderState = orderState;
		this.order_type = order_type;
		this.orderState2 = orderState2;
		this.spellType = spellType;
		this.spellState = spellState;
		this.bean = bean;
	}

	class ViewHolder {
		TextView tv_num, tv_num_title, textGoodsNUM, textGoodsPrice, textGoodsName, virtual_label;
		ImageView imageGoodsPic, iconImageView;
		Button btnSearchDetail, btnReturnMoney;
		LinearLayout evaluateLinearLayout,ll_return_money;
		RelativeLayout rl_orderDetial;

	}

	public void setData(ArrayList<OrderGoodsList3> goodsList, LinearLayout ll) {
		this.goodsList = goodsList;
		this.ll = ll;
		// Old rows are removed first, so setData replaces the previous contents rather than adding
		// to them.
		ll.removeAllViews();
		generateItem();

	}

	private void generateItem() {
		// A null or empty list leaves the layout empty after the clear above.
		if (goodsList != null && goodsList.size() > 0) {

			for (final OrderGoodsList3 goods : goodsList) {
				View convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.return_list_item, ll, false);
				ViewHolder goods_hoder = new ViewHolder();

				goods_hoder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
				goods_hoder.iconImageView = (ImageView) convertView.findViewById(R.id.icon_img);
				goods_hoder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				goods_hoder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
				goods_hoder.virtual_label = (TextView) convertView.findViewById(R.id.virtual_label);
				goods_hoder.ll_return_money = (LinearLayout) convertView.findViewById(R.id.ll_return_money);
				goods_hoder.btnSearchDetail = (Button) convertView.findViewById(R.id.btn_progress);
				goods_hoder.btnReturnMoney = (Button) convertView.findViewById(R.id.btn_return_money);
				goods_hoder.rl_orderDetial = (RelativeLayout) convertView.findViewById(R.id.rl_orderDetial);

				// The tag is set but nothing here reads it back; every row is built fresh.
				convertView.setTag(goods_hoder);
				ll.addView(convertView);
				// order_type "0" is the regular path and "1" the virtual one. Any other value
				// matches neither branch, so the buttons keep their layout defaults and the
				// order-detail row gets no listener.
				if ("0".equals(order_type)) {
					goods_hoder.virtual_label.setVisibility(View.GONE);
					// These defaults go to the listeners unless a branch below changes them. With
					// length 0, the return button opens the application screen with no refund id.
					int length = 0;
					String orderId = null;
					String rec_id = null;
					String refundId = null;
					String if_log = "0";
					Log.e("order_state==", "==" + orderState+":"+goods.getGoods_name());
					// The return area appears only when flag is "1" and the order state is "30" or
					// "40"; in every other case it is hidden.
					if ("1".equals(flag) && ("30".equals(orderState) || "40".equals(orderState))) {
						goods_hoder.ll_return_money.setVisibility(View.VISIBLE);
						goods_hoder.btnReturnMoney.setText("轻松退货");
						rec_id = goods.getRec_id();
						orderId = goods.getOrder_id();

						// Goods types "5" and "7", which get the gift labels below, never show the
						// return area.
						if (!"5".equals(goods.getGoods_type()) && !"7".equals(goods.getGoods_type())) {
							// When there is no refund or it is "0", refund_list must be non-null,
							// because it is dereferenced here. length becomes 1, so the return
							// button opens the progress screen. The button shows, with a new
							// label, only when if_log is "1". Otherwise it stays hidden and if_log
							// "1" is passed to the progress button instead.
							if ("0".equals(goods.getRefund()) || goods.getRefund() == null) {
								length = 1;
								refundId = goods.getRefund_list().getRefund_id();
								goods_hoder.btnReturnMoney.setVisibility(View.GONE);
								if ("1".equals(goods.getRefund_list().getIf_log())) {
									goods_hoder.btnReturnMoney.setText("退货给商家");
									goods_hoder.btnReturnMoney.setVisibility(View.VISIBLE);
								} else {
									if_log = "1";
								}
							} else if ("1".equals(goods.getRefund())) {
								if (goods.getRefund_list().getRefund_id() == null) {
									length = 0;
									goods_hoder.btnReturnMoney.setVisibility(View.VISIBLE);
								} else if ("3".equals(goods.getRefund_list().getSeller_state())) {
									refundId = goods.getRefund_list().getRefund_id();
									goods_hoder.btnReturnMoney.setVisibility(View.VISIBLE);
									goods_hoder.btnReturnMoney.setText("再次申请退货退款");
									goods_hoder.btnReturnMoney.setEnabled(true);
								}

							}

							// The progress button is shown exactly when a refund id exists,
							// whichever refund branch ran above.
							if (goods.getRefund_list().getRefund_id() == null) {
								goods_hoder.btnSearchDetail.setVisibility(View.GONE);
							}else {
								goods_hoder.btnSearchDetail.setVisibility(View.VISIBLE);
							}

						} else {
							goods_hoder.ll_return_money.setVisibility(View.GONE);
						}

					}else {
						goods_hoder.ll_return_money.setVisibility(View.GONE);
					}

					// Both listeners are attached even while their buttons are hidden. They
					// capture the values that the branches above settled on.
					goods_hoder.btnSearchDetail.setOnClickListener(new MyOnClickListenerForWatch(refundId, if_log));
					goods_hoder.btnReturnMoney.setOnClickListener(new MyOnClickListener(length, orderId, rec_id, refundId));

					// The regular path passes 0 and the spell values to the order-detail listener;
					// the virtual path below passes 1 and empty spell strings.
					MyListOnClickListener myListOnClickListener = new MyListOnClickListener(ctx, 0, goods.getOrder_id(), orderState2, false, spellType, spellState, bean);
					goods_hoder.rl_orderDetial.setOnClickListener(myListOnClickListener);

				}else if ("1".equals(order_type)) {
					goods_hoder.virtual_label.setBackgroundColor(ctx.getResources().getColor(R.color.vr_mansong));
					goods_hoder.virtual_label.setText("虚拟");
					goods_hoder.virtual_label.setVisibility(View.VISIBLE);
					goods_hoder.btnSearchDetail.setVisibility(View.GONE);
					goods_hoder.btnReturnMoney.setVisibility(View.GONE);
					MyListOnClickListener myListOnClickListener = new MyListOnClickListener(ctx, 1, goods.getOrder_id(), orderState2, false, "", "", bean);
					goods_hoder.rl_orderDetial.setOnClickListener(myListOnClickListener);
				}

				// These labels are applied after the order_type branches, so a type "5" or "7"
				// label replaces the virtual label even on a virtual order.
				if ("5".equals(goods.getGoods_type())){
					goods_hoder.virtual_label.setBackgroundColor(ctx.getResources().getColor(R.color.price));
					goods_hoder.virtual_label.setText("赠品");
					goods_hoder.virtual_label.setVisibility(View.VISIBLE);
				}else if ("7".equals(goods.getGoods_type())){
					goods_hoder.virtual_label.setBackgroundColor(ctx.getResources().getColor(R.color.vr_mansong));
					goods_hoder.virtual_label.setText("满赠");
					goods_hoder.virtual_label.setVisibility(View.VISIBLE);
				}

				goods_hoder.textGoodsName.setText(goods.getGoods_name());
			    // The quantity is prefixed with x, so a quantity of 2 shows as "x2".
			    goods_hoder.tv_num.setText("x" + goods.getGoods_num());

				PicassoLoader.ImageLoder(ctx, goods.getGoods_image_url(), goods_hoder.imageGoodsPic);
				PicassoLoader.ImageLoder(ctx, goods.getIconImagePath(), goods_hoder.iconImageView);
				goods_hoder.imageGoodsPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens goods details for this row's goods_id only when the hosting
						// BaseActivity accepts the click.
						if (((BaseActivity) ctx).validClick(v)) {
//		商品详情
							Intent intent = new Intent(ctx, GoodsDetailsActivity.class);
							intent.putExtra("goods_id", goods.getGoods_id());
							ctx.startActivity(intent);
						}
					}
				});

			}

		}

	}

	/**
	 * Handles the return button. length chooses the screen: 0 opens the application screen, and
	 * any other value opens the progress screen with the refund id. goodsId holds the rec_id
	 * passed in generateItem.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int length;
		private String orderId, goodsId, refundId;

		public MyOnClickListener(int length, String orderId, String goodsId, String refundId) {
			this.length = length;
			this.orderId = orderId;
			this.goodsId = goodsId;
			this.refundId = refundId;

		}

		@Override
		public void onClick(View v) {
			if (((BaseActivity) ctx).validClick(v)) {
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.putExtra("rec_id", goodsId);
				intent.putExtra("flag", "1");
				intent.putExtra("refundType", "1");
				// Both screens are started for a result, with request codes 100 and 101, so the
				// hosting activity receives what they return.
				if (length == 0) {
					intent.setClass(ctx, ReturnMoneyActivity.class);
					((Activity) ctx).startActivityForResult(intent, 100);

				} else {
					intent.setClass(ctx, ReturnMoneyWatchActivity.class);
					intent.putExtra("refundId", refundId);
					intent.putExtra("if_log", "0");
					((Activity) ctx).startActivityForResult(intent, 101);
				}
			}

		}

	}

	// 查看退货

	class MyOnClickListenerForWatch implements View.OnClickListener {
		private String refundId, if_log;

		public MyOnClickListenerForWatch(String refundId, String if_log) {
			this.refundId = refundId;
			this.if_log = if_log;

		}

		@Override
		public void onClick(View v) {
			// Opens the refund progress screen with refundType "0" and the if_log value worked out
			// in generateItem. It uses a plain start, so no result comes back, unlike the return
			// button.
			if (((BaseActivity) ctx).validClick(v)) {
				Intent intent2 = new Intent(ctx, ReturnMoneyWatchActivity.class);
				intent2.putExtra("refundType", "0");
				intent2.putExtra("refundId", refundId);
				intent2.putExtra("if_log", if_log);
				intent2.putExtra("flag", "1");
				ctx.startActivity(intent2);
			}
		}

	}

}
