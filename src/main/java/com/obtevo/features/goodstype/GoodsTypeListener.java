package com.obtevo.features.goodstype;

import android.view.View;

/**
 * The Context hosting these adapters implements this. The adapters and SecondTypeHelper cast it to
 * this type.
 */
public interface GoodsTypeListener {
    /**
     * 点击事件
     *
     * @param view
     * @param firstTypePosition
     */
    void onFirstTypeClick(View view, int firstTypePosition);

    /**
     * 点击事件
     *
     * @param gc_id      商品分类ID
     * @param gc_name    商品分类名称
     * @param gc_pattern 是否有子类标识-“1、0”
     */
    void onThirdTypeClick(String gc_id, String gc_name, String gc_pattern);
}
