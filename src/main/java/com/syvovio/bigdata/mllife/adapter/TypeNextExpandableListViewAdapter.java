package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.TypeNext;

import java.util.ArrayList;

/**
 * 二级分类列表：组为分类，子项为当前展开分类的下级分类。TypeNextActivity 同一时间只展开一个组，
 * 子项列表 typeNextCList 属于展开的那个组；id 为 "-1" 的“全部商品”组没有子项。
 */
public class TypeNextExpandableListViewAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList<TypeNext> typeNextGList = new ArrayList<TypeNext>();
	private ArrayList<TypeNext> typeNextCList = new ArrayList<TypeNext>();

	public TypeNextExpandableListViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setTypeNextGList(ArrayList<TypeNext> typeNextGList) {
		this.typeNextGList = typeNextGList;
	}

	public void setTypeNextCList(ArrayList<TypeNext> typeNextCList) {
		this.typeNextCList = typeNextCList;
	}

	@Override
	public int getGroupCount() {
		return typeNextGList == null ? 0 : typeNextGList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if ("-1".equals(typeNextGList.get(groupPosition).getGc_id())) {
			return 0;
		}
		return typeNextCList == null ? 0 : typeNextCList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return typeNextGList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return typeNextCList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_type_next_group, null);
			holder = new GroupHolder();
			holder.textGroupName = (TextView) convertView.findViewById(R.id.textGroupName);
			holder.imageGroupArrow = (ImageView) convertView.findViewById(R.id.imageGroupArrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.textGroupName.setText(typeNextGList.get(groupPosition).getGc_name());
		holder.imageGroupArrow.setImageResource(isExpanded ? R.drawable.down_arrow : R.drawable.right_arrow);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textChildName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_type_next_child, null);
			textChildName = (TextView) convertView.findViewById(R.id.textChildName);
			convertView.setTag(textChildName);
		} else {
			textChildName = (TextView) convertView.getTag();
		}
		textChildName.setText(typeNextCList.get(childPosition).getGc_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		TextView textGroupName;
		ImageView imageGroupArrow;
	}
}
