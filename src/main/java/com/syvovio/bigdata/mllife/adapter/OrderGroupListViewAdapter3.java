/*
 * Shows groups of orders that share one pay_sn, each as a row with a pay button above the group's
 * orders, and handles payment through a payment-method dialog built once in the constructor. Row
 * views are cached in a static map keyed by pay_sn and shared by every instance of this adapter;
 * getView reuses a cached view only when it was built for the same bean object, and addDataNotify
 * builds views for new data before they are shown. Tapping a pay button records that group in
 * groupList2FU and passes it to OrderListActivity, and the Alipay choice in the dialog then pays
 * for whichever group was recorded last.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.pay.Pay;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.model.OrderGroupList3;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.WeiXinPayMentGetAccess;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderGroupListViewAdapter3 extends BaseAdapter implements PullRefreshListViewWrapper.IDataCallBack {

    private Context context;
    private MyApp myApp;
    private LayoutInflater inflater;
    private ArrayList<OrderGroupList3> orderLists;
    private AlertDialog menuDialog;
    /**
     * Set only by a pay button click and read by the Alipay branch, so a pay button must be tapped
     * before Alipay is chosen.
     */
    private OrderGroupList3 groupList2FU;
    private OrderItem orderItem;
    /**
     * Static, so cached rows outlive this adapter and are shared with every other instance; an
     * entry is overwritten whenever viewItem builds a row for the same pay_sn.
     */
    public static Map<String, View> map = new HashMap<String, View>();

    public OrderGroupListViewAdapter3(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.myApp = (MyApp) this.context.getApplicationContext();
        // The dialog reports the chosen method by the drawable id stored under itemImage in the
        // clicked item's map, and the switch matches that id against the three payment icons.
        menuDialog = Pay.getPayDialog(context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                menuDialog.dismiss();
                Map<String, Object> map = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
                switch (Integer.parseInt(map.get("itemImage").toString())) {

                    case R.drawable.pay_bank:
                        Toast.makeText(context, "暂未开启", Toast.LENGTH_SHORT).show();

                        break;
                    // WeChat shows the not-yet-available toast and still constructs
                    // WeiXinPayMentGetAccess.
                    case R.drawable.sns_weixin_icon:
                        Toast.makeText(context, "暂未开启", Toast.LENGTH_SHORT).show();
                        new WeiXinPayMentGetAccess(context);
                        break;
                    // Alipay uses the pay_sn and amount of groupList2FU, with the order_sn of the
                    // first order in that group.
                    case R.drawable.zhifubao_appicon:
                        Pay pay = new Pay((Activity) context);
                        OrderList3 order = groupList2FU.getOrder_list().get(0);
                        pay.alipay(groupList2FU.getPay_sn(), order.getOrder_sn(),
                                groupList2FU.getPay_amount(), "buy");
                        break;

                }

            }


        });
    }

    @Override
    public int getCount() {
        return orderLists == null ? 0 : orderLists.size();
    }

    @Override
    public Object getItem(int position) {
        return orderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<OrderGroupList3> getOrderLists() {
        return orderLists;
    }

    public void setOrderLists(ArrayList<OrderGroupList3> orderLists) {
        this.orderLists = orderLists;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderGroupList3 bean = orderLists.get(position);
        View convertView1 = null;
        // convertView is ignored. Each pay_sn keeps its own view, which is built on first request
        // and reused while the list shows the same bean; other data for that pay_sn builds it again.
        if (map.containsKey(bean.getPay_sn()) && ((ViewHolder) map.get(bean.getPay_sn()).getTag()).bean == bean) {
            convertView1 = map.get(bean.getPay_sn());
        } else {
            convertView1 = viewItem(bean, position);
        }
        return convertView1;
    }

    private View viewItem(final OrderGroupList3 bean, final int position) {
        View convertView = null;
        convertView = inflater.inflate(R.layout.listivew_order_item, null);
        ViewHolder holder = new ViewHolder();
        holder.bean = bean;
        holder.buttonFuKuan = (Button) convertView.findViewById(R.id.buttonFuKuan);
        holder.linear_layout = (LinearLayout) convertView.findViewById(R.id.linear_layout);
        convertView.setTag(holder);
        // The pay button appears only when the group has a non-empty pay amount and a positive
        // order lock time.
        if (!StringUtil.isEmpty(bean.getPay_amount()) && bean.getOrder_lock_time() > 0) {
            // Credit debt is added to the label unless it is null or written as 0.00, 0.0 or 0;
            // for pay amount 10.00 and debt 2.00 the label reads 支付:￥ 10.00(包含欠款￥2.00).
            if (bean.getCredit_debt() != null && !"0.00".equals(bean.getCredit_debt()) && !"0.0".equals(bean.getCredit_debt())
                    && !"0".equals(bean.getCredit_debt())) {
                holder.buttonFuKuan.setText("支付:￥ " + bean.getPay_amount() + "(包含欠款￥" + bean.getCredit_debt() + ")");
            } else {
                holder.buttonFuKuan.setText("支付:￥ " + bean.getPay_amount());
            }
            holder.buttonFuKuan.setVisibility(View.VISIBLE);
        } else {
            holder.buttonFuKuan.setVisibility(View.GONE);
        }

        holder.buttonFuKuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Recording the group before calling the activity lets the dialog's Alipay branch
                // use it afterwards.
                groupList2FU = bean;
                ((OrderListActivity) context).getOrderLockTime(bean);
            }
        });

        // A new OrderItem fills linear_layout with the group's orders and lock time; the field
        // keeps only the last one built.
        orderItem = new OrderItem(context);
        orderItem.setData((ArrayList<OrderList3>) bean.getOrder_list(), holder.linear_layout, bean.getOrder_lock_time());
        // Caching the view under pay_sn lets getView return it again while the same bean object is
        // shown.
        map.put(bean.getPay_sn(), convertView);
        return convertView;
    }

    class ViewHolder {
        OrderGroupList3 bean;
        Button buttonFuKuan;
        LinearLayout linear_layout;
    }

    @Override
    public void addDataNotify(ArrayList data) throws Exception {
        ArrayList<OrderGroupList3> list = data;
        // Null or empty data leaves the cache untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        // Builds and caches a row for each group so later getView calls find them in the map; the
        // views returned here are not used.
        for (int i = 0; i < list.size(); i++) {
            viewItem(list.get(i), i);
        }
    }

}
