/*
 * Feeds a ListView with message categories, one row per MessageType.DatasBean, showing its name,
 * icon, last message body and time, an unread badge and a selection checkbox. setData only swaps
 * the list reference and does not notify observers, so the caller must refresh the view after
 * replacing it. Each getView reads the beans directly by position and also writes into them.
 * Checkbox changes store the checked flag in the bean and call checkState on the hosting
 * MessageTypeActivity, so the constructor's context must be that activity.
 */
package com.obtevo.features.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.message.MessageTypeActivity;
import com.obtevo.features.message.model.MessageType;
import com.obtevo.homeui.utils.PicassoLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageTypeAdapter extends BaseAdapter {
    private Context context;
    private List<MessageType.DatasBean> list;
    private LayoutInflater inflater;
    public MessageTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageType.DatasBean> datasBeanList) {
        this.list = datasBeanList;
    }

    @Override
    public int getCount() {
        // A null list, as before setData is first called, counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The holder is kept in the view's tag, so recycled rows skip inflation and binding.
            convertView = inflater.inflate(R.layout.message_listivew, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvName.setText(list.get(position).getName());
        Log.e("---image---->", list.get(position).getIcon() + "");
        PicassoLoader.ImageLoder(context, list.get(position).getIcon(),vh.iv);
        // A missing last message is replaced inside the bean by one with an empty time and body,
        // so later binds find it set and the date line is hidden.
        if (list.get(position).getLast_message() == null) {
            list.get(position).setLast_message(new MessageType.LastMessage());
            list.get(position).getLast_message().setMessage_time("");
            list.get(position).getLast_message().setMessage_body("");
        }

        vh.messageContent.setText(list.get(position).getLast_message().getMessage_body());
        if (!TextUtils.isEmpty(list.get(position).getLast_message().getMessage_time())) {
            vh.messageDate.setVisibility(View.VISIBLE);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // message time is in seconds; append "000" to get milliseconds
            Date curDate = new Date(Long.parseLong(list.get(position).getLast_message().getMessage_time() + "000"));
            vh.messageDate.setText(formatter.format(curDate));
        } else {
            vh.messageDate.setVisibility(View.GONE);
        }

        if (list.get(position).getUnread_count() > 0) {
            vh.tvNum.setText(list.get(position).getUnread_count() + "");
            // Counts above nine collapse to a badge, so 12 shows "9+" while 7 shows "7".
            if (list.get(position).getUnread_count() > 9) {
                vh.tvNum.setText("9+");
            }
            vh.tvNum.setVisibility(View.VISIBLE);
        } else {
            vh.tvNum.setVisibility(View.GONE);
        }

        // The listener is attached before setChecked below, so when a recycled row's checkbox
        // differs from the bean it fires. It then writes the same value back and calls checkState.
        vh.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                list.get(position).setChecked(isChecked);
                ((MessageTypeActivity)context).checkState();
            }
        });
        // The checkbox is visible only while the bean is in edit mode, but its checked state is
        // restored from the bean either way.
        if(list.get(position).isEdit()){
            vh.selected.setVisibility(View.VISIBLE);
        }else{
            vh.selected.setVisibility(View.GONE);
        }
        vh.selected.setChecked(list.get(position).isChecked());
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.selected)
        CheckBox selected;
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.message_date)
        TextView messageDate;
        @Bind(R.id.message_content)
        TextView messageContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
