/*
 * Binds the finish screen's four views into PayFinishActivity's fields and routes taps on the
 * order button to its onViewClicked method; unbind clears the fields again. Each lookup is
 * required, so a layout missing any of these ids fails during binding.
 */
package com.obtevo.features.buy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.bigdata.mllife.R;

public class PayFinishActivity$$ViewBinder<T extends PayFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance_pay, "field 'tvBalancePay'");
    target.tvBalancePay = (TextView) finder.castView(view, R.id.tv_balance_pay, "field 'tvBalancePay'");
    view = finder.findRequiredView(source, R.id.tv_online_pay, "field 'tvOnlinePay'");
    target.tvOnlinePay = (TextView) finder.castView(view, R.id.tv_online_pay, "field 'tvOnlinePay'");
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'onViewClicked'");
    target.btnOrder = (Button) finder.castView(view, R.id.btn_order, "field 'btnOrder'");
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a double tap
    // opens the order list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.voucher_price_tv, "field 'voucher_price_tv'");
    target.voucher_price_tv = (TextView) finder.castView(view, R.id.voucher_price_tv, "field 'voucher_price_tv'");
  }

  /**
   * Only the field references are dropped; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.tvBalancePay = null;
    target.tvOnlinePay = null;
    target.btnOrder = null;
    target.voucher_price_tv = null;
  }
}
