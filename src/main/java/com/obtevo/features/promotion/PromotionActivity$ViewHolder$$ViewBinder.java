/*
 * Looks up pull_refresh_list in the source view and casts it into a PromotionActivity.ViewHolder's
 * list field for ButterKnife; unbind nulls that field again.
 */
package com.obtevo.features.promotion;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class PromotionActivity$ViewHolder$$ViewBinder<T extends PromotionActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pullRefreshList'");
    target.pullRefreshList = finder.castView(view, R.id.pull_refresh_list, "field 'pullRefreshList'");
  }

  @Override public void unbind(T target) {
    target.pullRefreshList = null;
  }
}
