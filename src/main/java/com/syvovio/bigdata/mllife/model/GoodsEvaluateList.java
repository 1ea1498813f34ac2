/*
 * Pairs a GoodsEvaluateInfo summary with a list of GoodsEvaluateItem entries; both stay null until
 * set, and the getters return the stored references.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

public class GoodsEvaluateList {
	private GoodsEvaluateInfo evaluate_info;
	private ArrayList<GoodsEvaluateItem> evaluate_goods_list;
	
	public GoodsEvaluateInfo getEvaluate_info() {
		return evaluate_info;
	}
	public void setEvaluate_info(GoodsEvaluateInfo evaluate_info) {
		this.evaluate_info = evaluate_info;
	}
	public ArrayList<GoodsEvaluateItem> getEvaluate_goods_list() {
		return evaluate_goods_list;
	}
	public void setEvaluate_goods_list(ArrayList<GoodsEvaluateItem> evaluate_goods_list) {
		this.evaluate_goods_list = evaluate_goods_list;
	}
}
