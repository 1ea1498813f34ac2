/*
 * Static shortcuts that show a Toast with the given text, for either the short or the long
 * platform duration.
 */
package com.obtevo.features.mystore.address.dialog;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showShort(Context context, CharSequence content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
}
