/*
 * Confirmation dialog with a title, a message or an input field, and one or two buttons. Each
 * button setter labels the button and installs a click handler that passes this dialog and the
 * button to the given OnClickListener, then dismisses, so the listener must be non-null and the
 * dialog closes after it runs. Buttons left without a setter get no handler from this class.
 */
package com.syvovio.bigdata.mllife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;

public class ConfirmDialog2 extends Dialog{
	
	/**
	 * Only recorded here; setSingleBtn applies it to the views.
	 */
	private boolean singleBtn = false;

	public Button btu_on, btu_off;

	private View driverView;
	private View v2;

	public TextView msgTextView;

	private EditText et_msg;

	private TextView confirm_dialog_title;
	
	public ConfirmDialog2(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.confirm_dialog2);
		btu_on  = (Button) findViewById(R.id.btu_on);
		btu_off = (Button) findViewById(R.id.btu_off);
		driverView = findViewById(R.id.driver);
		v2=findViewById(R.id.v2);
		msgTextView = (TextView) findViewById(R.id.confirm_dialog_msg);
		et_msg = (EditText)findViewById(R.id.et_msg);
		confirm_dialog_title=(TextView)findViewById(R.id.confirm_dialog_title);
	}

	public void setGravityCenter(){
		msgTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Replaces the message with the input field and hides v2 along with it.
	 */
	public void setEditTextVisible(){
		et_msg.setVisibility(View.VISIBLE);
		msgTextView.setVisibility(View.GONE);
		v2.setVisibility(View.GONE);
	}

	public void setEditTextHint(String msg){
		// Skipped when setEt_msg has replaced the field with null.
		if(et_msg!=null)
			et_msg.setHint(msg);
	}
	
	public void setNegativeButton(int resId, final OnClickListener onClickListener){
		btu_off.setText(resId);
		btu_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener runs while the dialog is still showing; dismiss follows
				// unconditionally.
				onClickListener.onClick(ConfirmDialog2.this, btu_off);
				dismiss();
			}
		});
	}

	public void setNegativeButton(String res, final OnClickListener onClickListener){
		btu_off.setText(res);
		btu_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickListener.onClick(ConfirmDialog2.this, btu_off);
				dismiss();
			}
		});
	}
	
	public void setPositiveButton(int resId, final OnClickListener onClickListener) {
		btu_on.setText(resId);
		btu_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickListener.onClick(ConfirmDialog2.this, btu_on);
				dismiss();
			}
		});
	}

	public void setPositiveButton(String res, final OnClickListener onClickListener) {
		btu_on.setText(res);
		btu_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickListener.onClick(ConfirmDialog2.this, btu_on);
				dismiss();
			}
		});
	}

	public void setConfirm_dialog_title(String title){
		confirm_dialog_title.setText(title);
	}

	public void setMessage(int msgResId) {
		msgTextView.setText(msgResId);
	}

	public void setMessage(String msg) {
		msgTextView.setText(msg);
	}
	
	public boolean isSingleBtn() {
		return singleBtn;
	}

	/**
	 * true hides the negative button and the driver view; false shows both again.
	 */
	public void setSingleBtn(boolean singleBtn) {
		this.singleBtn = singleBtn;
		if(singleBtn){
			btu_off.setVisibility(View.GONE);
			driverView.setVisibility(View.GONE);
		}else{
			btu_off.setVisibility(View.VISIBLE);
			driverView.setVisibility(View.VISIBLE);
		}
	}

	public EditText getEt_msg() {
		return et_msg;
	}

	/**
	 * Swaps only the field reference; the shown layout is unchanged, but later calls to
	 * setEditTextVisible, setEditTextHint and getEt_msg use the new view.
	 */
	public void setEt_msg(EditText et_msg) {
		this.et_msg = et_msg;
	}

	/**
	 * Its own callback type, distinct from DialogInterface.OnClickListener, receiving the dialog
	 * and the clicked button.
	 */
	public interface OnClickListener{
		void onClick(Dialog dialog,View view);
	}
}
