package com.syvovio.bigdata.mllife.ui.widget;

import android.content.Context;

/**
 * 只有一个按钮的提示对话框（ConfirmDialog2 的单按钮形式）
 */
public class SingleDialog extends ConfirmDialog2 {

	public SingleDialog(Context context) {
		super(context);
		setSingleBtn(true);
	}

	@Override
	public void setTitle(CharSequence title) {
		setConfirm_dialog_title(title == null ? null : title.toString());
	}
}
