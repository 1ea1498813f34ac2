/*
 * Lets the user create or edit a delivery address. The region comes from a cascading province,
 * city and county selector. The street or container address comes from server search results,
 * shown either in the main list or in a bottom popup, and the name and phone are typed in. On
 * confirm, validateInputInfo checks the form, the data is posted to the add or edit endpoint, and
 * the resulting address_id goes back to the caller through setResult. The id fields area_id,
 * city_id, street_id, container_id and type are shared state: list clicks, selector callbacks and
 * the location lookup write them, and submit reads them, while isShowDialog decides whether each
 * search reply fills the popup or the main list.
 */
package com.obtevo.features.mystore.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.obtevo.features.mystore.address.adapter.SearchBoxAdapter;
import com.obtevo.features.mystore.address.dialog.BottomSelectorDialog;
import com.obtevo.features.mystore.address.dialog.OnAddressSelectedListener;
import com.obtevo.features.mystore.address.model.AddressModel;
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
 * 添加收货地址
 *
 */
public class SearchAddressActivity extends BaseActivity implements View.OnClickListener,OnAddressSelectedListener {

    private EditText search_ed;
    private TextView search_tv;
    private TextView region_tv;
    private TextView address_tv;
    private ImageView check_img;
    /**
     * no_box_layout is the empty-result view for the main list. pop_no_box_layout is assigned only
     * inside showDialog, and noBox and haveBox show or hide it while the popup is open.
     */
    private RelativeLayout check_layout,search_layout,no_box_layout,pop_no_box_layout;
    private EditText mobile_ed;
    private TextView ok_tv,location_info_tv;
    private EditText name_ed;
    private ListView lv;
    private SearchBoxAdapter adapter;
    /**
     * Province list fed to the selector. loadingCityData1 clears and refills it, and adds a single
     * "-1" placeholder entry whenever a load yields nothing.
     */
    private List<CityList>mProvinceDatas;
    /**
     * Snapshots of the county and city lists, copied in onAddressSelected. selectCanton uses them
     * to reopen the selector with the lists that matched the last confirmed choice, even after
     * later loads replace mCitisDatasList or mAreaDatasList.
     */
    private List<CityList>mChoiceAreaDatasList;
    private List<CityList>mChoiceCitisDatasList;
    private BottomSelectorDialog dialog;
    /**
     * Latest city and county lists loaded by loadingCityData2 and loadingCityData3.
     * onProvinceSelected and onCitySelected reuse them instead of reloading when the same parent
     * is picked again.
     */
    private List<CityList>mCitisDatasList;
    private List<CityList>mAreaDatasList;
    /**
     * Main-list results from searchAddress, or from searchStreetByText when no popup is open. The
     * main list click handler reads them, and validateInputInfo uses them to look up the type of
     * the chosen address. May be null.
     */
    private List<AddressModel> list;
    /**
     * Ids are kept as strings, and "-1" marks an unset value. getIntentInfo replaces these
     * defaults with the launch extras, so start must pass non-null city_id, is_default and
     * isChange, because initView and setInfo call equals on them. street_id is what submit sends
     * to the server as area_id; is_city_allStoraged is sent unchanged with every area list
     * request.
     */
    private String area_id = "-1",city_id = "-1",street_id="-1",choice_area_id = "-1",
            type = "-1", address_id = "", container_id = "", is_city_allStoraged = "0",is_default = "0";
    /**
     * Selected indices in the province, city and county lists. provinces stays -1 until a province
     * is matched or chosen, and selectCanton uses this to decide between restoring the selector
     * and loading provinces.
     */
    private int provinces = -1;
    private int citis ;
    private int countis;
    /**
     * Values read from the launch intent. regionStr and addressStr also track the current
     * selection and are what submit sends as area_info and address.
     */
    private String operation_activity,userName,userMobile,regionStr,addressStr,titieStr,locationStr,isChange;
    /**是否选中街道*/
    private boolean isSet,isShowDialog = false;
    private BoxAdapter boxAdapter;
    private ListView popLv;
    /**
     * Popup results from searchStreetByText while isShowDialog is true. validateInputInfo also
     * consults them when list is null.
     */
    private List<StreetModel> streetModelList;
    private LinearLayout bottom_layout;
    /**
     * Runs the 2-second location retry posted in initView; onDestroy clears its pending callbacks.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * "0" means a usable location result, and only then does searchStreetByText send lat and lng.
     * initView sets "-1" when no location string is cached, and the location callback stores the
     * type reported by an incomplete result.
     */
    private String locationErroe = "0";
    /**
     * Sent as is_hand in street searches. It becomes "1" when the screen is launched from one of
     * the two address list screens, or after a region is picked in the selector.
     */
    private String is_hand = "0";
    /**定位信息*/
    private BaiduLoction baiduLoction;
    /**
     * Request code used in two places: start uses it, so the caller receives this activity's
     * result under it, and onActivityResult here uses it for a region result carrying addressINFO
     * and area_id.
     */
    private static final int SHOWPOP = 99;
    /**
     * Request code for the system location settings screen; on return, startLocation runs again.
     */
    private static final int SET_LOCATION = 100;
    private MyApp myApp;
    /**
     * Local class name of the launching activity, e.g. "ui.mystore.AddressListActivity". initView
     * compares it to decide whether the region and address rows can be tapped, so it must be
     * non-null.
     */
    private String contextName;

    /**
     * Launches this screen for a result with request code SHOWPOP, so the caller's
     * onActivityResult gets RESULT_OK with the saved address_id. Every argument travels as a
     * string extra under its own name.
     */
    public static void start(Activity context, String regionStr, String addressStr,
                             String locationStr, String area_id,String city_id,String street_id,String container_id,
                             String titieStr,String operation_activity,String type,String isChange,String address_id,
                             String userName,String is_default,String mobile_phone,String true_name){
        Intent intent = new Intent(context,SearchAddressActivity.class);
        intent.putExtra("regionStr", regionStr);
        intent.putExtra("addressStr", addressStr);
        intent.putExtra("locationStr", locationStr);
        intent.putExtra("city_id", city_id);
        intent.putExtra("area_id", area_id);
        intent.putExtra("titieStr", titieStr);
        intent.putExtra("type", type);
        intent.putExtra("is_default", is_default);
        intent.putExtra("street_id", street_id);
        intent.putExtra("isChange", isChange);
        intent.putExtra("address_id", address_id);
        intent.putExtra("container_id", container_id);
        intent.putExtra("operation_activity", operation_activity);
        intent.putExtra("userName", userName);
        // getLocalClassName gives the class name relative to the app package, which is the form
        // initView compares against.
        intent.putExtra("contextName", context.getLocalClassName());
        intent.putExtra("mobile_phone", mobile_phone);
        intent.putExtra("true_name", true_name);
        context.getLocalClassName();
        context.startActivityForResult(intent, SHOWPOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchaddress_activity);
        myApp = ((MyApp) getApplication());
        // getIntentInfo must run before initView, which reads every field it fills, and
        // setContentView must come before the view lookups in initView.
        getIntentInfo();
        initView();
    }

    /**获取参数*/
    private void getIntentInfo() {
        // An extra that was not supplied comes back as null and overwrites the field default; for
        // example, city_id would then be null instead of "-1".
        regionStr = getIntent().getStringExtra("regionStr");
        locationStr = getIntent().getStringExtra("locationStr");
        isChange = getIntent().getStringExtra("isChange");
        type = getIntent().getStringExtra("type");
        address_id = getIntent().getStringExtra("address_id");
        operation_activity = getIntent().getStringExtra("operation_activity");
        area_id = getIntent().getStringExtra("area_id");
        city_id = getIntent().getStringExtra("city_id");
        street_id = getIntent().getStringExtra("street_id");
        container_id = getIntent().getStringExtra("container_id");
        is_default = getIntent().getStringExtra("is_default");
        titieStr = getIntent().getStringExtra("titieStr");
        addressStr = getIntent().getStringExtra("addressStr");
        userName = getIntent().getStringExtra("userName");
        contextName = getIntent().getStringExtra("contextName");
        userMobile = getIntent().getStringExtra("mobile_phone");
        // Replaces the userName value read above, so the name field is prefilled from the
        // true_name extra.
        userName = getIntent().getStringExtra("true_name");
    }

    /**初始化界面*/
    private void initView() {
        // The selector dialog is built first, because the callback of loadingCityData1, started
        // later in this method, calls dialog.getSelector().
        dialog = new BottomSelectorDialog(this);
        mProvinceDatas = new ArrayList<>();
        mCitisDatasList = new ArrayList<>();
        mAreaDatasList = new ArrayList<>();
        mChoiceCitisDatasList = new ArrayList<>();
        mChoiceAreaDatasList = new ArrayList<>();
        // An unset city falls back to the app's current city code, which may itself be empty; in
        // that case the province load further down is skipped.
        if(city_id.equals("-1")){
            city_id = myApp.getCityCode();
        }

        //搜索地址
        search_ed = ((EditText) findViewById(R.id.search_ed));
        search_tv = ((TextView) findViewById(R.id.search_tv));
        //所在区域
        region_tv = ((TextView) findViewById(R.id.region_tv));
        //是否默认地址
        check_img = ((ImageView) findViewById(R.id.check_img));
        ok_tv = ((TextView) findViewById(R.id.ok_tv));
        ok_tv.setOnClickListener(this);
        check_layout = ((RelativeLayout) findViewById(R.id.check_layout));
        check_layout.setOnClickListener(this);
        //收货地址
        address_tv = ((TextView) findViewById(R.id.address_tv));
        mobile_ed = ((EditText) findViewById(R.id.mobile_ed));
        location_info_tv = ((TextView) findViewById(R.id.location_info_tv));
        location_info_tv.setOnClickListener(this);
        name_ed = ((EditText) findViewById(R.id.name_ed));
        search_layout = ((RelativeLayout)findViewById(R.id.search_layout));
        bottom_layout = ((LinearLayout) findViewById(R.id.bottom_layout));
        no_box_layout = ((RelativeLayout) findViewById(R.id.no_box_layout));
        lv = ((ListView) findViewById(R.id.lv));
        adapter = new SearchBoxAdapter(this);
        lv.setAdapter(adapter);
        search_tv.setOnClickListener(this);
        boxAdapter = new BoxAdapter(this);
        // A title passed in replaces the fragment title. When that title is "地址编辑" (address edit),
        // the location row is hidden.
        if(!TextUtils.isEmpty(titieStr)){
            titleFragment = ((TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment));
            titleFragment.setTitleTxt(titieStr);
            if(titieStr.equals("地址编辑")){
                location_info_tv.setVisibility(View.GONE);
            }
        }
        // Any change to the search text resets the button label to "搜索" (search), so the next tap
        // searches again instead of acting as cancel.
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_tv.setText("搜索");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString().trim())){
                }
            }
        });
        // Falls back to the member's mobile number from the app when no phone was passed.
        if(TextUtils.isEmpty(userMobile)){
            userMobile = myApp.getMember_mobile();
        }
        //不为空即是编辑地址
        if(!TextUtils.isEmpty(regionStr)){
            // When editing, the search bar is hidden and setInfo switches straight to the filled
            // form.
            search_layout.setVisibility(View.GONE);
            setInfo(regionStr, addressStr);
        }
        // A passed locationStr is shown first, then the app's cached location. With neither, the
        // row shows the "location not enabled, go enable" prompt, which onClick treats as a link
        // to settings.
        if(!TextUtils.isEmpty(locationStr)){
            location_info_tv.setText("当前定位信息: " + locationStr);
        }else {
            if(TextUtils.isEmpty(myApp.getLocationStr())){
                // "-1" keeps lat and lng out of street searches until a usable location arrives.
                locationErroe = "-1";
                location_info_tv.setText("当前定位未开启,去开启");
                // Retries after 2000 ms by re-reading the app's location string, city code and
                // area id. The retry overwrites city_id and area_id even when the location string
                // is still empty.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationStr = myApp.getLocationStr();
                        city_id = myApp.getCityCode();
                        area_id = myApp.getArea_id();
                        if(!TextUtils.isEmpty(locationStr)){
                            location_info_tv.setText("当前定位信息: " + locationStr);
                        }
                    }
                },2000);
            }else {
                locationStr = myApp.getLocationStr();
                location_info_tv.setText("当前定位信息: " + locationStr);
            }
        }
        mobile_ed.setText(userMobile);
        if(!TextUtils.isEmpty(userName)){
            name_ed.setText(userName);
            name_ed.setSelection(userName.length());
        }
        // Picking a search result copies its ids into the shared fields: its province id into
        // area_id, its area id into street_id and its own id into container_id. It also joins the
        // province, city and area names into regionStr. isSet makes the next back press return to
        // this list instead of closing the screen.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSet = true;
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                area_id =list.get(position).getProvince_id();
                city_id = list.get(position).getCity_id();
                regionStr = list.get(position).getProvince_name()+list.get(position).getCity_name()+ list.get(position).getArea_name();
                addressStr = list.get(position).getName();
                type = list.get(position).getType();
                street_id = list.get(position).getArea_id();
                container_id = list.get(position).getId();
                setInfo(regionStr, addressStr);
            }
        });
        // is_default "1" shows the checked image; check_layout toggles it.
        if(is_default.equals("1")){
            PicassoLoader.ImageLoder(this, R.drawable.check_true,check_img);
        }else {
            PicassoLoader.ImageLoder(this, R.drawable.check_false,check_img);
        }
        // Location starts on every launch. loadingCityData1("0") then loads the top level of the
        // area tree, so the selector indices can be preselected for the current ids.
        startLocation();
        if(!TextUtils.isEmpty(city_id)){
            loadingCityData1("0");
        }
        // The region and address rows can be tapped, and street searches carry is_hand "1", only
        // when the screen is launched from one of these two list screens. From any other caller,
        // the rows' compound drawables are removed and the rows stay without click handlers.
        if(contextName.equals("ui.mystore.AddressListActivity")||contextName.equals("ui.type.BuyAddressListActivity")){
            address_tv.setOnClickListener(this);
            region_tv.setOnClickListener(this);
            is_hand = "1";
        }else {
            region_tv.setCompoundDrawables(null, null, null, null);
            address_tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Switches from the result list to the form and fills the region and address rows with the
     * given strings. When isChange is "0", both rows are disabled and lose their drawables, so the
     * region and address cannot be changed; isChange must be non-null here.
     */
    private void setInfo(String regionStr, String addressStr) {
        lv.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.VISIBLE);
        region_tv.setText("所在区域: "+regionStr);
        address_tv.setText("收货地址: " + addressStr);
        name_ed.setFocusable(true);
        name_ed.requestFocus();
        if(isChange.equals("0")){
            region_tv.setEnabled(false);
            address_tv.setEnabled(false);
            region_tv.setCompoundDrawables(null, null, null, null);
            address_tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**开启百度定位*/
    private void startLocation() {
        // Uses a shared location singleton. The callback stops location on its first result, so
        // each call yields one result; startLocation is called again after returning from location
        // settings.
        baiduLoction = BaiduLoction.getInstance();
        baiduLoction.startLocation();
        baiduLoction.setLocationCallback(new BaiduLoction.LocationCallback() {
            @Override
            public void locationResult(boolean result, CityInfo cityInfo) {
                baiduLoction.stopLocation();
                if (result) {
                    // A result missing the province, city or district name counts as failure. The
                    // prompt text is restored if the row is visible, and the reported type goes
                    // into locationErroe so lat and lng stay out of street searches. When no city
                    // id is known, the whole area tree is fetched to derive one.
                    if (TextUtils.isEmpty(cityInfo.getShengName()) || TextUtils.isEmpty(cityInfo.getCityName())||TextUtils.isEmpty(cityInfo.getQuName())
                            || TextUtils.isEmpty("" + cityInfo.getLatitude()) || TextUtils.isEmpty("" + cityInfo.getLongitude())) {
                        closeProgress();
                        if(location_info_tv.isShown()){
                            location_info_tv.setText("当前定位未开启,去开启");
                        }
                        locationErroe = cityInfo.getType();
                        if(TextUtils.isEmpty(city_id)){
                            getAll_CityInfo();
                        }
                    }else {
                        locationErroe = "0";
                        // A complete result fills locationStr and the app cache only when no
                        // location string is present yet.
                        if(TextUtils.isEmpty(locationStr)){
                            locationStr = cityInfo.getAddrStr();
                            location_info_tv.setText("当前定位信息: "+locationStr);
                            myApp.setLocationStr(locationStr);
                        }
                    }
                } else {
                    // A failed lookup only shows a toast; locationErroe keeps its previous value.
                    SearchAddressActivity.this.showToast("定位失败");
                }
            }
        });
    }

    /**获取全部地址信息*/
    private void getAll_CityInfo() {
        // Fetches the full area tree by sending an empty city_id, then looks for the city whose
        // area_id equals the app's city code. Example: for [{area_id:"1", _child:[{area_id:"10",
        // _child:[{area_id:"101"}]}]}] and code "10", area_id becomes "1", city_id "10" and
        // street_id "101", the first child of that city. Provinces are then reloaded so the
        // selector indices match the new ids.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_listV2";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id","");
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if(json!=null&&!"[]".equals(json)){
                        try {
                            JSONArray obj = new JSONArray(json);
                            if(obj!=null&&!"[]".equals(obj)){
                                if(json.contains("error")){

                                }else {
                                    // isOn stops the outer province loop once the inner loop has
                                    // found the city; the inner break alone would only end the
                                    // city loop.
                                    boolean isOn = true;
                                    if(obj!=null&&obj.length()>0){
                                        for(int i = 0; i < obj.length()&&isOn; i++){
                                            JSONObject proInfo = obj.getJSONObject(i);
                                            if(proInfo.has("_child")){
                                                JSONArray proArray = proInfo.getJSONArray("_child");
                                                if(proArray!=null&&proArray.length()>0){
                                                    for(int j = 0; j < proArray.length(); j++){
                                                        JSONObject cityInfo = proArray.getJSONObject(j);
                                                        String cityCode = cityInfo.getString("area_id");
                                                        if(cityCode.equals(myApp.getCityCode())){
                                                            area_id =  proInfo.getString("area_id");
                                                            city_id = cityCode;
                                                            if(cityInfo.has("_child")){
                                                                JSONArray cityArray = cityInfo.getJSONArray("_child");
                                                                if(cityArray!=null&&cityArray.length()>0){
                                                                    // Only the first district of the matched city is
                                                                    // taken as street_id.
                                                                    street_id =  cityArray.getJSONObject(0).getString("area_id");
                                                                }
                                                            }
                                                            isOn = false;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Provinces are reloaded whether or not a match was found.
                                    loadingCityData1("0");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // When the body is not a JSON array, it is parsed again as an object
                            // so a server error message can be shown. Provinces are still reloaded
                            // afterwards.
                            try {
                                JSONObject errObj = new JSONObject(json);
                                if(!errObj.isNull("error")){
                                    showToast(errObj.getString("error"));
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            loadingCityData1("0");
                        }
                    }else {
                        // A null or "[]" body is parsed as an object only to show a server error;
                        // any parse failure is just printed.
                        try {
                            JSONObject obj = new JSONObject(json);
                            if(!obj.isNull("error")){
                                showToast(obj.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Searches streets or containers under area_id, optionally filtered by text. The login key and
     * is_hand are always sent, and lat and lng are added when a usable location exists. The reply
     * is routed by isShowDialog as read when it arrives: popup mode fills streetModelList and
     * boxAdapter, otherwise list and the main adapter. If the popup is dismissed before the reply,
     * the results land in the main list.
     */
    private void searchStreetByText(String area_id,String text){
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=searchAddress";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("area_id", area_id);
        if(!TextUtils.isEmpty(text)){
            params.put("text", text);
        }
        if(locationErroe.equals("0")){
            params.put("lat", myApp.getLat());
            params.put("lng", myApp.getLng());
        }
        params.put("is_hand", is_hand);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // In main-list mode the old results are cleared before the new ones are parsed, so
                // a parse failure leaves an empty list rather than stale rows.
                if(!isShowDialog&&list!=null){
                    list.clear();
                }
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // A null, "[]" or "null" body counts as no results: the target list is set to
                    // null and the empty view is shown below.
                    if (json != null && !"[]".equals(json)&&!"null".equals(json)) {
                        try {
                            JSONObject json1 = new JSONObject(json);
                            if (json1 != null && !"[]".equals(json)) {
                                if(isShowDialog){
                                    // Both branches parse the address_list array with Gson through
                                    // JsonUtil; only the target element type differs.
                                    streetModelList = JsonUtil.fromJson(json1.getString("address_list"),new TypeToken<List<StreetModel>>(){}.getType());
                                }else {
                                    list = JsonUtil.fromJson(json1.getString("address_list"),new TypeToken<List<AddressModel>>(){}.getType());
                                }
                            }else {
                                noBox();
                                return;
                            }
                        } catch (JSONException e) {
                            noBox();
                            e.printStackTrace();
                        }
                    }else {
                        if(isShowDialog){
                            streetModelList = null;
                        }else {
                            list = null;
                        }
                    }
                    // The empty-state choice tests only for null, so a non-null empty array still
                    // shows the list view, now with no rows.
                    if(isShowDialog){
                        if(streetModelList==null){
                            noBox();
                        }else {
                            haveBox();
                        }
                        // Resets the highlighted row, because old positions do not refer to the
                        // new data.
                        boxAdapter.setSelectPosition(-1);
                        boxAdapter.setData(streetModelList);
                        boxAdapter.notifyDataSetChanged();
                    }else {
                        if(list==null){
                            noBox();
                        }else {
                            haveBox();
                        }
                        adapter.setSelectPosition(-1);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-200 reply shows the empty view of whichever list is active, plus a
                    // load-failure toast.
                    noBox();
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * Shows the empty-state view of the active list. In popup mode it uses the views bound by the
     * latest showDialog, which must have run first, or pop_no_box_layout and popLv are null.
     */
    private void noBox(){
        if(isShowDialog){
            pop_no_box_layout.setVisibility(View.VISIBLE);
            popLv.setVisibility(View.GONE);
        }else {
            no_box_layout.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of noBox, with the same dependency on showDialog for popup mode.
     */
    private void haveBox(){
        if(isShowDialog){
            pop_no_box_layout.setVisibility(View.GONE);
            popLv.setVisibility(View.VISIBLE);
        }else {
            no_box_layout.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After validation, an empty address_id means a new address is added; otherwise the
            // passed address is edited.
            case R.id.ok_tv:
                if (validateInputInfo()) {
                    if (TextUtils.isEmpty(address_id)) {
                        submitNewAddress();
                    } else {
                        savaAddress();
                    }
                }
                break;
            case R.id.address_tv:
                // The street list needs street_id. When it is set, the popup opens first, so the
                // reply is routed into it.
                if(TextUtils.isEmpty(street_id)){
                    showToast("请先选择区域");
                }else {
                    showDialog();
                    searchStreetByText(street_id, "");
                }
                break;
            case R.id.search_tv:
                String string = search_tv.getText().toString();
                String searchStr = search_ed.getText().toString().trim();
                // The button label decides the action. In the "搜索" (search) state, the text must
                // be non-empty; the label switches to "取消" (cancel) and the search runs within
                // city_id. The cancel state clears the input and restores the label.
                if(string.equals("搜索")){
                    if(TextUtils.isEmpty(searchStr)){
                        showToast("请输入小区名称");
                    }else {
                        search_tv.setText("取消");
                        searchAddress(city_id, searchStr);
                    }
                }else {
                    search_ed.setText("");
                    search_tv.setText("搜索");
                }
                break;
            case R.id.check_layout:
                // Toggles between "1" and "0"; submit reads the value.
                if(is_default.equals("1")){
                    is_default="0";
                    PicassoLoader.ImageLoder(this, R.drawable.check_false,check_img);
                }else{
                    is_default="1";
                    PicassoLoader.ImageLoder(this, R.drawable.check_true,check_img);
                }
                break;
            case R.id.location_info_tv:
                // Only the not-enabled prompt acts as a link. Settings is started for a result so
                // that onActivityResult can restart location on return.
                if(location_info_tv.getText().equals("当前定位未开启,去开启")){
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, SET_LOCATION);
                }
                break;
            case R.id.region_tv:
                selectCanton();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when every check passes, showing a toast for the first failure. The checks
     * run in order: name present; city_id not null, "-1", "" or "null"; regionStr present; address
     * row neither empty nor the placeholder; name passes isErpSpecialWords; phone passes isMobile.
     * On success it stores the typed name and phone in userName and userMobile, which submit
     * sends, and fills in type when it is unknown.
     */
    private boolean validateInputInfo() {
        boolean submit = false;
        // Reads the row text including its "收货地址: " label, so the placeholder test compares the
        // whole label. The "请选择 " text set in onAddressSelected ends with a space, which trim
        // removes, so it matches.
        String addressStr = address_tv.getText().toString().trim();
        String nameStr = name_ed.getText().toString().trim();
        String phoneStr = mobile_ed.getText().toString().trim();
        if(TextUtils.isEmpty(nameStr)){
            showToast("姓名不能为空");
        }else if(city_id==null||"-1".equals(city_id)||"".equals(city_id)||"null".equals(city_id)){
            showToast("城市信息不能为空");
        }else if(TextUtils.isEmpty(regionStr)){
            showToast("街道信息不能为空");
        }else if(TextUtils.isEmpty(addressStr)||addressStr.equals("收货地址: 请选择")){
            showToast("具体地址不能为空");
        }else {
            if (DataFormatCheck.isErpSpecialWords(nameStr)) {
                if (nameStr.length() < 1) {
                    showToast("姓名长度不能低于一位数");
                } else if(!DataFormatCheck.isMobile(phoneStr)){
                    mobile_ed.requestFocus();
                    showToast("请输入正确的手机号");
                }else {
                    userName = nameStr;
                    userMobile = phoneStr;
                    userMobile = phoneStr;
                    // A type already known from a picked result is kept. An empty type or "-1"
                    // means it must be derived from the address text.
                    if(!TextUtils.isEmpty(type)&&!type.equals("-1")){
                        submit = true;
                    }else {
                        // Strips the label: "收货地址: Block 3" splits on ":" into "收货地址" and " Block
                        // 3" and becomes "Block 3". This changes only the local copy; submit sends
                        // the field addressStr.
                        String [] addressStrs = addressStr.split(":");
                        if(addressStrs.length>1){
                            addressStr = addressStrs[1].trim();
                        }
                        if(type.equals("box")||"point".equals(type)){
                        }else {
                            if(list!=null){
                                // Looks up the address among the main results first, then the
                                // popup results. Each non-matching entry sets type to "", and the
                                // first name match sets its type and stops, so type ends as that
                                // match's type, or "" when none matches.
                                for(AddressModel model:list){
                                    if(addressStr.equals(model.getName())){
                                        type = model.getType();
                                        break;
                                    }else {
                                        type = "";
                                    }
                                }
                            }else if(streetModelList!=null){
                                for(StreetModel streetModel:streetModelList){
                                    if(streetModel.getName().equals(addressStr)){
                                        type = streetModel.getType();
                                        break;
                                    }else {
                                        type = "";
                                    }
                                }
                            }else {
                                type = "";
                            }
                        }
                        // Submission goes ahead even when no type was found.
                        submit = true;
                    }
                }
            }else {
                String toastStr = getString(R.string.txt_special_words_check, getString(R.string.txt_name));
                showToast(toastStr);
            }
        }
        return submit;
    }

    /**
     * Posts a new address, sending street_id as the server's area_id and the joined region names
     * as area_info. is_default is forced to "1" in the goods-details flow. Success means no error
     * field and an address_id in the body: the id is broadcast for the goods-details flow,
     * returned to the caller through setResult, and the screen finishes.
     */
    private void submitNewAddress() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_add";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("true_name", userName);
        params.put("area_id", street_id);
        params.put("city_id", city_id);
        params.put("area_info", regionStr);
        params.put("address", addressStr);
        params.put("mob_phone", userMobile);
        params.put("container_id", container_id);
        params.put("type", type);
        String isDefault;
        if(is_default.equals("1")||"goodsDetails".equals(operation_activity)){
            isDefault="1";
        }else {
            isDefault="0";
        }
        params.put("is_default", isDefault);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        if(!obj.isNull("error")){
                            showToast(obj.getString("error"));
                        }else if(json.contains("address_id")){
                            showToast("保存成功");
                            String address_id = obj.getString("address_id");
                            if("goodsDetails".equals(operation_activity)){
                                // Only in the goods-details flow is the new id also broadcast
                                // under this action.
                                Intent intent = new Intent("APP_OPERATION_ACTIVITY_GOODSDETAILS");
                                intent.putExtra("address_id", address_id);
                                sendBroadcast(intent);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("address_id",address_id);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a non-JSON body, shows the generic
                        // load-failure toast.
                        e.printStackTrace();
                        showToast(getString(R.string.datas_loading_fail_prompt));
                    }
                }else{
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * The listener is re-registered each time the selector opens. Once a province index is known,
     * the selector is restored from the cached lists and indices, preferring the snapshots taken
     * at the last confirmed choice. Otherwise the province list is loaded, and the selector fills
     * in when the reply arrives.
     */
    private void selectCanton() {
        dialog.setOnAddressSelectedListener(this);
        dialog.show();
        if(provinces!=-1){
            dialog.getSelector().setAddressSelector(mProvinceDatas, provinces, mChoiceCitisDatasList.size()>0?mChoiceCitisDatasList:mCitisDatasList, citis, mChoiceAreaDatasList.size()>0?mChoiceAreaDatasList:mAreaDatasList, countis);
        }else {
            loadingCityData1("0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result under SHOWPOP carries an addressINFO string and a new area_id. addressINFO
        // is shown through Html.fromHtml so entities like &nbsp; render, and the popup then opens
        // with the streets of that area. Both data and its addressINFO extra must be present.
        if(resultCode == RESULT_OK){
            if(requestCode == SHOWPOP){
                String addressINFOs = data.getStringExtra("addressINFO");
                addressINFOs.split("&nbsp;");
                area_id=data.getStringExtra("area_id");
                region_tv.setText("所在区域: "+Html.fromHtml(addressINFOs));
                showDialog();
                searchStreetByText(area_id,"");
            }
        }else {
            // Any non-OK result from location settings restarts location, so a location enabled
            // there is picked up.
            if(requestCode==SET_LOCATION){
                startLocation();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey;
        // After a main-list pick, the back key returns from the form to the result list and is
        // consumed. isSet is cleared, so the next back press behaves normally.
        if(isSet&&keyCode==KeyEvent.KEYCODE_BACK){
            isSet=false;
            search_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            isKey = true;
        }else {
            isKey =  super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    /**
     * Builds a new PopupWindow on each call and attaches the shared boxAdapter to it. It sets
     * isShowDialog until dismissal, which is how search replies find the popup.
     */
    private void showDialog() {
        isShowDialog = true;
        // The anchor is the first child of the content frame, the root of this activity's own
        // layout.
        final View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        View popupView = getLayoutInflater().inflate(R.layout.item_bottom_list, null);
        // The window spans the whole screen, and focusable true lets the EditText inside take
        // keyboard input.
        final PopupWindow bottomPop = new PopupWindow(popupView, width, height, true);
        RelativeLayout all_layout = ((RelativeLayout) popupView.findViewById(R.id.all_layout));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) all_layout.getLayoutParams();
        // The content area covers three quarters of the screen height, e.g. 1920 px gives 1440 px.
        lp.height = height*3/4;
        all_layout.setLayoutParams(lp);
        popLv = ((ListView) popupView.findViewById(R.id.lv));
        popLv.setAdapter(boxAdapter);
        TextView cancel_tv = ((TextView) popupView.findViewById(R.id.cancel_tv));
        TextView ok_tv = ((TextView) popupView.findViewById(R.id.ok_tv));
        final EditText address_ed = (EditText) popupView.findViewById(R.id.address_ed);
        // Rebinds the field on every call, so noBox and haveBox act on the newest popup.
        pop_no_box_layout = (RelativeLayout) popupView.findViewById(R.id.pop_no_box_layout);
        bottomPop.setAnimationStyle(R.style.AnimBottom);
        bottomPop.setFocusable(true);
        bottomPop.setOutsideTouchable(false);
        // Semi-transparent black backdrop behind the sheet.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        bottomPop.setBackgroundDrawable(dw);
        bottomPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a street copies the same fields as a main-list pick, with its province
                // id into area_id and its area id into street_id. Only the address row is
                // refreshed; regionStr changes without the region row being updated.
                area_id =streetModelList.get(position).getProvince_id();
                city_id = streetModelList.get(position).getCity_id();
                regionStr = streetModelList.get(position).getProvince_name()+streetModelList.get(position).getCity_name()+ streetModelList.get(position).getArea_name();
                addressStr = streetModelList.get(position).getName();
                type = streetModelList.get(position).getType();
                street_id = streetModelList.get(position).getArea_id();
                container_id = streetModelList.get(position).getId();
                address_tv.setText("收货地址: " + addressStr);
                bottomPop.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPop.dismiss();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String popAddressStr = address_ed.getText().toString().trim();
                if(TextUtils.isEmpty(popAddressStr)){
                    showToast("请输入详细地址");
                }else {
                    // A typed address replaces any picked one and is sent with container_id "0".
                    // type and the other ids keep their earlier values.
                    addressStr = popAddressStr;
                    address_tv.setText("收货地址: " + addressStr);
                    container_id ="0";
                    bottomPop.dismiss();
                }
            }
        });
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by any route clears the flag, so later replies go to the main list.
                isShowDialog =false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending location retry so it cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAddressSelected(CityList province, CityList city, CityList county, CityList street,int provinceIndex,int cityIndex,int countyIndex) {
        dialog.dismiss();
        // The names of the non-null levels are joined without separators: province "P", city "C",
        // county "D" and no street give "PCD".
        String str = new StringBuilder()
                .append(province == null ? "" : province.getArea_name())
                .append(city == null ? "" : city.getArea_name())
                .append(county == null ? "" : county.getArea_name())
                .append(street == null ? "" : street.getArea_name()).toString();
        // The indices are kept so selectCanton can reopen the selector at this choice.
        provinces = provinceIndex;
        citis = cityIndex;
        countis = countyIndex;
        // The province id goes to area_id, the city id to city_id and the county id to street_id;
        // a street's id is not used. Levels left null keep their previous ids.
        if (province != null) {
            area_id = province.getArea_id();
        }
        if (city != null) {
            city_id = city.getArea_id();
        }
        if (county != null) {
            street_id = county.getArea_id();
        }
        region_tv.setText("所在区域: " + str);
        regionStr = str;
        // A region picked by hand marks street searches as hand-picked.
        is_hand = "1";
        // The popup must exist before searchStreetByText, so the reply fills it rather than the
        // main list; the address is reset because the old one may lie outside the new region.
        showDialog();
        address_tv.setText("收货地址: 请选择 ");
        addressStr = "";
        searchStreetByText(street_id, "");
        // Snapshots the lists shown at confirmation for selectCanton. They are copied rather than
        // shared, since loadingCityData2 and loadingCityData3 later clear and replace the source
        // lists.
        mChoiceCitisDatasList.clear();
        mChoiceAreaDatasList.clear();
        mChoiceCitisDatasList.addAll(mCitisDatasList);
        mChoiceAreaDatasList.addAll(mAreaDatasList);
    }
    @Override
    public void onProvinceSelected(CityList province) {
        // Reuses the loaded city list when the same province is picked again and the list is
        // non-empty; otherwise it loads the list. choice_area_id is updated afterwards, and once
        // it is no longer "-1", loadingCityData2 may chain on to counties.
        if(province.getArea_id().equals(choice_area_id)&&mCitisDatasList.size()!=0){
            dialog.getSelector().setCities(mCitisDatasList);
        }else {
            loadingCityData2(province.getArea_id());
        }
        choice_area_id = province.getArea_id();
    }

    @Override
    public void onCitySelected(CityList city) {
        // Reuses the county list only when the picked city's id equals area_id and the list is
        // non-empty; otherwise it loads the counties of that city.
        if(city.getArea_id().equals(area_id)&&mAreaDatasList.size()!=0){
            dialog.getSelector().setCountries(mAreaDatasList);
        }else {
            loadingCityData3(city.getArea_id());
        }
    }
    @Override
    public void onCountySelected(CityList county) {

    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    /**
     * Loads the children of areas_id ("0" for the top level) into the province list. On success it
     * finds the province whose id equals area_id, stores its index in provinces and chains to
     * loadingCityData2 for its cities. Each failure path (non-200, error field, "[]", nothing
     * parsed, exception) leaves a single placeholder entry with id "-1" and name "无" (none) for
     * the selector.
     */
    public void loadingCityData1(String areas_id) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("key",myApp.getLoginKey());
        params.put("area_id",areas_id);
        params.put("is_city_allStoraged", is_city_allStoraged);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Cleared up front, so a failure shows only the placeholder and not stale
                // provinces.
                mProvinceDatas.clear();
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        if(obj.isNull("error")){
                            String area_list = obj.getString("area_list");
                            if(!area_list.equals("[]")){
                                mProvinceDatas.clear();
                                List<CityList> CList = CityList.newInstanceList(area_list);
                                mProvinceDatas.addAll(CList);
                                if(mProvinceDatas!=null&&mProvinceDatas.size()!=0){
                                    dialog.getSelector().setProvinces(mProvinceDatas);
                                    for (int i = 0; i < mProvinceDatas.size(); i++) {
                                        if (mProvinceDatas.get(i).getArea_id().equals(area_id)) {
                                            provinces = i;
                                            loadingCityData2(area_id);
                                            break;
                                        }
                                    }
                                }else {
                                    mProvinceDatas.add(new CityList("-1", "无"));
                                    dialog.getSelector().setProvinces(mProvinceDatas);
                                }
                            }else {
                                mProvinceDatas.add(new CityList("-1", "无"));
                                dialog.getSelector().setProvinces(mProvinceDatas);
                            }
                        }else {
                            mProvinceDatas.add(new CityList("-1", "无"));
                            dialog.getSelector().setProvinces(mProvinceDatas);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mProvinceDatas.add(new CityList("-1", "无"));
                        dialog.getSelector().setProvinces(mProvinceDatas);
                    }
                }else{
                    mProvinceDatas.add(new CityList("-1", "无"));
                    dialog.getSelector().setProvinces(mProvinceDatas);
                }
            }
        });
    }

    /**
     * Loads the cities under areas_id into mCitisDatasList and hands them to the selector, using
     * the same "-1" placeholder when the list is empty. It chains to the counties of city_id only
     * after a province has been picked in the selector (choice_area_id not "-1"), recording that
     * city's index in citis. A server error only shows a toast; non-200 replies are ignored.
     */
    public void loadingCityData2(String areas_id) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("area_id", areas_id);
        params.put("is_city_allStoraged", is_city_allStoraged);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                int code = data.getCode();
                try {
                    if (code == 200) {
                        mCitisDatasList.clear();
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        if(obj.isNull("error")){
                            String area_list = obj.getString("area_list");
                            if(!area_list.equals("[]")){
                                mCitisDatasList = new ArrayList<>();
                                List<CityList> CList = CityList.newInstanceList(area_list);
                                mCitisDatasList.addAll(CList);
                                if(mCitisDatasList!=null&&mCitisDatasList.size()!=0){
                                    dialog.getSelector().setCities(mCitisDatasList);
                                    for (int i = 0; i < mCitisDatasList.size(); i++) {
                                        if (mCitisDatasList.get(i).getArea_id().equals(city_id)&&!choice_area_id.equals("-1")) {
                                            citis = i;
                                            loadingCityData3(city_id);
                                            break;
                                        }
                                    }
                                }else {
                                    mCitisDatasList.add(new CityList("-1", "无"));
                                    dialog.getSelector().setCities(mCitisDatasList);
                                }
                            }else {
                                mCitisDatasList.add(new CityList("-1", "无"));
                                dialog.getSelector().setCities(mCitisDatasList);
                            }
                        }else {
                            showToast(obj.optString("error"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the counties under the given city id, where the area_id parameter hides the field of
     * the same name. With no regionStr, the county index is found by matching street_id. Otherwise
     * it is the first county whose name occurs in regionStr: regionStr "PCD" with county "D"
     * selects "D" and also sets street_id to that county's id. Errors only show a toast; non-200
     * replies are ignored.
     */
    public void loadingCityData3(String area_id) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("key",myApp.getLoginKey());
        params.put("area_id",area_id);
        params.put("is_city_allStoraged", is_city_allStoraged);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        mAreaDatasList.clear();
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        if(obj.isNull("error")){
                            String area_list = obj.getString("area_list");
                            if(!area_list.equals("[]")){
                                mAreaDatasList = new ArrayList<>();
                                List<CityList> CList = CityList.newInstanceList(area_list);
                                mAreaDatasList.addAll(CList);
                                if(mAreaDatasList!=null&&mAreaDatasList.size()!=0){
                                    dialog.getSelector().setCountries(mAreaDatasList);
                                    for (int i = 0; i < mAreaDatasList.size(); i++) {
                                        if(TextUtils.isEmpty(regionStr)){
                                            if (mAreaDatasList.get(i).getArea_id().equals(street_id)) {
                                                countis = i;
                                                break;
                                            }
                                        }else {
                                            if (regionStr.contains(mAreaDatasList.get(i).getArea_name())) {
                                                countis = i;
                                                street_id = mAreaDatasList.get(i).getArea_id();
                                                break;
                                            }
                                        }
                                    }
                                }else {
                                    mAreaDatasList.add(new CityList("-1", "无"));
                                    dialog.getSelector().setCountries(mAreaDatasList);
                                }
                            }else {
                                mAreaDatasList.add(new CityList("-1", "无"));
                                dialog.getSelector().setCountries(mAreaDatasList);
                            }
                        }else{
                            showToast(obj.optString("error"));
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Free-text search by city from the search bar; results always go to the main list, and no
     * key, location or is_hand is sent. An empty result or a parse failure shows the empty view,
     * and a server error only shows a toast. A body without address_list leaves the view
     * unchanged.
     */
    private void searchAddress(String city_id,String text){
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=searchAddress";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", city_id);
        params.put("text", text);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try{
                        String json = data.getJson();
                        JSONObject obj = new JSONObject(json);
                        if(obj.isNull("error")){
                            if(json.contains("address_list")){
                                String json2 = obj.optString("address_list");
                                if(list!=null){
                                    list.clear();
                                }
                                list = JsonUtil.fromJson(json2,new TypeToken<List<AddressModel>>(){}.getType());
                                if(list!=null&&list.size()!=0){
                                    haveBox();
                                    adapter.setSelectPosition(-1);
                                    adapter.setData(list);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    noBox();
                                }
                            }
                        }else {
                            showToast(obj.optString("error"));
                        }
                    }catch (Exception ex){
                        noBox();
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts changes to the existing address_id with the same fields as submitNewAddress, including
     * forcing is_default to "1" in the goods-details flow. A body of exactly "1" means success:
     * the id goes back to the caller and the screen finishes. Any body is also parsed for an error
     * field to show; a non-200 reply shows the network-check toast.
     */
    private void savaAddress() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_edit";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("address_id", address_id);
        params.put("true_name",userName);
        params.put("area_id", street_id);
        params.put("city_id", city_id);
        params.put("area_info", regionStr);
        params.put("address", addressStr);
        params.put("container_id", container_id);
        params.put("mob_phone",userMobile);
        params.put("type", type);
        String isDefault;
        if(is_default.equals("1")||"goodsDetails".equals(operation_activity)){
            isDefault="1";
        }else {
            isDefault="0";
        }
        params.put("is_default", isDefault);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json.equals("1")) {
                        showToast("保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("address_id", address_id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    try {
                        JSONObject obj = new JSONObject(json);
                        if(!obj.isNull("error")){
                            showToast(obj.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
}
