package com.syvovio.bigdata.mllife.model;

import java.util.List;

import com.obtevo.features.voucher.model.DevList;
import com.obtevo.features.voucher.model.TagModel;

/**
 * One voucher (代金券), read with Gson from a list whose "_t_" were replaced by "_" (so
 * voucher_t_id arrives as voucher_id). bind_data_type says what it is bound to: all goods (0),
 * a category (1, cate_list), goods (2, goods_list), tags (3, tags_list) or devices (4,
 * dev_list). flag is local state: whether the row's bound items are shown.
 */
public class VoucherList {

	private String voucher_id;//代金券id
	private String voucher_title;
	private String voucher_price;//面额
	private String voucher_limit;//满多少可用
	private String voucher_points;//兑换所需积分
	private String voucher_type;//代金券类型
	private String voucher_store_id;
	private String voucher_storename;
	private String store_name;
	private String voucher_start_date;//Unix秒
	private String voucher_end_date;//Unix秒
	private String bind_data_type;//0通用 1分类 2商品 3标签 4设备
	private String limit_num;//限领数量
	private String prime_tag;
	private String end_tag;//如"快过期"
	private String for_app_tag;
	private int no_support_goods;//通用券中不支持的商品数，0表示全部可用
	private CateList cate_list;
	private List<GoodsList> goods_list;
	private List<TagModel> tags_list;
	private List<DevList> dev_list;
	private transient boolean flag;

	public String getVoucher_id() {
		return voucher_id;
	}

	public String getVoucher_title() {
		return voucher_title;
	}

	public String getVoucher_price() {
		return voucher_price;
	}

	public String getVoucher_limit() {
		return voucher_limit;
	}

	public String getVoucher_points() {
		return voucher_points;
	}

	public String getVoucher_type() {
		return voucher_type;
	}

	public String getVoucher_store_id() {
		return voucher_store_id;
	}

	public String getVoucher_storename() {
		return voucher_storename;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getVoucher_start_date() {
		return voucher_start_date;
	}

	public String getVoucher_end_date() {
		return voucher_end_date;
	}

	public String getBind_data_type() {
		return bind_data_type;
	}

	public String getLimit_num() {
		return limit_num;
	}

	public String getPrime_tag() {
		return prime_tag;
	}

	public String getEnd_tag() {
		return end_tag;
	}

	public String getFor_app_tag() {
		return for_app_tag;
	}

	public int getNo_support_goods() {
		return no_support_goods;
	}

	public CateList getCate_list() {
		return cate_list;
	}

	public List<GoodsList> getGoods_list() {
		return goods_list;
	}

	public List<TagModel> getTags_list() {
		return tags_list;
	}

	public List<DevList> getDev_list() {
		return dev_list;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
