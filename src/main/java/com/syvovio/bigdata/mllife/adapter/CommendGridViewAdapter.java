package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;

import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.fragment.GoodsListFragment;

import java.util.List;

/**
 * 商品详情页“推荐商品”宫格：行的绑定（图片、名称、价格、加入购物车动画）与
 * GoodsListFragment.GoodsListAdapter 相同，这里只提供按推荐列表设置数据的入口。
 */
public class CommendGridViewAdapter extends GoodsListFragment.GoodsListAdapter {

	public CommendGridViewAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * 替换当前显示的推荐商品；null 表示没有推荐，宫格清空。
	 */
	public void setCommendLists(List<GoodsItem> commendLists) {
		getGoodsItems().clear();
		if (commendLists != null) {
			getGoodsItems().addAll(commendLists);
		}
	}
}
