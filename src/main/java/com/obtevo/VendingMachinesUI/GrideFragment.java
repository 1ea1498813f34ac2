/*
 * Shows one machine's goods for one category in a three-column grid with pull-to-refresh.
 * newInstance stores gcid, device_id and vmName as arguments, and initView, getInfo and the
 * refresh listener read them back. initView installs the header, footer, adapter and an empty
 * list, then calls prepareFetchData. getInfo and pull-down both build a Request and send it
 * through sendRequest_re. The reply arrives in onResponseEvent_re, which replaces the grid
 * contents only when the reply holds goods.
 */
package com.obtevo.VendingMachinesUI;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.base.BaseFragment;
import com.obtevo.homeui.adapter.VendingMachineGrideAdapter;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrideFragment extends BaseFragment {

    @Bind(R.id.springview)
    SpringView springview;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    private DefaultHeader header;
    private DefaultFooter footer;
    private RefreshLisenter refreshLisenter;
    private VendingMachineGrideAdapter adapter;
    private List<VmGrideGoodsItemModle.DatasEntity> list;
    private GridLayoutManager manger;

    /**
     * A null gcid or device_id stored here means no goods request is ever sent.
     */
    public static GrideFragment newInstance(String gcid, String device_id, String vmName) {

        Bundle args = new Bundle();
        args.putString("gcid", gcid);
        args.putString("device_id", device_id);
        args.putString("vmName", vmName);
        GrideFragment fragment = new GrideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_gride_vm;
    }

    @Override
    protected void initView() {
        list = new ArrayList<>();
        header = new DefaultHeader(getActivity());
        springview.setHeader(header);
        footer = new DefaultFooter(getActivity());
        springview.setFooter(footer);

        refreshLisenter = new RefreshLisenter();
        springview.setListener(refreshLisenter);

        // The adapter receives vmName and device_id directly from the arguments.
        adapter = new VendingMachineGrideAdapter(getActivity(), getArguments().getString("vmName"),getArguments().getString("device_id"));
        manger = new GridLayoutManager(getActivity(), 3);
        recyclerview.setLayoutManager(manger);
        recyclerview.setAdapter(adapter);
        // The adapter is given the same list instance that onResponseEvent_re later clears and
        // refills.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        isViewInitiated=true;
        prepareFetchData(false);
    }

    @Override
    protected void getInfo() {
        String gc_id = getArguments().getString("gcid");
        String device_id = getArguments().getString("device_id");
        // Both ids are required; if either is null nothing is sent and the grid stays empty.
        if (gc_id != null && device_id != null) {
            initData(gc_id,device_id);
        }
    }

    private void initData(String gc_id,String device_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", device_id);
        params.put("key", MyApp.getIntance().getLoginKey());
        params.put("gc_id", gc_id);
        // This action string must match the one compared in onResponseEvent_re, or replies are
        // ignored.
        Request res = new Request("act=member_vending_machine&op=view_machine_goods", VmGrideGoodsItemModle.class);
        res.setParams(params);
        sendRequest_re(res);
    }

    @Override
    public void onResponseEvent_re(Response response, Request request) {
        super.onResponseEvent_re(response, request);
        Log.e("tag=", "onResum2--->");

        // Runs for every response, including other actions and failures, so the refresh animation
        // always stops.
        springview.onFinishFreshAndLoad();
        if ("act=member_vending_machine&op=view_machine_goods".equals(request.getAction()) && response.isCodeOk()) {
            try {
                // If the response is of another type, the cast throws and the grid keeps its
                // current rows.
                VmGrideGoodsItemModle modle = (VmGrideGoodsItemModle) response;
                // A missing or empty datas leaves the previous rows in place rather than clearing
                // the grid.
                if (modle.getDatas() != null && modle.getDatas().size() > 0) {
                    list.clear();
                    list.addAll(modle.getDatas());
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }

            } catch (ClassCastException e) {

            }


        }

    }

    /**
     * Pull-down repeats getInfo's checks and request. onLoadmore is empty, so no further page is
     * loaded.
     */
    class RefreshLisenter implements SpringView.OnFreshListener {

        @Override
        public void onRefresh() {
            String gc_id = getArguments().getString("gcid");
            String device_id = getArguments().getString("device_id");
            if (gc_id != null && device_id != null) {
                initData(gc_id,device_id);
            }
        }

        @Override
        public void onLoadmore() {

        }
    }



}
