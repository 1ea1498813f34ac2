/*
 * Copies each view of a promotion goods list row into the matching field of a
 * GoodsAdapter.ViewHolder, and later clears those fields. bind looks up all thirteen ids in the
 * row and casts each view to its field's type. unbind sets the same thirteen fields back to null.
 */
package com.obtevo.features.promotion.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class GoodsAdapter$ViewHolder$$ViewBinder<T extends GoodsAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is fetched with findRequiredView and then cast with castView, both given the same
   * quoted field description. ButterKnife puts that description in the exception it throws when a
   * required view is missing or has the wrong type. So a layout without one of these ids fails
   * here, when the row is bound, not later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.iv_goods_state, "field 'ivGoodsState'");
    target.ivGoodsState = finder.castView(view, R.id.iv_goods_state, "field 'ivGoodsState'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_current_price, "field 'tvCurrentPrice'");
    target.tvCurrentPrice = finder.castView(view, R.id.tv_current_price, "field 'tvCurrentPrice'");
    view = finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_old_price, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.tv_sale_over, "field 'tv_sale_over'");
    target.tv_sale_over = finder.castView(view, R.id.tv_sale_over, "field 'tv_sale_over'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rl_buy, "field 'rlBuy'");
    target.rlBuy = finder.castView(view, R.id.rl_buy, "field 'rlBuy'");
    view = finder.findRequiredView(source, R.id.btn_notice_me, "field 'btnNoticeMe'");
    target.btnNoticeMe = finder.castView(view, R.id.btn_notice_me, "field 'btnNoticeMe'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  /**
   * Drops every reference taken in bind so the holder no longer pins the row's views. Any field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivGoods = null;
    target.iconImg = null;
    target.ivGoodsState = null;
    target.tvName = null;
    target.tvCurrentPrice = null;
    target.tvOldPrice = null;
    target.btnBuy = null;
    target.tvProgress = null;
    target.tv_sale_over = null;
    target.progressBar = null;
    target.rlBuy = null;
    target.btnNoticeMe = null;
    target.ll = null;
  }
}
