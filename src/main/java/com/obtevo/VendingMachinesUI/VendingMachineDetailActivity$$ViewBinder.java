/*
 * Connects the detail screen's fields to the views in its layout and routes clicks on four of them
 * to the activity's onClick. bind looks up each view by id in source, casts it to the field's type
 * and stores it on target. For back_img, search_img, look_pic and discount_tv it also adds a
 * debouncing listener that forwards the clicked view. unbind clears all nine fields again, and
 * bind must run only after the layout is in place, since every lookup is required.
 */
package com.obtevo.VendingMachinesUI;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.bigdata.mllife.R;

public class VendingMachineDetailActivity$$ViewBinder<T extends VendingMachineDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the given id, and castView throws when
   * the view is not of the field's type; the quoted text names the field in that error. A failure
   * part way through leaves the fields bound before it already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    // All four views forward to the same onClick, which must tell them apart by view id. The
    // debouncing base class ignores further clicks until the current one has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'onClick'");
    target.search_img = finder.castView(view, R.id.search_img, "field 'search_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goods_name'");
    target.goods_name = finder.castView(view, R.id.goods_name, "field 'goods_name'");
    view = finder.findRequiredView(source, R.id.goods_img, "field 'goods_img'");
    target.goods_img = finder.castView(view, R.id.goods_img, "field 'goods_img'");
    view = finder.findRequiredView(source, R.id.look_pic, "field 'look_pic' and method 'onClick'");
    target.look_pic = finder.castView(view, R.id.look_pic, "field 'look_pic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stock_tv, "field 'stock_tv'");
    target.stock_tv = finder.castView(view, R.id.stock_tv, "field 'stock_tv'");
    view = finder.findRequiredView(source, R.id.discount_tv, "field 'discount_tv' and method 'onClick'");
    target.discount_tv = finder.castView(view, R.id.discount_tv, "field 'discount_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_tv, "field 'price_tv'");
    target.price_tv = finder.castView(view, R.id.price_tv, "field 'price_tv'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views until the views themselves
   * are discarded.
   */
  @Override public void unbind(T target) {
    target.back_img = null;
    target.title_tv = null;
    target.search_img = null;
    target.goods_name = null;
    target.goods_img = null;
    target.look_pic = null;
    target.stock_tv = null;
    target.discount_tv = null;
    target.price_tv = null;
  }
}
