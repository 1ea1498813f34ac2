package com.syvovio.bigdata.mllife.model;

import com.syvovio.bigdata.mllife.common.StringHelper;

/**
 * One evaluation of a goods item, read with Gson: score, text, pictures (comma-separated URLs),
 * the seller's reply, how many found it useful, and a later follow-up evaluation of the same shape
 * (null when there is none). Times are Unix seconds as text.
 */
public class GoodsEvaluateItem {

	private String geval_id;
	private String geval_goodsid;
	private String geval_scores;//评分
	private String geval_content;//评价内容
	private String geval_image;//评价图片，逗号分隔
	private String geval_addtime;//评价时间
	private String geval_explain;//商家回复
	private String geval_explain_time;//回复时间
	private String geval_frommembername;//评价人
	private String useful;//有用数
	private String is_useful;//当前会员是否点过有用 1是
	private GoodsEvaluateItem again_evaluate;//追评

	public String getGeval_id() {
		return geval_id;
	}

	public String getGeval_goodsid() {
		return geval_goodsid;
	}

	public String getGeval_scores() {
		return geval_scores;
	}

	public String getGeval_content() {
		return geval_content;
	}

	public String getGeval_image() {
		return geval_image;
	}

	public String getGeval_addtime() {
		return geval_addtime;
	}

	/**
	 * The evaluation time as "yyyy-MM-dd HH:mm:ss"; "" when absent or not a number.
	 */
	public String getGeval_addtimeDisplayTxt() {
		try {
			return StringHelper.dateFormatYMDHMS(geval_addtime);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	public String getGeval_explain() {
		return geval_explain;
	}

	public String getGeval_explain_time() {
		return geval_explain_time;
	}

	public String getGeval_frommembername() {
		return geval_frommembername;
	}

	public String getUseful() {
		return useful;
	}

	public void setUseful(String useful) {
		this.useful = useful;
	}

	public String getIs_useful() {
		return is_useful;
	}

	public void setIs_useful(String is_useful) {
		this.is_useful = is_useful;
	}

	/**
	 * Only the text "1" counts as already marked useful.
	 */
	public boolean isUseful() {
		return "1".equals(is_useful);
	}

	public GoodsEvaluateItem getAgain_evaluate() {
		return again_evaluate;
	}
}
