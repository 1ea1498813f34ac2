/*
 * Connects ShopFirstPageActivity's five @Bind fields to their views through ButterKnife. bind
 * looks up each id in the source, casts the view to the field's type and stores it on the target.
 * unbind sets the same five fields back to null, so the activity stops holding the views.
 */
package com.obtevo.features.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class ShopFirstPageActivity$$ViewBinder<T extends ShopFirstPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup. The quoted field name is the description
    // ButterKnife reports when a required id is missing from the source.
    View view;
    view = finder.findRequiredView(source, R.id.cart_num_txt, "field 'cartNumTxt'");
    target.cartNumTxt = finder.castView(view, R.id.cart_num_txt, "field 'cartNumTxt'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.ll_type, "field 'll_type'");
    target.ll_type = finder.castView(view, R.id.ll_type, "field 'll_type'");
    view = finder.findRequiredView(source, R.id.img_cart, "field 'imgCart'");
    target.imgCart = finder.castView(view, R.id.img_cart, "field 'imgCart'");
  }

  @Override
  public void unbind(T target) {
    target.cartNumTxt = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.ll_type = null;
    target.imgCart = null;
  }
}
