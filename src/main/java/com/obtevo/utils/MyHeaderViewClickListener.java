/*
 * Banner click handler: it turns the clicked AdvertList into a CellItem carrying its data string
 * and type, plus the stored visited id and content, and opens it through Util.startActivity with
 * the stored context.
 */
package com.obtevo.utils;

import android.content.Context;

import com.syvovio.bigdata.mllife.model.AdvertList;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.obtevo.base.BannerItem;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.views.RollHeaderView;

public class MyHeaderViewClickListener implements RollHeaderView.HeaderViewClickListener{

	private Context context;
	private String visited_id,visited_content;
	/**
	 * Leaves visited_id and visited_content null.
	 */
	public MyHeaderViewClickListener(Context appContext){
		context = appContext;

	}
	public MyHeaderViewClickListener(Context appContext, String visited_id, String visited_content){
		context = appContext;
		this.visited_id = visited_id;
		this.visited_content = visited_content;
	}
	@Override
	public void HeaderViewClick(int position, BannerItem item) {
		// Throws ClassCastException if the banner item is not an AdvertList.
		AdvertList adv = (AdvertList) item;
		CellItem cellItem = new CellItem();
		cellItem.setData(adv.getDataString());
		cellItem.setType(adv.getType());
		cellItem.setVisited_id(visited_id);
		cellItem.setVisited_content(visited_content);
		Util.startActivity(context, cellItem);
	}

}
