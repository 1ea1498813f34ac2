package com.syvovio.bigdata.mllife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.syvovio.bigdata.mllife.R;

/**
 * Add-invoice dialog: title type (person or company), the company name, the content, and the
 * submit and close buttons; the caller sets every listener.
 */
public class MyAddInvoice extends Dialog {

	public RadioButton add_invoice_danwei, add_invoice_geren;

	public Spinner add_invoice_spinner_context;

	public EditText add_invoice_edit_danwei_name;

	public Button btu_on, btu_off;

	public MyAddInvoice(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.my_add_invoice);
		add_invoice_danwei = (RadioButton) findViewById(R.id.add_invoice_danwei);
		add_invoice_geren = (RadioButton) findViewById(R.id.add_invoice_geren);
		add_invoice_spinner_context = (Spinner) findViewById(R.id.add_invoice_spinner_context);
		add_invoice_edit_danwei_name = (EditText) findViewById(R.id.add_invoice_edit_danwei_name);
		btu_on = (Button) findViewById(R.id.btu_on);
		btu_off = (Button) findViewById(R.id.btu_off);
	}
}
