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
import com.obtevo.features.mystore.address.model.StreetModel;

import java.util.List;

/**
 * 附近自提柜列表, 选中项高亮
 */
public class BoxAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<StreetModel> list;
    private Resources resources;
    private int selectPosition = -1;

    public BoxAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public void setData(List<StreetModel> list) {
        this.list = list;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_searchboxadapter, parent, false);
        }
        RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.ll);
        TextView address_tv = (TextView) convertView.findViewById(R.id.address_tv);
        TextView pro_tv = (TextView) convertView.findViewById(R.id.pro_tv);
        StreetModel bean = list.get(position);
        address_tv.setText(bean.getName());
        pro_tv.setText(bean.getProvince_name() + " " + bean.getCity_name() + " " + bean.getArea_name());
        if (selectPosition == position) {
            ll.setBackgroundColor(resources.getColor(R.color.title_bg));
            address_tv.setTextColor(resources.getColor(R.color.white));
            pro_tv.setTextColor(resources.getColor(R.color.white));
        } else {
            ll.setBackgroundColor(resources.getColor(R.color.white));
            address_tv.setTextColor(resources.getColor(R.color.darkblack));
            pro_tv.setTextColor(resources.getColor(R.color.black));
        }
        return convertView;
    }
}
