/*
 * Binds the views of one promotion-group row to the fields of PromotioinGroupAdapter.ViewHolder,
 * and releases them again. bind looks up each id under source, casts the view to the field's
 * declared type and assigns it. unbind nulls the same thirteen fields so that the holder no longer
 * references the row's views.
 */
package com.obtevo.features.goods.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class PromotioinGroupAdapter$ViewHolder$$ViewBinder<T extends PromotioinGroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // view is reused as scratch space for each lookup. Every id is required, so a layout that
        // lacks any one of them fails the bind, and the quoted string names the field in that
        // failure.
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        // castView converts the view to the target field's type, so a view of the wrong class
        // fails here rather than at a later use.
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.ll_iv, "field 'llIv'");
        target.llIv = finder.castView(view, R.id.ll_iv, "field 'llIv'");
        view = finder.findRequiredView(source, R.id.hsw, "field 'hsw'");
        target.hsw = finder.castView(view, R.id.hsw, "field 'hsw'");
        // lv is declared as MyListView in the holder, so the cast on the next line targets that
        // custom list class.
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.tv_price2_title, "field 'tvPrice2Title'");
        target.tvPrice2Title = finder.castView(view, R.id.tv_price2_title, "field 'tvPrice2Title'");
        view = finder.findRequiredView(source, R.id.tv_price2, "field 'tvPrice2'");
        target.tvPrice2 = finder.castView(view, R.id.tv_price2, "field 'tvPrice2'");
        view = finder.findRequiredView(source, R.id.tv_cost_price, "field 'tvCostPrice'");
        target.tvCostPrice = finder.castView(view, R.id.tv_cost_price, "field 'tvCostPrice'");
        view = finder.findRequiredView(source, R.id.tv_down_price, "field 'tvDownPrice'");
        target.tvDownPrice = finder.castView(view, R.id.tv_down_price, "field 'tvDownPrice'");
        view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
        view = finder.findRequiredView(source, R.id.ll_goods, "field 'llGoods'");
        target.llGoods = finder.castView(view, R.id.ll_goods, "field 'llGoods'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order, so the row's views stop
        // being reachable through the holder.
        target.tvName = null;
        target.tvPrice = null;
        target.ivRight = null;
        target.rl = null;
        target.llIv = null;
        target.hsw = null;
        target.lv = null;
        target.tvPrice2Title = null;
        target.tvPrice2 = null;
        target.tvCostPrice = null;
        target.tvDownPrice = null;
        target.btn = null;
        target.llGoods = null;
    }
}
