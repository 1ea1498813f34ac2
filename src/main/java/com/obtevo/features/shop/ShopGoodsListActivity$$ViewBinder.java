/*
 * Binds the shop goods list activity's views and click handling through ButterKnife's ViewBinder
 * interface. bind looks up each view by resource id in the source, casts it, and stores it in the
 * matching field of the target. It also sends clicks on four buttons to the target's single
 * onClick. unbind clears the four view fields, and bind must run before any of them are read.
 */
package com.obtevo.features.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;

public class ShopGoodsListActivity$$ViewBinder<T extends com.obtevo.features.shop.ShopGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted text
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.cart_num_txt, "field 'cartNumTxt'");
    target.cartNumTxt = (TextView) finder.castView(view, R.id.cart_num_txt, "field 'cartNumTxt'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.x_refresh_view, "field 'xRefreshView'");
    target.xRefreshView = (XRefreshView) finder.castView(view, R.id.x_refresh_view, "field 'xRefreshView'");
    view = finder.findRequiredView(source, R.id.listview_empty_view, "field 'listview_empty_view'");
    target.listview_empty_view = (LinearLayout) finder.castView(view, R.id.listview_empty_view, "field 'listview_empty_view'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap on these buttons calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The same onClick receives all four buttons and tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.img_cart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.cartNumTxt = null;
    target.listView = null;
    target.xRefreshView = null;
    target.listview_empty_view = null;
  }
}
