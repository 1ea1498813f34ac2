/*
 * Binds a list of cart entries, each cast to CartBlList, to rows of the listivew_store_cart_item3
 * layout, showing the goods name, a formatted price and an image. Callers hand the list over with
 * setGoodList before the list is shown, and getCount reports zero until then. Each row binding
 * also starts a MyBackAsynaTask for that row's image.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.model.CartBlList;

import java.util.ArrayList;

public class StoreCartListViewAdapter03 extends BaseAdapter {
	private Context ctx;
	private LayoutInflater inflater;
	/**
	 * Typed as Object, but getView casts every element to CartBlList, so any other element type
	 * fails with a ClassCastException when its row is bound.
	 */
	private ArrayList<Object> goodList;
	/**
	 * Points at the holder of the row most recently bound, not at any fixed row.
	 */
	public ViewHolder vh;

	public StoreCartListViewAdapter03(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return goodList == null ? 0 : goodList.size();
	}
	@Override
	public Object getItem(int position) {
		return goodList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Object> getGoodList() {
		return goodList;
	}
	public void setGoodList(ArrayList<Object> goodList) {
		this.goodList = goodList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as a tag, so the findViewById lookups run only
		// for newly inflated rows.
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.listivew_store_cart_item3, null);
			vh = new ViewHolder();
			vh.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			vh.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			vh.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		CartBlList bean = (CartBlList) goodList.get(position);
		vh.textGoodsName.setText(bean.getGoods_name());
		// The price goes through the text_prict string resource as a format argument, so its
		// layout comes from the resource.
		vh.textGoodsPrice.setText(ctx.getString(R.string.text_prict, 
				bean.getBl_goods_price()));
		// A new task is started on every binding, recycled rows included, with the goods image
		// value and this row's ImageView.
		MyBackAsynaTask asynaTask = new MyBackAsynaTask(bean.getGoods_image(), vh.imageGoodsPic, this.ctx);
		asynaTask.execute();
		return convertView;
	}

	public class ViewHolder {
		ImageView imageGoodsPic;
		TextView textGoodsName, textGoodsPrice;
	}
	
}
