/*
 * Creates a new shipping address, either by tying it to a nearby pickup locker found from the
 * device location or by typing the address by hand. onCreate builds the views and starts location.
 * A full fix sends the province, city and district names to the server, which returns their ids.
 * Those ids drive a locker search and the province→city→district list loads. The load chain
 * preselects the entries whose names match the text views, so the bottom selector dialog opens at
 * the current place. The shared fields area_id, city_id and street_id are rewritten by location,
 * locker clicks, dialog picks and the load chain. validateInputInfo must pass before
 * submitNewAddress posts them.
 */
package com.obtevo.features.mystore.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaiduLoction;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.home.CityInfo;
import com.google.gson.reflect.TypeToken;
import com.obtevo.features.mystore.address.adapter.BoxAdapter;
import com.obtevo.features.mystore.address.dialog.BottomSelectorDialog;
import com.obtevo.features.mystore.address.dialog.OnAddressSelectedListener;
import com.obtevo.features.mystore.address.model.StreetModel;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建收货地址界面
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private TextView location_tv;
    private TextView province_tv, city_tv, area_tv;
    private RelativeLayout search_layout;
    private RelativeLayout not_location_layout;
    private RelativeLayout no_box_layout;
    private LinearLayout set_layout;
    private EditText address_ed;
    private EditText name_ed;
    private EditText phone_ed;
    private RelativeLayout check_layout;
    private ImageView check_img;
    private TextView ok_tv;
    private BoxAdapter adapter;
    private BaiduLoction baiduLoction;
    private MyApp myApp;
    private ListView lv;
    private View bottom_view;

    private BottomSelectorDialog dialog;

    private String area_id = "-1";          //省id
    private String city_id = "-1";          //市id
    /**
     * Holds the district id. submitNewAddress sends this value, not area_id, as the "area_id"
     * parameter.
     */
    private String street_id = "-1";        //区
    /**
     * Set in onProvinceSelected. While it is still "-1" (no province picked in the dialog),
     * loadingCityData2 auto-selects the city whose name matches city_tv. After the first pick that
     * auto-match stops.
     */
    private String choice_area_id = "-1";  //被选择的省
    /**
     * Written by loadingCityData3 on every 200 response. onCitySelected compares against it to
     * reuse mAreaDatasList instead of reloading.
     */
    private String choice_city_id = "-1";  //已加载地区列表对应的市
    private String choiceProvince;                   //记录被选中省份名
    private String choiceCity;                          //记录被选中的市
    private List<CityList> mProvinceDatas;                      //省
    private List<CityList> mCitisDatasList;                     //市
    private List<CityList> mAreaDatasList;                      //地区
    /**
     * Snapshots copied from the live lists in onAddressSelected, outside manual mode. onClick
     * prefers them when non-empty, so reopening the dialog shows the lists of the last confirmed
     * pick and not lists loaded while browsing.
     */
    private List<CityList> mChoiceCitisDatasList;       //记录已搜索过的市数据，用于显示
    private List<CityList> mChoiceAreaDatasList;        //记录已搜索过的地区数据，用于显示
    private String operation_activity;                  //来源界面标识
    private LinearLayout ll_street;
    private String container_id;
    /**
     * Locker type sent with the address; a locker click sets it, and validateInputInfo resets it.
     */
    private String type = "-1";
    /**
     * Never changed here, so every area_list request sends "0".
     */
    private String is_city_allStoraged = "0";

    private String userName;//收货人姓名
    private String userMobile;//手机号
    /**
     * Lockers from the last searchStreetById response. null means none were found; onKeyDown and
     * that response handler pick noBox or haveBox from it.
     */
    private List<StreetModel> list;

    /**
     * True while the manual-input pane is in use (set by showSetLayout and validateInputInfo,
     * cleared by the back key). While true, onAddressSelected skips the locker search.
     */
    private boolean isSet = false ;
    /**
     * Toggled by check_layout. When true, submitNewAddress sends is_default "1".
     */
    private boolean isDefalut = false ;

    /**
     * Indices of the selected province, city and district in their current lists. provinces stays
     * -1 until a load or dialog pick sets it, and selectCanton then fills only the province
     * column.
     */
    private int provinces = -1;
    private int citis ;
    private int countis ;

    /**
     * onDestroy removes every pending runnable posted here, including the keyboard and
     * location-dialog posts.
     */
    private WeakHandler weakHandler = new WeakHandler();

    /**
     * Becomes "0" after a complete location fix. Otherwise it takes CityInfo's type.
     * searchStreetById adds lat/lng only when it is "0".
     */
    private String locationErroe = "-1";//用于定位失败时区分部分操作是否上传经纬度
    private String is_hand = "0";//默认0，手动选择地区后为1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before startLocation, because the location callback writes into the
        // views and the dialog created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address_add_view);
        myApp = (MyApp) getApplication();
        initView();
        startLocation();
    }

    private AlertDialog.Builder builder;

    /**
     * 打开本应用的详情设置页面
     */
    private void showContacts() {
        // Opens this app's system details screen. The result comes back as SET_LOCATION_POWER, and
        // onActivityResult restarts location for any non-OK result code.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, SET_LOCATION_POWER);
    }

    /**
     * 初始化界面对象
     */

    private void initView() {
        // onDestroy nulls the builder, so showLocationDialog does nothing once the activity is
        // gone.
        builder = new AlertDialog.Builder(this);
        mProvinceDatas = new ArrayList<>();
        mCitisDatasList = new ArrayList<>();
        mAreaDatasList = new ArrayList<>();
        mChoiceCitisDatasList = new ArrayList<>();
        mChoiceAreaDatasList = new ArrayList<>();
        dialog = new BottomSelectorDialog(this);
        // The value "goodsDetails" forces is_default to "1" and triggers a broadcast after saving.
        operation_activity = getIntent().getStringExtra("operation_activity");
        userMobile = myApp.getMember_mobile();
        userName = myApp.getLoginName();

        // With no login name, the mobile number doubles as the consignee name.
        if (TextUtils.isEmpty(userName)) {
            userName = userMobile;
        }

        location_tv = (TextView) findViewById(R.id.location_tv);
        province_tv = (TextView) findViewById(R.id.province_tv);
        city_tv = (TextView) findViewById(R.id.city_tv);
        no_box_layout = (RelativeLayout) findViewById(R.id.no_box_layout);
        area_tv = (TextView) findViewById(R.id.area_tv);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
        not_location_layout = (RelativeLayout) findViewById(R.id.not_location_layout);
        bottom_view = findViewById(R.id.bottom_view);
        ll_street = (LinearLayout) findViewById(R.id.ll_street);

        set_layout = (LinearLayout) findViewById(R.id.set_layout);
        address_ed = (EditText) findViewById(R.id.address_ed);
        name_ed = (EditText) findViewById(R.id.name_ed);
        check_layout = (RelativeLayout) findViewById(R.id.check_layout);
        check_layout.setOnClickListener(this);
        check_img = (ImageView) findViewById(R.id.check_img);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        phone_ed = (EditText) findViewById(R.id.phone_ed);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);

        ok_tv.setOnClickListener(this);

        adapter = new BoxAdapter(this);
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        location_tv.setOnClickListener(this);
        province_tv.setOnClickListener(this);
        city_tv.setOnClickListener(this);
        area_tv.setOnClickListener(this);
        search_layout.setOnClickListener(this);
        not_location_layout.setOnClickListener(this);
        // A locker tap highlights the row and copies that locker's names and ids into the text
        // views and id fields. It then hands the locker to SearchAddressActivity.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                province_tv.setText(list.get(position).getProvince_name());
                city_tv.setText(list.get(position).getCity_name());
                area_tv.setText(list.get(position).getArea_name());
                area_id = list.get(position).getProvince_id();
                city_id = list.get(position).getCity_id();
                street_id = list.get(position).getArea_id();
                container_id = list.get(position).getId();
                type = list.get(position).getType();

                String regionStr = list.get(position).getProvince_name() + list.get(position).getCity_name() + list.get(position).getArea_name();
                // The region string is the three names joined with no separator, e.g. a locker in
                // 广东省/深圳市/南山区 gives "广东省深圳市南山区".
                SearchAddressActivity.start(NewAddressActivity.this, regionStr, list.get(position).getName(), locationStr, area_id, city_id, street_id, container_id, "新建地址-选择自提柜", operation_activity, type, "0", "", "", "0", "", "");
            }
        });
    }

    /**
     * 控件点击监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validation may toast and stop; only a true result posts the address.
            case R.id.ok_tv:    //提交保存前校验输入信息
                if (validateInputInfo()) {
                    submitNewAddress();
                }
                break;
            case R.id.not_location_layout:
                showSetLayout();
                break;
            case R.id.location_tv:
                // The text matches the one startLocation sets when location is off. Only then does
                // a tap open the system location settings, returning as SET_LOCATION.
                if(location_tv.getText().equals("当前定位未开启,去开启")){
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivityForResult(intent, SET_LOCATION);
                }
                break;
            case R.id.province_tv:
                // Passing null lists with index 0 lets the dialog position only the province
                // column.
                selectCanton(mProvinceDatas, provinces, null, 0, null, 0);
                break;
            case R.id.city_tv:   //市
                choiceProvince = province_tv.getText().toString();
                // The city column uses the snapshot from the last confirmed pick when there is
                // one, and falls back to the list loaded most recently.
                selectCanton(mProvinceDatas, provinces,
                        mChoiceCitisDatasList.size() > 0 ? mChoiceCitisDatasList : mCitisDatasList, citis,
                        null, 0);
                break;
            case R.id.area_tv:   //地区
                choiceProvince = province_tv.getText().toString();
                choiceCity = city_tv.getText().toString();
                selectCanton(mProvinceDatas, provinces,
                        mChoiceCitisDatasList.size() > 0 ? mChoiceCitisDatasList : mCitisDatasList, citis,
                        mChoiceAreaDatasList.size() > 0 ? mChoiceAreaDatasList : mAreaDatasList, countis);
                break;
            case R.id.search_layout:    //选择自提柜  点去搜索框
                // The search box opens SearchAddressActivity with the ids currently held and type
                // "-1".
                SearchAddressActivity.start(NewAddressActivity.this, "", locationStr, "", area_id, city_id, street_id, container_id, "", operation_activity, "-1", "1", "", "", "0", "", "");
                break;
            case R.id.check_layout:     //设置是否默认保存
                // Flips the default flag and loads the matching check image into check_img through
                // PicassoLoader.
                if (isDefalut) {
                    isDefalut = false;
                    PicassoLoader.ImageLoder(NewAddressActivity.this, R.drawable.check_false, check_img);
                } else {
                    isDefalut = true;
                    PicassoLoader.ImageLoder(NewAddressActivity.this, R.drawable.check_true, check_img);
                }
                break;
        }
    }

    /**
     * 手动输入地址界面显示
     */
    private void showSetLayout() {
        // Switches to manual mode: hides every locker-related view, shows set_layout, retitles the
        // page and prefills the phone from the login mobile.
        no_box_layout.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        set_layout.setVisibility(View.VISIBLE);//设置收货地址
        not_location_layout.setVisibility(View.GONE);
        bottom_view.setVisibility(View.GONE);
        titleFragment.setTitleTxt("新建地址-手动输入地址");
        isSet = true;

        phone_ed.setText(userMobile);

        address_ed.setFocusable(true);
        address_ed.requestFocus();
        // The keyboard request runs 200 ms later through weakHandler, after address_ed has taken
        // focus. onDestroy cancels it if the activity ends first.
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(address_ed, 0);
            }
        }, 200);
    }

    /**
     * 弹出BottomSelectorDialog 地址选择弹窗
     * @param mProvinceDatas
     * @param provinces
     * @param mCitisDatasList
     * @param citis
     * @param mAreaDatasList
     * @param countis
     */
    private void selectCanton(List<CityList> mProvinceDatas, int provinces,
                              List<CityList> mCitisDatasList, int citis,
                              List<CityList> mAreaDatasList, int countis) {
        // The listener is re-attached and the dialog shown before its lists are filled.
        dialog.setOnAddressSelectedListener(this);
        dialog.show();
        // With a known province index, all three columns are positioned from the lists passed in.
        // Otherwise only provinces are shown, from cache if any; with an empty cache,
        // loadingCityData1("0") fills them and then chains into cities and districts.
        if (provinces != -1) {
            dialog.getSelector().setAddressSelector(mProvinceDatas, provinces, mCitisDatasList,
                    citis, mAreaDatasList, countis);
        } else {
            if (mProvinceDatas.size() != 0) {
                dialog.getSelector().setProvinces(mProvinceDatas);
            } else {
                loadingCityData1("0");
            }
        }
    }

    /**
     * Request code for the app details screen; a non-OK return restarts location.
     */
    private final static int SET_LOCATION_POWER = 101;      //应用设置页请求码
    /**
     * Request code for the system location settings; a non-OK return restarts location.
     */
    private final static int SET_LOCATION = 100;          //定位设置页请求码
    /**
     * Only an OK result with this code is forwarded by onActivityResult.
     */
    private final static int SHOWPOP = 99;

    /**
     * 返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result under SHOWPOP passes its data through as this activity's result and closes
        // it. A non-OK return from either settings screen starts another location attempt.
        if (resultCode == RESULT_OK) {
            if (requestCode == SHOWPOP) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            if (requestCode == SET_LOCATION || requestCode == SET_LOCATION_POWER) {
                startLocation();
            }
        }
    }

    /**
     * Address text from the first complete fix. Once set, later fixes only close the progress
     * indicator. It is also matched against locker names in validateInputInfo.
     */
    private String locationStr;

    /**
     * 开始定位
     */
    private void startLocation() {
        // Shows progress, starts the location singleton and registers the callback; the callback
        // stops location on its first call, so each start yields one result.
        showProgress();
        baiduLoction = BaiduLoction.getInstance();
        baiduLoction.startLocation();
        baiduLoction.setLocationCallback(new BaiduLoction.LocationCallback() {
            @Override
            public void locationResult(boolean isSuccess, CityInfo cityInfo) {
                baiduLoction.stopLocation();
                if (isSuccess) {
                    // A fix counts as incomplete when any of province, city or district name is
                    // empty, or the latitude or longitude string is empty.
                    if (TextUtils.isEmpty(cityInfo.getShengName()) || TextUtils.isEmpty(cityInfo.getCityName()) || TextUtils.isEmpty(cityInfo.getQuName()) || TextUtils.isEmpty(cityInfo.getLatitude() + "") || TextUtils.isEmpty(cityInfo.getLongitude() + "")) {
                        closeProgress();
                        showToast("定位失败，请手动选择地址！");

                        // The full area tree is fetched only when no city id has been resolved
                        // yet.
                        if(TextUtils.isEmpty(city_id) || "-1".equals(city_id)){
                            getAll_CityInfo();
                        }

                        // Type "4" only changes the label. Any other type except "0" shows the
                        // "turn on location" text, which onClick recognises, and posts the
                        // permission dialog.
                        locationErroe = cityInfo.getType();
                        if(locationErroe.equals("4")){
                            location_tv.setText("定位未成功!");
                        }else if(!locationErroe.equals("0")){
                            location_tv.setText("当前定位未开启,去开启");
                            weakHandler.post(showLocation);
                        }
                    } else {
                        locationErroe = "0";
                        if (!TextUtils.isEmpty(locationStr)) {
                            closeProgress();
                        } else {
                            // The response handler of this request calls loadingCityData1, which
                            // matches provinces against province_tv. The names set just below are
                            // what it matches.
                            searchAddressByLatAndLon(cityInfo.getShengName(), cityInfo.getCityName(), cityInfo.getQuName());
                            province_tv.setText(cityInfo.getShengName());
                            city_tv.setText(cityInfo.getCityName());
                            area_tv.setText(cityInfo.getQuName());
                            locationStr = cityInfo.getAddrStr();
                            location_tv.setText("当前定位: " + locationStr);
                            myApp.setLocationStr(locationStr);//定位时返回的地址也要存起来
                        }

                    }
                } else {
                    showToast("定位失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the builder and the handler queue keeps a queued location dialog or keyboard
        // request from running after destruction.
        super.onDestroy();
        builder = null;
        weakHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示提示权限提示框
     */

    private Runnable showLocation = new Runnable() {
        @Override
        public void run() {
            showLocationDialog();
        }
    };

    /**
     * Builds a non-cancelable prompt. The positive button opens the app details screen through
     * showContacts. The address dialog is closed first, and nothing is shown once the activity is
     * destroyed.
     */
    private void showLocationDialog() {
        if (builder != null) {
            builder.setTitle(R.string.notifyTitle);
            builder.setMessage(R.string.notifyMsg);
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton(R.string.setting,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showContacts();
                        }
                    });
            builder.setCancelable(false);
            // 先关闭地址选择弹窗
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!NewAddressActivity.this.isDestroyed()) {
                builder.show();
            }
        }
    }

    /**
     * Loads the whole area tree, with provinces holding cities under "_child" and cities holding
     * districts under "_child". It looks for the city whose area_id equals the app's stored city
     * code.
     */
    private void getAll_CityInfo() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_listV2";
        HashMap<String, String> params = new HashMap<>();
        // An empty city_id asks for the full tree.
        params.put("city_id", "");

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if(json!=null&&!"[]".equals(json)){
                        try {
                            JSONArray array=new JSONArray(json);

                            // A response containing "error" anywhere skips the scan and the
                            // follow-up loads.
                            if(array!=null&&!"[]".equals(array)&&!json.contains("error")){
                                if(array!=null&&array.length()>0){
                                    // isOn and the inner break end both loops at the first
                                    // matching city. If the third province holds the match, no
                                    // later province is read.
                                    boolean isOn=true;
                                    for(int i=0;i<array.length()&&isOn;i++){
                                        JSONObject proInfo=array.getJSONObject(i);
                                        if(proInfo.has("_child")){
                                            JSONArray proArray=proInfo.getJSONArray("_child");
                                            if(proArray!=null&&proArray.length()>0){
                                                for(int j=0;j<proArray.length();j++){
                                                    JSONObject cityInfo=proArray.getJSONObject(j);
                                                    String cityCode=cityInfo.getString("area_id");
                                                    if(cityCode.equals(myApp.getCityCode())){//判断省与市
                                                        area_id=proInfo.getString("area_id");
                                                        city_id = cityCode;
                                                        if(cityInfo.has("_child")){
                                                            JSONArray cityArray=cityInfo.getJSONArray("_child");
                                                            if(cityArray!=null&&cityArray.length()>0){
                                                                // The first district of the matched city becomes the
                                                                // default, and its name fills area_tv along with the
                                                                // province and city names.
                                                                street_id=cityArray.getJSONObject(0).getString("area_id");
                                                                province_tv.setText(proInfo.getString("area_name"));
                                                                city_tv.setText(cityInfo.getString("area_name"));
                                                                area_tv.setText(cityArray.getJSONObject(0).getString("area_name"));
                                                            }
                                                        }
                                                        isOn=false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if(!TextUtils.isEmpty(street_id)&&street_id!="-1"){
                                    searchStreetById(street_id);
                                }

                                // The province list loads whether or not a city matched. Its name
                                // matching uses province_tv, which the scan may just have filled.
                                loadingCityData1("0");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else{
                        try{
                            JSONObject obj = new JSONObject(json);
                            if(!obj.isNull("error")) {
                                showToast(obj.getString("error"));

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 定位成功后根据经纬度获取周围自提柜
     *
     * @param province
     * @param city
     * @param area
     */

    private void searchAddressByLatAndLon(String province, String city, String area) {
        // Sends the located names plus the app's stored latitude/longitude and gets back the
        // server's ids for that place.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=getAddressByLat";

        String s;
        // Names are normalised: a province loses "省" and a city gains "市" when missing. For
        // example "广东省" becomes "广东", "深圳" becomes "深圳市", and "北京市" stays as is.
        if(!TextUtils.isEmpty(province) && province.endsWith("省")){
            s = province.replace("省","");
        }else{
            s = province;
        }
        String s1;
        if(!TextUtils.isEmpty(city) && !city.endsWith("市")){
            s1 = city + "市";
        }else{
            s1 = city;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("province", s);
        params.put("city", s1);
        params.put("area", area);
        params.put("latitude", myApp.getLat());
        params.put("longitude", myApp.getLng());
        params.put("is_hand", is_hand);

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json != null && !"[]".equals(json)) {
                        try {
                            JSONObject json1 = new JSONObject(json);
                            if (json1 == null || "[]".equals(json1)) {
                                showToast("定位出错，请手动选择");
                                noBox();
                            } else {
                                // Any response text containing "error" shows the server message,
                                // or a generic one when it is empty, plus the no-locker notice.
                                if (json.contains("error")) {
                                    if (!TextUtils.isEmpty(json1.getString("error"))) {
                                        showToast(json1.getString("error"));
                                    } else {
                                        showToast("定位出错，请手动选择");
                                    }
                                    noBox();
                                } else {
                                    // optString gives "" for a missing key, and validateInputInfo
                                    // then rejects an empty city or province id.
                                    area_id = json1.optString("province_id");
                                    city_id = json1.optString("city_id");
                                    street_id = json1.optString("area_id");

                                    // Only the province id is stored on the app object.
                                    myApp.setArea_id(area_id);

                                    // Both follow-up requests are posted to weakHandler, so they
                                    // are dropped if the activity is destroyed before they run.
                                    weakHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchStreetById(street_id);
                                            loadingCityData1("0");
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null or "[]" body shows the no-locker notice and the generic message.
                        // The error parse after it is attempted on that same body.
                        noBox();
                        showToast("定位出错，请手动选择");

                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-200 response shows the no-locker notice with the load-failure text.
                    noBox();
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * 显示无自提柜提示
     */

    private void noBox() {
        // Only reveals the notice. The locker list keeps its current visibility and contents.
        no_box_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 画面显示自提柜列表
     */

    private void haveBox() {
        // Restores the "enter manually" entry and bottom bar only when hidden. It also hides the
        // manual pane and the no-locker notice.
        if (!not_location_layout.isShown()) {
            bottom_view.setVisibility(View.VISIBLE);
            not_location_layout.setVisibility(View.VISIBLE);
        }
        set_layout.setVisibility(View.GONE);
        no_box_layout.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
    }

    /**
     * 保存之前提交信息
     *
     * @return
     */

    private boolean validateInputInfo() {    //判断填入信息
        // Pressing OK forces the manual pane visible and isSet true before checking.
        boolean isValidate = false;
        set_layout.setVisibility(View.VISIBLE);
        isSet = true;
        String addressStr = address_ed.getText().toString().trim();
        String nameStr = name_ed.getText().toString().trim();
        String phoneStr = phone_ed.getText().toString().trim();
        // Checks run in this order and only the first failure is reported: name, city id, province
        // id, address, special-word check on the name, then phone. An id counts as missing when it
        // is null, "", "-1" or "null".
        if (TextUtils.isEmpty(nameStr)) {
            showToast("姓名不能为空");
        } else if (city_id == null || "-1".equals(city_id) || "".equals(city_id) || "null".equals(city_id)) {
            showToast("请手动选择系统里的省市区");
        } else if (area_id == null || "-1".equals(area_id) || "".equals(area_id) || "null".equals(area_id)) {
            showToast("行政区信息不能为空");
        } else if (TextUtils.isEmpty(addressStr)) {
            showToast("具体地址不能为空");
        } else if (DataFormatCheck.isErpSpecialWords(nameStr)) {
            if (nameStr.length() < 1) {
                showToast("姓名长度不能低于一位数");
            } else if (!DataFormatCheck.isMobile(phoneStr)) {
                phone_ed.requestFocus();
                showToast("请输入正确的手机号");
            } else {
                isValidate = true;
                // After this, area_id holds the district id whenever street_id is non-empty.
                if (!TextUtils.isEmpty(street_id)) {
                    area_id = street_id;
                }
                userName = nameStr;
                userMobile = phoneStr;

                // container_id and type come from the first locker whose name equals locationStr.
                // With lockers [A, B, C] and locationStr equal to B's name, pass A sets ""/"0",
                // then pass B takes B's id and type and stops. No match, no list or no location
                // text leaves type "" and container_id "0".
                if (list != null && !TextUtils.isEmpty(locationStr)) {
                    for (StreetModel bean : list) {
                        if (locationStr.equals(bean.getName())) {
                            container_id = bean.getId();
                            type = bean.getType();
                            break;
                        } else {
                            type = "";
                            container_id = "0";
                        }
                    }
                } else {
                    type = "";
                    container_id = "0";
                }
            }
        } else {
            String toastStr = getString(R.string.txt_special_words_check, getString(R.string.txt_name));
            showToast(toastStr);
        }
        return isValidate;
    }

    /**
     * 搜索自提柜
     *
     * @param street_id
     */

    private void searchStreetById(String street_id) {
        // Fetches lockers in the given district with an empty search text. Latitude and longitude
        // are sent only after a complete location fix, and is_hand tells the server whether the
        // district was picked manually.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=searchAddress";
        HashMap<String, String> params = new HashMap<>();
        params.put("key",myApp.getLoginKey());
        params.put("area_id",street_id);
        params.put("text","");

        if("0".equals(locationErroe)){
            params.put("lat",myApp.getLat());
            params.put("lng",myApp.getLng());
        }

        params.put("is_hand",is_hand);

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // A null, "[]" or "null" body, or a parse failure, leaves list null, which
                    // shows the no-locker notice.
                    if (json != null && !"[]".equals(json) && !"null".equals(json)) {
                        try {
                            JSONObject json1 = new JSONObject(json);
                            if (json1 == null || "[]".equals(json)) {
                                noBox();
                                return;
                            } else {
                                haveBox();
                                if (list != null) {
                                    list.clear();
                                }
                                // address_list is parsed through Gson with a TypeToken into
                                // StreetModel objects. The clear above empties the old list object
                                // before the field is replaced.
                                list = JsonUtil.fromJson(json1.getString("address_list"), new TypeToken<List<StreetModel>>() {
                                }.getType());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            list = null;
                        }
                    } else {
                        list = null;
                    }

                    if(list==null){
                        noBox();
                    }else{
                        haveBox();
                    }
                    // The selection is reset to none on every 200 response, so a previous
                    // highlight never points into new data.
                    adapter.setSelectPosition(-1);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    noBox();
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * 提交新建地址
     */
    private void submitNewAddress() {
        // Posts the address with the district id as area_id and the three region names
        // concatenated as area_info.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_add";

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("true_name", userName);
        params.put("area_id", street_id);
        params.put("city_id", city_id);
        params.put("area_info", province_tv.getText().toString() + city_tv.getText().toString() + area_tv.getText().toString());
        params.put("address", address_ed.getText().toString());
        params.put("mob_phone", userMobile);

        params.put("container_id", container_id);
        params.put("type", type);
        String isDefault = "0";

        // Coming from goods details always saves the address as default, as well as when the box
        // is ticked.
        if (isDefalut || "goodsDetails".equals(operation_activity)) {
            isDefault = "1";
        }

        params.put("is_default", isDefault);        //选中默认或从商品详情进入时为1，否则为0

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A body with neither an error nor "address_id" leaves the screen open
                        // with no message.
                        if (!obj.isNull("error")) {
                            showToast(obj.getString("error"));
                        } else if (json.contains("address_id")) {
                            showToast("保存成功");
                            String address_id = obj.getString("address_id");
                            // The goods-details screen is told of the new id by broadcast, as well
                            // as through the result intent.
                            if ("goodsDetails".equals(operation_activity)) {
                                Intent intent = new Intent("APP_OPERATION_ACTIVITY_GOODSDETAILS");
                                intent.putExtra("address_id", address_id);
                                sendBroadcast(intent);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("address_id", address_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.datas_loading_fail_prompt));
                    }
                } else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * 返回响应
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the manual pane is open, Back returns to locker mode and consumes the event
        // instead of leaving. It restores the search box, bottom bar and title, then re-shows the
        // list or the no-locker notice from list.
        boolean flag;
        if (isSet && keyCode == KeyEvent.KEYCODE_BACK) {
            isSet = false;
            search_layout.setVisibility(View.VISIBLE);
            set_layout.setVisibility(View.GONE);
            bottom_view.setVisibility(View.VISIBLE);
            not_location_layout.setVisibility(View.VISIBLE);
            titleFragment.setTitleTxt("新建地址-选择自提柜");
            if(list==null){
                noBox();
            }else{
                haveBox();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 地址选择弹窗选定省市区后回调
     *
     * @param province
     * @param city
     * @param county
     * @param street
     * @param provinceIndex
     * @param cityIndex
     * @param countyIndex
     */
    @Override
    public void onAddressSelected(CityList province, CityList city, CityList county, CityList street, int provinceIndex, int cityIndex, int countyIndex) {
        // Each non-null level updates its id field and label. The street argument is only used in
        // the joined text, and a null county keeps the previous street_id.
        dialog.dismiss();
        String text = (province == null ? "" : province.getArea_name()) + (city == null ? "" : city.getArea_name()) +
                (county == null ? "" : county.getArea_name()) + (street == null ? "" : street.getArea_name());

        // Indices are kept so the next selectCanton reopens the dialog at this pick.
        provinces = provinceIndex;
        citis = cityIndex;
        countis = countyIndex;

        if (province != null) {
            area_id = province.getArea_id();
            province_tv.setText(province.getArea_name());
        }

        if (city != null) {
            city_id = city.getArea_id();
            city_tv.setText(city.getArea_name());
        }

        if (county != null) {
            street_id = county.getArea_id();
            area_tv.setText(county.getArea_name());

        }

        // From here on, every locker search is marked as manually chosen.
        is_hand = "1";

        // Outside manual mode the new district triggers a locker search. The currently loaded city
        // and district lists are copied into the snapshots used when the dialog reopens.
        if(!isSet){
            searchStreetById(street_id);
            mChoiceCitisDatasList.clear();
            mChoiceAreaDatasList.clear();
            mChoiceCitisDatasList.addAll(mCitisDatasList);
            mChoiceAreaDatasList.addAll(mAreaDatasList);
        }
    }


    @Override
    public void onProvinceSelected(CityList province) {
        // Cached cities are reused only when the same province is picked again and the cache is
        // non-empty. choice_area_id is updated afterwards, so the comparison sees the previous
        // pick.
        if (choice_area_id.equals(province.getArea_id()) && mCitisDatasList.size() != 0) {
            dialog.getSelector().setCities(mCitisDatasList);
        } else {
            loadingCityData2(province.getArea_id());
        }
        choice_area_id = province.getArea_id();
    }

    @Override
    public void onCitySelected(CityList city) {
        // Cached districts are reused only for the city they were loaded for.
        if (city.getArea_id().equals(choice_city_id) && mAreaDatasList.size() != 0) {
            dialog.getSelector().setCountries(mAreaDatasList);
        } else {
            loadingCityData3(city.getArea_id());
        }
    }

    /**
     * Districts are the last level loaded, so a district pick needs no further list.
     */
    @Override
    public void onCountySelected(CityList county) {

    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    /**
     * 加载省份信息
     */
    public void loadingCityData1(String areas_id) {
        // Loads the province list and pushes it to the dialog. It takes the first province whose
        // name is contained in province_tv, e.g. text "广东省" matches entry "广东", and records its
        // index and id before loading its cities.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("area_id", areas_id);
        params.put("is_city_allStoraged", is_city_allStoraged);

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        mProvinceDatas.clear();
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        // Every failure path, including a server error, an empty "[]" list, a
                        // parse exception and a non-200 code, leaves one entry "无" with id "-1".
                        // The dialog column therefore never ends up empty.
                        if (!obj.isNull("error")) {
                            mProvinceDatas.add(new CityList("-1","无"));
                            dialog.getSelector().setProvinces(mProvinceDatas);
                        } else {
                            String area_list = obj.getString("area_list");
                            if (!area_list.equals("[]")) {
                                mProvinceDatas.clear();
                                List<CityList> CList = CityList.newInstanceList(area_list);
                                mProvinceDatas.addAll(CList);
                                if (mProvinceDatas != null && mProvinceDatas.size() != 0) {
                                    dialog.getSelector().setProvinces(mProvinceDatas);
                                    String proStr = province_tv.getText().toString();
                                    for (int i = 0; i < mProvinceDatas.size(); i++) {
                                        if (proStr.contains(mProvinceDatas.get(i).getArea_name())) {
                                            provinces = i;
                                            area_id = mProvinceDatas.get(i).getArea_id();
                                            loadingCityData2(mProvinceDatas.get(i).getArea_id());
                                            break;
                                        }
                                    }
                                }else {
                                    mProvinceDatas.add(new CityList("-1","无"));
                                    dialog.getSelector().setProvinces(mProvinceDatas);
                                }
                            }else {
                                mProvinceDatas.add(new CityList("-1","无"));
                                dialog.getSelector().setProvinces(mProvinceDatas);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mProvinceDatas.add(new CityList("-1","无"));
                        dialog.getSelector().setProvinces(mProvinceDatas);
                    }
                }else {
                    mProvinceDatas.clear();
                    mProvinceDatas.add(new CityList("-1","无"));
                    dialog.getSelector().setProvinces(mProvinceDatas);
                }
            }
        });
    }

    /**
     * Loads the cities of the given province into mCitisDatasList and the dialog. A server error
     * only shows a toast and leaves the list cleared; a non-200 code changes nothing.
     */
    public void loadingCityData2(String areas_id) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("area_id", areas_id);
        params.put("is_city_allStoraged", is_city_allStoraged);

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                try {
                    if (code == 200) {
                        mCitisDatasList.clear();
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("error")) {
                            showToast(obj.optString("error"));
                        } else {
                            String area_list = obj.getString("area_list");
                            if (!area_list.equals("[]")) {
                                List<CityList> CList = CityList.newInstanceList(area_list);
                                mCitisDatasList.addAll(CList);
                                if (mCitisDatasList != null && mCitisDatasList.size() != 0) {
                                    dialog.getSelector().setCities(mCitisDatasList);
                                    String cityStr = city_tv.getText().toString();
                                    for (int i = 0; i < mCitisDatasList.size(); i++) {
                                        // The city auto-match applies only before any province
                                        // pick in the dialog. The first city whose name is
                                        // contained in city_tv sets citis and city_id and loads
                                        // its districts.
                                        if (cityStr.contains(mCitisDatasList.get(i).getArea_name()) && choice_area_id.equals("-1")) {
                                            citis = i;
                                            city_id = mCitisDatasList.get(i).getArea_id();
                                            loadingCityData3(mCitisDatasList.get(i).getArea_id());
                                            break;
                                        }
                                    }
                                }else {
                                    mCitisDatasList.add(new CityList("-1","无"));
                                    dialog.getSelector().setCities(mCitisDatasList);
                                }
                            } else {
                                mCitisDatasList.add(new CityList("-1","无"));
                                dialog.getSelector().setCities(mCitisDatasList);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the districts of the given city, which is the last link of the load chain started by
     * loadingCityData1.
     */
    public void loadingCityData3(final String area_id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("area_id", area_id);
        params.put("is_city_allStoraged", is_city_allStoraged);

        RemoteDataHandler.asyncPost2(NewAddressActivity.this, "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list", params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                try {
                    if (code == 200) {
                        mAreaDatasList.clear();
                        // Recorded before parsing, so a later pick of the same city reuses the
                        // list even if this response carried an error.
                        choice_city_id = area_id;
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("error")) {
                            showToast(obj.optString("error"));
                        } else {
                            String area_list = obj.getString("area_list");
                            if (!area_list.equals("[]")) {
                                List<CityList> CList = CityList.newInstanceList(area_list);
                                mAreaDatasList.addAll(CList);
                                if (mAreaDatasList != null && mAreaDatasList.size() != 0) {
                                    dialog.getSelector().setCountries(mAreaDatasList);
                                    String areaStr = area_tv.getText().toString();
                                    for (int i = 0; i < mAreaDatasList.size(); i++) {
                                        // The first district whose name is contained in area_tv
                                        // sets countis and street_id. No further request follows.
                                        if (areaStr.contains(mAreaDatasList.get(i).getArea_name())) {
                                            countis = i;
                                            street_id = mAreaDatasList.get(i).getArea_id();
                                            break;
                                        }
                                    }
                                }else {
                                    mAreaDatasList.add(new CityList("-1","无"));
                                    dialog.getSelector().setCountries(mAreaDatasList);
                                }
                            } else {
                                mAreaDatasList.add(new CityList("-1","无"));
                                dialog.getSelector().setCountries(mAreaDatasList);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
