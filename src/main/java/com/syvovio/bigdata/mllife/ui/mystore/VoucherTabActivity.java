/*
 * Hosts four voucher tabs in a TabHost, each running VoucherItemActivity with its own
 * voucher_state extra, and four radio buttons that switch tabs by tag. The store_id, storeids and
 * store_type extras decide how the dailingqu tab is filtered and whether it opens first. The page
 * also asks the server for an image for the invitation button, which opens a web page when tapped.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.homeui.model.MyStoreAdvModle;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.HashMap;

/**
 * 优惠券活动类
 * 
 */
public class VoucherTabActivity extends TabActivity {
	/**
	 * Each tag serves both as the tab spec tag and as its indicator text, and the radio listener
	 * selects tabs by these tags.
	 */
	public static final String TAB_TAG_WEISHIYONG = "weishiyong";
	public static final String TAB_TAG_DAILINGQU = "dailingqu";
	public static final String TAB_TAG_YISHIYONG = "yishiyong";
	public static final String TAB_TAG_YIGUOQI = "yiguoqi";

	private RadioButton btn_weishiyong;
	private RadioButton btn_dailingqu;
	private RadioButton btn_yishiyong;
	private RadioButton btn_yiguoqi;

	private ImageView invitation;//邀请

	private TabHost tabHost;

	private Intent yishiyongIntent;
	private Intent weishiyongIntent;
	private Intent dailingquIntent;
	private Intent yiguoqiIntent;
	/** 店铺id */
	private String store_id;
	/** 店铺ids */
	private String storeids;
	private String store_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_tab_view);

		store_id = getIntent().getStringExtra("store_id");
		storeids = getIntent().getStringExtra("storeids");
		store_type = getIntent().getStringExtra("store_type");

		dailingquIntent = new Intent(this, VoucherItemActivity.class);
		// Without storeids the tab uses state "5"; with them it uses "6" and passes the ids along.
		if (null == storeids) {
			dailingquIntent.putExtra("voucher_state", "5");
		} else {
			dailingquIntent.putExtra("voucher_state", "6");
			dailingquIntent.putExtra("storeids", storeids);
		}

		weishiyongIntent = new Intent(this, VoucherItemActivity.class);
		weishiyongIntent.putExtra("voucher_state","1");

		yishiyongIntent = new Intent(this, VoucherItemActivity.class);
		yishiyongIntent.putExtra("voucher_state", "2");

		yiguoqiIntent = new Intent(this, VoucherItemActivity.class);
		yiguoqiIntent.putExtra("voucher_state", "3");

		// A store_id forces the dailingqu tab back to "5" even when storeids were given: with
		// store_id "12" and storeids "3,4" the tab gets state "5", so VoucherItemActivity sends
		// store_id but not the storeids, which it only sends for "6".
		if (null != store_id) {
			dailingquIntent.putExtra("store_id", store_id);
			dailingquIntent.putExtra("voucher_state","5");
			weishiyongIntent.putExtra("store_id", store_id);
			yishiyongIntent.putExtra("store_id", store_id);
			yiguoqiIntent.putExtra("store_id", store_id);
		}

		tabHost = getTabHost();
		// The weishiyong tab is added first, so it is the one shown unless a store extra selects
		// another.
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_WEISHIYONG)
				.setIndicator(TAB_TAG_WEISHIYONG).setContent(weishiyongIntent)); // 第一个标签页
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_DAILINGQU)
				.setIndicator(TAB_TAG_DAILINGQU).setContent(dailingquIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_YISHIYONG)
				.setIndicator(TAB_TAG_YISHIYONG).setContent(yishiyongIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_YIGUOQI)
				.setIndicator(TAB_TAG_YIGUOQI).setContent(yiguoqiIntent));

		btn_weishiyong = (RadioButton) findViewById(R.id.vouchers_index_weishiyong);
		btn_yishiyong = (RadioButton) findViewById(R.id.vouchers_index_yishiyong);
		btn_yiguoqi = (RadioButton) findViewById(R.id.vouchers_index_yiguoqi);
		btn_dailingqu = (RadioButton) findViewById(R.id.vouchers_index_dailingqu);

		MyRadioButtonClickListener listener = new MyRadioButtonClickListener();
		btn_weishiyong.setOnClickListener(listener);
		btn_yishiyong.setOnClickListener(listener);
		btn_yiguoqi.setOnClickListener(listener);
		btn_dailingqu.setOnClickListener(listener);
		// store_type is read only for this test; any of the three extras being present opens the
		// page on dailingqu with its radio button checked.
		if(storeids!=null||store_id!=null||store_type!=null){
			btn_dailingqu.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_TAG_DAILINGQU);
		}


		invitation=(ImageView)findViewById(R.id.invitation);
		invitation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoucherTabActivity.this, QuanziBaseActivity.class);
				intent.putExtra("url", "https://m.shop.example/app/mine/invite.html");
				intent.putExtra("title", "邀请有礼");
				startActivity(intent);
			}
		});
		getAdv();
	}
	/**
	 * Sends an encrypted request with no parameters and no progress display; the result arrives in
	 * netWork's callback.
	 */
	private void getAdv() {
		HashMap<String, String> params = new HashMap<String, String>();
		RequestOption op = new RequestOption();
		op.setProgressState(RequestOption.ProgressState.IGNORE);
		Request request = new Request("act=member_exchange&op=invite_adv_position_imge", params, op,
				MyStoreAdvModle.class);
		request.setEncrypt(true);
		netWork.sendRequest(request);
	}
	/**
	 * Created as a field, so it exists before onCreate calls getAdv.
	 */
	NetWork netWork = new NetWork() {
		@Override
		public void onNetWorkComplete(Response response, Request request) {
			super.onNetWorkComplete(response, request);
			// The action string must match the one getAdv sends, or the response is ignored.
			if ("act=member_exchange&op=invite_adv_position_imge".equals(request.getAction())){
				try {
					// A failed cast or any other exception is swallowed, and an empty image
					// address leaves the button's own image in place.
					MyStoreAdvModle myStoreAdvModle = (MyStoreAdvModle) response;
					if (!TextUtils.isEmpty(myStoreAdvModle.getAdv_position_imge())) {
						PicassoLoader.ImageLoder(VoucherTabActivity.this, myStoreAdvModle.getAdv_position_imge(), invitation);
					}
				} catch (Exception ignored) {
				}
			}
		}
	};
	/**
	 * radion_btn点击变换
	 * 
	 */
	class MyRadioButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The cast holds because this listener is set only on the four radio buttons.
			RadioButton btn = (RadioButton) v;
			switch (btn.getId()) {
			case R.id.vouchers_index_dailingqu:
				tabHost.setCurrentTabByTag(TAB_TAG_DAILINGQU);
				break;
			case R.id.vouchers_index_weishiyong:
				tabHost.setCurrentTabByTag(TAB_TAG_WEISHIYONG);
				break;
			case R.id.vouchers_index_yishiyong:
				tabHost.setCurrentTabByTag(TAB_TAG_YISHIYONG);
				break;
			case R.id.vouchers_index_yiguoqi:
				tabHost.setCurrentTabByTag(TAB_TAG_YIGUOQI);
				break;
			default:
				break;
			}
		}

	}

}
