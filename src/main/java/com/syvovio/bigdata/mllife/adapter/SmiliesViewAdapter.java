package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.SmiliesList;

import java.util.ArrayList;

/**
 * 聊天表情面板：每格一个表情图片，点击由宫格的 OnItemClickListener 插入表情标识。
 */
public class SmiliesViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<SmiliesList> smiliesLists;

	public SmiliesViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<SmiliesList> getSmiliesLists() {
		return smiliesLists;
	}

	public void setSmiliesLists(ArrayList<SmiliesList> smiliesLists) {
		this.smiliesLists = smiliesLists;
	}

	@Override
	public int getCount() {
		return smiliesLists == null ? 0 : smiliesLists.size();
	}

	@Override
	public Object getItem(int position) {
		return smiliesLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageSmilies;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_smilies_item, null);
			imageSmilies = (ImageView) convertView.findViewById(R.id.imageSmilies);
			convertView.setTag(imageSmilies);
		} else {
			imageSmilies = (ImageView) convertView.getTag();
		}
		SmiliesList bean = smiliesLists.get(position);
		imageSmilies.setImageResource(bean.getPath());
		imageSmilies.setContentDescription(bean.getName());
		return convertView;
	}
}
