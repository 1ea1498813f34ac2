/*
 * Wires an activity's list screen to its layout: bind looks up seven views by resource id in the
 * given source, casts each into a field of the target, and attaches click forwarding to the
 * select-all and delete buttons. unbind is meant to follow bind and clears those same fields.
 */
package com.obtevo.features.message;

import android.view.View;

import com.syvovio.bigdata.mllife.R;

public class MessageTypeActivity$$ViewBinder<T extends com.obtevo.features.message.MessageTypeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.reload_data_text, "field 'reloadDataText'");
    target.reloadDataText = finder.castView(view, R.id.reload_data_text, "field 'reloadDataText'");
    view = finder.findRequiredView(source, R.id.empty_info_text, "field 'emptyInfoText'");
    target.emptyInfoText = finder.castView(view, R.id.empty_info_text, "field 'emptyInfoText'");
    view = finder.findRequiredView(source, R.id.listview_empty_view, "field 'listviewEmptyView'");
    target.listviewEmptyView = finder.castView(view, R.id.listview_empty_view, "field 'listviewEmptyView'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'onClick'");
    target.selectAll = finder.castView(view, R.id.selectAll, "field 'selectAll'");
    // The listener goes on the view found by id, and both selectAll and deleteBtn forward to the
    // same target.onClick, which must tell them apart by the view passed in. Rapid repeat clicks
    // are debounced.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.deleteLayout, "field 'deleteLayout'");
    target.deleteLayout = finder.castView(view, R.id.deleteLayout, "field 'deleteLayout'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.reloadDataText = null;
    target.emptyInfoText = null;
    target.listviewEmptyView = null;
    target.lv = null;
    target.selectAll = null;
    target.deleteBtn = null;
    target.deleteLayout = null;
  }
}
