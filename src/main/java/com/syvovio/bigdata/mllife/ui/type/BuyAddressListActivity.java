package com.syvovio.bigdata.mllife.ui.type;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.AddressListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.AddressList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.widget.AddressTypeDialog;
import com.obtevo.features.mystore.address.NewAddressActivity;
import com.obtevo.features.mystore.address.SearchAddressActivity;
import com.obtevo.fragment.TitleFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class BuyAddressListActivity extends BaseActivity implements AddressListViewAdapter.OnItemClickLisenter {

    private ListView listViewAddress;
    private AddressListViewAdapter adapter;
    private MyApp myApp;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private String is_city_allStoraged;
    private Button add_address;
    private boolean isOk;
    /**
     * Id of a newly added address that is waiting to be auto-selected. "-1" means none, and it
     * goes back to "-1" once matched.
     */
    private String address_id = "-1";
    private static final int SHOWPOP = 99;
    private int myPostion = -99;
    private AddressTypeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_listview);
        // The caller's current choice, from the "postion" extra; -99 when the extra is absent. It
        // is handed to the adapter as its select position.
        myPostion = getIntent().getIntExtra("postion", -99);
        is_city_allStoraged = getIntent().getStringExtra("is_city_allStoraged");
        myApp = (MyApp) getApplication();
        listViewAddress = (ListView) findViewById(R.id.listViewAddress);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the list view has exactly three children, back picks the first address
                // instead of only closing; any other count closes without sending anything.
                if (listViewAddress.getChildCount() == 3) {
                    selectAddress(0);
                } else {
                    finish();
                }
            }
        });

        add_address = (Button)findViewById(R.id.add_address);
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BuyAddressListActivity.this,NewAddressActivity.class);
                intent.putExtra("operation_name","new");
                if(is_city_allStoraged != null){
                    intent.putExtra("is_city_allStoraged", is_city_allStoraged);
                }
                // Request code SHOWPOP routes the result to onActivityResult, which starts the
                // reload and auto-selection.
                BuyAddressListActivity.this.startActivityForResult(intent,SHOWPOP);
            }
        });

        registerBoradcastReceiver();

        // The wrapper is given AddressList as its item class, and every reply is handed to it with
        // the key "address_list" in onRefreshComplete.
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, AddressList.class);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                // pageNo is ignored, so every load fetches the whole address list.
                loadingAddressListData();
            }
        });
        adapter = new AddressListViewAdapter(this);
        adapter.setSelectPostion(myPostion);
        mPullRefreshListViewWrapper.setAdapter(adapter);
        // listViewAddress is switched to the wrapper's list view, so the back button counts the
        // children of the list that actually shows the addresses.
        listViewAddress = mPullRefreshListViewWrapper.getListView();

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    private void selectAddress(int position) {
        // Out-of-range positions, including the -99 default, return without broadcasting or
        // finishing.
        if (position < 0 || position >= adapter.getAddressLists().size()) {
            return;
        }
        AddressList bean = adapter.getAddressLists().get(position);
        if (bean == null)
            return;
        // A receiver must match this action name to get the selected address.
        Intent mIntent = new Intent("www.obtevo.com");
        // 发送广播
        mIntent.putExtra("cityId", bean.getCity_id());
        mIntent.putExtra("areaId", bean.getArea_id());
        mIntent.putExtra("tureName", bean.getTrue_name());
        mIntent.putExtra("areaInfo", bean.getArea_info());
        mIntent.putExtra("address", bean.getAddress());
        // addressInFo joins area_info and address with no separator. addressId and address_id
        // carry the same value under two keys.
        mIntent.putExtra("addressInFo", bean.getArea_info() + bean.getAddress());
        mIntent.putExtra("mobPhone", bean.getMob_phone());
        mIntent.putExtra("addressId", bean.getAddress_id());
        mIntent.putExtra("dlypId", bean.getDlyp_id());
        mIntent.putExtra("address_id", bean.getAddress_id());
        mIntent.putExtra("mapped", bean.getMapped());
        // The index sent back has the same form as the "postion" extra read in onCreate.
        mIntent.putExtra("postion", position);
        sendBroadcast(mIntent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, which includes returning from NewAddressActivity or
            // SearchAddressActivity.
            mPullRefreshListViewWrapper.dataInit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public void registerBoradcastReceiver() {
    }

    public void loadingAddressListData() {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_address&op=address_list";
        HashMap<String, String> mParameters = new HashMap<String, String>();
        mParameters.put("key", myApp.getLoginKey());
        mParameters.put("progress", "");

        RemoteDataHandler.asyncPost2(this, url, mParameters,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // The wrapper gets the reply first, so the adapter's list is refreshed
                        // before any auto-selection below reads it.
                        mPullRefreshListViewWrapper.onRefreshComplete(data,
                                "address_list");
                        // isOk is set only by an OK add result in onActivityResult and is cleared
                        // here, so later refreshes do not auto-select again.
                        if(isOk){
                            isOk = false;
                            if((data != null)&&(data.getJson() != null)){
                                JSONArray address_list = null;
                                try {
                                    address_list = new JSONObject(data.getJson()).getJSONArray("address_list");
                                    if(address_list.length()>0){
                                        for(int i=0;i<address_list.length();i++){
                                            // Index i in the raw JSON array is passed to
                                            // selectAddress, which reads the adapter's list, so
                                            // this depends on the wrapper filling the adapter in
                                            // the same order. An entry without address_id throws a
                                            // JSONException, which is caught below.
                                            if(address_list.getJSONObject(i).getString("address_id").equals(address_id)){
                                                selectAddress(i);
                                                // On a match, selectAddress has already broadcast
                                                // and finished. If nothing matches, address_id keeps
                                                // its value.
                                                address_id = "-1";
                                                return;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int postion) {
        selectAddress(postion);
    }

    @Override
    public void onItemEditAddress(int postion) {
        // Same range guard as selectAddress: an invalid position does nothing.
        if(postion < 0 || postion >= adapter.getAddressLists().size()){
            return;
        }
        String type = "";
        String branch_id;
		// With a dlyp_id of "0", the branch id comes from container_id and type stays empty. Any
		// other dlyp_id is itself the branch id, with type "point".
		if("0".equals(adapter.getAddressLists().get(postion).getDlyp_id())){
			branch_id = adapter.getAddressLists().get(postion).getContainer_id();
		}else{
			branch_id = adapter.getAddressLists().get(postion).getDlyp_id();
            type = "point";
		}
        // Opens the editor filled with this address's current fields; true_name is passed in two
        // argument positions.
        SearchAddressActivity.start(BuyAddressListActivity.this,
                adapter.getAddressLists().get(postion).getArea_info(),
                adapter.getAddressLists().get(postion).getAddress(), "", "",
                adapter.getAddressLists().get(postion).getCity_id(),
                adapter.getAddressLists().get(postion).getArea_id(),
                branch_id, "地址编辑", "",type,"1",
                adapter.getAddressLists().get(postion).getAddress_id(),adapter.getAddressLists().get(postion).getTrue_name(),adapter.getAddressLists().get(postion).getIs_default(),
                   adapter.getAddressLists().get(postion).getMob_phone(),adapter.getAddressLists().get(postion).getTrue_name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for SHOWPOP triggers the reload. A null data intent leaves address_id
        // as it was, so the reload may find nothing to select.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == SHOWPOP){
                if(data != null){
                    address_id = data.getStringExtra("address_id");
                }
                isOk = true;
                loadingAddressListData();
            }
        }
    }
}
