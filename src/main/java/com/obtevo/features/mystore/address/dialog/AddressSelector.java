package com.obtevo.features.mystore.address.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.model.CityList;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区 三级选择视图: 顶部三个页签显示已选项(点击可回到该级), 下方列表显示当前级的选项。
 * 选中一级后回调 onXxxSelected, 调用方加载好下一级后调用 setCities/setCountries 显示;
 * 选完区(或选到"无")后回调 onAddressSelected。
 */
public class AddressSelector extends LinearLayout {

    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;
    /** 服务器没有下级数据时调用方放入的占位项 id */
    private static final String NONE_ID = "-1";

    private OnAddressSelectedListener listener;
    private final TextView[] tabs = new TextView[3];
    private final ListView listView;
    private final ArrayAdapter<String> adapter;

    @SuppressWarnings("unchecked")
    private final List<CityList>[] datas = new List[]{new ArrayList<CityList>(), new ArrayList<CityList>(), new ArrayList<CityList>()};
    private final int[] selected = {-1, -1, -1};
    private int level = LEVEL_PROVINCE;

    public AddressSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        header.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, 0, dp(16), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas[tabLevel].size() > 0) {
                        showLevel(tabLevel);
                    }
                }
            });
            tabs[i] = tab;
            header.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View space = new View(context);
        header.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        header.addView(cancel);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refreshTabs();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /** 显示省列表(清空已选的市、区) */
    public void setProvinces(List<CityList> provinces) {
        setLevelData(LEVEL_PROVINCE, provinces);
        clearFrom(LEVEL_CITY);
        selected[LEVEL_PROVINCE] = -1;
        showLevel(LEVEL_PROVINCE);
    }

    /** 显示市列表(在选中省之后调用) */
    public void setCities(List<CityList> cities) {
        setLevelData(LEVEL_CITY, cities);
        clearFrom(LEVEL_COUNTY);
        selected[LEVEL_CITY] = -1;
        showLevel(LEVEL_CITY);
    }

    /** 显示区列表(在选中市之后调用) */
    public void setCountries(List<CityList> countries) {
        setLevelData(LEVEL_COUNTY, countries);
        selected[LEVEL_COUNTY] = -1;
        showLevel(LEVEL_COUNTY);
    }

    /** 按上次选择的结果恢复三级列表和选中项 */
    public void setAddressSelector(List<CityList> provinces, int provinceIndex, List<CityList> cities, int cityIndex,
                                   List<CityList> countries, int countyIndex) {
        setLevelData(LEVEL_PROVINCE, provinces);
        setLevelData(LEVEL_CITY, cities);
        setLevelData(LEVEL_COUNTY, countries);
        selected[LEVEL_PROVINCE] = validIndex(LEVEL_PROVINCE, provinceIndex);
        selected[LEVEL_CITY] = validIndex(LEVEL_CITY, cityIndex);
        selected[LEVEL_COUNTY] = validIndex(LEVEL_COUNTY, countyIndex);
        int show = LEVEL_PROVINCE;
        if (datas[LEVEL_COUNTY].size() > 0) {
            show = LEVEL_COUNTY;
        } else if (datas[LEVEL_CITY].size() > 0) {
            show = LEVEL_CITY;
        }
        showLevel(show);
    }

    private void onItemSelected(int position) {
        selected[level] = position;
        CityList item = datas[level].get(position);
        if (NONE_ID.equals(item.getArea_id()) || level == LEVEL_COUNTY) {
            if (level == LEVEL_COUNTY && listener != null) {
                listener.onCountySelected(item);
            }
            clearFrom(level + 1);
            refreshTabs();
            adapter.notifyDataSetChanged();
            finishSelect();
            return;
        }
        clearFrom(level + 1);
        refreshTabs();
        if (listener != null) {
            if (level == LEVEL_PROVINCE) {
                listener.onProvinceSelected(item);
            } else {
                listener.onCitySelected(item);
            }
        }
    }

    private void finishSelect() {
        if (listener == null) {
            return;
        }
        listener.onAddressSelected(selectedItem(LEVEL_PROVINCE), selectedItem(LEVEL_CITY), selectedItem(LEVEL_COUNTY), null,
                selected[LEVEL_PROVINCE], selected[LEVEL_CITY], selected[LEVEL_COUNTY]);
    }

    /** 已选中且不是"无"占位的项, 否则 null */
    private CityList selectedItem(int lv) {
        int index = selected[lv];
        if (index < 0 || index >= datas[lv].size()) {
            return null;
        }
        CityList item = datas[lv].get(index);
        return NONE_ID.equals(item.getArea_id()) ? null : item;
    }

    private void setLevelData(int lv, List<CityList> list) {
        datas[lv] = new ArrayList<CityList>();
        if (list != null) {
            datas[lv].addAll(list);
        }
    }

    private void clearFrom(int lv) {
        for (int i = lv; i < datas.length; i++) {
            datas[i] = new ArrayList<CityList>();
            selected[i] = -1;
        }
    }

    private int validIndex(int lv, int index) {
        return (index >= 0 && index < datas[lv].size()) ? index : -1;
    }

    private void showLevel(int lv) {
        level = lv;
        adapter.clear();
        for (CityList item : datas[lv]) {
            adapter.add(item.getArea_name());
        }
        adapter.notifyDataSetChanged();
        if (selected[lv] >= 0) {
            listView.setItemChecked(selected[lv], true);
            listView.setSelection(selected[lv]);
        }
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.length; i++) {
            CityList item = (selected[i] >= 0 && selected[i] < datas[i].size()) ? datas[i].get(selected[i]) : null;
            boolean reached = i == 0 || datas[i].size() > 0;
            tabs[i].setVisibility(reached ? VISIBLE : GONE);
            tabs[i].setText(item == null ? "请选择" : item.getArea_name());
            tabs[i].setTextColor(i == level ? Color.parseColor("#ff5000") : Color.parseColor("#333333"));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
