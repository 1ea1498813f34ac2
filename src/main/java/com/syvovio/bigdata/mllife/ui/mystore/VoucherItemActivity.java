/*
 * Shows one paged list of vouchers for the voucher_state, store_id and storeids passed in the
 * starting intent. PullRefreshListViewWrapper asks for pages through loadingListData, and each
 * response goes back to the wrapper, which reads the "voucher_list" entry as a list of
 * VoucherList. For state "1" a broadcast receiver lives from onCreate to onDestroy; it only marks
 * that data changed, and the next onResume reloads the list.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.VoucherListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VoucherList;
import com.google.gson.reflect.TypeToken;
import com.obtevo.fragment.TitleFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券的每个item
 * 
 */
public class VoucherItemActivity extends BaseActivity {
	
	/**优惠券状态:未使用*/
	public static final String VOUCHER_STATE_NOT_USE = "1";
	private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
	VoucherListViewAdapter adapter;
	/** 店铺id */
	private String store_id;
	/** 店铺ids */
	private String storeids ;
	/** 优惠券状态 */
	private String voucher_state = VOUCHER_STATE_NOT_USE;
	
	private MyApp myApp;
	
	
	/**是否重新加载数据*/
	private boolean reLoadData = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_item_listview);

		titleFragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.title_fragment);
		// The shared title bar is hidden on this page.
		titleFragment.getView().setVisibility(View.GONE);

		store_id = getIntent().getStringExtra("store_id");
		storeids = getIntent().getStringExtra("storeids");
		voucher_state = getIntent().getStringExtra("voucher_state");
		myApp = (MyApp) getApplication();
		
		// Registration and the unregister in onDestroy use the same test, so they always pair up.
		if(VOUCHER_STATE_NOT_USE.equals(voucher_state)){
		    //未使用 注册一个广播接收者
	        IntentFilter myIntentFilter = new IntentFilter();
	        myIntentFilter.addAction("boradcast_action_voucher_get");
	        //注册广播        
	        registerReceiver(receiver, myIntentFilter);
		}

		
		mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, VoucherList.class);
        // The wrapper supplies the page number; each call builds one request.
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingListData(pageNo);
            }
        });
		adapter = new VoucherListViewAdapter(this);
		// The adapter is given the same state that the requests filter on.
		adapter.setState(voucher_state);
		mPullRefreshListViewWrapper.setAdapter(adapter);

	}

    @Override
    protected void onResume() {
        super.onResume();
        //未使用
        if (reLoadData && VOUCHER_STATE_NOT_USE.equals(voucher_state)) {
            reLoadData = false;
            mPullRefreshListViewWrapper.loadData();
        }
       // dataInit runs on every resume, after any reload.
       mPullRefreshListViewWrapper.dataInit();
    }
	
	@Override
	protected void onDestroy() {
	    if(VOUCHER_STATE_NOT_USE.equals(voucher_state)){
	        unregisterReceiver(receiver);  
	    }
	    super.onDestroy();
	}

    BroadcastReceiver receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is reloaded here; the work waits for onResume, so a broadcast received while
            // the page is hidden reloads only when it comes back.
            if(null != intent && "boradcast_action_voucher_get".equals(intent.getAction())){
                //获取成功 重新加载数据
                reLoadData = true;
            }
        }
    };

	/**
	 * Gson type token for the list the wrapper parses from the response.
	 */
	Type listType = new TypeToken<ArrayList<VoucherList>>(){}.getType();
	public void loadingListData(int pageNo) {
		// The page size is fixed at 10, so pageNo 3 asks for curpage=3 with page=10.
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_voucher&op=voucher_list&curpage="+pageNo+"&page=10";
		HashMap<String, String> params = new HashMap<>();
		params.put("key", myApp.getLoginKey());
		params.put("voucher_state", voucher_state);
		params.put("progress", "");// 领取进度
		// Only state "6" sends the store id list and a newest-first order.
		if ("6".equals(voucher_state)) {
			params.put("orderby", "addtimedesc");
			params.put("storeids", storeids);
		}
		if (null != store_id) {
			params.put("store_id", store_id);// 店铺id
		}
		 RemoteDataHandler.asyncPost2(this,url, params, new RemoteDataHandler.Callback() {
			 
	            @Override
	            public void dataLoaded(ResponseData data) {
	                // Every response, failed or not, goes to the wrapper so it can end the
	                // refresh.
	                mPullRefreshListViewWrapper.onRefreshComplete(data, listType, "voucher_list");
	            }
	        });

	}
	
	

}
