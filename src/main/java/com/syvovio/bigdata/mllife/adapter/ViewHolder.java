/*
 * Package-private holder for two TextViews and one RadioButton of a row.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
	TextView addressTextView, phoneTextView;
	RadioButton radioButton;
}
