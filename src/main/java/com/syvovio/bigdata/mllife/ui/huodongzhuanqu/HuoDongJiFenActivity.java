/*
 * Shows a pull-to-refresh list of points-exchange vouchers and swaps between the list container
 * and a message text according to the response status. onCreate ties the list wrapper to an
 * adapter and to a load listener that calls loadingListData. onResume asks the wrapper to load
 * each time the screen comes to the front. Each response goes first to the wrapper, which fills
 * the list from the "voucher_list" key. The "status" field then decides which of the two views is
 * visible.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.VoucherListViewAdapter;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VoucherList;
import com.google.gson.reflect.TypeToken;
import com.obtevo.base.BaseActivity;
import com.obtevo.fragment.TitleFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HuoDongJiFenActivity extends BaseActivity{

	private VoucherListViewAdapter adapter;
	private PullRefreshListViewWrapper mPullRefreshListViewWrapper;//可上拉的刷新列表
	private MyApp myApp;
	private TextView textNoNoDatas;
	private RelativeLayout mRelativeLayout;
	/**
	 * Passed to the adapter as its state. The same value decides whether the receiver is
	 * registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
	 */
	private String voucher_state="5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongjifen_item_listview);
		titleFragment=(TitleFragment) getFragmentManager().findFragmentById (R.id.title_fragment);
		titleFragment.getView().setVisibility(View.GONE);
		textNoNoDatas = (TextView) findViewById(R.id.textDatas);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
		myApp = (MyApp) this.getApplication();

		if ("1".equals(voucher_state)){

			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("boradcast_action_voucher_get");
			registerReceiver(receiver, myIntentFilter);
		}
		mPullRefreshListViewWrapper =new PullRefreshListViewWrapper(this, VoucherList.class);
		// The start offset is not forwarded, so every load, first or later, posts the same request
		// carrying only the login key.
		mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
			@Override
			public void onLoadData(int startFrom) {
				loadingListData();
			}
		});
		adapter= new VoucherListViewAdapter(this);
		adapter.setState(voucher_state);
		mPullRefreshListViewWrapper.setAdapter(adapter);
	}


	private boolean reLoadData=false;

	/**
	 * Only sets reLoadData when the "boradcast_action_voucher_get" action arrives; it starts no
	 * load itself.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null){
				if ("boradcast_action_voucher_get".equals(intent.getAction())) {
					reLoadData= true;
				}
			}
		}
	};


	@Override
	protected void onDestroy() {
		if ("1".equals(voucher_state)){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}


	/**
	 * 加载“优惠劵”列表数据
	 */
	public void loadingListData() {
		/*---获取优惠劵列表---*/
		String url ="https://www.shop.example/mobile/v_5.7.2/index.php?act=member_voucher&op=points_exchange_voucher_list";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			public void dataLoaded(ResponseData data) {
				// The wrapper gets the response before the status is checked, so the list updates
				// even when the message view is about to cover it.
				mPullRefreshListViewWrapper.onRefreshComplete(data, listType, "voucher_list");
				try {
					if (data.getJson()!=null) {
						Log.e("json---->", "" + data.getJson());
						JSONObject mJson = new JSONObject(data.getJson());
						// Status "1" shows the list and hides the message. Any other status hides
						// the list and shows "msg", or a fixed text when "msg" is empty. For
						// example, {"status":"0","msg":""} hides the list and shows the fallback
						// text.
						if (mJson.optString("status") != null && "1".equals(mJson.optString("status"))) {
							textNoNoDatas.setVisibility(View.GONE);
							mRelativeLayout.setVisibility(View.VISIBLE);
						} else {
							mRelativeLayout.setVisibility(View.GONE);
							textNoNoDatas.setVisibility(View.VISIBLE);
							if (!"".equals(mJson.optString("msg"))) {
								textNoNoDatas.setText(mJson.optString("msg"));
							} else {
								textNoNoDatas.setText("请在兑换日，兑换积分");
							}
						}
					}else {
						// Only the text changes here; the visibility of both views stays as the
						// last successful parse left it.
						textNoNoDatas.setText("数据加载失败");
					}
				}catch (Exception e){
					// A parse failure is printed and swallowed, so both views keep their previous
					// state.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Built when the activity object is constructed, so it is ready before any response callback
	 * uses it.
	 */
	Type listType = new TypeToken<ArrayList<VoucherList>>() {}.getType();

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume right after onCreate and again on every return, so the list is
		// refetched each time.
		mPullRefreshListViewWrapper.loadData();
	}

}
