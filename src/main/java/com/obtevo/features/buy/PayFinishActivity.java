/*
 * Shows a summary after payment from intent extras: the voucher used, the part paid from balance
 * and the part paid online. Each line appears only when its extra is non-empty. Its one button
 * leads to the order list and closes this screen.
 */
package com.obtevo.features.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.utils.StringUtil;

public class PayFinishActivity extends BaseActivity {

    @Bind(R.id.tv_balance_pay)
    TextView tvBalancePay;
    @Bind(R.id.tv_online_pay)
    TextView tvOnlinePay;
    @Bind(R.id.btn_order)
    Button btnOrder;
    @Bind(R.id.voucher_price_tv)
    TextView voucher_price_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfinish);
        ButterKnife.bind(this);
        String balance_pay = getIntent().getStringExtra("balance_pay");
        String online_pay = getIntent().getStringExtra("online_pay");
        String online_pay_type = getIntent().getStringExtra("online_pay_type");
        String voucher_price = getIntent().getStringExtra("voucher_price");

        if (!TextUtils.isEmpty(voucher_price)) {
            voucher_price_tv.setVisibility(View.VISIBLE);
            voucher_price_tv.setText("默认使用优惠券-￥"+ voucher_price +"元");
        }
        if (!StringUtil.isEmpty(balance_pay)) {
            // A separator is added only when an online line follows. For example, balance "10"
            // with online "20" gets ",", while balance alone gets "".
            String gen = "";
            if (!StringUtil.isEmpty(online_pay)) {
                gen = ",";
            }
            tvBalancePay.setText(getString(R.string.pay_balance_info, balance_pay, gen));
            tvBalancePay.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(online_pay)) {
            // The pay-type label comes from the caller, for example "微信", and is placed before the
            // amount by the format string.
            tvOnlinePay.setText(getString(R.string.pay_online_info, online_pay_type, online_pay));
            tvOnlinePay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_order)
    public void onViewClicked() {
        // Type "-1" is the same value the payment screen passes when it opens the order list.
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("type", "-1");
        startActivity(intent);
        finish();
    }
}
