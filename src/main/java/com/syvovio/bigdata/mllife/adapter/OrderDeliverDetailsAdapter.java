package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syvovio.bigdata.mllife.R;

/**
 * 订单物流跟踪列表：每行一条物流记录（时间 + 描述），第一行（最新）高亮。
 * 记录为文本（“时间&nbsp;&nbsp;描述”）或 {time, context} 对象。
 */
public class OrderDeliverDetailsAdapter extends BaseAdapter {
	private static final String SEPARATOR = "&nbsp;&nbsp;";
	private LayoutInflater inflater;
	private JSONArray jsonArray;

	public OrderDeliverDetailsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public JSONArray getjsonArray() {
		return jsonArray;
	}

	public void setjsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_deliver_item, null);
			holder = new Holder();
			holder.viewDot = convertView.findViewById(R.id.viewDot);
			holder.textDeliverTime = (TextView) convertView.findViewById(R.id.textDeliverTime);
			holder.textDeliverInfo = (TextView) convertView.findViewById(R.id.textDeliverInfo);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String time = "";
		String info;
		Object item = jsonArray.opt(position);
		if (item instanceof JSONObject) {
			time = ((JSONObject) item).optString("time");
			info = ((JSONObject) item).optString("context");
		} else {
			info = item == null ? "" : item.toString();
			int index = info.indexOf(SEPARATOR);
			if (index >= 0) {
				time = info.substring(0, index);
				info = info.substring(index + SEPARATOR.length());
			}
		}
		holder.textDeliverTime.setText(Html.fromHtml(time));
		holder.textDeliverTime.setVisibility(time.length() > 0 ? View.VISIBLE : View.GONE);
		holder.textDeliverInfo.setText(Html.fromHtml(info));
		// 最新的一条（第一行）高亮
		int color = position == 0 ? 0xff39b54a : 0xff999999;
		holder.textDeliverInfo.setTextColor(position == 0 ? 0xff39b54a : 0xff666666);
		holder.textDeliverTime.setTextColor(color);
		holder.viewDot.setBackgroundColor(position == 0 ? 0xff39b54a : 0xffcccccc);
		return convertView;
	}

	class Holder {
		View viewDot;
		TextView textDeliverTime, textDeliverInfo;
	}
}
