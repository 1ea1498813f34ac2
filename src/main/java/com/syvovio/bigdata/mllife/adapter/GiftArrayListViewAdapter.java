package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.GiftArrayList;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;

import java.util.ArrayList;

/**
 * 商品促销弹框里的赠品列表：每行一个赠品（名称 × 数量），点击关闭弹框并打开赠品的商品详情。
 */
public class GiftArrayListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GiftArrayList> datasList;
	/** 所在的促销弹框，点击赠品时先关闭它 */
	private PopupWindow popWindow;

	public GiftArrayListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<GiftArrayList> getDatasList() {
		return datasList;
	}

	public void setDatasList(ArrayList<GiftArrayList> datasList) {
		this.datasList = datasList;
	}

	public void setPopWindow(PopupWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public int getCount() {
		return datasList == null ? 0 : datasList.size();
	}

	@Override
	public Object getItem(int position) {
		return datasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_gift_item, null);
			holder = new ViewHolder();
			holder.textGiftName = (TextView) convertView.findViewById(R.id.textGiftName);
			holder.textGiftAmount = (TextView) convertView.findViewById(R.id.textGiftAmount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GiftArrayList bean = datasList.get(position);
		holder.textGiftName.setText(bean.getGift_goodsname());
		holder.textGiftAmount.setText("×" + bean.getGift_amount());
		// 监听每次绑定时重设，回收的行打开的是当前显示的赠品
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWindow != null && popWindow.isShowing()) {
					popWindow.dismiss();
				}
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				intent.putExtra("goods_id", bean.getGift_goodsid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView textGiftName;
		TextView textGiftAmount;
	}
}
