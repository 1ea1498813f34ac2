/*
 * Callback contract for a cascading province, city, county and town address picker: one event per
 * level, the final choice with its indexes, and cancellation.
 */
package com.obtevo.features.mystore.address.dialog;

import com.syvovio.bigdata.mllife.model.CityList;

/**
 * 地址（@interface 省级级联监听）
 */

public interface OnAddressSelectedListener {

	void onAddressSelected(CityList province, CityList city, CityList county, CityList town, int provinceIndex, int cityIndex, int countyIndex);
	void onProvinceSelected(CityList item);
	void onCitySelected(CityList item);
	void onCountySelected(CityList item);
	void onCancel();
}
