/*
 * Wires the payment screen's views into the activity's package-visible fields, and clears them
 * again. bind looks up each view by its resource id in the given source, casts it to the field's
 * declared type and stores it. unbind sets the same sixteen fields back to null. The two methods
 * must stay in step: every field assigned in bind has to be nulled in unbind.
 */
package com.obtevo.features.buy;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

/**
 * The type bound lets the binder write straight to the fields of MlPayActivity or any subclass.
 * This works only because those fields are not private and the binder sits in the same package.
 */
public class MlPayActivity$$ViewBinder<T extends MlPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * binding fail here instead of leaving a null field. The quoted text names the field in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one view variable is reused for each lookup. castView checks the type again and reports
    // the id and field if the view is of another class.
    view = finder.findRequiredView(source, R.id.pay_price, "field 'payPrice'");
    target.payPrice = (TextView) finder.castView(view, R.id.pay_price, "field 'payPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay_xinyongkuan, "field 'tvPayXinyongkuan'");
    target.tvPayXinyongkuan = (TextView) finder.castView(view, R.id.tv_pay_xinyongkuan, "field 'tvPayXinyongkuan'");
    view = finder.findRequiredView(source, R.id.tv_pay_timeout, "field 'tvPayTimeout'");
    target.tvPayTimeout = (TextView) finder.castView(view, R.id.tv_pay_timeout, "field 'tvPayTimeout'");
    view = finder.findRequiredView(source, R.id.tv_time_h, "field 'tvTimeH'");
    target.tvTimeH = (TextView) finder.castView(view, R.id.tv_time_h, "field 'tvTimeH'");
    view = finder.findRequiredView(source, R.id.tv_time_m, "field 'tvTimeM'");
    target.tvTimeM = (TextView) finder.castView(view, R.id.tv_time_m, "field 'tvTimeM'");
    view = finder.findRequiredView(source, R.id.tv_time_s, "field 'tvTimeS'");
    target.tvTimeS = (TextView) finder.castView(view, R.id.tv_time_s, "field 'tvTimeS'");
    view = finder.findRequiredView(source, R.id.llt_pay_countdown, "field 'lltPayCountdown'");
    target.lltPayCountdown = (LinearLayout) finder.castView(view, R.id.llt_pay_countdown, "field 'lltPayCountdown'");
    view = finder.findRequiredView(source, R.id.llt_zhb, "field 'lltZhb'");
    target.lltZhb = (LinearLayout) finder.castView(view, R.id.llt_zhb, "field 'lltZhb'");
    view = finder.findRequiredView(source, R.id.llt_wx, "field 'lltWx'");
    target.lltWx = (LinearLayout) finder.castView(view, R.id.llt_wx, "field 'lltWx'");
    view = finder.findRequiredView(source, R.id.rdbtn_zfb, "field 'rdbtnZfb'");
    target.rdbtnZfb = (RadioButton) finder.castView(view, R.id.rdbtn_zfb, "field 'rdbtnZfb'");
    view = finder.findRequiredView(source, R.id.rdbtn_wx, "field 'rdbtnWx'");
    target.rdbtnWx = (RadioButton) finder.castView(view, R.id.rdbtn_wx, "field 'rdbtnWx'");
    view = finder.findRequiredView(source, R.id.rdbtn_best, "field 'rdbtnBest'");
    target.rdbtnBest = (RadioButton) finder.castView(view, R.id.rdbtn_best, "field 'rdbtnBest'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.tv_vouchers_pay, "field 'tvVouchersPay'");
    target.tvVouchersPay = (TextView) finder.castView(view, R.id.tv_vouchers_pay, "field 'tvVouchersPay'");
    view = finder.findRequiredView(source, R.id.tv_balance_pay, "field 'tvBalancePay'");
    target.tvBalancePay = (TextView) finder.castView(view, R.id.tv_balance_pay, "field 'tvBalancePay'");
    view = finder.findRequiredView(source, R.id.llt_balance_pay, "field 'lltBalancePay'");
    target.lltBalancePay = (LinearLayout) finder.castView(view, R.id.llt_balance_pay, "field 'lltBalancePay'");
  }

  /**
   * bind sets no listeners, so releasing the references is all unbinding has to undo. After this
   * call, any access to these fields in the activity gets null.
   */
  @Override public void unbind(T target) {
    target.payPrice = null;
    target.tvPayXinyongkuan = null;
    target.tvPayTimeout = null;
    target.tvTimeH = null;
    target.tvTimeM = null;
    target.tvTimeS = null;
    target.lltPayCountdown = null;
    target.lltZhb = null;
    target.lltWx = null;
    target.rdbtnZfb = null;
    target.rdbtnWx = null;
    target.rdbtnBest = null;
    target.btnOk = null;
    target.tvVouchersPay = null;
    target.tvBalancePay = null;
    target.lltBalancePay = null;
  }
}
