package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.View;

import com.obtevo.features.goods.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页顶部的商品图片轮播：每页是一张已加载图片的 View，翻页逻辑同 MyPagerAdapter。
 */
public class GoodsDetailsViewPagerAdapter extends MyPagerAdapter {
	/** 与父类共用的页面列表 */
	private final List<View> pages;

	public GoodsDetailsViewPagerAdapter(Context context) {
		this(new ArrayList<View>());
	}

	private GoodsDetailsViewPagerAdapter(List<View> pages) {
		super(pages);
		this.pages = pages;
	}

	/**
	 * 换成新的图片页；调用方随后 notifyDataSetChanged。
	 */
	public void setArrayList(ArrayList<View> arrayList) {
		pages.clear();
		if (arrayList != null) {
			pages.addAll(arrayList);
		}
	}
}
