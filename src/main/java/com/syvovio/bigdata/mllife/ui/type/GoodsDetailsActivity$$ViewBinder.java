/*
 * Binds views of a goods-details screen into the fields of a GoodsDetailsActivity and wires up its
 * click handlers. bind looks up each view by id in the given source, casts it to the field's type
 * and stores it on the target. For views that have a click method, it attaches a listener that
 * forwards to the target's single onClick(View), so that method must tell the views apart by the
 * one it receives. unbind clears every field that bind sets, so the two must always list the same
 * fields.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.bigdata.mllife.R;

public class GoodsDetailsActivity$$ViewBinder<T extends GoodsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in order. Each findRequiredView fails with an error naming the field given in
   * its third argument when the layout lacks that id, so removing any of these ids from the layout
   * breaks binding at the first one missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores repeat taps that arrive before the main thread has
    // finished with the current one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_goods_state is only stored as a field and gets no click listener.
    view = finder.findRequiredView(source, R.id.tv_goods_state, "field 'tv_goods_state'");
    target.tv_goods_state = finder.castView(view, R.id.tv_goods_state, "field 'tv_goods_state'");
    view = finder.findRequiredView(source, R.id.tv_goods, "field 'tvGoods' and method 'onClick'");
    target.tvGoods = finder.castView(view, R.id.tv_goods, "field 'tvGoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'tvEvaluate' and method 'onClick'");
    target.tvEvaluate = finder.castView(view, R.id.tv_evaluate, "field 'tvEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vCursor is stored as a plain View without castView, so its field needs no narrower type.
    view = finder.findRequiredView(source, R.id.v_cursor, "field 'vCursor'");
    target.vCursor = view;
    view = finder.findRequiredView(source, R.id.vPager, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.vPager, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.cb_shop, "field 'cbShop' and method 'onClick'");
    target.cbShop = finder.castView(view, R.id.cb_shop, "field 'cbShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id cb is stored in cbCallCustomerService and, unlike cbShop and
    // checkboxFavorites, gets no click listener here.
    view = finder.findRequiredView(source, R.id.cb, "field 'cbCallCustomerService'");
    target.cbCallCustomerService = finder.castView(view, R.id.cb, "field 'cbCallCustomerService'");
    view = finder.findRequiredView(source, R.id.checkboxFavorites, "field 'checkboxFavorites' and method 'onClick'");
    target.checkboxFavorites = finder.castView(view, R.id.checkboxFavorites, "field 'checkboxFavorites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cart_num_txt, "field 'cartNumTxt'");
    target.cartNumTxt = finder.castView(view, R.id.cart_num_txt, "field 'cartNumTxt'");
    view = finder.findRequiredView(source, R.id.cart_layout, "field 'cartLayout'");
    target.cartLayout = finder.castView(view, R.id.cart_layout, "field 'cartLayout'");
    // The buttons and layouts bound from here to the end get no listener from this binder.
    view = finder.findRequiredView(source, R.id.buttonNowBuy, "field 'buttonNowBuy'");
    target.buttonNowBuy = finder.castView(view, R.id.buttonNowBuy, "field 'buttonNowBuy'");
    view = finder.findRequiredView(source, R.id.buttonAddShopCart, "field 'buttonAddShopCart'");
    target.buttonAddShopCart = finder.castView(view, R.id.buttonAddShopCart, "field 'buttonAddShopCart'");
    view = finder.findRequiredView(source, R.id.lyTuanBtns, "field 'lyTuanBtns'");
    target.lyTuanBtns = finder.castView(view, R.id.lyTuanBtns, "field 'lyTuanBtns'");
    view = finder.findRequiredView(source, R.id.lyNoTuanBtns, "field 'lyNoTuanBtns'");
    target.lyNoTuanBtns = finder.castView(view, R.id.lyNoTuanBtns, "field 'lyNoTuanBtns'");
    view = finder.findRequiredView(source, R.id.btnSingleBuy, "field 'btnSingleBuy'");
    target.btnSingleBuy = finder.castView(view, R.id.btnSingleBuy, "field 'btnSingleBuy'");
    view = finder.findRequiredView(source, R.id.btnPingTuanBuy, "field 'btnPingTuanBuy'");
    target.btnPingTuanBuy = finder.castView(view, R.id.btnPingTuanBuy, "field 'btnPingTuanBuy'");
  }

  /**
   * Nulls each bound field so the target stops referencing its views after unbinding; the click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tv_goods_state = null;
    target.tvGoods = null;
    target.tvDetail = null;
    target.tvEvaluate = null;
    target.linearLayout1 = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.vCursor = null;
    target.vPager = null;
    target.cbShop = null;
    target.cbCallCustomerService = null;
    target.checkboxFavorites = null;
    target.cartNumTxt = null;
    target.cartLayout = null;
    target.buttonNowBuy = null;
    target.buttonAddShopCart = null;
    target.lyTuanBtns = null;
    target.lyNoTuanBtns = null;
    target.btnSingleBuy = null;
    target.btnPingTuanBuy = null;
  }
}
