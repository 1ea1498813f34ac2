/*
 * Inflates the address_type layout in a dialog styled MyProgressDialog and exposes its two buttons
 * and radio button as public fields; callers attach their own listeners, because the dialog sets
 * none.
 */
package com.syvovio.bigdata.mllife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.RadioButton;

import com.syvovio.bigdata.mllife.R;

public class AddressTypeDialog extends Dialog {

	public Button btu_on, btu_off;

	public RadioButton addressTypeRadioBtn;

	public AddressTypeDialog(Context context) {
		super(context, R.style.MyProgressDialog); 
		setContentView(R.layout.address_type);
		btu_on  = (Button) findViewById(R.id.btu_on);
		btu_off = (Button) findViewById(R.id.btu_off);
		addressTypeRadioBtn = (RadioButton) findViewById(R.id.addressTypeRadioBtn);
	}


}
