package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.mystore.message.MessageData;
import com.syvovio.bigdata.mllife.ui.mystore.message.MyMessageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 某一类消息的列表（MyMessageActivity）：发送人、内容、时间，未读消息带“新”角标；编辑状态显示勾选框。
 * 点击一行交给 MyMessageActivity.openMsg，位置为列表中的位置（含下拉刷新头）。
 */
public class MessageListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MessageData.Datas.Message_list> cartLists;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public MessageListViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<MessageData.Datas.Message_list> getCartLists() {
		return cartLists;
	}

	public void setCartLists(ArrayList<MessageData.Datas.Message_list> cartLists) {
		this.cartLists = cartLists;
	}

	@Override
	public int getCount() {
		return cartLists == null ? 0 : cartLists.size();
	}

	@Override
	public Object getItem(int position) {
		return cartLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_listivew, null);
			holder = new Holder();
			holder.selected = (CheckBox) convertView.findViewById(R.id.selected);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.messageDate = (TextView) convertView.findViewById(R.id.message_date);
			holder.messageContent = (TextView) convertView.findViewById(R.id.message_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MessageData.Datas.Message_list msg = cartLists.get(position);
		holder.iv.setImageResource(android.R.drawable.ic_dialog_email);
		holder.tvName.setText(TextUtils.isEmpty(msg.from_member_name) ? "系统消息" : msg.from_member_name);
		holder.messageContent.setText(msg.message_body == null ? "" : android.text.Html.fromHtml(msg.message_body));
		// message_time 为秒
		if (!TextUtils.isEmpty(msg.message_time) && TextUtils.isDigitsOnly(msg.message_time)) {
			holder.messageDate.setVisibility(View.VISIBLE);
			holder.messageDate.setText(formatter.format(new Date(Long.parseLong(msg.message_time) * 1000)));
		} else {
			holder.messageDate.setVisibility(View.GONE);
		}
		// 未读消息显示“新”角标
		if ("1".equals(msg.message_open)) {
			holder.tvNum.setVisibility(View.GONE);
		} else {
			holder.tvNum.setText("新");
			holder.tvNum.setVisibility(View.VISIBLE);
		}
		// 先换监听再 setChecked，回收的行不会改到上一条消息
		holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				msg.setChecked(isChecked);
			}
		});
		holder.selected.setVisibility(msg.isEdit() ? View.VISIBLE : View.GONE);
		holder.selected.setChecked(msg.isChecked());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msg.isEdit()) {
					msg.setChecked(!msg.isChecked());
					notifyDataSetChanged();
				} else if (context instanceof MyMessageActivity) {
					int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
					((MyMessageActivity) context).openMsg(v, position + headers);
				}
			}
		});
		return convertView;
	}

	class Holder {
		CheckBox selected;
		ImageView iv;
		TextView tvNum, tvName, messageDate, messageContent;
	}
}
