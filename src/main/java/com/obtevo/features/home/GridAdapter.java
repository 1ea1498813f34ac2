package com.obtevo.features.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.homeui.model.ChangyongAdrress;

import java.util.List;

/**
 * 常用城市的网格: 每格显示一个城市名, 点击时把位置交给 itemOnclickListener。
 */
public class GridAdapter extends BaseAdapter {

    private Context context;
    private List<ChangyongAdrress> list;
    private GridView gridView;
    private LayoutInflater inflater;
    private itemOnclickListener listener;

    public GridAdapter(Context context, List<ChangyongAdrress> list, GridView gridView) {
        this.context = context;
        this.list = list;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
    }

    public void setitemOnclickListener(itemOnclickListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = (TextView) inflater.inflate(R.layout.hot_area_item, parent, false);
        } else {
            tv = (TextView) convertView;
        }
        tv.setText(list.get(position).getArea_name());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickItet(position);
                }
            }
        });
        return tv;
    }

    public interface itemOnclickListener {
        void clickItet(int postion);
    }
}
