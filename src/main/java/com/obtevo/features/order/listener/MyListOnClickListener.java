/*
 * Click listener that holds one order's id, state and share and spell settings, and opens a detail
 * screen chosen by flag. Flag 1 opens the virtual-order detail, and flags 0, 3 and 4 open the
 * general order detail with the extra settings and the flag as order_type.
 */
package com.obtevo.features.order.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.syvovio.bigdata.mllife.ui.mystore.VirtualOrderDetail;

public class MyListOnClickListener implements View.OnClickListener
{
	/**
	 * The constructor always overwrites this default.
	 */
	private int flag = -1;
	private String orderState;
	private String orderId;
	private Context context;
	private boolean showShareBtn;
	private String spellType;
	private String spellState;
	private OrderList3 bean;

	public MyListOnClickListener(Context context, int flag, String orderId, String orderState, boolean showShareBtn, String spellType, String spellState, OrderList3 bean)
	{

		this.orderState = orderState;
		this.flag = flag;
		this.orderId = orderId;
		this.context = context;
		this.showShareBtn = showShareBtn;
		this.spellType = spellType;
		this.spellState = spellState;
		this.bean = bean;
	}

	@Override
	public void onClick(View v)
	{
		// The context must be a BaseActivity; clicks it rejects do nothing.
		if (((BaseActivity) context).validClick(v))
		{
			Intent intent3 = new Intent();
			Log.e("flag===>", flag+"");

			switch (flag)
			{
				case 1:
					intent3.setClass(context, VirtualOrderDetail.class);
					// The virtual detail reads the id under "order_id", while the general detail
					// below uses "orderId".
					intent3.putExtra("order_id", orderId);
					intent3.putExtra("orderState", orderState);

					// The bean extra is added only when present, so the detail screen must cope
					// with it missing.
					if(bean!=null) {
						intent3.putExtra("bean", bean);
					}

					break;
				case 0:
				case 3:
				case 4:
					intent3.setClass(context, OrderDetailActivity.class);
					intent3.putExtra("orderId", orderId);
					intent3.putExtra("orderState", orderState);
					intent3.putExtra("showShare", showShareBtn);
					intent3.putExtra("spellType", spellType);
					intent3.putExtra("spellState", spellState);
					// The flag is passed as a string, for example flag 3 becomes "3".
					intent3.putExtra("order_type",""+flag);

					if(bean!=null) {
						intent3.putExtra("bean", bean);
					}
					break;

			}
			context.startActivity(intent3);
		}
	}
}
