/*
 * Binds the three views that CollectionVMFragment marks with @Bind, looking each one up by id in
 * the given source and casting it to the field's type. It also clears those fields on unbind, so
 * the bound views must be recyclerview, num_tv and springview from the inflated layout.
 */
package com.obtevo.VendingMachinesUI;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.liaoinstan.springview.widget.SpringView;

public class CollectionVMFragment$$ViewBinder<T extends CollectionVMFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source, so a layout missing any of the
   * three fails here, not later in initView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.num_tv, "field 'num_tv'");
    target.num_tv = finder.castView(view, R.id.num_tv, "field 'num_tv'");
    view = finder.findRequiredView(source, R.id.springview, "field 'springview'");
    target.springview = finder.castView(view, R.id.springview, "field 'springview'");
  }

  /**
   * Nulling the fields drops the fragment's references to the torn-down views; code that runs
   * after this, such as a late network callback, sees null.
   */
  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.num_tv = null;
    target.springview = null;
  }
}
