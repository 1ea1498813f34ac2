/*
 * Binds the eight header views of a PromotionActivity.HeaderViewHolder and clears them again.
 * ButterKnife finds this binder when the holder's constructor calls ButterKnife.bind, and passes
 * in a Finder plus the inflated header view as source. In bind, each field is filled by looking up
 * its id in source and casting the view to the field's declared type.
 */
package com.obtevo.features.promotion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.views.RollHeaderView;

public class PromotionActivity$HeaderViewHolder$$ViewBinder<T extends PromotionActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair takes the field name as a description, which ButterKnife
   * puts into the exception it throws when the id is missing from the layout or the view has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rollHeaderView, "field 'rollHeaderView'");
    target.rollHeaderView = finder.castView(view, R.id.rollHeaderView, "field 'rollHeaderView'");
    view = finder.findRequiredView(source, R.id.tv_hours, "field 'tvHours'");
    target.tvHours = finder.castView(view, R.id.tv_hours, "field 'tvHours'");
    view = finder.findRequiredView(source, R.id.tv_minutes, "field 'tvMinutes'");
    target.tvMinutes = finder.castView(view, R.id.tv_minutes, "field 'tvMinutes'");
    view = finder.findRequiredView(source, R.id.tv_seconds, "field 'tvSeconds'");
    target.tvSeconds = finder.castView(view, R.id.tv_seconds, "field 'tvSeconds'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'llTime'");
    target.llTime = finder.castView(view, R.id.ll_time, "field 'llTime'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.tv_state_title, "field 'tv_state_title'");
    target.tv_state_title = finder.castView(view, R.id.tv_state_title, "field 'tv_state_title'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_end'");
    target.tv_end = finder.castView(view, R.id.tv_end, "field 'tv_end'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the header views.
   */
  @Override public void unbind(T target) {
    target.rollHeaderView = null;
    target.tvHours = null;
    target.tvMinutes = null;
    target.tvSeconds = null;
    target.llTime = null;
    target.ll = null;
    target.tv_state_title = null;
    target.tv_end = null;
  }
}
