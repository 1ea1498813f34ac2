/*
 * Adapter for a list of suggested street addresses, each row showing the street name and its
 * province, city and area, with the selected row drawn in inverted colours. Built with the
 * AddressActivity constructor, selecting a row also fills the region and street fields and passes
 * the area, street and city ids back to the activity. Built with the Context-only constructor, act
 * stays null, so selection changes only the highlight. Neither setData nor setSelectPosition
 * refreshes the list, so the caller must call notifyDataSetChanged for rows to redraw.
 */
package com.obtevo.features.mystore.address.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.mystore.address.AddressActivity;
import com.obtevo.features.mystore.address.model.StreetModel;

import java.util.List;

/**
 * 推荐地址列表适配器
 */
public class AdviceAddressListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<StreetModel> list;
    private Resources resources;
    /**
     * -1 means no row is selected, since it matches no position.
     */
    private int selectPosition = -1;
    private AddressActivity act;
    private EditText et_canton, et_street;

    public AdviceAddressListAdapter(AddressActivity act, EditText et_canton, EditText et_street) {
        this.act = act;
        this.et_street = et_street;
        this.et_canton = et_canton;
        inflater = LayoutInflater.from(act);
        resources = act.getResources();
    }

    /**
     * Leaves act and both edit fields null, which turns off the form filling in setSelectPosition.
     */
    public AdviceAddressListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public void setData(List<StreetModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.address_add_item, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_name.setText(list.get(position).getName());
        tv_address.setText("地址：" + list.get(position).getProvince_name() + list.get(position).getCity_name() + list.get(position).getArea_name());
        if (selectPosition == position) {
            ll.setBackgroundColor(resources.getColor(R.color.title_bg));
            tv_name.setTextColor(resources.getColor(R.color.white));
            tv_address.setTextColor(resources.getColor(R.color.white));
        } else {
            ll.setBackgroundColor(resources.getColor(R.color.white));
            tv_name.setTextColor(resources.getColor(R.color.darkblack));
            tv_address.setTextColor(resources.getColor(R.color.darkblack));
        }

        return view;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        int position = selectPosition;
        // The form is filled only for an in-range index with an activity present: with three
        // items, position 3 or -1 changes only the highlight.
        if (act != null && list != null && position >= 0 && position < list.size()) {
            // The region field joins the names with spaces, while the row text joins them with
            // none.
            et_canton.setText(list.get(position).getProvince_name() + " " + list.get(position).getCity_name() + " " + list.get(position).getArea_name());
            act.setArea_id(list.get(position).getArea_id());
            et_street.setText(list.get(position).getName());
            act.setStreet_id(list.get(position).getId());
            act.setCity_id(list.get(position).getCity_id());
        }
    }
}
