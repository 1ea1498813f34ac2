/*
 * Lists the goods of one vending machine as tabs, one tab per goods category. onCreate reads the
 * device id and name from the intent and, when an id is present, initTitleData sends a category
 * request. onResponseEvent takes the matching reply, casts it to VmGrideItemModle and hands it to
 * setupViewPager. That method builds one GrideFragment per category and links the pager to the tab
 * bar. A failed, wrongly typed or empty reply ends the screen.
 */
package com.obtevo.VendingMachinesUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.base.BaseActivity;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VendingMachineGrideActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back_img)
    LinearLayout back_img;

    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * device_id and vmName come from the intent and are passed into every GrideFragment. mTitles
     * and mFragments are filled by setupViewPager and use the same index for each category.
     */
    String device_id;
    String vmName; // 设备名称
    String vmId;
    String[] mTitles;
    List<Fragment> mFragments;

    public static void start(Activity context, String id, String vmName){
        Intent intent = new Intent(context, VendingMachineGrideActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("vmName", vmName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmlist);
        ButterKnife.bind(this);

        back_img.setOnClickListener(this);


        device_id = getIntent().getStringExtra("id");
        vmName = getIntent().getStringExtra("vmName");
        // The return stops onCreate right after finish, so no request is sent without a device id.
        if(device_id==null){
            Toast.makeText(this, "没有获取到设备编号", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initTitleData();
    }

    /**
     * 获取商品的标题数据
     */
    private void initTitleData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", device_id);
        params.put("key", MyApp.getIntance().getLoginKey());
        // The same action string is what onResponseEvent compares against, so both must change
        // together. The class argument names the type the reply is cast to there.
        Request res = new Request("act=member_vending_machine&op=view_machine_goods_class", VmGrideItemModle.class);
        res.setParams(params);
        sendRequest(res);
    }





    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Replies for any other action get only the base class handling.
        if("act=member_vending_machine&op=view_machine_goods_class".equals(request.getAction())) {
            if(response != null && response.isCodeOk()) {
                VmGrideItemModle modle = null;
                try {
                    modle = (VmGrideItemModle) response;
                    setupViewPager(modle);
                } catch (ClassCastException e) {
                    Log.e("----->","强转失败");
                    finish();
                }
            }else{
                Log.e("----->","请求数据出错");
                finish();
            }
        }
    }

    private void setupViewPager(VmGrideItemModle modle) {
        if (modle != null && modle.getDatas() != null && modle.getDatas().size() > 0) {


            mTitles = new String[modle.getDatas().size()];
            mFragments = new ArrayList<>();

            for (int i=0;i<modle.getDatas().size();i++){
                // A null or blank category name gets two spaces as its title, so mTitles keeps one
                // entry per fragment; with names "Drinks", "" and "Snacks", the titles become
                // "Drinks", "  " and "Snacks".
                if(modle.getDatas().get(i).getGc_name()!=null&&!"".equals(modle.getDatas().get(i).getGc_name().trim())) {
                    mTitles[i] = modle.getDatas().get(i).getGc_name();
                }else{
                    mTitles[i] ="  ";
                }
                mFragments.add(GrideFragment.newInstance(modle.getDatas().get(i).getGc_id(),device_id,vmName));
            }

            BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(adapter);
            // Must follow setAdapter, since the tab bar builds its tabs from the pager's adapter
            // at this call.
            mTabLayout.setupWithViewPager(mViewPager);
        } else {// 没有返回有效数据
            Toast.makeText(this, "没有相关商品", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }


}
