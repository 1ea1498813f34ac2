package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One saved invoice: id, title (抬头) and content (内容).
 */
public class InvoiceList {
	private String inv_id;//发票id
	private String inv_title;//发票抬头
	private String inv_content;//发票内容

	public InvoiceList() {
	}

	public String getInv_id() {
		return inv_id;
	}

	public void setInv_id(String inv_id) {
		this.inv_id = inv_id;
	}

	public String getInv_title() {
		return inv_title;
	}

	public void setInv_title(String inv_title) {
		this.inv_title = inv_title;
	}

	public String getInv_content() {
		return inv_content;
	}

	public void setInv_content(String inv_content) {
		this.inv_content = inv_content;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<InvoiceList> newInstanceList(String json) {
		ArrayList<InvoiceList> list = new ArrayList<InvoiceList>();
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				list.add(fromJSONObject(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	static InvoiceList fromJSONObject(JSONObject obj) {
		InvoiceList bean = new InvoiceList();
		bean.inv_id = obj.optString(Attr.INV_ID);
		bean.inv_title = obj.optString(Attr.INV_TITLE);
		bean.inv_content = obj.optString(Attr.INV_CONTENT);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String INV_ID = "inv_id";
		public static final String INV_TITLE = "inv_title";
		public static final String INV_CONTENT = "inv_content";
	}

}
