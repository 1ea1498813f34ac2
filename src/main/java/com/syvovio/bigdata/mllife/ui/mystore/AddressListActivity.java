/*
 * Shows the signed-in member's delivery addresses in a pull-to-refresh list and lets the user add,
 * edit, delete or toggle the default flag on each one. Loading goes through the wrapper's load
 * listener, which posts the login key to the address-list endpoint and hands the response back to
 * the wrapper. Row buttons call itemPostion with a tag. Delete and default-toggle post to the
 * server and, when the reply is exactly "1", send a broadcast that this same activity receives to
 * reload the list. A new address returns through onActivityResult, and regaining window focus
 * reinitialises the list.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.AddressListViewAdapterNew;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row listener for its own adapter, so each action button on a row calls back into
 * itemPostion with a position and a tag.
 */
public class AddressListActivity extends BaseActivity implements AddressListViewAdapterNew.ItemOnclickLisenter{
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    public ArrayList<AddressList> addresslists = new ArrayList<>();
    private ListView listViewAddress ;
    private Button add_address;
    private AddressTypeDialog dialog;

    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_listview);
        myApp = (MyApp)getApplication();
        listViewAddress = (ListView)findViewById(R.id.listViewAddress);
        titleFragment = (TitleFragment)getFragmentManager().findFragmentById(R.id.title_fragment);
        // 设置下拉刷新
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, AddressList.class);
        // The page number supplied by the wrapper is ignored, so every load requests the full
        // address list.
        mPullRefreshListViewWrapper
                .setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
                    @Override
                    public void onLoadData(int pageNo) {
                        loadingAddressListData();
                    }
                });
        mPullRefreshListViewWrapper.setAdapter(new AddressListViewAdapterNew(this));
        // From here on listViewAddress is the wrapper's list view, which itemPostion uses to look
        // up rows.
        listViewAddress = mPullRefreshListViewWrapper.getListView();

        add_address = (Button)findViewById(R.id.add_address);
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this,NewAddressActivity.class);
                intent.putExtra("operation_name","new");
                // Request code 99 is matched in onActivityResult to reload the list after this
                // screen returns successfully.
                startActivityForResult(intent,99);
            }
        });

        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, including while another screen is on top.
        registerBoradcastReceiver();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Runs each time the window regains focus, such as on return from the edit screen, so
            // the list is reinitialised on every return.
            mPullRefreshListViewWrapper.dataInit();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("www.shop.example");

        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * Reloads the list when savaAddress or deteleAddressData succeeds, because both send a
     * broadcast with this same action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("www.shop.example".equals(action)){
                mPullRefreshListViewWrapper.loadData();
            }
        }
    };
    public void loadingAddressListData(){

        String url ="https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_list";

        HashMap<String,String> param=new HashMap<String,String>();
        param.put("key",myApp.getLoginKey());
        param.put("progress","");
        // The callback first lets the wrapper complete the refresh with the raw response and the
        // address_list key, then separately parses the same array into addresslists. A missing or
        // null address_list leaves the previous contents in place, and malformed JSON is only
        // logged.
        RemoteDataHandler.asyncPost2(this, url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                mPullRefreshListViewWrapper.onRefreshComplete(data, "address_list");
                String json = data.getJson();
                if (json != null) {
                    Log.i("dev2", "bug:" + json);
                    try {
                        JSONObject jsonobj = new JSONObject(json);
                        if (!jsonobj.isNull("address_list")) {
                            String json2 = jsonobj.getString("address_list");
                            JSONArray arr = new JSONArray(json2);
                            addresslists = AddressList.newInstanceList(arr.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void itemPostion(int postion,String Tag) {
        // Reads the row at one past the given position from the list view. A null result makes
        // every tag below a no-op.
        AddressList bean = (AddressList)listViewAddress.getItemAtPosition(postion + 1) ;
        if("edit".equals(Tag)){
            if(bean != null){
                String type="";
                String containerId ="";
                // When dlyp_id is "0", the container id is passed with an empty type. Any other
                // value passes dlyp_id itself as the id, with type "point".
                if("0".equals(bean.getDlyp_id())){
                    containerId=bean.getContainer_id();
                }else{
                    containerId=bean.getDlyp_id();
                    type="point";
                }
                SearchAddressActivity.start(this,
                        bean.getArea_info(),
                        bean.getAddress(),
                        "","",
                        bean.getCity_id(),
                        bean.getArea_id(),
                        containerId,"地址编辑","",type,"1",
                        bean.getAddress_id(),
                        bean.getTrue_name(),
                        bean.getIs_default(),
                        bean.getMob_phone(),
                        bean.getTrue_name());
            }
        }else if("delete".equals(Tag)){

            if(bean != null){
                deteleAddressData(bean.getAddress_id());
            }
        }else if("moren".equals(Tag)){
            if(bean != null){
                // Toggles the flag: a row with is_default "1" is resent with "0", and any other
                // value, null included, is resent with "1".
                if("1".equals(bean.getIs_default())){
                    savaAddress(bean,"0");
                }else{
                    savaAddress(bean,"1");
                }
            }
        }
    }
    /**
     * Resubmits every field of the row unchanged except is_default, so the server's edit call
     * serves as a default-flag toggle.
     */
    private void savaAddress(AddressList bean,final String isDefault){
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_edit";
        HashMap<String,String> param=new HashMap<String,String>();
        param.put("key",myApp.getLoginKey());
        param.put("address_id",bean.getAddress_id());
        param.put("true_name",bean.getTrue_name());
        param.put("area_id",bean.getArea_id());
        param.put("city_id",bean.getCity_id());
        param.put("area_info",bean.getArea_info());
        param.put("address",bean.getAddress());
        param.put("container_id",bean.getContainer_id());
        param.put("dlyp_id",bean.getDlyp_id());
        param.put("mob_phone",bean.getMob_phone());
        param.put("type","");
        param.put("is_default",isDefault);
        RemoteDataHandler.asyncPost2(this, url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode()==200){
                    String json=data.getJson();
                    // Success means a reply body of exactly "1". The broadcast then makes this
                    // activity's receiver reload the list.
                    if("1".equals(json)){
                        showToast("保存成功");
                        Intent mIntent = new Intent("www.shop.example");
                        sendBroadcast(mIntent);
                    }

                    // A "1" body cannot be parsed as a JSON object and ends in the catch. An
                    // object body that carries an error field has that message shown.
                    try {
                        JSONObject obj2=new JSONObject(json);
                        if(!obj2.isNull("error")){
                            showToast(obj2.getString("error"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // Any HTTP code other than 200 shows only the generic network message.
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
    /**
     * Deletes by address id alone and reads the reply with the same rules as savaAddress.
     */
    private void deteleAddressData(String address_id){
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_del";
        HashMap<String,String> param=new HashMap<String,String>();
        param.put("key",myApp.getLoginKey());
        param.put("address_id",address_id);
        RemoteDataHandler.asyncPost2(this, url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if(data.getCode()==200){
                    String json=data.getJson();
                    if("1".equals(json)){
                        showToast("删除成功");
                        Intent mIntent = new Intent("www.shop.example");
                        sendBroadcast(mIntent);
                    }
                    try {
                        JSONObject obj2=new JSONObject(json);
                        if(!obj2.isNull("error")){
                            showToast(obj2.getString("error"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful return from the new-address screen
        // triggers a reload here. Other returns rely on the focus-driven reinitialise.
        if(resultCode==-1 && requestCode==99){
            mPullRefreshListViewWrapper.loadData();
        }
    }
}
