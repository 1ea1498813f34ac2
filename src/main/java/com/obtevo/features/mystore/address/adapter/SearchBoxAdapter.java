/*
 * Adapter for address search results: each row shows the place name over a space-joined province,
 * city and area line, and the row whose index was last passed to setSelectPosition is highlighted.
 * Selection only records that index for drawing and triggers no other action. The caller must
 * supply the list with setData and call notifyDataSetChanged after either setter for the change to
 * show.
 */
package com.obtevo.features.mystore.address.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.mystore.address.model.AddressModel;

import java.util.List;

public class SearchBoxAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AddressModel> list;
    private Resources resources;
    /**
     * -1 means nothing is selected, since it matches no position.
     */
    private int selectPosition = -1;


    public SearchBoxAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public void setData(List<AddressModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list and an index in range, because list.get is called directly.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.item_searchboxadapter, null);
        RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.ll);
        TextView address_tv = (TextView) view.findViewById(R.id.address_tv);
        TextView pro_tv = (TextView) view.findViewById(R.id.pro_tv);
        address_tv.setText(list.get(position).getName());
        pro_tv.setText(list.get(position).getProvince_name() + " " + list.get(position).getCity_name() + " " + list.get(position).getArea_name());
        if (selectPosition == position) {
            ll.setBackgroundColor(resources.getColor(R.color.title_bg));
            address_tv.setTextColor(resources.getColor(R.color.white));
            pro_tv.setTextColor(resources.getColor(R.color.white));

        } else {
            // Unselected rows use darkblack for the name but black for the region line.
            ll.setBackgroundColor(resources.getColor(R.color.white));
            address_tv.setTextColor(resources.getColor(R.color.darkblack));
            pro_tv.setTextColor(resources.getColor(R.color.black));
        }

        return view;
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the index; the highlight moves when the list is next redrawn.
        this.selectPosition = selectPosition;
    }
}
