/*
 * Connects six widgets of an order header view to an OrderViewHolder through the ButterKnife
 * finder. bind finds each required id in the source view, casts it and assigns it to the holder
 * field of the same name, in declaration order. unbind resets those six fields to null so the
 * holder no longer references the views.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class IMSendMsgActivity$OrderViewHolder$$ViewBinder<T extends IMSendMsgActivity.OrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The send button uses the btn_send_goods_info id here as well. The order header layout must
    // therefore contain a view with that id, or binding fails with the field name given.
    view = finder.findRequiredView(source, R.id.btn_send_goods_info, "field 'btnSendGoodsInfo'");
    target.btnSendGoodsInfo = finder.castView(view, R.id.btn_send_goods_info, "field 'btnSendGoodsInfo'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
  }

  /**
   * This must mirror bind field for field, so that every reference bind created is released.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.btnSendGoodsInfo = null;
    target.tvOrderNum = null;
    target.tvOrderPrice = null;
    target.tvOrderTime = null;
    target.tvOrderStatus = null;
  }
}
