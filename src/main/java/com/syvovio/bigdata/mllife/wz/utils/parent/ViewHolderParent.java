package com.syvovio.bigdata.mllife.wz.utils.parent;

import android.content.Context;
import android.view.View;

import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * ViewHolder 基类：子类中声明的 public View 字段按字段名对应同名的 R.id 自动查找赋值，
 * 传入点击监听时同时设置给这些 View
 */
public class ViewHolderParent {

    public View rootView;

    public ViewHolderParent(View itemView, View.OnClickListener onClickListener) {
        this.rootView = itemView;
        if (itemView == null) {
            return;
        }
        Context context = itemView.getContext();
        Class<?> cls = getClass();
        while (cls != null && cls != ViewHolderParent.class) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                if (id == 0) {
                    continue;
                }
                View view = itemView.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                    if (onClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                } catch (IllegalAccessException e) {
                    LogTool.ex(e);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
