package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.model.CityList;

import java.util.ArrayList;

/**
 * 下拉框（Spinner）的选项：显示每项的 area_name。用于选省/市/区（CitySetting）和
 * 添加发票时的“内容”（InvoiceListActivity）。
 */
public class InvoiceAddSpinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CityList> datas;

	public InvoiceAddSpinnerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<CityList> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<CityList> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(datas.get(position).getArea_name());
		return convertView;
	}
}
