/*
 * Appends one inflated review view per GoodsEvaluate to a given LinearLayout and sets its score,
 * time and content text straight from the model strings, with no formatting.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.GoodsEvaluate;

import java.util.List;

public class GoodsEvaluateAdapter {
	/**
	 * Existing children are not removed, so calling this twice for one layout shows each review
	 * twice. A null list throws in the for-each.
	 */
	public static void setEvaluateUI(LinearLayout linearLayout, List<GoodsEvaluate> evaList){
		Context context = linearLayout.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (GoodsEvaluate gv : evaList) {
			// The view is inflated unattached and then added explicitly, which keeps the layout
			// params from the parent.
			View view = inflater.inflate(R.layout.goods_evaluate_layout, linearLayout, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textScores = (TextView) view.findViewById(R.id.goods_evaluate_scores_txt);
			viewHolder.textTime = (TextView) view.findViewById(R.id.goods_evaluate_time_txt);
			viewHolder.textContent = (TextView) view.findViewById(R.id.goods_evaluate_content_txt);
			viewHolder.textScores.setText(gv.getGeval_scores());
			viewHolder.textTime.setText(gv.getGeval_addtime());
			viewHolder.textContent.setText(gv.getGeval_content());
			linearLayout.addView(view);
		}
	}
	
	/**
	 * Used only while one view is being filled; it is never stored as a tag.
	 */
	static class ViewHolder {
		TextView textScores;
		TextView textTime;
		TextView textContent;
	}
}
