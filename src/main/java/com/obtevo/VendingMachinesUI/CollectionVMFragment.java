/*
 * Shows the machines the user has collected in a vertical list, with a count line and
 * pull-to-refresh. initView builds the adapter and an empty list, then prepareFetchData loads the
 * data once the page is visible. getInfo posts with is_collect 1, and its callback clears the list
 * and then refills it from a JSON array through setListInfo, or shows the no-entries text. Tapping
 * a row opens VendingMachineGrideActivity with that machine's id and name. Tapping its collect
 * control posts add_collect, removes the row, and raises the shared MyApp collection flag that
 * both list fragments check before reloading.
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

public class CollectionVMFragment extends BaseFragment implements VMOnclickListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.num_tv)
    TextView num_tv;
    @Bind(R.id.springview)
    SpringView springview;

    private VendingMachineAdapter adapter;
    /**
     * Rows in display order. Click callbacks index it by adapter position, so it must stay in step
     * with what the adapter shows.
     */
    private List<VMModel> list;
    private MyApp myApp;

    public static CollectionVMFragment newInstance() {
        CollectionVMFragment fragment = new CollectionVMFragment();
        return fragment;
    }

    /**
     * Loads only when the view is built and the page is visible. Without forceUpdate this happens
     * at most once, because isDataInitiated is set as soon as the request starts, so a second call
     * before the reply arrives sends nothing.
     */
    @Override
    public boolean prepareFetchData(boolean forceUpdate) {
        // Reload when the collection was changed elsewhere
        if(isViewInitiated&&isVisibleToUser&&myApp.isCollection()){
            isDataInitiated=false;
            // The flag is shared through MyApp, so whichever list fragment becomes visible first
            // clears it and reloads, and the other one then sees it false.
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
        // myApp and list must exist before prepareFetchData runs, since getInfo and its callback
        // read both.
        myApp=MyApp.getIntance();
        list = new ArrayList<>();
        num_tv.setVisibility(View.VISIBLE);
        adapter = new VendingMachineAdapter(getActivity());
        adapter.setVMOnclickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
        // Set only after the adapter and layout manager are attached, so the fetch started on the
        // next line finds a ready list.
        isViewInitiated=true;
        prepareFetchData(false);
        setRefush();
    }
    @Override
    protected void getInfo() {
        // The list is emptied when the reply arrives. Items come back only in setListInfo.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vending_machine&op=vending_machine_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("city_id", myApp.getCityCode());
        // The value 1 asks the list endpoint for collected machines; NearVMFragment calls the same
        // endpoint with 0.
        params.put("is_collect", "1");
        RemoteDataHandler.asyncPost2((BaseActivity) getActivity(), url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The screen may be left before the reply arrives: a detached fragment has no
                // context for getString.
                if (!isAdded()) {
                    return;
                }
                if (springview != null) {
                    // Ends the refresh animation on every reply, whether it succeeds or fails.
                    springview.onFinishFreshAndLoad();
                }
                list.clear();
                // Clearing before the code check means a failed reply shows no old rows whose
                // positions a click could still use.
                adapter.notifyDataSetChanged();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (!TextUtils.isEmpty(json)) {
                        setListInfo(json);
                    } else {
                        noneInfo();
                    }
                } else {
                    noneInfo();
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }

    /**
     * Pull-down runs getInfo again. onLoadmore is empty, so pulling up loads nothing more.
     */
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

    /**
     * Leaves the list as it is and only sets the no-entries text; every caller has already emptied
     * or not filled the list.
     */
    private void noneInfo() {
        num_tv.setText("暂未收藏售卖机");
        adapter.notifyDataSetChanged();
    }

    /**
     * Expects a JSON array of machine objects. getString and getInt throw on a missing key, which
     * stops the loop: rows parsed before that stay in the list, but the count and setList are
     * never reached.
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
                // For example, an array of three objects puts 3 into the count text.
                num_tv.setText("已收藏" + list.size() + "个售卖机");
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
        // position is the adapter position of the tapped row; its id and device name travel as the
        // "id" and "vmName" extras.
        Intent in = new Intent(getActivity(), VendingMachineGrideActivity.class);
        in.putExtra("id", list.get(position).getId());
        in.putExtra("vmName", list.get(position).getDevice_name());
        getActivity().startActivity(in);
    }

    @Override
    public void clickCollection(int position) {
        VMModel vmModel = list.get(position);
        isCollection(vmModel.getId(), position);
    }

    /**
     * The server replies with a plain string, which is shown as a toast. Any non-empty 200 reply
     * removes the row, whether or not it equals the compared text.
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
                            setListCollection( position);
                        } else {
                            setListCollection( position);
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
     * Updates the list locally without fetching again. position is the one captured at click time,
     * so the list must not have changed before the reply arrives. With two rows, removing one
     * leaves a count of 1, and removing the last shows the no-entries text.
     */
    private void setListCollection(int position) {
        list.remove(position);
        adapter.setRemoveItem(position);
        // Raising the shared flag makes the next visible prepareFetchData in either list fragment
        // reload.
        myApp.setCollection(true);
        if(list!=null){
            if(list.size()!=0){
                num_tv.setText("已收藏" + list.size() + "个售卖机");
            }else{
                noneInfo();
            }
        }
    }

}
