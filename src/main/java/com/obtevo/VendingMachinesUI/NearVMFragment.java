/*
 * Lists vending machines for the app's city code, fetched from the list endpoint with is_collect
 * 0, in a vertical list with a count line and pull-to-refresh. It follows the same load path as
 * CollectionVMFragment: initView, then prepareFetchData, then getInfo, then setListInfo or
 * noneInfo. A reply containing "error" is handled on its own path. Tapping collect posts
 * add_collect and keeps the row, updating only its is_collect value. It then raises the shared
 * MyApp flag so the collection list reloads the next time it becomes visible.
 */
package com.obtevo.VendingMachinesUI;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.base.BaseFragment;
import com.obtevo.features.mystore.address.dialog.ToastUtils;
import com.obtevo.homeui.adapter.VendingMachineAdapter;
import com.obtevo.homeui.model.VMModel;
import com.obtevo.utils.VMOnclickListener;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearVMFragment extends BaseFragment implements VMOnclickListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.num_tv)
    TextView num_tv;
    @Bind(R.id.springview)
    SpringView springview;

    private List<VMModel> list;
    private MyApp myApp;
    private VendingMachineAdapter adapter;

    public static NearVMFragment newInstance() {
        NearVMFragment fragment = new NearVMFragment();
        return fragment;
    }

    /**
     * Follows the same rule as CollectionVMFragment: without forceUpdate it fetches once per view,
     * and a raised MyApp collection flag resets that so one reload happens.
     */
    @Override
    public boolean prepareFetchData(boolean forceUpdate) {
        // Reload when the collection was changed elsewhere
        if(isViewInitiated&&isVisibleToUser&&myApp.isCollection()){
            isDataInitiated=false;
            myApp.setCollection(false);
        }
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            getInfo();
            isDataInitiated = true;
            return true;
        }
        return false;
    }
    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_nearvm;
    }

    @Override
    protected void initView() {
        // myApp and list must be ready before prepareFetchData, since the request and its callback
        // read them.
        myApp = MyApp.getIntance();
        list = new ArrayList<>();
        adapter = new VendingMachineAdapter(getActivity());
        adapter.setVMOnclickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
        num_tv.setVisibility(View.VISIBLE);
        isViewInitiated=true;
        prepareFetchData(false);
        setRefush();
    }

    private void setRefush() {
        springview.setHeader(new DefaultHeader(getActivity()));
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }
    @Override
    protected void getInfo() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vending_machine&op=vending_machine_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("city_id", myApp.getCityCode());
        // 0 is the only parameter that differs from the collection list's request on the same
        // endpoint.
        params.put("is_collect", "0");
        RemoteDataHandler.asyncPost2((BaseActivity) getActivity(), url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (!isAdded()) {
                    return;
                }
                if (springview != null) {
                    springview.onFinishFreshAndLoad();
                }
                // The list is emptied before the reply is inspected, so an error reply or a failed
                // parse leaves no stale rows.
                list.clear();
                adapter.notifyDataSetChanged();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // Any reply containing "error" is parsed as an object and only its error field
                    // is toasted. The list is left empty.
                    if(json.contains("error")){
                        try {
                            JSONObject o=new JSONObject(json);
                            ToastUtils.showShort(getActivity(),o.optString("error"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (!TextUtils.isEmpty(json)) {
                        setListInfo(json);
                    } else {
                        noneInfo();
                    }
                }else {
                    showToast(getString(R.string.checkNet));
                    noneInfo();
                }
            }
        });
    }
    /**
     * Sets only the no-entries text; the list has already been cleared by the callback.
     */
    private void noneInfo(){
        num_tv.setText("附近暂无售卖机");
        adapter.notifyDataSetChanged();
    }
    /**
     * Expects a JSON array of machine objects. A missing key makes getString or getInt throw,
     * which ends parsing without updating the count text or the adapter.
     */
    private void setListInfo(String json) {
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    VMModel vmModel = new VMModel();
                    JSONObject object = array.getJSONObject(i);
                    vmModel.setId(object.getString("id"));
                    vmModel.setDevice_no(object.getString("device_no"));
                    vmModel.setDevice_name(object.getString("device_name"));
                    vmModel.setDecive_city_id(object.getString("decive_city_id"));
                    vmModel.setOnline_state(object.getString("online_state"));
                    vmModel.setDevice_state(object.getString("device_state"));
                    vmModel.setStore_id(object.getString("store_id"));
                    vmModel.setIs_lock(object.getString("is_lock"));
                    vmModel.setIs_collect(object.getInt("is_collect"));
                    list.add(vmModel);
                }
                // For example, five objects in the array put 5 into the count text.
                num_tv.setText("附近有" + list.size() + "个售卖机");
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                noneInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickLook(int position) {
        // Passes the tapped row's id and device name as the "id" and "vmName" extras.
        Intent in = new Intent(getActivity(), VendingMachineGrideActivity.class);
        in.putExtra("id", list.get(position).getId());
        in.putExtra("vmName", list.get(position).getDevice_name());
        getActivity().startActivity(in);
    }

    @Override
    public void clickCollection(int position) {
        VMModel vmModel = list.get(position);
        isCollection(vmModel.getId(),position);
    }


    /**
     * A reply equal to the compared text sets the row's is_collect to 1; any other non-empty reply
     * sets it to 0. The reply string is then shown as a toast.
     */
    private void isCollection(final String device_id, final int position) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vending_machine&op=add_collect";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("device_id", device_id);
        RemoteDataHandler.asyncPost2((BaseActivity) getActivity(), url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (!TextUtils.isEmpty(json)) {
                        if (json.equals("已收藏")) {
                            setListCollection(1,position);
                        } else {
                            setListCollection(0,position);
                        }
                        ToastUtils.showShort(getActivity(), json);
                    }
                } else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }

    /**
     * position is captured at click time and must still point at the same row when the reply
     * arrives. Only is_collect changes here, and adapter.setItem is asked to redraw that one
     * position.
     */
    private void setListCollection(int isCollection,int position) {
        list.get(position).setIs_collect(isCollection);
        adapter.setItem(position);
        // Raising the flag makes the next visible prepareFetchData in either fragment reload, and
        // whichever runs first clears it.
        myApp.setCollection(true);
    }



}
