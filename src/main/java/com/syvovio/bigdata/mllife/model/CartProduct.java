/*
 * Models one shopping-cart line and its store, with display data, selection and edit flags, and
 * promotion markers. setPrice rewrites every price into a two-decimal string. init_bl_goods_list
 * and init_gift_list store a raw JSON string on this item and expand it into child CartProduct
 * entries. Those children inherit this item's store id and name, start unselected, and carry a
 * bl_goods_id or gift_id that isTaoCan or isGift then checks. isNewUserPri asks the attached
 * GroupBuyInfo, while isNewUser reads the is_new_user string directly.
 */
package com.syvovio.bigdata.mllife.model;

import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartProduct implements Serializable {
	public final static int GOODS_TYPE_ZP = 5;
	public final static int GOODS_TYPE_MS = 7;
	public final static int GOODS_TYPE_MAIN = 1;
	
	public final static int GOODS_TYPE_YHQ = 100;
	public final static int GOODS_TYPE_TZN = 101;
	public final static int GOODS_TYPE_TZG = 102;
	
	private String goods_name;
	private String goods_id;
	private String quantity;
	private String imagePath;
	private String price;
	private boolean salesProduct = false;
	private String iconImagePath;
	private int activity_id;
	/**
	 * Starts true, so a new item counts as selected until setSelected(false) is called; the init_
	 * methods switch their children off explicitly.
	 */
	private boolean selected =true;
	private boolean editModule = false;
	/**
	 * Starts as "-1" and keeps that value unless setCart_id is called; the init_ methods never set
	 * it on the entries they create.
	 */
	private String cart_id ="-1";
	private String store_id;
	private String store_name;
	private String city_id;
	/**
	 * Starts as GOODS_TYPE_MAIN and changes only through setGoods_type, so the children built by
	 * the init_ methods also report that type, since neither method sets it.
	 */
	private int goods_type = GOODS_TYPE_MAIN;
	private String activity_name;
	private List<Map<String, String>> voucherList;//代金券
	private int goods_storage;
	private ManSong mansong ;
	private String activity_type;
	private String goods_num;
	private String mansong_rule;
	private boolean has_mansong = false;
	/**
	 * Holds only the boolean result; setIs_part_sales converts the incoming string flag into it.
	 */
	private boolean is_part_sales ;
	private boolean selectSignle = true;
	private boolean state = false;
	private boolean clickEdite = false;
	private boolean allProduct = false;
	private String is_surport_voucher;//是否支持代金券
	private boolean store_has_mansong = false;//店铺是否有满就送
	private boolean groupbuy_info = false;//是否团购
	private boolean xianshi_info = false;//是否限时
	private boolean have_gift = false;//是否有商品赠品
	private String freight = "";
	
	public String getGoods_num() {
		return goods_num;
	}
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
	public String getIs_surport_voucher() {
		return is_surport_voucher;
	}
	public void setIs_surport_voucher(String is_surport_voucher) {
		this.is_surport_voucher = is_surport_voucher;
	}
	 /**
	  * Raw gift JSON text, assigned by init_gift_list before parsing, so isGiftTitle reflects it
	  * even when parsing fails.
	  */
	 public String gift_list;
	 /**
	  * Set on the gift entries that init_gift_list creates, from the gift_id key; isGift tests it.
	  */
	 public String gift_id;
	 
	 //是否有赠品
	 public boolean isGift(){
		 // The result depends only on CommonTool.checkHasDataStr applied to gift_id, which the
		 // children from init_gift_list carry.
		 return CommonTool.checkHasDataStr(gift_id);
	 }
	 
	 //是否有赠品标题
	 public boolean isGiftTitle(){
		 return CommonTool.checkHasDataStr(gift_list);
	 }
	 
	 //是否有套餐
	 public boolean isTaoCan(){
		 return CommonTool.checkHasDataStr(bl_goods_id);
	 }
	 
	 //是否有套餐标题
	 public boolean isTaoCanTitile(){
		 return CommonTool.checkHasDataStr(bl_goods_list);
	 }
	 
	 /**
	  * Delegates to the attached GroupBuyInfo; when no groupbuy_info_data is set, the answer is
	  * false.
	  */
	 public boolean isNewUserPri(){
		 try {
			if(this.groupbuy_info_data != null){
				return this.groupbuy_info_data.isNewUserPri();
			}
		} catch (Exception e) {
		}
		 return false;
	 }
	 
	 public boolean isNewUser(){
		 try {
			// The comparison starts from the literal, so a null is_new_user gives false instead of
			// throwing; only the exact string "1" gives true.
			return "1".equals(this.is_new_user);
		} catch (Exception e) {
		}
		return false;
	 }
	 /**
	  * Set on the bundle entries that init_bl_goods_list creates, from the bl_goods_id key;
	  * isTaoCan tests it.
	  */
	 public String bl_goods_id;
	 /**
	  * Raw bundle JSON text, assigned by init_bl_goods_list before parsing, so isTaoCanTitile
	  * reflects it even when parsing fails.
	  */
	 public String bl_goods_list;
	 public String down_price;
	 public String is_new_user;
	 
	 
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public boolean isIs_presell() {
		return is_presell;
	}
	public void setIs_presell(boolean is_presell) {
		this.is_presell = is_presell;
	}
	private boolean is_presell = false;
	/**
	 * Public and never assigned by any method here; callers must set it for isNewUserPri to return
	 * anything but false.
	 */
	public GroupBuyInfo groupbuy_info_data;
	
	
	public boolean isGroupbuy_info() {
		return groupbuy_info;
	}
	public void setGroupbuy_info(boolean groupbuy_info) {
		this.groupbuy_info = groupbuy_info;
	}
	public boolean isXianshi_info() {
		return xianshi_info;
	}
	public void setXianshi_info(boolean xianshi_info) {
		this.xianshi_info = xianshi_info;
	}
	public boolean isHave_gift() {
		return have_gift;
	}
	public void setHave_gift(boolean have_gift) {
		this.have_gift = have_gift;
	}
	public boolean isStore_has_mansong() {
		return store_has_mansong;
	}
	public void setStore_has_mansong(boolean store_has_mansong) {
		this.store_has_mansong = store_has_mansong;
	}
	public boolean isAllProduct() {
		return allProduct;
	}
	public void setAllProduct(boolean allProduct) {
		this.allProduct = allProduct;
	}
	public boolean isClickEdite() {
		return clickEdite;
	}
	public void setClickEdite(boolean clickEdite) {
		this.clickEdite = clickEdite;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public boolean isSelectSignle() {
		return selectSignle;
	}
	public void setSelectSignle(boolean selectSignle) {
		this.selectSignle = selectSignle;
	}
	public String getMansong_rule() {
		return mansong_rule;
	}
	public void setMansong_rule(String mansong_rule) {
		this.mansong_rule = mansong_rule;
	}
	public boolean isHas_mansong() {
		return has_mansong;
	}
	public void setHas_mansong(boolean has_mansong) {
		this.has_mansong = has_mansong;
	}
	public boolean isIs_part_sales() {
		return is_part_sales;
	}
	/**
	 * Only the exact string "1" sets true; null, "0", "true" or any other text sets false.
	 */
	public void setIs_part_sales(String is_part_sales) {
		if("1".equals(is_part_sales)){
			this.is_part_sales = true;
		}else{
			this.is_part_sales = false;
		}
	}
	public ManSong getMansong() {
		return mansong;
	}
	public void setMansong(ManSong mansong) {
		this.mansong = mansong;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getCart_id() {
		return cart_id;
	}
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public boolean isEditModule() {
		return editModule;
	}
	public void setEditModule(boolean editModule) {
		this.editModule = editModule;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		// Starts empty, so a missing, blank, literal "null" or non-numeric price is stored as ""
		// and does not keep the previous value.
		String p="";
		try{
			if((price !=null && !"".equals(price))&&(!"null".equals(price)) ){
				// The "0.00" pattern forces two fraction digits: "12.5" becomes "12.50" and "3"
				// becomes "3.00".
				DecimalFormat   decimalFormat=new   DecimalFormat("0.00");
				p=decimalFormat.format(Double.parseDouble(price));
			}
		}catch (Exception e) {
			// A NumberFormatException from parseDouble ends up here; p is still empty at that
			// point, so the price is cleared.
			e.printStackTrace();
		}
		
		this.price = p;
	}
	public boolean isSalesProduct() {
		return salesProduct;
	}
	public void setSalesProduct(boolean salesProduct) {
		this.salesProduct = salesProduct;
	}
	public String getIconImagePath() {
		return iconImagePath;
	}
	public void setIconImagePath(String iconImagePath) {
		this.iconImagePath = iconImagePath;
	}
	public int getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}
	public int getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public List<Map<String, String>> getVoucherList() {
		return voucherList;
	}
	public void setVoucherList(List<Map<String, String>> voucherList) {
		this.voucherList = voucherList;
	}
	public int getGoods_storage() {
		return goods_storage;
	}
	public void setGoods_storage(int goods_storage) {
		this.goods_storage = goods_storage;
	}
	public String getActivity_type() {
		return activity_type;
	}
	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
	
	
	
	public boolean isStoreGoodsSelectedAll() {
		return storeGoodsSelectedAll;
	}
	public void setStoreGoodsSelectedAll(boolean storeGoodsSelectedAll) {
		this.storeGoodsSelectedAll = storeGoodsSelectedAll;
	}
	/**
	 * Starts true; it is a store-level state that the init_ methods never touch on their children.
	 */
	private boolean storeGoodsSelectedAll = true;//店铺的商品是否为全选状态

	
	 /**
	  * Returns a new list on every call, never null, and empty when the string has no data.
	  */
	 public ArrayList<CartProduct> init_bl_goods_list(String bl_goods_list){
		   // Stored first, so the raw string is kept even when it is empty or fails to parse.
		   this.bl_goods_list = bl_goods_list;
		   ArrayList<CartProduct> cartProducts = new ArrayList<CartProduct>();
		   try {
			if(CommonTool.checkHasDataStr(bl_goods_list)){
				   // Malformed JSON, or an element that is not an object (the cast below), throws;
				   // the catch returns the entries added so far.
				   JSONArray jsonArray = new JSONArray(bl_goods_list);
				   for (int i = 0; i < jsonArray.length(); i++) {
					   JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					   CartProduct cartProduct = new CartProduct();
					   // optString gives "" for a missing key, so a child without bl_goods_id gets
					   // an empty marker and isTaoCan depends on how checkHasDataStr treats that.
					   cartProduct.bl_goods_id = jsonObject.optString("bl_goods_id");
					   cartProduct.setStore_name(getStore_name());
					   cartProduct.setGoods_id(jsonObject.optString("goods_id"));
					   cartProduct.setImagePath(jsonObject.optString("goods_image"));
					   cartProduct.setGoods_name(jsonObject.optString("goods_name"));
					   // The bundle price comes from bl_goods_price and passes through setPrice,
					   // so "9.9" is stored as "9.90".
					   cartProduct.setPrice(jsonObject.optString("bl_goods_price"));
					   cartProduct.setStore_id(getStore_id());
					   cartProduct.setStore_name(getStore_name());
					   // Children start unselected, which overrides the field default of true.
					   cartProduct.setSelected(false);
					   cartProducts.add(cartProduct);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cartProducts;
	 }
	 
	 /**
	  * Follows the same flow as init_bl_goods_list, but with gift keys: gift_goodsid,
	  * gift_goodsname, gift_goodsimage and goods_price fill the id, name, image and price, and
	  * gift_id marks each entry for isGift.
	  */
	 public ArrayList<CartProduct> init_gift_list(String gift_list){
		   this.gift_list = gift_list;
		   ArrayList<CartProduct> cartProducts = new ArrayList<CartProduct>();
		   try {
			// If parsing fails partway, the catch below returns the gifts built up to that point.
			if(CommonTool.checkHasDataStr(gift_list)){
				   JSONArray jsonArray = new JSONArray(gift_list);
				   for (int i = 0; i < jsonArray.length(); i++) {
					   JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					   CartProduct cartProduct = new CartProduct();
					   cartProduct.gift_id = jsonObject.optString("gift_id");
					   cartProduct.setStore_name(getStore_name());
					   cartProduct.setGoods_id(jsonObject.optString("gift_goodsid"));
					   cartProduct.setGoods_name(jsonObject.optString("gift_goodsname"));
					   cartProduct.setImagePath(jsonObject.optString("gift_goodsimage"));
					   cartProduct.setPrice(jsonObject.optString("goods_price"));
					   cartProduct.setStore_id(getStore_id());
					   cartProduct.setStore_name(getStore_name());
					   cartProduct.setSelected(false);
					   cartProducts.add(cartProduct);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cartProducts;
	 }
	   
}
