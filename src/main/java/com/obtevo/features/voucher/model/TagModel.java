package com.obtevo.features.voucher.model;

/**
 * 代金券绑定的一个商品标签(VoucherList.tags_list 的一项,由 Gson 读入): 标签 id 和名称。
 */
public class TagModel {

	private String id;//标签id
	private String tag_name;//标签名称

	public String getId() {
		return id;
	}

	public String getTag_name() {
		return tag_name;
	}
}
