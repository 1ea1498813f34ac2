/*
 * Shows the delivery progress of one order. It reads the order id and store name from the
 * launching Intent and posts an encrypted order_deliver_state request. onResponseEvent then turns
 * the returned map of step keys to timestamps into inflated rows appended to lyDeliver, one row
 * per reached step. Steps are ordered newest first in arr. The newest reached step gets the
 * highlighted marker and each older step gets the plain one. A failure while building rows, or a
 * non-OK response code, shows the no-data text.
 */
package com.obtevo.features.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.order.model.SelfCarryDeliveModel;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 配送
 */
public class OrderSelfCarryDetailsActivity extends BaseActivity {
    /**
     * Keys of the response map, newest step first, and the row loop walks them in this order.
     * Leading keys whose value is "0" count as steps not yet reached.
     */
    private String arr[] = {"evaluation_time", "finnshed_time", "shipping_time", "payment_time"};
    private TextView textNoDatas;
    private MyApp myApp;
    private LinearLayout lyInfo;
    private LinearLayout lyDeliver;
    private TextView textShopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_selfcarry_view);

        myApp = (MyApp) getApplication();

        textNoDatas = (TextView) findViewById(R.id.textNoDatas);
        lyInfo = (LinearLayout) findViewById(R.id.ly_info);
        lyDeliver = (LinearLayout) findViewById(R.id.ly_deliver);
        textShopName = (TextView) findViewById(R.id.textShopName);
        // textNoDatas gets the app's stored store name, while textShopName shows the name passed
        // in the Intent.
        textNoDatas.setText(myApp.getStore_name());
        Intent intent = getIntent();
        textShopName.setText(intent.getStringExtra("store_name"));
        String order_id = intent.getStringExtra("order_id");
        loadingDeliverData(order_id);
    }


    /**
     * 加载数据
     */
    public void loadingDeliverData(String order_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("order_id", order_id);
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
        // The action string is also the key that onResponseEvent matches on, so both copies must
        // stay identical.
        Request request = new Request("act=member_order&op=order_deliver_state", params, op, SelfCarryDeliveModel.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        if (response.isCodeOk()) {
            if ("act=member_order&op=order_deliver_state".equals(request.getAction())) {
                try {
                    SelfCarryDeliveModel model = (SelfCarryDeliveModel) response;
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // The cast expects the model's data to be a LinkedHashMap of string
                    // timestamps. Any other type throws ClassCastException, and the catch below
                    // turns that into the no-data state.
                    LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) model.getDatas();
                    // Counts the leading "0" entries in arr order and stops at the first other
                    // value. Example: evaluation_time "0", finnshed_time "0" and a nonzero
                    // shipping_time give index 2, so only the shipping and payment rows are built.
                    // If all four are "0", index is 4 and no rows are built.
                    int index = 0;
                    for (String n : arr) {
                        if ("0".equals(map.get(n))) {
                            index++;
                        } else {
                            break;
                        }
                    }

                    for (int i = index; i < arr.length; i++) {
                        View view = inflater.inflate(R.layout.listview_selfcarrydeliver_item, null);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView textTime = (TextView) view.findViewById(R.id.textTime);
                        TextView img = (TextView) view.findViewById(R.id.img);
                        TextView imgNew = (TextView) view.findViewById(R.id.imgNew);
                        // The first row built is the most recent reached step, so it alone gets
                        // the highlighted marker.
                        if (i == index) {
                            imgNew.setVisibility(View.VISIBLE);
                        } else {
                            img.setVisibility(View.VISIBLE);
                        }
                        String key = arr[i];
                        switch (key) {
                            case "payment_time":
                                title.setText("商品待发货");
                                break;
                            case "shipping_time":
                                title.setText("商品已发货");
                                break;
                            case "finnshed_time":
                                title.setText("商品已到达");
                                break;
                            case "evaluation_time":
                                title.setText("评价");
                                break;
                        }

                        // Server times are Unix seconds, and multiplying by 1000 gives the
                        // milliseconds Date expects; for example, 1000 becomes 1,000,000 ms. A
                        // missing key calls parseLong(null), which throws into the catch after any
                        // earlier rows were already added.
                        Date date = new Date(Long.parseLong(map.get(key)) * 1000);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        textTime.setText(format.format(date));
                        lyDeliver.addView(view);
                    }
                } catch (Exception e) {
                    textNoDatas.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    showToast(response.getMsg());
                }
            }
        } else {
            // A non-OK code also hides the info block, unlike the catch path, which leaves it
            // visible.
            showToast(response.getMsg());
            textNoDatas.setVisibility(View.VISIBLE);
            lyInfo.setVisibility(View.GONE);
        }
    }
}
