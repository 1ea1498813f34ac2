package com.obtevo.features.voucher.model;

/**
 * 代金券绑定的一台售卖机(VoucherList.dev_list 的一项,由 Gson 读入): 设备名称。
 */
public class DevList {

	private String device_name;//设备名称

	public String getDevice_name() {
		return device_name;
	}
}
