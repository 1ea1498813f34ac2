package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of the member's address list: receiver, phone, area and street address, the default flag
 * and where it is delivered (door, pick-up point or locker).
 */
public class AddressList {
	private String address_id;//地址id
	private String true_name;//收货人
	private String mob_phone;//手机
	private String city_id;
	private String area_id;
	private String area_info;//所在地区
	private String address;//详细地址
	private String is_default;//是否默认 1是
	private String container_id;//自提柜id
	private String dlyp_id;//自提点id，0表示送货上门
	private String mapped;//地址是否已在地图上定位

	public AddressList() {
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getContainer_id() {
		return container_id;
	}

	public void setContainer_id(String container_id) {
		this.container_id = container_id;
	}

	public String getDlyp_id() {
		return dlyp_id;
	}

	public void setDlyp_id(String dlyp_id) {
		this.dlyp_id = dlyp_id;
	}

	public String getMapped() {
		return mapped;
	}

	public void setMapped(String mapped) {
		this.mapped = mapped;
	}

	/**
	 * Reads a JSON array of objects. Missing keys become "" (0 for numbers). Malformed JSON or a
	 * non-object element ends parsing and returns the items read so far, never null.
	 */
	public static ArrayList<AddressList> newInstanceList(String json) {
		ArrayList<AddressList> list = new ArrayList<AddressList>();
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

	static AddressList fromJSONObject(JSONObject obj) {
		AddressList bean = new AddressList();
		bean.address_id = obj.optString(Attr.ADDRESS_ID);
		bean.true_name = obj.optString(Attr.TRUE_NAME);
		bean.mob_phone = obj.optString(Attr.MOB_PHONE);
		bean.city_id = obj.optString(Attr.CITY_ID);
		bean.area_id = obj.optString(Attr.AREA_ID);
		bean.area_info = obj.optString(Attr.AREA_INFO);
		bean.address = obj.optString(Attr.ADDRESS);
		bean.is_default = obj.optString(Attr.IS_DEFAULT);
		bean.container_id = obj.optString(Attr.CONTAINER_ID);
		bean.dlyp_id = obj.optString(Attr.DLYP_ID);
		bean.mapped = obj.optString(Attr.MAPPED);
		return bean;
	}

	/**
	 * JSON key names read by the parser.
	 */
	public static class Attr {
		public static final String ADDRESS_ID = "address_id";
		public static final String TRUE_NAME = "true_name";
		public static final String MOB_PHONE = "mob_phone";
		public static final String CITY_ID = "city_id";
		public static final String AREA_ID = "area_id";
		public static final String AREA_INFO = "area_info";
		public static final String ADDRESS = "address";
		public static final String IS_DEFAULT = "is_default";
		public static final String CONTAINER_ID = "container_id";
		public static final String DLYP_ID = "dlyp_id";
		public static final String MAPPED = "mapped";
	}

}
