/*
 * Fills each view field of an order row's holder from the row's inflated view, and clears those
 * fields again. bind looks up every field's id under source and stores the view, cast to the
 * field's type. unbind sets the same 27 fields back to null. ButterKnife.bind in
 * OrderItem.ViewHolder's constructor finds this binder through its class name, so this class name
 * and the holder's field names must stay in step with that holder. bind must run before any holder
 * field is read, and after unbind every field is null.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

/**
 * T is bounded by the holder so the binder can write its package-private fields directly; a
 * subclass of the holder is accepted as well.
 */
public class OrderItem$ViewHolder$$ViewBinder<T extends com.syvovio.bigdata.mllife.adapter.OrderItem.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed to ButterKnife.bind, and finder decides how ids are looked up
   * under it. Every lookup is required, so a layout missing any of these ids makes bind throw
   * rather than leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only appears in the exception text when the id is absent or the view
    // has the wrong type; it names the holder field so that text points at the right member.
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.iv_shop, "field 'ivShop'");
    target.ivShop = finder.castView(view, R.id.iv_shop, "field 'ivShop'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'ivDel'");
    target.ivDel = finder.castView(view, R.id.iv_del, "field 'ivDel'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight'");
    target.ivArrowRight = finder.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.iv_have_done, "field 'ivHaveDone'");
    target.ivHaveDone = finder.castView(view, R.id.iv_have_done, "field 'ivHaveDone'");
    view = finder.findRequiredView(source, R.id.rl_sw, "field 'rlSw'");
    target.rlSw = finder.castView(view, R.id.rl_sw, "field 'rlSw'");
    view = finder.findRequiredView(source, R.id.auto_scroll, "field 'autoScroll'");
    target.autoScroll = finder.castView(view, R.id.auto_scroll, "field 'autoScroll'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.tv_weight_show, "field 'tvWeightShow'");
    target.tvWeightShow = finder.castView(view, R.id.tv_weight_show, "field 'tvWeightShow'");
    view = finder.findRequiredView(source, R.id.tv_pay_title, "field 'tvPayTitle'");
    target.tvPayTitle = finder.castView(view, R.id.tv_pay_title, "field 'tvPayTitle'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tv_goods_count, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.btn_buy_again, "field 'btnBuyAgain'");
    target.btnBuyAgain = finder.castView(view, R.id.btn_buy_again, "field 'btnBuyAgain'");
    view = finder.findRequiredView(source, R.id.btn_buy_receive, "field 'btnBuyReceive'");
    target.btnBuyReceive = finder.castView(view, R.id.btn_buy_receive, "field 'btnBuyReceive'");
    view = finder.findRequiredView(source, R.id.btn_buy_evaluate, "field 'btnBuyEvaluate'");
    target.btnBuyEvaluate = finder.castView(view, R.id.btn_buy_evaluate, "field 'btnBuyEvaluate'");
    view = finder.findRequiredView(source, R.id.btn_buy_search, "field 'btnBuySearch'");
    target.btnBuySearch = finder.castView(view, R.id.btn_buy_search, "field 'btnBuySearch'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.btn_group_load, "field 'btnGroupLoad'");
    target.btnGroupLoad = finder.castView(view, R.id.btn_group_load, "field 'btnGroupLoad'");
    view = finder.findRequiredView(source, R.id.imgIsPingTuan, "field 'imgIsPingTuan'");
    target.imgIsPingTuan = finder.castView(view, R.id.imgIsPingTuan, "field 'imgIsPingTuan'");
    // viewOpDriver is declared as a plain View, so the found view is assigned as is, without
    // castView.
    view = finder.findRequiredView(source, R.id.view_op_driver, "field 'viewOpDriver'");
    target.viewOpDriver = view;
    view = finder.findRequiredView(source, R.id.rlt_op, "field 'rltOp'");
    target.rltOp = finder.castView(view, R.id.rlt_op, "field 'rltOp'");
    view = finder.findRequiredView(source, R.id.img_order_icon, "field 'imgOrderIcon'");
    target.imgOrderIcon = finder.castView(view, R.id.img_order_icon, "field 'imgOrderIcon'");
    view = finder.findRequiredView(source, R.id.btn_return, "field 'btn_return'");
    target.btn_return = finder.castView(view, R.id.btn_return, "field 'btn_return'");
    view = finder.findRequiredView(source, R.id.btn_slow_lose, "field 'btn_slow_lose'");
    target.btn_slow_lose = finder.castView(view, R.id.btn_slow_lose, "field 'btn_slow_lose'");
  }

  /**
   * Drops every reference set by bind so the holder no longer keeps the row's views; any field
   * added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.rl = null;
    target.ivShop = null;
    target.ivDel = null;
    target.tvShopName = null;
    target.ivArrowRight = null;
    target.tvState = null;
    target.ivHaveDone = null;
    target.rlSw = null;
    target.autoScroll = null;
    target.tvFreight = null;
    target.tvPay = null;
    target.tvWeightShow = null;
    target.tvPayTitle = null;
    target.tvGoodsCount = null;
    target.btnBuyAgain = null;
    target.btnBuyReceive = null;
    target.btnBuyEvaluate = null;
    target.btnBuySearch = null;
    target.btnCancel = null;
    target.btnShare = null;
    target.btnGroupLoad = null;
    target.imgIsPingTuan = null;
    target.viewOpDriver = null;
    target.rltOp = null;
    target.imgOrderIcon = null;
    target.btn_return = null;
    target.btn_slow_lose = null;
  }
}
