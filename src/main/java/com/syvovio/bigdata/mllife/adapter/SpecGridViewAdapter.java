package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.Spec;

import java.util.ArrayList;

/**
 * 商品详情里一种规格（如颜色）的可选值宫格。当前商品已有的规格值（名称在 querySpecList 中）
 * 高亮显示，其 id 由 getOld_specID 取得。
 */
public class SpecGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Spec> listSpec;
	/** 当前商品各规格已选的值名称 */
	private ArrayList<String> querySpecList;

	public SpecGridViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<Spec> getListSpec() {
		return listSpec;
	}

	public void setListSpec(ArrayList<Spec> listSpec) {
		this.listSpec = listSpec;
	}

	public void setQuerySpecList(ArrayList<String> querySpecList) {
		this.querySpecList = querySpecList;
	}

	/**
	 * 本行当前选中值的 id；没有选中值时为 ""。
	 */
	public String getOld_specID() {
		if (listSpec != null) {
			for (Spec spec : listSpec) {
				if (isSelected(spec)) {
					return spec.getSpecID();
				}
			}
		}
		return "";
	}

	private boolean isSelected(Spec spec) {
		return querySpecList != null && querySpecList.contains(spec.getSpecName());
	}

	@Override
	public int getCount() {
		return listSpec == null ? 0 : listSpec.size();
	}

	@Override
	public Object getItem(int position) {
		return listSpec.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textSpecValue;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_spec_item, null);
			textSpecValue = (TextView) convertView.findViewById(R.id.textSpecValue);
			convertView.setTag(textSpecValue);
		} else {
			textSpecValue = (TextView) convertView.getTag();
		}
		Spec spec = listSpec.get(position);
		textSpecValue.setText(spec.getSpecName());
		textSpecValue.setSelected(isSelected(spec));
		return convertView;
	}
}
