package com.syvovio.bigdata.mllife.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.AddressListViewAdapterOnlyCity;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapperView;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.AddressList;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.ResponseData;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{
	

	private String goods_id;
	private String store_id;
	private MyApp myApp;
	
	
	/**优惠方案的优惠码**/
	private String code = "";
    private String award_id = "";
    private String award_info_id = "";
	private String special;
	public View parent;
	private PullRefreshListViewWrapperView mPullRefreshListViewWrappernew;
    private ListView listViewAddress;
    private View dialogView_adrress;
    private String visited_id;
    private String visited_content;
	private Handler myCityHandler;
	private TextView sendAddressTextView;
	public ArrayList<AddressList> addresslists;
	
	
	/**
	 * dialogView_adrress must already be inflated, since the wrapper is built from it.
	 */
	private void initChangedialogView_adrress() {
        mPullRefreshListViewWrappernew = new PullRefreshListViewWrapperView(this, dialogView_adrress, AddressList.class);
        mPullRefreshListViewWrappernew.setOnLoadDataListener(new PullRefreshListViewWrapperView.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                // pageNo is not passed on, so every page request reloads the whole address list.
                loadingAddressListData();
            }
        });
        mPullRefreshListViewWrappernew.setAdapter(new AddressListViewAdapterOnlyCity(this));
        listViewAddress = mPullRefreshListViewWrappernew.getListView();
        listViewAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips clicks while the list is empty, so get() is never called on an empty list.
                if (addresslists.size() > 0) {
                    // List row positions are offset by one from addresslists, so row i maps to
                    // element i - 1.
                    AddressList bean = addresslists.get(i - 1);
                    sendAddressTextView.setText(bean.getArea_info() + bean.getAddress());
                    if (bean != null && !bean.getIs_default().equals("1")) {
                        setDefaultAddress(bean, "1");
                    }
                }
            }
        });

    }
	
    
	private void setDefaultAddress(final AddressList bean, String isDefault) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=default_address";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("address_id", bean.getAddress_id());
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // Only a body of exactly "1" counts as success. Only then is the city switched
                    // and the broadcast sent.
                    if (data.getJson().equals("1")){
                    	// city_id must be a decimal integer string, or parseInt throws
                    	// NumberFormatException.
                    	selectCity(Integer.parseInt(bean.getCity_id()),bean.getArea_info() + bean.getAddress(),null);
                        Intent mIntent = new Intent("www.obtevo.com");  
                        sendBroadcast(mIntent);  
                    }
                } else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
	public void loadingAddressListData(){
		// addresslists must be non-null here. It is cleared first and later replaced, not appended
		// to.
		addresslists.clear();
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress", "");
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Refresh completion is reported before parsing, so the pull indicator stops even
                // when the body is null or unparsable.
                mPullRefreshListViewWrappernew.onRefreshComplete(data, "address_list");
                String json = data.getJson();
                // A null body sends no handler message.
                if (json != null) {
                	Log.i("devlog2", "bug:"+json);
                    try {
                        JSONObject jsonobj = new JSONObject(json);
                        // A missing or null address_list sends no handler message either.
                        if (!jsonobj.isNull("address_list")) {
                            String json2 = jsonobj.getString("address_list");
                            JSONArray	arr = new JSONArray(json2);
                            addresslists = AddressList.newInstanceList(arr.toString());
                            // Message 3 means at least one address. Message 4 means none or a
                            // parse failure.
                            if(addresslists != null && addresslists.size() > 0){
								myCityHandler.sendEmptyMessage(3);
							}else{
								myCityHandler.sendEmptyMessage(4);
							}
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myCityHandler.sendEmptyMessage(4);
                    }
                }
            }
        });

	}
	
	private void initEmptyLayout(){
		getLayoutInflater();
		// Inflated with no parent and set as the whole content view, replacing any earlier layout.
		parent = LayoutInflater.from(this).inflate(R.layout.goods_detail_empty, null);
		setContentView(parent);
	}
	private void init(){
		store_id = getIntent().getStringExtra("store_id");
		/**优惠方案参数**/
		code = getIntent().getStringExtra("code");
        award_id = getIntent().getStringExtra("award_id");
        award_info_id = getIntent().getStringExtra("award_info_id");
        visited_id = getIntent().getStringExtra("visited_id");
        visited_content = getIntent().getStringExtra("visited_content");
        registerBoradcastReceiver();
		product = new CartProduct();
		oks = new OnekeyShare();
		goods_id = getIntent().getStringExtra("goods_id");
		myApp = (MyApp) getApplication();
		special = getIntent().getStringExtra("special");
		bundle = getIntent().getExtras();
		onPageChangeListener = new MyOnPageChangeListener();
		
	}
	
	
	private Bundle bundle;
	
	
	private MyOnPageChangeListener onPageChangeListener;
	
	private OnekeyShare oks;
	private CartProduct product;

}
