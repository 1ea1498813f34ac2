/*
 * Binds StoreVoucherList entries to voucher rows of listivew_voucher_item. The row at position 0
 * is hidden, while every later row shows store name, price, title, a spending threshold, a
 * validity range built from second-based timestamps, a check mark when selected, and up to three
 * tag badges made in code. Data arrives through setDatas, and getCount is zero while it is null.
 * Each visibility is set in both branches, because a recycled view may come from either a hidden
 * or a shown row.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.StoreVoucherList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StoreVoucherListViewAdapter extends BaseAdapter {
	private ArrayList<StoreVoucherList> datas;
	private LayoutInflater inflater;
	Context ctx;
	public StoreVoucherListViewAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Either filled from a new inflation plus id lookups, or taken from the tag a recycled
		// view carries.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_voucher_item,null);
			holder = new ViewHolder();
			holder.conetnt = (LinearLayout) convertView.findViewById(R.id.conetnt);
			holder.textVoucherId = (TextView) convertView.findViewById(R.id.textVoucherId);
			holder.textVoucherPrice = (TextView) convertView.findViewById(R.id.textVoucherPrice);
			holder.textStoreName = (TextView) convertView.findViewById(R.id.textStoreName);
			holder.textVoucherTime = (TextView) convertView.findViewById(R.id.textVoucherTime);
			holder.textVoucherNum = (TextView) convertView.findViewById(R.id.textVoucherNum);
			
			holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			holder.tv_click_buy = (TextView) convertView.findViewById(R.id.tv_click_buy);
			holder.tv_first_voucher = (TextView) convertView.findViewById(R.id.tv_first_voucher);
			holder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
			
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.mCheckBox = (ImageView) convertView.findViewById(R.id.mCheckBox);
			holder.mLinearLayoutTag = (LinearLayout) convertView.findViewById(R.id.mLinearLayoutTag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("11111111111111", "asdasdsssssssss");
		
		// Position 0 is never shown: both its content layout and the row view itself are set to
		// GONE, so only positions from 1 up display data.
		if (position > 0) {
			holder.conetnt.setVisibility(View.VISIBLE);
			convertView.setVisibility(View.VISIBLE);
			StoreVoucherList bean = datas.get(position);
			// Formats in the device's default time zone; a new formatter is made on each binding.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			holder.textStoreName.setText(bean.getStore_name());
			holder.textVoucherPrice.setText(bean.getVoucher_price());
			holder.textVoucherId.setText(bean.getVoucher_title());
			// Puts the limit value inside a fixed threshold phrase, so a limit of 100 reads as
			// spend 100 yuan to use.
			holder.tv_limit.setText("满"+bean.getVoucher_limit()+"元可用");
	        // Start and end values are trimmed strings of seconds, multiplied by 1000 into
	        // milliseconds, so "60" becomes 60000 ms; a non-numeric value throws
	        // NumberFormatException and a null value throws NullPointerException.
	        String start = format.format(new Date(Long.parseLong(bean
	                .getVoucher_start_date().trim()) * 1000));
	        String end = format.format(new Date(Long.parseLong(bean
	                .getVoucher_end_date().trim()) * 1000));
	        holder.textVoucherTime.setText("有效期:" + start + "~" + end);
			if(bean.getSelect()){
				holder.mCheckBox.setVisibility(View.VISIBLE);
			}else {
				holder.mCheckBox.setVisibility(View.GONE);
			}
			
			// The tag row is cleared before refilling, because a recycled view still holds the
			// badges of its previous entry, and they would otherwise pile up.
			holder.mLinearLayoutTag.setVisibility(View.VISIBLE);
			holder.mLinearLayoutTag.removeAllViews();
			// Badges are added in a fixed order (prime, end, then for-app tag), and each one is
			// skipped when its tag is null or empty.
			if(!TextUtils.isEmpty(bean.getPrime_tag())) {
				holder.mLinearLayoutTag.addView(getTextView(bean.getPrime_tag()));
			}
			if(!TextUtils.isEmpty(bean.getEnd_tag())) {
				holder.mLinearLayoutTag.addView(getTextView(bean.getEnd_tag()));
			}
			if(!TextUtils.isEmpty(bean.getFor_app_tag())) {
				holder.mLinearLayoutTag.addView(getTextView(bean.getFor_app_tag()));
			}
		}else {
			holder.conetnt.setVisibility(View.GONE);
			convertView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public ArrayList<StoreVoucherList> getDatas() {
		return datas;
	}
	/**
	 * Builds a new badge each call: text size 10 sp, white text on the red_black color, 4 px side
	 * padding, a fixed height of 38 px and a 10 px left margin to space it from the badge before
	 * it.
	 */
	private TextView getTextView(String tag) {
		TextView tx = new TextView(ctx);
		tx.setText(tag);
		tx.setTextSize(10);
		tx.setGravity(Gravity.CENTER);
		tx.setPadding(4, 0, 4, 0);
		tx.setTextColor(ctx.getResources().getColor(R.color.white));
		tx.setBackgroundColor(ctx.getResources().getColor(R.color.red_black));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 38);
		params.leftMargin = 10;
		tx.setLayoutParams(params);
		return tx;
	}
	public void setDatas(ArrayList<StoreVoucherList> datas) {
		this.datas = datas;
	}

	public class ViewHolder {
		LinearLayout conetnt;
		TextView textVoucherId, textVoucherPrice, textVoucherNum;
		TextView textStoreName, textVoucherTime;
		
		LinearLayout ll_title;
		TextView tv_title, tv_limit, tv_click_buy, tv_first_voucher;
		ImageView item_arrow;
		
		LinearLayout ll;
		ImageView mCheckBox;
		LinearLayout mLinearLayoutTag;
		
	}

}
