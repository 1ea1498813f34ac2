/*
 * Binds GrideFragment's springview and recyclerview by id from the given source, throwing if
 * either is missing. unbind nulls both so the fragment keeps no views after its view is destroyed.
 */
package com.obtevo.VendingMachinesUI;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.liaoinstan.springview.widget.SpringView;

public class GrideFragment$$ViewBinder<T extends GrideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.springview, "field 'springview'");
    target.springview = finder.castView(view, R.id.springview, "field 'springview'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.springview = null;
    target.recyclerview = null;
  }
}
