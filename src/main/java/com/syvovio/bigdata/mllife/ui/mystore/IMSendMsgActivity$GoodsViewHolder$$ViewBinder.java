/*
 * Connects the five widgets of a goods header view to a GoodsViewHolder through the ButterKnife
 * finder. bind looks up each id in the source view and fails with the quoted field name if the id
 * is absent. It then casts each view and stores it in the matching holder field. unbind sets those
 * same fields back to null.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class IMSendMsgActivity$GoodsViewHolder$$ViewBinder<T extends IMSendMsgActivity.GoodsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.goods_img, "field 'goodsImg'");
    target.goodsImg = finder.castView(view, R.id.goods_img, "field 'goodsImg'");
    view = finder.findRequiredView(source, R.id.btn_send_goods_info, "field 'btnSendGoodsInfo'");
    target.btnSendGoodsInfo = finder.castView(view, R.id.btn_send_goods_info, "field 'btnSendGoodsInfo'");
    view = finder.findRequiredView(source, R.id.goods_name_txt, "field 'goodsNameTxt'");
    target.goodsNameTxt = finder.castView(view, R.id.goods_name_txt, "field 'goodsNameTxt'");
    view = finder.findRequiredView(source, R.id.goods_price_txt, "field 'goodsPriceTxt'");
    target.goodsPriceTxt = finder.castView(view, R.id.goods_price_txt, "field 'goodsPriceTxt'");
  }

  /**
   * This must clear exactly the fields that bind sets. A field added to bind but not cleared here
   * would keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.goodsImg = null;
    target.btnSendGoodsInfo = null;
    target.goodsNameTxt = null;
    target.goodsPriceTxt = null;
  }
}
