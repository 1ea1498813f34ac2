/*
 * Shows an award campaign screen whose input fields come from the server. onCreate reads the award
 * id, registers a receiver and asks for the award info. The reply sets the background image and
 * adds one text field for each setting entry, keyed by that entry's key. Pressing OK sends every
 * field's key and text, plus the city and award id, as an exchange request. The exchange reply
 * either opens the goods detail screen or shows the server message in a reusable dialog and clears
 * the fields.
 */
package com.obtevo.features.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.home.model.CampaignModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CampaignActivity extends BaseActivity {
	private LinearLayout inputLayout;
	private ImageView bgImg;
	private ImageView backImg;
	private Button okBtn;
	private CampaignModel campaignModel;
	
	private String awardId;
	private Dialog dialog;
	private TextView infoTv;
	
	/**
	 * Clears every input field when a "refesh_cart" broadcast arrives; the filter registered in
	 * onCreate already admits only that action.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refesh_cart")) {
				resetInputValue();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setImmersionStatus();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 隐藏状态栏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.campaign_layout);
		
		// Sent as "id" with the info request and as "award_id" with the exchange; it is null if
		// the starting intent has no such extra.
		awardId = getIntent().getStringExtra("award_id");
		
		inputLayout = (LinearLayout)findViewById(R.id.input_layout);
		bgImg = (ImageView)findViewById(R.id.bg_img);
		backImg = (ImageView)findViewById(R.id.back_img);
		okBtn = (Button)findViewById(R.id.btn_ok);
		
		// Registered here and unregistered in onDestroy, so the two calls must stay paired over
		// the activity's life.
		registerReceiver(receiver, new IntentFilter("refesh_cart"));
		
		// No input rows are added until this request's reply arrives.
		getSettingInfo();
		
	}

	private void getSettingInfo() {
        Request request = new Request("act=member_award_activity&op=award_info", CampaignModel.class);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", awardId);
        request.setParams(paramMap);
        sendRequest(request);
    }
	
	private  void exchange(Map<String, String> params){
		Request request = new Request(
				"act=member_award_activity&op=award_exchange_ver",
				CampaignModel.class);
		// Turns off the request's own message display; the response handler shows the message in
		// its own dialog instead.
		request.getRequestOption().setShowMsg(false);
		// These puts come after the user's fields, so a setting whose key is "city_id" or
		// "award_id" is overwritten here.
		params.put("city_id", myApp.getCityCode());
		params.put("award_id", awardId);
		request.setParams(params);
		sendRequest(request);
	}
	
	@Override
	public void onResponseEvent(Response response, Request request) {
		if ("act=member_award_activity&op=award_info".equals(request.getAction())) {
			if (response.isCodeOk()) {
				campaignModel = (CampaignModel)response;
				PicassoLoader.ImageLoder(this, campaignModel.getImage_url(), bgImg);
				if (campaignModel.getSetting_info() != null &&
						campaignModel.getSetting_info().size() > 0) {
					// Each setting entry becomes one row: the hint is "请输入" followed by the
					// entry's value, and the EditText's tag holds the key that onClick sends as
					// the parameter name.
					for (CampaignModel.ParamsValue pv : campaignModel.getSetting_info()) {
						View view = getLayoutInflater().inflate(
								R.layout.campaign_item_layout, inputLayout,
								false);
						ViewHolder viewHolder = new ViewHolder();
						viewHolder.inputEt = (EditText) view.findViewById(R.id.input_et);
						viewHolder.inputEt.setHint("请输入" + pv.value);
						viewHolder.inputEt.setTag(pv.key);
						// The row's tag holds its ViewHolder, which resetInputValue and onClick
						// read back from each child.
						view.setTag(viewHolder);
						inputLayout.addView(view);
					}
				}
			} else {
				// Without award info there are no fields to fill, so the screen closes.
				finish();
			}
		} else if ("act=member_award_activity&op=award_exchange_ver".equals(request.getAction())) {
			if (response.isCodeOk()) {
				CampaignModel cmd = (CampaignModel)response;
				// A goods id in the reply opens the goods detail screen with the award ids;
				// without one, the message is shown and the fields are cleared for another try.
				if (!StringUtil.isEmpty(cmd.getGoods_id())) {
					Intent intent = new Intent(this, GoodsDetailsActivityTem.class);
					intent.putExtra("goods_id", cmd.getGoods_id());
					intent.putExtra("btn_lingqu", "1");
					intent.putExtra("award_id", cmd.getAward_id());
					intent.putExtra("award_info_id", cmd.getAward_info_id());
					startActivity(intent);
				} else {
					showDialog(response.getMsg());
					resetInputValue();
				}
			} else {
				// On a failed exchange the fields keep their text, so the user can correct them.
				showDialog(response.getMsg());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	static class ViewHolder{ 
		EditText inputEt;
	}
	
	/**
	 * Assumes each child of inputLayout carries a ViewHolder tag, as the rows added by the info
	 * reply do.
	 */
	public void resetInputValue(){
		for (int i = 0; i < inputLayout.getChildCount(); i++) {
			View v = (View)inputLayout.getChildAt(i);
			ViewHolder viewHolder = (ViewHolder)v.getTag();
			viewHolder.inputEt.setText("");
		}
	}
	
	public void onClick(View view){
		if(view.getId() == R.id.back_img){
			finish();
		}else if(view.getId() == R.id.btn_ok){
			Map<String, String> params = new HashMap<String, String>();
			// Builds name-to-text pairs from the rows. If two settings share a key, only the later
			// row's value is kept, and empty fields are sent as empty strings.
			for (int i = 0; i < inputLayout.getChildCount(); i++) {
				View v = (View)inputLayout.getChildAt(i);
				ViewHolder viewHolder = (ViewHolder)v.getTag();
				String paramName = viewHolder.inputEt.getTag().toString();
				String paramValue = viewHolder.inputEt.getText().toString();
				params.put(paramName, paramValue);
			}
			exchange(params);
		}
	}
	
	public void showDialog(String info){
		// The dialog and its text view are built on the first call and reused afterwards; each
		// later call only replaces the text and shows the dialog again.
		if(dialog == null){
			dialog = new Dialog(mContext, R.style.MyProgressDialog);
			dialog.setContentView(R.layout.campaign_dialog_layout);
			infoTv = (TextView)dialog.findViewById(R.id.info_tv);
			dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		infoTv.setText(info);
		dialog.show();
	}
}
