/*
 * Binds pickup addresses into list rows that each show the address, a phone line and a radio
 * button, and keeps at most one row chosen. The choice is tracked twice: temp holds the chosen
 * position, which also serves as that row's radio button id, and pickupAddress holds its bean. The
 * check listener updates both, and getView reads temp to re-check the right row when views are
 * recycled. setAddressList clears both, so a new list starts with nothing chosen. The context must
 * be an Activity, because unchecking the old choice looks its button up by id through the
 * Activity.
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
import com.syvovio.bigdata.mllife.model.PickupAddress;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提货地址
 */
public class PickupAddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PickupAddress> addressList;//收货地址列表
    private Context context;
    /**
     * Position of the chosen row, -1 for none; getView sets each radio button's id to its
     * position, so the same number is the id used to find and uncheck the previous button.
     */
    private int temp = -1;
    private PickupAddress pickupAddress;// 选中的收货地址

    public PickupAddressAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads addressList directly, so setAddressList, or getAddressList (which creates an empty
        // list), must run before the adapter is attached.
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

    public List<PickupAddress> getAddressList() {
        // Creates an empty list on the first call so callers can add to it; the created list
        // becomes the adapter's data.
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        return addressList;
    }

    public void setAddressList(List<PickupAddress> addressList) {
        this.addressList = addressList;
        pickupAddress = null;
        temp = -1;
    }

    public PickupAddress getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(PickupAddress pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    class ViewHolder {
        TextView addressTextView;//收货地址
        TextView phoneTextView;//手机号码
        RadioButton radioButton;//单选框
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pickup_address_item, null);
            holder = new ViewHolder();
            holder.addressTextView = (TextView) convertView.findViewById(R.id.pickup_address_text);
            holder.phoneTextView = (TextView) convertView.findViewById(R.id.pickup_address_phone_text);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.pickup_address_radiobtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PickupAddress bean = addressList.get(position);

        // The address line reads area info, then the pickup point name in parentheses, then the
        // street address.
        holder.addressTextView.setText(bean.getDlyp_area_info()+" ("+bean.getDlyp_address_name()+") "+bean.getDlyp_address());
        // Telephone and mobile are joined with a comma when both are set; with only one set it
        // stands alone, and with neither set the phone text is empty.
        String phone="";
        if(!StringUtils.isEmpty(bean.getDlyp_telephon())){
            phone=bean.getDlyp_telephon();
        }
        if(!StringUtils.isEmpty(bean.getDlyp_mobile())){
            if(!StringUtils.isEmpty(phone)){
                phone += ",";
            }
            phone += bean.getDlyp_mobile();
        }

        holder.phoneTextView.setText(context.getString(R.string.pickup_phone_txt, phone));

        // Reusing the position as the view id lets the listener find this button again later
        // through the Activity.
        holder.radioButton.setId(position);

        // The listener is replaced on every bind so that it captures this row's bean; a recycled
        // view would otherwise keep the earlier row's bean.
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (temp != -1) {
                        RadioButton tempButton = (RadioButton) ((Activity) context).findViewById(temp);
                        if (tempButton != null) {
                            tempButton.setChecked(false);
                        }
                    }

                    temp = buttonView.getId();
                    pickupAddress = bean;
                }
            }
        });
        // Recycled rows take their state from temp, not from the reused button, so only the chosen
        // position shows as checked, and binding it also re-syncs pickupAddress to its bean.
        if (position == temp) {
            holder.radioButton.setChecked(true);
            pickupAddress = bean;
        } else {
            holder.radioButton.setChecked(false);
        }
        final ViewHolder holder2 = holder;
        // A tap anywhere on the row checks its radio button, which runs the listener above.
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
}
