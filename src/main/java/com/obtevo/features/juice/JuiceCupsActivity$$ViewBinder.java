/*
 * Connects the views of JuiceCupsActivity to its fields and click handler. bind looks up seven
 * views by id, casts each one to its field type and stores it in the target, and unbind clears
 * those fields. The binder must run after the layout is set, because every lookup requires the
 * view to exist.
 */
package com.obtevo.features.juice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.bigdata.mllife.R;

public class JuiceCupsActivity$$ViewBinder<T extends JuiceCupsActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is missing from the source, and the description string
   * names the field, and the handler where there is one, that failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_goods_price, "field 'txtGoodsPrice'");
    target.txtGoodsPrice = finder.castView(view, R.id.txt_goods_price, "field 'txtGoodsPrice'");
    view = finder.findRequiredView(source, R.id.txt_cup_num_show, "field 'txtCupNumShow'");
    target.txtCupNumShow = finder.castView(view, R.id.txt_cup_num_show, "field 'txtCupNumShow'");
    view = finder.findRequiredView(source, R.id.txt_all_price, "field 'txtAllPrice'");
    target.txtAllPrice = finder.castView(view, R.id.txt_all_price, "field 'txtAllPrice'");
    view = finder.findRequiredView(source, R.id.img_btn_cup_sub, "field 'imgBtnCupSub' and method 'onViewClicked'");
    target.imgBtnCupSub = finder.castView(view, R.id.img_btn_cup_sub, "field 'imgBtnCupSub'");
    // The subtract, add and OK buttons each get this wrapper, which forwards to
    // target.onViewClicked. Because it debounces, it drops a click that comes right after another
    // one, so a quick double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_cup_num, "field 'txtCupNum'");
    target.txtCupNum = finder.castView(view, R.id.txt_cup_num, "field 'txtCupNum'");
    view = finder.findRequiredView(source, R.id.img_btn_cup_add, "field 'imgBtnCupAdd' and method 'onViewClicked'");
    target.imgBtnCupAdd = finder.castView(view, R.id.img_btn_cup_add, "field 'imgBtnCupAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets each of the seven fields to null; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.txtGoodsPrice = null;
    target.txtCupNumShow = null;
    target.txtAllPrice = null;
    target.imgBtnCupSub = null;
    target.txtCupNum = null;
    target.imgBtnCupAdd = null;
    target.btnOk = null;
  }
}
