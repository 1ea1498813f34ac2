/*
 * Binds the views of one order card to a `ReturnOrderItem.ViewHolder`, using ButterKnife's
 * generated-binder pattern. `bind` handles each of the 16 holder fields the same way: it looks the
 * view up by its resource id in `source`, casts it to the field's declared type, and stores it on
 * the target. `unbind` clears those same 16 fields. Because it does the reverse of `bind`, any
 * field added to one method must also be added to the other.
 */
package com.obtevo.features.order.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

/**
 * The type bound is `ReturnOrderItem.ViewHolder`, whose annotated fields are package-private. That
 * is why this class sits in the same package and can assign them directly.
 */
public class ReturnOrderItem$ViewHolder$$ViewBinder<T extends ReturnOrderItem.ViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. It only holds the raw `View` between finding
    // it and casting it into its typed field.
    View view;
    // `findRequiredView` fails with an exception if the inflated layout has no view with this id.
    // The quoted text names the field in that error message.
    view = (View) finder.findRequiredView(source, R.id.iv_shop, "field 'ivShop'");
    // `castView` checks that the found view fits the field's declared type. A layout that puts a
    // different widget class under this id fails here, not later when the field is used.
    target.ivShop = (ImageView) finder.castView(view, R.id.iv_shop, "field 'ivShop'");
    view = (View) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = (TextView) finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = (View) finder.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight'");
    target.ivArrowRight =
        (ImageView) finder.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'");
    view = (View) finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = (RelativeLayout) finder.castView(view, R.id.rl, "field 'rl'");
    view = (View) finder.findRequiredView(source, R.id.iv_del, "field 'ivDel'");
    target.ivDel = (ImageView) finder.castView(view, R.id.iv_del, "field 'ivDel'");
    view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = (View) finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = (LinearLayout) finder.castView(view, R.id.ll, "field 'll'");
    view = (View) finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = (TextView) finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = (TextView) finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_title, "field 'tvPayTitle'");
    target.tvPayTitle = (TextView) finder.castView(view, R.id.tv_pay_title, "field 'tvPayTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_weight_show, "field 'tvWeightShow'");
    target.tvWeightShow = (TextView) finder.castView(view, R.id.tv_weight_show, "field 'tvWeightShow'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'");
    target.tvGoodsCount = (TextView) finder.castView(view, R.id.tv_goods_count, "field 'tvGoodsCount'");
    view = (View) finder.findRequiredView(source, R.id.btn_return_money, "field 'btnReturnMoney'");
    target.btnReturnMoney =
        (Button) finder.castView(view, R.id.btn_return_money, "field 'btnReturnMoney'");
    view = (View) finder.findRequiredView(source, R.id.btn_progress, "field 'btnProgress'");
    target.btnProgress = (Button) finder.castView(view, R.id.btn_progress, "field 'btnProgress'");
    view = (View) finder.findRequiredView(source, R.id.rl_return_money, "field 'rlReturnMoney'");
    target.rlReturnMoney =
        (RelativeLayout) finder.castView(view, R.id.rl_return_money, "field 'rlReturnMoney'");
    view = (View) finder.findRequiredView(source, R.id.iv_have_done, "field 'ivHaveDone'");
    target.ivHaveDone = (ImageView) finder.castView(view, R.id.iv_have_done, "field 'ivHaveDone'");
  }

  @Override
  public void unbind(T target) {
    target.ivShop = null;
    target.tvShopName = null;
    target.ivArrowRight = null;
    target.rl = null;
    target.ivDel = null;
    target.tvState = null;
    target.ll = null;
    target.tvFreight = null;
    target.tvPay = null;
    target.tvPayTitle = null;
    target.tvWeightShow = null;
    target.tvGoodsCount = null;
    target.btnReturnMoney = null;
    target.btnProgress = null;
    target.rlReturnMoney = null;
    target.ivHaveDone = null;
  }
}
