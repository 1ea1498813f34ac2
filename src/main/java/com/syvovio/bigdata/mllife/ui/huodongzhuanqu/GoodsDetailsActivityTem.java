/*
 * Shows the inherited goods-details screen with its parent view hidden and can jump straight into
 * quick-buy. When the launching intent carries a non-empty "btn_lingqu" extra, the quick-buy step
 * starts once the details finish loading.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;

public class GoodsDetailsActivityTem extends GoodsDetailsActivity{


	 /**
	  * Stays null when the intent has no "btn_lingqu" extra; the null check in loadingDetailsEnd
	  * covers that case.
	  */
	 String btn_lingqu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent.setVisibility(View.GONE);
		btn_lingqu = getIntent().getStringExtra("btn_lingqu");
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void loadingDetailsEnd() {
		super.loadingDetailsEnd();
		sendBroadcast(new Intent("key_closeprogress"));
		// Quick-buy starts only after the inherited details load has finished, and only when the
		// extra is non-empty.
		if(btn_lingqu != null && btn_lingqu.length()>0) {
		   buy();
		}
	}

	/**
	 * Treats the user as logged in only when the login key is non-null, not empty and not the
	 * literal text "null". Then it runs checkQuickBuy and closes this screen; otherwise it opens
	 * the login screen with a prompt and this screen stays open.
	 */
	public void buy(){
		// 登录成功标示
		if (MyApp.getIntance().getLoginKey() != null && !MyApp.getIntance().getLoginKey().equals("")
				&& !MyApp.getIntance().getLoginKey().equals("null")
				) {
			checkQuickBuy();
			finish();
		}
		else {

			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			Toast.makeText(this, getString(R.string.not_login_prompt), Toast.LENGTH_SHORT).show();
		}
	}
}
