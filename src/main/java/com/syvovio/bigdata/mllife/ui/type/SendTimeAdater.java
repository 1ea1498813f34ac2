/*
 * Adapter for a list of delivery time strings. Each row shows the part up to the first space as
 * the day and the rest as the time, and the row at index select gets a highlighted background.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;

import java.util.List;

public class SendTimeAdater extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<String> sendTimeList;
	/**
	 * Index of the highlighted row; setSelect only stores it, so the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public int select = 0;

	public List<String> getSendTimeList() {
		return sendTimeList;
	}

	/**
	 * Must be set before the adapter is shown, since getCount and getView read the list directly.
	 */
	public void setSendTimeList(List<String> sendTimeList) {
		this.sendTimeList = sendTimeList;
	}

	public SendTimeAdater(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return sendTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return sendTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	public void setSelect(int select) {
		this.select = select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.send_time_item, null);
			viewHolder=new ViewHolder();
			viewHolder.day=(TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.time=(TextView) convertView.findViewById(R.id.tv_Time);
			viewHolder.ll_send_time_time = (LinearLayout) convertView.findViewById(R.id.ll_send_time_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// 按第一个空格拆分为日期和时间
		String time=sendTimeList.get(position);
		// For example, with Mon 09:00-12:00 the index is 3, so day gets Mon with its trailing
		// space and time gets 09:00-12:00; with no space the index is -1, day is empty and time is
		// the whole string.
		int index=time.indexOf(" ");
		viewHolder.day.setText(time.substring(0, index+1));
		viewHolder.time.setText(time.substring(index+1, time.length()));
		
		if(select==position){
			viewHolder.ll_send_time_time.setBackgroundResource(R.drawable.send_time_item_bg3);
		}else{
			viewHolder.ll_send_time_time.setBackgroundResource(R.drawable.send_time_item_bg2);
		}
		return convertView;
	}
	class ViewHolder {
		TextView  day,time;
		LinearLayout ll_send_time_time;
	}
}
