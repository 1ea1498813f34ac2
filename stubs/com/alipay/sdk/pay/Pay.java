// Stand-in for com.alipay.sdk.pay.Pay, the app's wrapper around the Alipay SDK (neither is served).
// The pay-channel menu is real (a dialog listing 支付宝 / 微信支付 / 银行卡, keyed by the app's drawable ids as
// its callers expect). Alipay itself is not available here, so alipay() pays nothing: it tells the user and
// posts the payment answer "not paid" (EventBusModel.PayModel of the given type with status 2).
package com.alipay.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.obtevo.common.EventBusModel;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class Pay {
    /** Status of a payment that was not made (EventBusModel.PayModel: 1 paid, 2 failed/cancelled). */
    private static final int STATUS_NOT_PAID = 2;

    private final Activity activity;

    public Pay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order pay_sn with Alipay.
     *
     * @param type what is paid ("buy", "recharge", ...); the answer is posted under this pay type
     */
    public void alipay(String pay_sn, String name, String price, String type) {
        Log.i("Pay", "alipay not available, not paid: pay_sn=" + pay_sn + " name=" + name + " price=" + price);
        Toast.makeText(activity, "支付宝支付暂不可用，订单未支付", Toast.LENGTH_SHORT).show();
        EventBusModel.PayModel payModel = new EventBusModel.PayModel(type);
        payModel.setStatus(STATUS_NOT_PAID);
        EventBus.getDefault().post(payModel);
    }

    /**
     * A dialog listing the pay channels. Each item is a HashMap with "itemImage" (the channel's drawable id)
     * and "itemText"; a tap hands the item to listener.
     */
    public static AlertDialog getPayDialog(Context context, AdapterView.OnItemClickListener listener) {
        int[] images = {R.drawable.zhifubao_appicon, R.drawable.sns_weixin_icon, R.drawable.pay_bank};
        String[] texts = {"支付宝", "微信支付", "银行卡支付"};
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("itemImage", images[i]);
            item.put("itemText", texts[i]);
            items.add(item);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new SimpleAdapter(context, items, android.R.layout.activity_list_item,
                new String[]{"itemImage", "itemText"}, new int[]{android.R.id.icon, android.R.id.text1}));
        listView.setOnItemClickListener(listener);
        return new AlertDialog.Builder(context).setTitle("选择支付方式").setView(listView).create();
    }

    /**
     * The address Alipay notifies the shop server at. There is no Alipay service here to look it up from,
     * so it is the app's configured address whether or not a refresh is asked for.
     */
    public static String getNotifyUrl(boolean refresh) {
        return Constants.ALIPAY_NOTIFY_URL;
    }
}
