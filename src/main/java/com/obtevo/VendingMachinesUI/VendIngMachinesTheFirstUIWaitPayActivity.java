/*
 * Shows the amounts of an unpaid vending order and lets the user open its details or go on to
 * payment. initData reads the amounts, order id and pay_sn as string extras, findViewById binds
 * the views and click listener, and initView then fills the texts from those fields. The pay
 * button posts a payment_order_time request through the netWork callback. If the reply has code
 * 200 and order type "4", its amount and pay_sn are passed to goPay and this screen finishes.
 */
package com.obtevo.VendingMachinesUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.order.model.OrderLockTime;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

/**
 * 离开的自助售货机界面即将付款
 */

public class VendIngMachinesTheFirstUIWaitPayActivity extends BaseActivity implements View.OnClickListener{
    private Button watch_order;
    private Button gotopay;
    private TextView take_all_money;
    private TextView default_use_discount;
    private TextView balance_and_no_password;
    private String voucher_price;//优惠券价格
    private String balance_pay;//余额抵扣
    private String user_sign_pay;//用户支付金额
    private String order_amount;//总价格
    private String order_state;//订单状态
    private String order_id;//订单id
    private String pay_sn;

    /**
     * Label prefixes that initView joins with the voucher, balance and remaining amounts.
     */
    private static final String default_use_discount_string = "默认使用优惠券 -￥";
    private static final String dbalance_string = "余额自动扣款 ￥";
    private static final String no_password = "还需支付 ￥";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_wait_pay_ui);
        init();
    }

    /**
     * 调用相关方法初始化界面控件和内部人员
     */
    private void init() {
        // initData must run before initView, which reads its fields, and findViewById must bind
        // the views that initView writes to.
        initData();
        findViewById();
        initView();
    }

    /**
     * 根据订单数据设置界面显示
     */
    private void initView() {
        // A null voucher or zero written as "0.00", "0.0" or "0" hides the discount line;
        // INVISIBLE keeps its space, and its text is still set below.
        if(voucher_price == null || voucher_price.equals("0.00") || voucher_price.equals("0.0") || voucher_price.equals("0")){
            default_use_discount.setVisibility(View.INVISIBLE);
        }
        take_all_money.setText("￥"+order_amount);
        default_use_discount.setText(default_use_discount_string+voucher_price);
        // With balance_pay "5.00" and user_sign_pay "3.00" this shows the balance label with 5.00,
        // a comma, then the still-to-pay label with 3.00.
        balance_and_no_password.setText(dbalance_string+balance_pay+","+no_password+user_sign_pay);
    }

    /**
     * 初始化
     */
    private void initData() {
        Intent intent = getIntent();
        voucher_price = intent.getStringExtra("voucher_price");
        balance_pay =  intent.getStringExtra("balance_pay");
        user_sign_pay = intent.getStringExtra("user_sign_pay");
        order_amount = intent.getStringExtra("order_amount");
        order_state = intent.getStringExtra("order_state");
        order_id = intent.getStringExtra("order_id");
        pay_sn =  intent.getStringExtra("pay_sn");
    }


    /**
     * 调用findViewById方法，查找出资源文件中设置的控件
     */
    private void findViewById() {
        watch_order = (Button) findViewById(R.id.watch_order);
        watch_order.setOnClickListener(this);
        gotopay = (Button) findViewById(R.id.gotopay);
        gotopay.setOnClickListener(this);
        take_all_money = (TextView) findViewById(R.id.take_all_money);
        default_use_discount = (TextView)findViewById(R.id.default_use_discount);
        balance_and_no_password = (TextView) findViewById(R.id.balance_and_no_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_order:
                //进入订单详情界面
                //添加order_type参数标识订单类型
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("orderId", order_id);
                // order_type "4" tells the detail screen which kind of order the id belongs to.
                intent.putExtra("order_type", "4");
                startActivity(intent);
                break;
            case R.id.gotopay:  loadDetailData();
                break;
        }
    }

    private void loadDetailData() {
        Request request = new Request("act=member_order&op=payment_order_time", OrderLockTime.class);
        RequestOption requestOption = request.getRequestOption();
        // Progress display and message display are turned off, so a failure shows only the toast
        // from the callback.
        requestOption.setProgressState(RequestOption.ProgressState.IGNORE);
        requestOption.setShowMsg(false);
        // The pay amount sent is the order total passed in from the previous screen, and
        // is_vr_order is fixed at "0".
        request.addParam("pay_sn", pay_sn);
        request.addParam("pay_amount", order_amount);
        request.addParam("is_vr_order", "0");
        netWork.sendRequest(request);
    }

    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            // Only replies to this screen's own payment request with an OK code are handled;
            // anything else is ignored without feedback.
            if (response.isCodeOk() && "act=member_order&op=payment_order_time".equals(request.getAction())) {
                if (response.getCode() == 200) {
                    OrderLockTime model = (OrderLockTime) response;
                    // Payment opens only for order type "4"; any other type leaves the screen as
                    // it is.
                    if (model != null && model.getOrder_type().equals("4")) {
                        // Credit, amount and pay_sn come from this reply rather than from the
                        // intent extras; only order_id comes from the intent.
                        com.syvovio.bigdata.mllife.common.BaseActivity.goPay(VendIngMachinesTheFirstUIWaitPayActivity.this, model.getPay_credit_debt(), R.string.pay_method, model.getPay_amount(), model.getPay_sn(), order_id, false, -1);
                        finish();

                    }
                } else {
                    // A non-200 code shows the server message as a toast.
                    Toast.makeText(VendIngMachinesTheFirstUIWaitPayActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
}
