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
import com.syvovio.bigdata.mllife.model.CartList;

import java.util.ArrayList;

/**
 * 确认订单页: 一个店铺下的商品列表(二级列表), goodList 的每个元素是 CartList
 */
public class StoreCartListViewAdapter02 extends BaseAdapter {
	private Context ctx;
	private LayoutInflater inflater;
	private ArrayList<Object> goodList;

	public StoreCartListViewAdapter02(Context ctx) {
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
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_store_cart_item2, null);
			vh = new ViewHolder();
			vh.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
			vh.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
			vh.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
			vh.textGoodsNum = (TextView) convertView.findViewById(R.id.textGoodsNum);
			vh.tv_promotion = (TextView) convertView.findViewById(R.id.tv_promotion);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CartList bean = (CartList) goodList.get(position);
		vh.textGoodsName.setText(bean.getGoods_name());
		vh.textGoodsPrice.setText(ctx.getString(R.string.text_prict, bean.getGoods_price()));
		vh.textGoodsNum.setText("x" + bean.getGoods_num());
		// 满赠的赠品
		vh.tv_promotion.setVisibility(bean.isIfmanzeng() ? View.VISIBLE : View.GONE);
		MyBackAsynaTask asynaTask = new MyBackAsynaTask(bean.getGoods_image_url(), vh.imageGoodsPic, this.ctx);
		asynaTask.execute();
		return convertView;
	}

	public class ViewHolder {
		ImageView imageGoodsPic;
		TextView textGoodsName, textGoodsPrice, textGoodsNum, tv_promotion;
	}
}
