package com.syvovio.bigdata.mllife.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 取消订单对话框：选择取消原因，getReason() 返回所选原因的编号
 * 原因编号：1 不想买了，2 信息填写错误，重新下单，3 商家缺货，4 其他原因
 */
public class CancelOrderDialog extends ConfirmDialog2 {

	private static final String[][] REASONS = {
			{ "1", "不想买了" },
			{ "2", "信息填写错误，重新下单" },
			{ "3", "商家缺货" },
			{ "4", "其他原因" } };

	private final RadioGroup reasonGroup;

	public CancelOrderDialog(Context context) {
		super(context);
		setConfirm_dialog_title("取消订单");
		setMessage("请选择取消订单的原因");

		float density = context.getResources().getDisplayMetrics().density;
		reasonGroup = new RadioGroup(context);
		reasonGroup.setOrientation(RadioGroup.VERTICAL);
		reasonGroup.setPadding((int) (20 * density), 0, (int) (20 * density), (int) (10 * density));
		for (int i = 0; i < REASONS.length; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setId(i + 1);
			rb.setTag(REASONS[i][0]);
			rb.setText(REASONS[i][1]);
			rb.setTextColor(Color.parseColor("#333333"));
			rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			reasonGroup.addView(rb, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		reasonGroup.check(1);

		// 原因列表放在提示文字下方
		ViewGroup parent = (ViewGroup) msgTextView.getParent();
		parent.addView(reasonGroup, parent.indexOfChild(msgTextView) + 1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 所选原因的编号
	 */
	public String getReason() {
		RadioButton rb = (RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
		return rb == null ? REASONS[REASONS.length - 1][0] : (String) rb.getTag();
	}

	@Override
	public void setTitle(CharSequence title) {
		setConfirm_dialog_title(title == null ? null : title.toString());
	}
}
