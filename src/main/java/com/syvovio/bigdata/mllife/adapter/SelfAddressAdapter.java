/*
 * Lists self-pickup addresses as rows of address text plus a radio button, and keeps at most one
 * row chosen. temp holds the chosen position, which getView also sets as each radio button's view
 * id, and selectAddredss holds the chosen bean. The check listener updates both, and getView
 * re-checks the row at temp when views are recycled. setAddressList resets both to no choice. The
 * context must be an Activity so the previous button can be found by id.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.SelfAddredss;

import java.util.List;

/**
 * 提货地址
 */
public class SelfAddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SelfAddredss> addressList;//地址列表
    private Context context;
    private int temp = -1;
    private SelfAddredss selectAddredss;// 选中的收货地址

    public SelfAddressAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // setAddressList must run before the list is shown, since addressList starts out null.
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView addressText;//收货地址
        TextView timeText;
        RadioButton radioButton;//单选框
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listivew_selfaddress_item, null);
            holder = new ViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.self_addres_info_text);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.self_addres_radiobtn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelfAddredss bean = addressList.get(position);
        holder.addressText.setText(bean.getAddress());

        // The position doubles as the button's id, so a later check can find and uncheck this
        // button through the Activity.
        holder.radioButton.setId(position);
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts; an uncheck, including the one done here on the previous
                // button, leaves temp and the selection alone.
                if (isChecked) {
                    if (temp != -1) {
                        RadioButton tempButton = (RadioButton) ((Activity) context).findViewById(temp);
                        if (tempButton != null) {
                            tempButton.setChecked(false);
                        }
                    }

                    temp = buttonView.getId();
                    selectAddredss = bean;
                }
            }
        });
        // Recycled rows get their state from temp rather than from the reused button, so only the
        // chosen position appears checked, and binding it re-syncs selectAddredss.
        if (position == temp) {
            holder.radioButton.setChecked(true);
            selectAddredss = bean;
        } else {
            holder.radioButton.setChecked(false);
        }
        final ViewHolder holder2 = holder;
        // Tapping the row itself checks its button, which fires the listener above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder2.radioButton.isChecked()) {
                    holder2.radioButton.setChecked(true);
                }
            }
        });

        return convertView;
    }

    public List<SelfAddredss> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<SelfAddredss> data) {
        this.addressList = data;
        this.temp = -1;
        this.selectAddredss = null;
    }

    public SelfAddredss getSelectAddredss() {
        return selectAddredss;
    }

}
