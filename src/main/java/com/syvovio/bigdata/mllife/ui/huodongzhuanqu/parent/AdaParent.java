package com.syvovio.bigdata.mllife.ui.huodongzhuanqu.parent;

import android.widget.BaseAdapter;

/**
 * 活动专区列表适配器的父类: 子类提供 getCount / getItem / getItemId / getView
 */
public abstract class AdaParent extends BaseAdapter {
}
