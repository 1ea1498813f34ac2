package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to changing the delivery address at checkout: freight per store in content (a JSON object
 * store_id -> freight, or "[]"), the cash-on-delivery hashes, and the first-order free-shipping flag.
 */
public class UpdateAddress {
	private String content;//各店铺运费
	private String offpay_hash;
	private String offpay_hash_batch;
	private String freeforfirst;//是否首单包邮 0否 1是

	public UpdateAddress() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOffpay_hash() {
		return offpay_hash;
	}

	public void setOffpay_hash(String offpay_hash) {
		this.offpay_hash = offpay_hash;
	}

	public String getOffpay_hash_batch() {
		return offpay_hash_batch;
	}

	public void setOffpay_hash_batch(String offpay_hash_batch) {
		this.offpay_hash_batch = offpay_hash_batch;
	}

	public String getFreeforfirst() {
		return freeforfirst;
	}

	public void setFreeforfirst(String freeforfirst) {
		this.freeforfirst = freeforfirst;
	}

	/**
	 * Reads one JSON object. Missing keys become "" (0 for numbers); malformed JSON gives an
	 * empty instance, never null.
	 */
	public static UpdateAddress newInstanceList(String json) {
		try {
			return fromJSONObject(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UpdateAddress();
	}

	static UpdateAddress fromJSONObject(JSONObject obj) {
		UpdateAddress bean = new UpdateAddress();
		bean.content = obj.optString(Attr.CONTENT);
		bean.offpay_hash = obj.optString(Attr.OFFPAY_HASH);
		bean.offpay_hash_batch = obj.optString(Attr.OFFPAY_HASH_BATCH);
		bean.freeforfirst = obj.optString(Attr.FREEFORFIRST);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String CONTENT = "content";
		public static final String OFFPAY_HASH = "offpay_hash";
		public static final String OFFPAY_HASH_BATCH = "offpay_hash_batch";
		public static final String FREEFORFIRST = "freeforfirst";
	}

}
