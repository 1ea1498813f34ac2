package com.syvovio.bigdata.mllife.ui.widget;

import android.content.Context;

/**
 * 确认对话框：与 ConfirmDialog2 相同（一个或两个按钮、提示内容），
 * 标题显示在布局的标题栏（confirm_dialog_title）中
 */
public class ConfirmDialog extends ConfirmDialog2 {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public void setTitle(CharSequence title) {
		setConfirm_dialog_title(title == null ? null : title.toString());
	}
}
