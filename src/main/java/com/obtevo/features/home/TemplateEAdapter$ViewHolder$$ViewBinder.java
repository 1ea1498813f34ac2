/*
 * Binds the two ImageView fields of a TemplateEAdapter.ViewHolder to views found by id in the
 * given source, and nulls both fields on unbind.
 */
package com.obtevo.features.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class  TemplateEAdapter$ViewHolder$$ViewBinder<T extends TemplateEAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so a
        // layout lacking either view cannot be bound.
        view = finder.findRequiredView(source, R.id.img_goods, "field 'imgGoods'");
        target.imgGoods = finder.castView(view, R.id.img_goods, "field 'imgGoods'");
        view = finder.findRequiredView(source, top.zibin.luban.R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, top.zibin.luban.R.id.icon, "field 'icon'");
    }

    @Override
    public void unbind(T target) {
        target.imgGoods = null;
        target.icon = null;
    }
}
