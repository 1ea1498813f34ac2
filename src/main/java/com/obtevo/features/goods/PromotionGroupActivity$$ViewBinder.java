/*
 * Binds the lv field of a PromotionGroupActivity. bind looks up the view with id lv, throwing if
 * it is absent, and casts it into the field; unbind sets the field back to null.
 */
package com.obtevo.features.goods;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class PromotionGroupActivity$$ViewBinder<T extends com.obtevo.features.goods.PromotionGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
