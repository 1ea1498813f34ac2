/*
 * Lets the user pick a city from a tree list and a hot-city grid, both built from a server reply,
 * and keeps the last chosen cities in the application object. onCreate seeds a default city code
 * and name, wires the views, checks location permission, attaches any saved recent cities to a
 * third grid and sends the city request. onResponseEvent fills the tree and hot grid when the
 * reply arrives. Every pick goes through selectCity, which stores the choice, updates and saves
 * the recent list, then returns to MainActivity. onResume repeats the permission check so the
 * location label follows settings changes.
 */
package com.obtevo.homeui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.MainActivity;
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

import java.util.ArrayList;
import java.util.List;

public class AreaListActivityTheFirst extends BaseActivity {
    private ListView mListView;
    private GridView mGridView;

    private LayoutInflater mInflater;
    private TreeListViewAdapter mAdapter;

    /**
     * Both lists are null until a successful reply reaches onResponseEvent; areaModelList feeds
     * the tree list and hotModeList the hot-city grid.
     */
    private List<AreaModelList.AreaMode> areaModelList;
    private List<AreaModelList.AreaMode> hotModeList;
    private MyApp app;

    private int  BAIDU_READ_PHONE_STATE=66;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.area_list_layout_the_first);
        app=MyApp.getIntance();
        // These defaults stand until selectCity overwrites them with the user's pick.
        myApp.setCityCode("385");
        myApp.setCityName("成都市");

        mInflater = getLayoutInflater();
        mListView = (ListView) findViewById(R.id.list_view);
        mGridView = (GridView) findViewById(R.id.grid_view);
        grid_view_c = (GridView) findViewById(R.id.grid_view_c);
        currentLocation = (TextView) findViewById(R.id.currentLocation);
        // Placeholder text until the location callback or initCurrentLocation replaces it.
        currentLocation.setText("定位中");
        // The recent-cities grid and its heading start hidden.
        grid_view_c.setVisibility(View.GONE);
        changyong = (TextView)findViewById(R.id.changyong);
        changyong.setVisibility(View.GONE);
        backImg= (ImageView) findViewById(R.id.back_img);
        // The back arrow opens MainActivity explicitly and finishes this screen so it does not
        // stay on the back stack.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AreaListActivityTheFirst.this, MainActivity.class));
                finish();
            }
        });
        // onResume runs this check again right after onCreate; initCurrentLocation's null check
        // keeps location from being started twice.
        checkLocationPermission();
        // The adapter and the field share one list instance, so entries selectCity adds later go
        // to that same list; with nothing saved, the field keeps its empty ArrayList.
        if (app.getChangyongAddress()!=null) {
            changyongAdrressList = app.getChangyongAddress();
            Changyong c =new Changyong();
            c.setHotAreaList(changyongAdrressList);
            grid_view_c.setAdapter(c);
        }

        requestData();
    }

    /**
     * Sets isHasPerssiom and always ends in initCurrentLocation. With location services off the
     * flag is false; otherwise checkOp is asked with two different op codes, and permission counts
     * as granted only if neither returns 1. Example: results 0 and 0 give true, while 0 and 1 give
     * false.
     */
    public void checkLocationPermission() {
        if (!PermissionHelper.isLocServiceEnable(this)) {
            Log.e("-FFF-->", "没有启用定位服务");
            isHasPerssiom = false;
            initCurrentLocation();
            return;
        } else {
            int checkResult = PermissionHelper.checkOp(this,
                    2,
                    "android:fine_location");
            int checkResult2 = PermissionHelper.checkOp(this,
                    1,
                    "android:fine_location");
            if (1 != checkResult && 1 != checkResult2) {
                Log.e("-FFF-->", "用户启用定位服务");
                isHasPerssiom = true;
                initCurrentLocation();
                return;
            } else {
                Log.e("-FFF-->", "用户没有启用定位服务");
                isHasPerssiom = false;
                initCurrentLocation();
                return;
            }
        }
    }

    /**
     * With permission, location starts at most once per activity instance, because baiduLoction
     * stays set after the first init. Without it, the label becomes a link to this app's system
     * settings page.
     */
    public void initCurrentLocation() {
        if (isHasPerssiom) {//定位服务已经打开
            if (baiduLoction == null) {
                initBaiduLocation();
            }
        } else {
            currentLocation.setText("定位未开启,去开启定位");
            currentLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: URI naming this app makes the settings screen open on its own
                    // details page.
                    Uri uri = Uri.fromParts("package", "com.syvovio.bigdata.mllife", null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }

    private GridView grid_view_c;
    boolean isHasPerssiom = false;
    private int GPS_REQUEST_CODE = 10;



    @Override
    protected void onResume() {
        super.onResume();
        checkLocationPermission();
    }

    private BaiduLoction baiduLoction = null;
    private ImageView backImg;
    private TextView currentLocation;
    private TextView changyong;

    /**
     * Shows progress, registers a callback that closes it and writes either the city name or a
     * failure text, then starts locating. Success is read from cityInfo.isResult(), not from the
     * callback's boolean.
     */
    private void initBaiduLocation() {
        showProgress();
        baiduLoction = BaiduLoction.getInstance();
        baiduLoction.setLocationCallback(new BaiduLoction.LocationCallback() {
            @Override
            public void locationResult(boolean result, CityInfo cityInfo) {
                closeProgress();
                if (cityInfo.isResult()) {
                    currentLocation.setText(cityInfo.getCityName());
                } else {
                    currentLocation.setText("定位失败");
                }
            }
        });
        baiduLoction.startLocation();
    }

    /**
     * Recently chosen cities; selectCity stops the list growing once it holds four entries.
     */
    private List<ChangyongAdrress> changyongAdrressList=new ArrayList<>();

    /**
     * The reply comes back through onResponseEvent, which casts it to AreaModelList, the class
     * given here.
     */
    private void requestData(){
        // 发送请求
        Request request = new Request("act=mobile_area&op=getCitys", AreaModelList.class);
        sendRequest(request);
    }

    /**
     * Stores the choice, then appends it to the recent list unless an entry with the same area id
     * exists. At four or more entries, index 3 is dropped before appending, so A,B,C,D plus a pick
     * E gives A,B,C,E. The list is saved only when it changed.
     */
    private void selectCity(String code,String name){
            myApp.setCityName(name);
            myApp.setCityCode(code);
        Boolean key=true;
        if (changyongAdrressList!=null){
            for (int i = 0; i < changyongAdrressList.size(); i++) {
                if (changyongAdrressList.get(i).getArea_id().equals(code)){
                    key=false;
                    break;
                }

            }
        }
        if (key) {
            if (changyongAdrressList.size() >= 4)
                changyongAdrressList.remove(3);
            changyongAdrressList.add(new ChangyongAdrress(code,name));
            app.saveChangyongAddress(changyongAdrressList);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onResponseEvent(Response response, Request request) {

        // Only a successful reply is handled; any other code leaves the tree and grids as they
        // were.
        if (response.isCodeOk()) {

            areaModelList = ((AreaModelList) response).getAreaModeList();
            hotModeList = ((AreaModelList) response).getHot_list();

            try {
                mAdapter = new SimpleTreeAdapter<>(mListView, this, areaModelList, 0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes select a city; the numeric node id becomes the string
                        // code that selectCity expects.
                        if (node.isLeaf()){
                            selectCity(node.getId()+"",node.getName());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mListView.setAdapter(mAdapter);

            // The hot grid gets no adapter when the reply lists no hot cities.
            if (hotModeList != null && hotModeList.size() > 0) {
                HotCityAdapter hotCityAdapter = new HotCityAdapter();
                hotCityAdapter.setHotAreaList(hotModeList);
                mGridView.setAdapter(hotCityAdapter);
            }
        }
    }

    /**
     * Falls back to a fixed city code and name when no code is stored yet, then closes the screen.
     */
    private boolean back() {
        if (TextUtils.isEmpty(myApp.getCityCode())) {
                selectCity("390", "绵阳");
        }

        finish();
        return true;

    }


    /**
     * The back key opens MainActivity and finishes, then still passes the event to the default
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * getItem and getItemId return fixed values, so each cell handles its own click in getView
     * instead of going through a grid item listener.
     */
    class HotCityAdapter extends BaseAdapter {

        List<AreaModelList.AreaMode> hotAreaList;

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
            // Reuses the recycled cell when one is given; the hot_area_item root must be a
            // TextView for either cast to work.
            if (convertView == null) {
                tv = (TextView) mInflater.inflate(R.layout.hot_area_item, parent, false);
            } else {
                tv = (TextView) convertView;
            }

            tv.setText(hotAreaList.get(position).getArea_name());
            // The listener is set again on every bind, so a recycled cell always selects the city
            // at its current position.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(hotAreaList.get(position).getArea_id()+"",hotAreaList.get(position).getArea_name());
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
     * Same cell handling as HotCityAdapter, but over the saved recent entries, whose area id is
     * already a string.
     */
    class Changyong extends BaseAdapter {

        List<ChangyongAdrress> changAreaList;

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
                    selectCity(changAreaList.get(position).getArea_id(),changAreaList.get(position).getArea_name());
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
}
