/*
 * Shows the payment summary after a vending purchase, built entirely from string extras: the total
 * amount, the voucher discount, and the split between balance and password-free payment. init
 * reads the extras first, then binds the views, then fills them. The watch-order button opens the
 * order detail page for the received order id.
 */
package com.obtevo.VendingMachinesUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.obtevo.base.BaseActivity;

public class VendIngMachinesTheFirstUICompletePayActivity extends BaseActivity implements View.OnClickListener{
    private Button watch_order;
    private TextView take_all_money,default_use_discount,balance_and_no_password;
    //默认优惠券
    private static final String default_use_discount_string = "默认使用优惠券 -￥";
    //余额自动扣款
    private static final String dbalance_string = "余额自动扣款 ￥";
    //"免密支付"
    private static final String no_password = "免密支付 ￥";
    //优惠券金额
    private String voucher_price;
    //余额金额
    private String balance_pay;
    //免密支付金额
    private String user_sign_pay;
    //应付的总金额
    private String order_amount;
    //订单状态
    private String order_state;
    //订单id
    private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_complete_pay_ui);
        init();
    }

    private void init() {


        // initView formats these fields, so initData and findViewById must both run before it.
        initData();
        findViewById();
        initView();
    }


    private void initView() {
        // The voucher line is hidden for null or for a zero written as "0", "0.0" or "0.00", while
        // "0.50" stays visible. INVISIBLE keeps its layout space, and its text is still set below.
        if (voucher_price == null || voucher_price.equals("0.00") || voucher_price.equals("0.0") || voucher_price.equals("0")) {
            default_use_discount.setVisibility(View.INVISIBLE);
        }
        take_all_money.setText("￥" + order_amount);
        default_use_discount.setText(default_use_discount_string + voucher_price);
        // For balance_pay "1.00" and user_sign_pay "2.50", this shows 余额自动扣款 ￥1.00,免密支付 ￥2.50 on
        // one line.
        balance_and_no_password.setText(dbalance_string + balance_pay + "," + no_password + user_sign_pay);
    }

    private void initData() {
        Intent intent= getIntent();
        voucher_price = intent.getStringExtra("voucher_price");
        balance_pay = intent.getStringExtra("balance_pay");
        user_sign_pay = intent.getStringExtra("user_sign_pay");
        order_amount = intent.getStringExtra("order_amount");
        order_state = intent.getStringExtra("order_state");
        order_id = intent.getStringExtra("order_id");
    }
    private void findViewById() {
        watch_order = (Button) findViewById(R.id.watch_order);
        watch_order.setOnClickListener(this);
        take_all_money = (TextView) findViewById(R.id.take_all_money);
        default_use_discount = (TextView) findViewById(R.id.default_use_discount);
        balance_and_no_password = (TextView) findViewById(R.id.balance_and_no_password);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_order:
                Intent intent = new Intent(this,OrderDetailActivity.class);
                // The detail page receives the id under the key orderId, not order_id.
                intent.putExtra("orderId",order_id);
                intent.putExtra("order_type","4");
                startActivity(intent);
                break;
        }
    }
}
