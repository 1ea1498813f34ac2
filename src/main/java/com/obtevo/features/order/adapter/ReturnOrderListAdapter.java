/*
 * Builds order-group rows for a list view and caches each built row in the static map under its
 * pay_sn, so one row view is reused for each payment serial. getView returns the cached row when
 * it was built for the same bean object, and otherwise calls viewItem to inflate a new one.
 * addDataNotify, the pull-refresh data callback, pre-builds rows for each incoming group so later
 * getView calls find them in the map. Each row hides its pay button and hands the group's inner
 * orders to ReturnOrderItem.
 */
package com.obtevo.features.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.model.OrderGroupList3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReturnOrderListAdapter extends BaseAdapter implements PullRefreshListViewWrapper.IDataCallBack {

    /**
     * Shared by every adapter instance until ReturnActivity is destroyed: one inflated row per
     * pay_sn, filled by viewItem and read by getView.
     */
    public static Map<String, View> map = new HashMap<>();

    private ArrayList<OrderGroupList3> orderLists;
    private Context context;
    private LayoutInflater inflater;
    private MyApp myApp;
    private OrderGroupList3 groupList2FU;


    public ReturnOrderListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApp = (MyApp) this.context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // Returns 0 until setOrderLists supplies a list, so the list view shows empty instead of
        // failing.
        return orderLists == null ? 0 : orderLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects setOrderLists to have been called; positions index straight into the stored
        // list.
        return orderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    /**
     * @return the orderLists
     */
    public ArrayList<OrderGroupList3> getOrderLists() {
        return orderLists;
    }

    /**
     * @param orderLists the orderLists to set
     */
    public void setOrderLists(ArrayList<OrderGroupList3> orderLists) {
        // Keeps the caller's list object itself, so later edits to it show on the next
        // notifyDataSetChanged.
        this.orderLists = orderLists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderGroupList3 bean = orderLists.get(position);
        View itemView;
        // A cached row is returned only if it was built for this very bean (convertView is
        // ignored); new data, or another list's row for the same pay_sn, builds the row again.
        if (map.containsKey(bean.getPay_sn()) && ((ViewHolder) map.get(bean.getPay_sn()).getTag()).bean == bean) {
            itemView = map.get(bean.getPay_sn());
        } else {
            // viewItem also stores the new row in map, replacing any older row for this pay_sn.
            itemView = viewItem(bean, position);
        }
        return itemView;
    }

    /**
     * 布局订单子项
     */
    private View viewItem(OrderGroupList3 bean, int position) {
        View convertView = inflater.inflate(R.layout.listivew_order_item, null);
        ViewHolder holder = new ViewHolder();
        holder.bean = bean;
        holder.buttonFuKuan = (Button) convertView.findViewById(R.id.buttonFuKuan);
        holder.linear_layout=(LinearLayout)convertView.findViewById(R.id.linear_layout);
        convertView.setTag(holder);
        //当订单为退换货，退款中，退款成功状态时，隐藏立即付款按钮
            holder.buttonFuKuan.setVisibility(View.GONE);


        ReturnOrderItem orderItem = new ReturnOrderItem(context);
        orderItem.setData(bean.getAdmin_state(), (ArrayList) bean.getOrder_list(), holder.linear_layout);

        // One slot per pay_sn: two groups sharing a pay_sn overwrite each other, and the last one
        // built wins.
        map.put(bean.getPay_sn(), convertView);
        return convertView;
    }

    /**
     * Set as the row's tag; getView compares bean by reference to tell whether a cached row is
     * still current.
     */
    class ViewHolder {
        OrderGroupList3 bean;
        LinearLayout linearLayoutFLag;
        Button buttonFuKuan;
        LinearLayout linear_layout;
    }

    @Override
    public void addDataNotify(ArrayList data) throws Exception {
        // Unchecked cast of the raw list; null or empty input returns without building anything.
        // Rows go only into map, and orderLists is not changed here.
        ArrayList<OrderGroupList3> list = data;
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            viewItem(list.get(i), i);
        }

    }

}
