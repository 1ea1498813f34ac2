/*
 * Binds the six view fields of MessageTypeAdapter.ViewHolder to views in a row layout and releases
 * them again. bind looks up each id through the ButterKnife finder, which requires the view to
 * exist and casts it to the field's type. unbind nulls the same six fields so the holder no longer
 * references the views.
 */
package com.obtevo.features.message.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class MessageTypeAdapter$ViewHolder$$ViewBinder<T extends MessageTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup passes a field description, which the finder uses in its error message when the
    // id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.message_date, "field 'messageDate'");
    target.messageDate = finder.castView(view, R.id.message_date, "field 'messageDate'");
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.message_content, "field 'messageContent'");
  }

  @Override public void unbind(T target) {
    target.selected = null;
    target.iv = null;
    target.tvNum = null;
    target.tvName = null;
    target.messageDate = null;
    target.messageContent = null;
  }
}
