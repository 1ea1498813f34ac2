/*
 * Shows gift entries, each cast to CartGiftList, in rows of listivew_store_cart_item3, with name,
 * price, image and a promotion strip. The strip is made visible on every binding, with a fixed
 * gift label and a stock note chosen from goods_storage. getView assigns the shared vh field
 * first, and setPromotionState then writes into that same holder, so the two must run in that
 * order.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.model.CartGiftList;

import java.util.ArrayList;

public class StoreCartListViewAdapter04 extends BaseAdapter {
	private Context ctx;
	private LayoutInflater inflater;
	private ArrayList<Object> goodList;
	/**
	 * Written by getView and read by setPromotionState; it holds the holder of the row currently
	 * being bound.
	 */
	public ViewHolder vh;

	public StoreCartListViewAdapter04(Context ctx) {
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
		if(convertView==null) {
			// Uses the same row layout as StoreCartListViewAdapter03 and also looks up the
			// promotion views, which are found by id in that layout.
			convertView = inflater.inflate(R.layout.listivew_store_cart_item3, null);
			vh = new ViewHolder();
			vh.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			vh.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			vh.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			vh.rl_promotion = (RelativeLayout)convertView.findViewById(R.id.rl_promotion);
			vh.tv_promotion = (TextView)convertView.findViewById(R.id.tv_promotion);
			vh.tv_promotion_content = (TextView)convertView.findViewById(R.id.tv_promotion_content);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		CartGiftList bean = (CartGiftList) goodList.get(position);
		vh.textGoodsName.setText(bean.getGoods_name());
		vh.textGoodsPrice.setText(ctx.getString(R.string.text_prict, 
				bean.get_goods_price()));
		vh.tv_promotion.setText("赠 品");
		// Must follow the holder assignment above, because setPromotionState writes through vh and
		// not through a parameter.
		setPromotionState(bean);
		vh.rl_promotion.setVisibility(View.VISIBLE);
		MyBackAsynaTask asynaTask = new MyBackAsynaTask(bean.getGoods_image(), vh.imageGoodsPic, this.ctx);
		asynaTask.execute();
		return convertView;
	}
	/**
	 * Picks the stock note from goods_storage: null or empty gives the sold-out note, a parsed
	 * value above zero such as "5" gives the while-stocks-last note, and "0" or "-2" give
	 * sold-out. A non-numeric value such as "abc" throws inside parseInt, the exception is caught,
	 * and the note keeps whatever text the row already had.
	 */
	private void setPromotionState(CartGiftList bean) {
		String storage = bean.getGoods_storage();
		if(storage==null||"".equals(storage)) {
			vh.tv_promotion_content.setText("(已赠完)");
		}else {
			try {
				int s = Integer.parseInt(storage);
				if(s>0) {
					vh.tv_promotion_content.setText("(赠完即止)");
				}else {
					vh.tv_promotion_content.setText("(已赠完)");
				}
			}catch(Exception ex) {
				
			}
		}
	}
	public class ViewHolder {
		ImageView imageGoodsPic;
		TextView textGoodsName, textGoodsPrice, tv_promotion, tv_promotion_content;
		RelativeLayout rl_promotion;
	}
	
}
