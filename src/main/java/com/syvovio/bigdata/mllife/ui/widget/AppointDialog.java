package com.syvovio.bigdata.mllife.ui.widget;

import android.content.Context;
import android.text.InputType;

/**
 * 预约提醒对话框：输入手机号，确认后由调用者提交预约（成功后关闭）
 */
public class AppointDialog extends ConfirmDialog2 {

	public AppointDialog(Context context) {
		super(context);
		setConfirm_dialog_title("预约提醒");
		setEditTextVisible();
		setEditTextHint("请输入手机号码");
		getEt_msg().setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * 输入的手机号
	 */
	public String getPhone() {
		return getEt_msg().getText().toString().trim();
	}
}
