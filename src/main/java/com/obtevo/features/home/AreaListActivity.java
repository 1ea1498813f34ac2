/*
 * Lets the user pick a city and returns it to the caller as result code 1 with "area_id" and
 * "area_name" extras. A city tree and a hot-city grid are filled from a server request handled in
 * onResponseEvent. Up to four recently chosen cities come from MyApp, and the current location
 * label is filled by a CityInfo EventBus event after BaiduLoction starts. Every pick goes through
 * selectCity, which records the city in the recent list, saves it and finishes the Activity.
 * Location permission is checked on creation and on each resume, and location is stopped in onStop
 * and onDestroy.
 */
package com.obtevo.features.home;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaiduLoction;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.home.CityInfo;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.homeui.model.ChangyongAdrress;
import com.obtevo.homeui.utils.PermissionHelper;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.views.treelist.Node;
import com.obtevo.views.treelist.SimpleTreeAdapter;
import com.obtevo.views.treelist.TreeListViewAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GridAdapter.itemOnclickListener so taps on the recent-city grid reach clickItet.
 */
public class AreaListActivity extends BaseActivity implements GridAdapter.itemOnclickListener {

    private ListView mListView;
    private TextView currentLocation;
    private GridView mGridView;
    private GridView grid_view_c;
    private LayoutInflater mInflater;
    private MyApp app;
    private TextView changyong;
    private List<AreaModelList.AreaMode> areaModelList;
    private List<AreaModelList.AreaMode> hotModeList;
    private TreeListViewAdapter mAdapter;
    private int BAIDU_READ_PHONE_STATE = 66;
    /**
     * Starts empty and is replaced in onCreate by the saved list when MyApp has one; selectCity
     * appends to it and saves it.
     */
    private List<ChangyongAdrress> changyongAdrressList = new ArrayList<>();

    /**
     * Fetched once through BaiduLoction.getInstance in initBaiduLocation and reused on later
     * starts.
     */
    private BaiduLoction baiduLoction = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_list_layout);
        app = MyApp.getIntance();
        mInflater = getLayoutInflater();
        mListView = (ListView) findViewById(R.id.list_view);
        mGridView = (GridView) findViewById(R.id.grid_view);
        grid_view_c = (GridView) findViewById(R.id.grid_view_c);
        currentLocation = (TextView) findViewById(R.id.currentLocation);
        currentLocation.setText("定位中");
        changyong = (TextView) findViewById(R.id.changyong);
        checkLocationPermission();
        // When nothing is saved, the recent-city header and grid are hidden, and this list stays
        // empty.
        if (app.getChangyongAddress() != null) {
            changyongAdrressList = app.getChangyongAddress();
            GridAdapter c = new GridAdapter(this, changyongAdrressList, grid_view_c);
            c.setitemOnclickListener(this);
            grid_view_c.setAdapter(c);
        } else {
            changyong.setVisibility(View.GONE);
            grid_view_c.setVisibility(View.GONE);
        }
        // Registered so registerSuccess can receive CityInfo events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        requestData();
    }

    private int GPS_REQUEST_CODE = 10;

    /**
     * Written by each checkLocationPermission call and read right after by initCurrentLocation.
     */
    boolean isHasPerssiom = false;

    /**
     * Grants only when the location service is on and neither op check returns 1; every branch
     * ends in initCurrentLocation, so the label is always refreshed. On first launch this runs
     * from both onCreate and onResume.
     */
    public void checkLocationPermission() {

        if (PermissionHelper.isLocServiceEnable(AreaListActivity.this)) {
            int checkResult = PermissionHelper.checkOp(AreaListActivity.this, 2, AppOpsManager.OPSTR_FINE_LOCATION);
            int checkResult2 = PermissionHelper.checkOp(AreaListActivity.this, 1, AppOpsManager.OPSTR_FINE_LOCATION);
            // 两次检查都不是 1 (被拒绝) 时视为已授权
            if (1 != checkResult && 1 != checkResult2) {
                Log.e("-FFF-->", "用户启用定位服务");
                isHasPerssiom = true;
                initCurrentLocation();
            } else {
                Log.e("-FFF-->", "用户没有启用定位服务");
                isHasPerssiom = false;
                initCurrentLocation();
            }

        } else {
            Log.e("-FFF-->", "没有启用定位服务");
            isHasPerssiom = false;
            initCurrentLocation();
        }
    }


    public void initCurrentLocation() {
        // With permission, location starts and the label is filled later by registerSuccess;
        // without it, the label becomes a link to the app's system settings page.
        if (isHasPerssiom) {
            initBaiduLocation();
        } else {
            currentLocation.setText("定位未开启,去开启定位");
            currentLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "com.syvovio.bigdata.mllife", null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLocationPermission();
    }

    private void initBaiduLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.e("-FFF-->", "开始定位1");
        // The progress shown here is closed in registerSuccess when the location event arrives.
        showProgress();
        if (baiduLoction == null) {
            Log.e("-FFF-->", "开始定位2");
            baiduLoction = BaiduLoction.getInstance();
        }
        baiduLoction.startLocation();
    }

    /**
     * 加载数据
     */
    private void requestData() {
        // The reply is handled in onResponseEvent and cast to AreaModelList, the class named here.
        Request request = new Request("act=mobile_area&op=getCitys", AreaModelList.class);
        sendRequest(request);
    }

    /**
     * The area id is compared as a string. A city not yet listed is appended and saved; if four or
     * more are stored, index 3 is dropped first, so [A,B,C,D] plus E gives [A,B,C,E]. A city
     * already listed changes nothing and nothing is saved.
     */
    private void selectCity(String areaId, String areaName) {
        Intent intent = new Intent();

        intent.putExtra("area_id", "" + areaId);
        intent.putExtra("area_name", areaName);
        setResult(1, intent);
        Boolean key = true;
        for (int i = 0; i < changyongAdrressList.size(); i++) {
            if (changyongAdrressList.get(i).getArea_id().equals("" + areaId)) {
                key = false;
                break;
            }
        }
        if (key) {
            if (changyongAdrressList.size() >= 4) {
                changyongAdrressList.remove(3);
            }
            changyongAdrressList.add(new ChangyongAdrress("" + areaId, areaName));
            app.saveChangyongAddress(changyongAdrressList);
        }
        finish();
    }

    @Override
    public void onResponseEvent(Response response, Request request) {

        if (response.isCodeOk()) {
            // The same reply supplies both the tree data and the hot-city list.
            areaModelList = ((AreaModelList) response).getAreaModeList();
            hotModeList = ((AreaModelList) response).getHot_list();
            try {
                //参数三:将数据资源传进去
                mAdapter = new SimpleTreeAdapter<>(mListView, this, areaModelList, 0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    public void onClick(Node node, int position) {
                        // Only leaf nodes pick a city; taps on other nodes do nothing in this
                        // listener.
                        if (node.isLeaf()) {

                            selectCity("" + node.getId(), node.getName());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            mListView.setAdapter(mAdapter);

            // The hot-city grid gets an adapter only when the list has entries.
            if (hotModeList != null && hotModeList.size() > 0) {
                HotCityAdapter hotCityAdapter = new HotCityAdapter();
                hotCityAdapter.setHotAreaList(hotModeList);
                mGridView.setAdapter(hotCityAdapter);
            }
        }
    }

    /**
     * When no city code is stored yet, a fixed default city is selected, which already calls
     * finish; finish is called again either way and the result is always true.
     */
    private boolean back() {

        if (TextUtils.isEmpty(myApp.getCityCode())) {
            selectCity("390", "绵阳");
        }
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Since back() always returns true, the "homeactivity" string is posted on every back
        // press before default handling; the false branch is never taken.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (back()) {
                EventBus.getDefault().post("homeactivity");
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * getItem and getItemId return placeholders; each call rebinds the click listener, so a
     * recycled view selects the city at its current position.
     */
    class HotCityAdapter extends BaseAdapter {

        List<AreaModelList.AreaMode> hotAreaList;

        HotCityAdapter() {

        }

        @Override
        public int getCount() {
            return hotAreaList == null ? 0 : hotAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView tv;
            if (convertView == null) {
                tv = (TextView) mInflater.inflate(R.layout.hot_area_item, parent, false);
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(hotAreaList.get(position).getArea_name());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity("" + hotAreaList.get(position).getArea_id(), hotAreaList.get(position).getArea_name());
                }
            });
            return tv;
        }

        public List<AreaModelList.AreaMode> getHotAreaList() {
            return hotAreaList;
        }

        public void setHotAreaList(List<AreaModelList.AreaMode> hotAreaList) {
            this.hotAreaList = hotAreaList;
        }
    }


    /**
     * Same pattern as HotCityAdapter for recent cities; the area id is already a string and is
     * passed as is.
     */
    class Changyong extends BaseAdapter {

        List<ChangyongAdrress> changAreaList;

        Changyong() {

        }

        @Override
        public int getCount() {
            return changAreaList == null ? 0 : changAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView tv;
            if (convertView == null) {
                tv = (TextView) mInflater.inflate(R.layout.hot_area_item, parent, false);
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(changAreaList.get(position).getArea_name());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(changAreaList.get(position).getArea_id(), changAreaList.get(position).getArea_name());
                }
            });
            return tv;
        }

        public List<ChangyongAdrress> getHotAreaList() {
            return changAreaList;
        }

        public void setHotAreaList(List<ChangyongAdrress> changAreaList) {
            this.changAreaList = changAreaList;
        }
    }

    @Override
    public void clickItet(int postion) {
        // The index points into changyongAdrressList, the same list handed to GridAdapter in
        // onCreate.
        selectCity(changyongAdrressList.get(postion).getArea_id(), changyongAdrressList.get(postion).getArea_name());
    }

    /**
     * Runs on the main thread; closes the progress from initBaiduLocation and shows the city name,
     * or a failure text when isResult is false.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerSuccess(CityInfo event) {
        closeProgress();
        Log.e("-FFF-->", "开始定位3");
        if (event.isResult()) {
            currentLocation.setText(event.getCityName());
        } else {
            currentLocation.setText("定位失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (MyApp.getIntance().getLocationClient() != null && MyApp.getIntance().getLocationClient().isStarted()) {
            MyApp.getIntance().stopLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping on every stop means location ends when the screen is left; the check in
        // onResume starts it again on return.
        if (MyApp.getIntance().getLocationClient() != null && MyApp.getIntance().getLocationClient().isStarted()) {
            MyApp.getIntance().stopLocation();
        }
    }
}
