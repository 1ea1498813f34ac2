/*
 * Shows or hides a voucher status badge on an ImageView from a JSON state string, using one lazily
 * created shared instance that holds no other state.
 */
package com.obtevo.features.voucher;

import android.view.View;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherDisplay {

	private static VoucherDisplay voucherDisplay = null;

	private VoucherDisplay() {

	}

	public static VoucherDisplay getInstance() {
		if (voucherDisplay == null)
			voucherDisplay = new VoucherDisplay();
		return voucherDisplay;
	}

	public void display(ImageView imageView, String voucherState) {
		// Only a non-null string containing "can" is parsed; anything else hides the badge. On a
		// parse error the view's visibility and image are left as they were.
		if (voucherState != null && voucherState.contains("can")) {
			try {
				JSONObject json = new JSONObject(voucherState);
				String can = json.optString("can");
				if ("1".equals(can)) {// 已经过期
					imageView.setImageResource(R.drawable.out_of_time);
				} else if ("2".equals(can)) {// 已全部领完
					imageView.setImageResource(R.drawable.none_left);
				} else if ("3".equals(can)) {// 已领取（领取上限）
					imageView.setImageResource(R.drawable.received);
				}
				// The badge becomes visible for any parsed value. A missing "can" field or a value
				// other than "1" to "3" keeps whatever image resource the view already had.
				imageView.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			imageView.setVisibility(View.GONE);
		}
	}
}
