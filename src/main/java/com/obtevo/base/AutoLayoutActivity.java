package com.obtevo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * BaseActivity 的父类: 屏幕适配(AutoLayout)及各页面共用的方法声明。
 * 调用 setAutoLayout(true) 后(须在 setContentView 之前), 布局中的 LinearLayout / FrameLayout
 * 按 AutoLinearLayout / AutoFrameLayout 创建, px 尺寸按屏幕宽度缩放。
 */
public abstract class AutoLayoutActivity extends com.zhy.autolayout.AutoLayoutActivity {

    private boolean autoLayout = false;

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    public boolean isAutoLayout() {
        return autoLayout;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!autoLayout && ("LinearLayout".equals(name) || "FrameLayout".equals(name))) {
            // 不适配时按原生控件创建
            return null;
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    /** 七鱼客服初始化 */
    public abstract void iniQIYU();

    /** 页面标题(统计用) */
    public abstract String getTopTitle();

    public abstract void setTopTitle(String topTitle);

    public abstract void showToast(String msg);

    /** 防止重复点击, 允许点击时返回 true */
    public abstract boolean validClick(View v);

    public abstract boolean isResume();

    /** 回主页面 */
    public abstract void goMainActivity();

    /** 通过反射调用 FragmentManager.noteStateNotSaved */
    protected abstract void invokeFragmentManagerNoteStateNotSaved();
}
