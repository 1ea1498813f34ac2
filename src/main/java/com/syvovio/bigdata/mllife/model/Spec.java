package com.syvovio.bigdata.mllife.model;

/**
 * One specification value of a goods item (e.g. one colour or size): its id and name.
 */
public class Spec {
	private String specID;//规格值id
	private String specName;//规格值名称

	public Spec() {
	}

	public String getSpecID() {
		return specID;
	}

	public void setSpecID(String specID) {
		this.specID = specID;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

}
