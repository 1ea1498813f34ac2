package com.syvovio.bigdata.mllife.model;

/**
 * Counts of a goods item's evaluations: all, good, normal, bad and those with pictures.
 */
public class GoodsEvaluateInfo {
	private String all;
	private String good;//好评
	private String normal;//中评
	private String bad;//差评
	private String image_num;//有图

	public GoodsEvaluateInfo() {
	}

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getBad() {
		return bad;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public String getImage_num() {
		return image_num;
	}

	public void setImage_num(String image_num) {
		this.image_num = image_num;
	}

}
