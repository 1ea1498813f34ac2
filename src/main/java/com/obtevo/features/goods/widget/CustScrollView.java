package com.obtevo.features.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情第一页的滚动容器(放在 DragLayout 的上半页)。DragLayout 通过 canScrollVertically
 * 判断它是否已滚到底部; 页面记录并恢复 getScrollY()。
 */
public class CustScrollView extends ScrollView {

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
