/*
 * Shows the amount due for an order, counts down the time left to pay, and starts payment through
 * Alipay, WeChat or Bestpay, whichever radio button is checked. Order details arrive as intent
 * extras in onCreate. A background CountDownThread lowers order_lock_time once a second and asks
 * the main-thread handler to redraw the clock, and the handler switches to the timeout state once
 * the count is no longer positive. Bestpay first fetches a signed order from the server, and its
 * result comes back through onActivityResult as an event. Payment outcomes reach onPayEvent
 * through EventBus, and a return from WeChat is also caught in onResume. On success the screen
 * opens PayFinishActivity or the order list, or neither, and then finishes.
 */
package com.obtevo.features.buy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.pay.Pay;
import com.bestpay.app.PaymentTask;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.widget.SingleDialog;
import com.syvovio.bigdata.mllife.zhifu.weixingzhifu.WXPayToolMeiLing;
import com.obtevo.base.AppInfo;
import com.obtevo.common.EventBusModel;
import com.obtevo.model.RespMapModel;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.Map;

public class MlPayActivity extends BaseActivity {
    @Bind(R.id.pay_price)
    TextView payPrice;
    @Bind(R.id.tv_pay_xinyongkuan)
    TextView tvPayXinyongkuan;
    @Bind(R.id.tv_pay_timeout)
    TextView tvPayTimeout;
    @Bind(R.id.tv_time_h)
    TextView tvTimeH;
    @Bind(R.id.tv_time_m)
    TextView tvTimeM;
    @Bind(R.id.tv_time_s)
    TextView tvTimeS;
    @Bind(R.id.llt_pay_countdown)
    LinearLayout lltPayCountdown;
    @Bind(R.id.llt_zhb)
    LinearLayout lltZhb;
    @Bind(R.id.llt_wx)
    LinearLayout lltWx;
    @Bind(R.id.rdbtn_zfb)
    RadioButton rdbtnZfb;
    @Bind(R.id.rdbtn_wx)
    RadioButton rdbtnWx;
    @Bind(R.id.rdbtn_best)
    RadioButton rdbtnBest;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.tv_vouchers_pay)
    TextView tvVouchersPay;
    @Bind(R.id.tv_balance_pay)
    TextView tvBalancePay;
    @Bind(R.id.llt_balance_pay)
    LinearLayout lltBalancePay;
    /**
     * Seconds left to pay. The default -1, used when the extra is missing, means no countdown.
     * Both the countdown thread and the main thread change it, and volatile makes onDestroy's
     * reset to 0 visible to the thread's loop test.
     */
    private volatile int order_lock_time;
    private String pay_sn;
    private String order_id;

    private String price;
    private String payed_amount = "";
    private String spell_id;
    /**
     * Set when a WeChat payment is launched, so the next onResume treats the return as the end of
     * that attempt. A wxpay event clears it.
     */
    private boolean wxPayStart = false;
    /**
     * Static, so it holds the value from the most recently created instance, and getIs_virtual
     * reads it from anywhere. It becomes null if that intent lacked the extra. The values "2", "3"
     * and any other value each lead to a different screen after a successful payment.
     */
    private static String is_virtual = "0";
    private String xingyong_qiankuan;
    private String voucher_price;
    private String type = "";
    /**
     * Created without a Looper while the activity is built on the main thread, so every redraw and
     * the timeout dialog run there. The message's what value is never read.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A positive count redraws the clock; zero or below means time ran out.
            if (order_lock_time > 0) {
                // Example: 3725 s gives 01:02:05. Hours do not wrap, so 90000 s shows 25.
                long h = order_lock_time / 3600;
                long m = (order_lock_time / 60) % 60;
                long s = (order_lock_time) % 60;
                // Each part gets a leading zero below 10, so 7 shows as "07" and 12 as "12".
                tvTimeH.setText((h > 9 ? "" : "0") + h);
                tvTimeM.setText((m > 9 ? "" : "0") + m);
                tvTimeS.setText((s > 9 ? "" : "0") + s);
            } else {
                // Moves the count further below zero, so later checks for exactly 0, as in
                // onResume, do not fire again.
                order_lock_time--;
                lltPayCountdown.setVisibility(View.GONE);
                tvPayTimeout.setVisibility(View.VISIBLE);
                btnOk.setEnabled(false);
                // The dialog is built once and reused, so repeated timeout messages only show it
                // again. Confirming opens the order list with type "-1" and closes this screen.
                if (payTimeOutDialog == null) {
                    payTimeOutDialog = new SingleDialog(MlPayActivity.this);
                    payTimeOutDialog.setMessage("支付超时,订单已取消请重新下单");
                    payTimeOutDialog.setPositiveButton("确定", new SingleDialog.OnClickListener() {

                        @Override
                        public void onClick(Dialog dialog, View viewmodel) {
                            Intent intent = new Intent(MlPayActivity.this, OrderListActivity.class);
                            intent.putExtra("type", "-1");
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // A finishing activity gets no dialog; the timeout views are still switched.
                if (!isFinishing()) {
                    payTimeOutDialog.show();
                }
            }
        }

        ;
    };
    SingleDialog payTimeOutDialog;

    /**
     * Ticks once a second until the count reaches 0 or onDestroy sets it to 0. The decrement locks
     * on the activity, the same lock onDestroy uses.
     */
    public class CountDownThread extends Thread {
        @Override
        public void run() {
            while (order_lock_time > 0) {
                try {
                    synchronized (MlPayActivity.this) {
                        order_lock_time--;
                    }
                    Thread.sleep(1000);
                    // Redraws are requested only while isResume() reports true. If the last tick
                    // falls while the screen is hidden, onResume sees 0 and sends the timeout
                    // message itself.
                    if (isResume()) {
                        handler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getIs_virtual() {
        return is_virtual;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        ButterKnife.bind(this);
        spell_id = getIntent().getStringExtra("spell_id");
        price = getIntent().getStringExtra("price");
        pay_sn = getIntent().getStringExtra("pay_sn");
        order_id = getIntent().getStringExtra("order_id");
        is_virtual = getIntent().getStringExtra("is_virtual");
        order_lock_time = getIntent().getIntExtra("order_lock_time", -1);
        xingyong_qiankuan = getIntent().getStringExtra("xingyong_qiankuan");
        payed_amount = getIntent().getStringExtra("payed_amount");
        type = getIntent().getStringExtra("type");
        voucher_price = getIntent().getStringExtra("voucher_price");
        payPrice.setText("￥ " + (price == null ? "" : price));
        if (!StringUtil.isEmpty(payed_amount)) {
            lltBalancePay.setVisibility(View.VISIBLE);
            tvBalancePay.setText(getString(R.string.pay_info, payed_amount, price));
        }
        try {
            // Shows the included arrears only when the extra parses to a non-zero number. The sign
            // is dropped, so "-12.5" shows as ¥12.50. A value that fails to parse is caught below,
            // and the view is left untouched.
            if (xingyong_qiankuan != null && !xingyong_qiankuan.equals("")) {

                double qiankuan = Double.parseDouble(xingyong_qiankuan);
                qiankuan = Math.abs(qiankuan);
                if (qiankuan > 0) {
                    DecimalFormat df = new DecimalFormat("0.00");

                    TextView xinyongkuanView = (TextView) findViewById(R.id.tv_pay_xinyongkuan);
                    xinyongkuanView.setText("(包含欠款¥" + df.format(qiankuan) + ")");
                    xinyongkuanView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Values from 0 to 999999 show the clock. The first message draws it at once, or shows the
        // timeout straight away when the count is already 0, and the thread starts only for a
        // positive count. Anything else, including the missing-extra default -1, hides both the
        // clock and the timeout text.
        if (order_lock_time >= 0 && order_lock_time <= 999999) {

            handler.sendEmptyMessage(1);
            if (order_lock_time > 0) {
                new CountDownThread().start();
            }


        } else {
            lltPayCountdown.setVisibility(View.GONE);
            tvPayTimeout.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy, so onPayEvent receives results only while
        // this instance exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Tapping a payment row checks its radio button. Only the confirm button starts a payment, and
     * only if validClick lets it through.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.llt_zhb) {
            rdbtnZfb.setChecked(true);
        } else if (view.getId() == R.id.llt_wx) {
            rdbtnWx.setChecked(true);
        } else if (view.getId() == R.id.llt_best) {
            rdbtnBest.setChecked(true);
        } else if (view.getId() == R.id.btn_ok) {
            if (!validClick(view))
                return;
            if (rdbtnZfb.isChecked()) {
                Pay pay = new Pay(this);
                // Alipay gets "buy" as its type when none came with the intent.
                if (TextUtils.isEmpty(type))
                    type = "buy";
                pay.alipay(pay_sn, pay_sn, price, type);

            } else if (rdbtnWx.isChecked()) {
                // The flag is set before leaving for WeChat, so returning to this screen ends in
                // onResume's redirect whether or not an event arrived.
                wxPayStart = true;
                WXPayToolMeiLing payTool = new WXPayToolMeiLing(this, "购食汇", pay_sn, order_id, "" + price, is_virtual);
                payTool.goPay();

            } else if (rdbtnBest.isChecked()) {
                // 翼支付
                bestPay(pay_sn,price);
            }
        }
    }

    /**
     * Asks the server to sign the Bestpay order. The reply comes back to netWork below, not to
     * this method.
     */
    private void bestPay(String pay_sn,String price) {

        Request request = new Request("act=member_payment&op=app_sign", RespMapModel.class);
        request.addParam("pay_sn", pay_sn);
        request.addParam("payment_code", "bestpay");
        request.addParam("terminal_type", "Android" + AppInfo.getInstance().getAppVersionName());
        request.addParam("total_fee", price);
        netWork.sendRequest(request);
    }

    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {

            // Only the sign reply is handled, and its pay_order_param starts the Bestpay task. A
            // missing map, an empty parameter or any other action shows a failure toast.
            if (request.getAction().equals("act=member_payment&op=app_sign")) {
                Map<String, String> map = ((RespMapModel) response).getDatas();
                if (null != map) {
                    String json_result = map.get("pay_order_param");
                    if(!StringUtil.isEmpty(json_result)){
                        bestPayTask.pay(json_result);
                    }else{
                        showToast("获取支付信息失败");
                    }

                } else {
                    showToast("获取支付信息失败");
                }
            }else{
                showToast("获取支付信息失败");
            }
        }
    };

    /**
     * Opens the finish screen with the paid amount, the pay-type label and the voucher price.
     * balance_pay is added only when a balance part exists, which is what makes PayFinishActivity
     * show that line. The callers finish this screen afterwards.
     */
    public void juicePayFinsish(String payType) {
        Intent intent = new Intent(this, PayFinishActivity.class);
        intent.putExtra("online_pay_type", payType);
        intent.putExtra("online_pay", price);
        intent.putExtra("voucher_price", voucher_price);
        if (!StringUtil.isEmpty(payed_amount)) {
            intent.putExtra("balance_pay", payed_amount);
        }

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MlPay", "onResume--startPay:" + wxPayStart);
        // Catches a timeout reached while paused. The message shows the timeout state, and the
        // decrement keeps the check from repeating on the next resume.
        if (order_lock_time == 0) {
            handler.sendEmptyMessage(1);
            order_lock_time--;
        }
        // After a WeChat attempt the screen always closes here, whether or not payment succeeded.
        // "2" closes without opening another screen, "3" goes to the finish screen, and any other
        // value goes to the order list.
        if (wxPayStart) {
            if ("2".equals(is_virtual)) {

            } else {
                if ("3".equals(is_virtual)) {
                    juicePayFinsish("微信");
                } else {
                    Intent intent = new Intent(this, OrderListActivity.class);
                    intent.putExtra("type", "-1");
                    startActivity(intent);
                }
            }
            finish();

        }


    }

    @Override
    protected void onDestroy() {
        // Zeroing the count under the shared lock ends the countdown loop after its current sleep.
        synchronized (this) {
            order_lock_time = 0;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 事件处理方法，在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayEvent(EventBusModel.PayModel payModel) {
        // The label stays empty for an unknown pay type and is passed on as it is.
        String payType = "";
        if (payModel.getPayType().equals("wxpay")) {
            wxPayStart = false;
            payType = "微信";
        } else if (payModel.getPayType().equals("alipay")) {
            payType = "支付宝";
        } else if(payModel.getPayType().equals("bestpay")){
            payType = "翼支付";
        }
        Log.d("MlPay", "onPayEvent--startPay:" + wxPayStart);
        // Only status 1 counts as success, and it leads on by is_virtual as in onResume. Any other
        // status leaves the screen open.
        if (payModel.getStatus() == 1) {
            if ("2".equals(is_virtual)) {

            } else {
                if ("3".equals(is_virtual)) {
                    juicePayFinsish(payType);
                } else {
                    Intent intent = new Intent(this, OrderListActivity.class);
                    intent.putExtra("type", "-1");
                    startActivity(intent);
                }

            }
            finish();
        }
    }

    PaymentTask bestPayTask = new PaymentTask(MlPayActivity.this);

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Log.i("MlPay", "onActivityResult--resultCode--" + resultCode);

        // Any returned data becomes a bestpay event. -1 is RESULT_OK, and there the status is left
        // as the constructor set it; any other code sets status 2 and shows the returned result
        // text.
        if (data != null) {
            EventBusModel.PayModel payModel =new EventBusModel.PayModel("bestpay");
            if (-1 == resultCode) {
                showToast("支付成功");

            } else {

                payModel.setStatus(2);
                if (data.getExtras() != null) {
                    showToast(data.getExtras().getString("result"));
                }
            }
            EventBus.getDefault().post(payModel);
        }
    }
}
