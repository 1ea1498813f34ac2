/*
 * Lets a user create or edit a delivery address and sends the form to a remote member-address
 * service. The "operation_name" extra ("new" or "edit") sets the title, the button label and which
 * loading path runs. "new" prefills the phone and starts device location, and the location feeds a
 * server lookup for ids and streets; "edit" fetches the stored address by its id. City, area,
 * street id and street type live in fields that location, the edit load, the city-picker broadcast
 * and validation each overwrite. The submit, save and delete requests read those fields last, and
 * street suggestions are fetched as the user types.
 */
package com.obtevo.features.mystore.address;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaiduLoction;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.StringHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.AddressDetails;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.ClearEditText;
import com.syvovio.bigdata.mllife.ui.home.CityInfo;
import com.syvovio.bigdata.mllife.ui.mystore.SelectCityPopupWindow;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.google.gson.reflect.TypeToken;
import com.obtevo.features.mystore.address.adapter.AdviceAddressListAdapter;
import com.obtevo.features.mystore.address.model.StreetModel;
import com.obtevo.fragment.TitleFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the district field, the street field and the bottom button.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed unchanged to the city picker as an extra; nothing in this class changes it.
     */
    private String is_city_allStoraged = "0";

    private MyApp myApp;

    private EditText et_name, et_phone, et_canton;
    private ClearEditText et_street;

    private LinearLayout ll_street;
    private ListView lv;
    private CheckBox cb_default;
    private Button btn;

    private AdviceAddressListAdapter adapter;

    /**
     * "-1" means not chosen yet; validateInputInfo rejects "-1", empty text and the text "null"
     * for both city and area.
     */
    private String area_id = "-1";// 区
    private String city_id = "-1";// 市
    /**
     * Sent as container_id. validateInputInfo replaces it with the matched suggestion's id, or
     * with "0" when the typed street matches none.
     */
    private String street_id = "-1";// ER街道ID
    /**
     * Changes together with street_id: it takes the matched suggestion's type, otherwise empty
     * text.
     */
    private String type = "-1";// 街道类型

    /**
     * Filled only in edit mode from the "address_id" extra; the load, save and delete requests all
     * send it.
     */
    private String address_id;// 地址ID

    ConfirmDialog confirmdialog;

    private String operation_name;// 从上一页跳转过来操作动作,用于判断是新建、修改地址
    /**
     * When this is "goodsDetails", a new address is always sent as default and a second broadcast
     * carries the new id.
     */
    private String operation_activity;// 判断从哪个页面点击跳转来的

    BaiduLoction baiduLoction;
    /**
     * Latest street suggestions from either server lookup, or null after an empty search;
     * validateInputInfo matches the typed street against it by name.
     */
    List<StreetModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add_view);

        // Must be set before setDefaultView and the right-op listener below use it.
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);

        myApp = (MyApp) getApplication();

        // Views must exist before setDefaultView and initData write into them.
        initView();

        Intent intent = getIntent();
        operation_name = intent.getStringExtra("operation_name");
        operation_activity = intent.getStringExtra("operation_activity");

        // The extras are read first because both calls branch on operation_name.
        setDefaultView();
        initData();// 开启百度地图服务

        // Registered once here and unregistered in onDestroy, so the city picker's result can
        // reach this screen.
        registerBoradcastReceiver();

        // The adapter is handed the district and street fields; a row click here only records the
        // selected position.
        adapter = new AdviceAddressListAdapter(this, et_canton, et_street);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text watcher only searches while et_street is focused, so clearing focus
                // first keeps any text placed by the selection from starting a new search.
                et_street.clearFocus();
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        // In edit mode the title bar's right action is labelled "save" and posts the edits.
        titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
            @Override
            public void onClick() {
                savaAddress();
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initView() {
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_canton = (EditText) findViewById(R.id.et_canton);
        et_street = (ClearEditText) findViewById(R.id.et_street);
        ll_street = (LinearLayout) findViewById(R.id.ll_street);
        lv = (ListView) findViewById(R.id.lv);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        btn = (Button) findViewById(R.id.btn);

        // TYPE_NULL keeps the keyboard closed, so the district text comes only from the city
        // picker, location or a loaded address.
        et_canton.setInputType(android.text.InputType.TYPE_NULL);
        et_canton.setOnClickListener(this);
        et_street.setOnClickListener(this);
        btn.setOnClickListener(this);

        // Each edit can fire a street search; see afterTextChanged for the focus condition.
        et_street.addTextChangedListener(textWatcher);
    }

    /**
     * Any other operation_name value leaves the layout's default title and button text.
     */
    private void setDefaultView() {
        if ("new".equals(operation_name)) {
            titleFragment.setTitleTxt("新建地址");
            btn.setText("提交新地址");
        } else if ("edit".equals(operation_name)) {
            titleFragment.setTitleTxt("地址编辑");
            titleFragment.setOpTxt("保存");
            btn.setText("删除");
        }
    }

    private void initData() {
        if ("new".equals(operation_name)) {
            // The stored member mobile is used only if it passes the same mobile check applied
            // when saving.
            if (myApp.getMember_mobile() != null && DataFormatCheck.isMobile(myApp.getMember_mobile())) {//从个人中心获取手机号码，有就进行赋值
                et_phone.setText(myApp.getMember_mobile());
            }
            startLocation();
        } else if ("edit".equals(operation_name)) {// 从地址编辑(通过修改按钮)点击而来
            Intent intent = getIntent();
            address_id = intent.getStringExtra("address_id");
            intent.getStringExtra("address");
            loadDefaultEditInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:// 点击返回按钮
                finish();
                break;

            case R.id.et_canton:
                selectCanton();
                break;

            case R.id.btn:
                if ("new".equals(operation_name)) {
                    submitNewAddress();
                } else if ("edit".equals(operation_name)) {
                    // Deletion always goes through the confirmation dialog, which is built once
                    // and reused.
                    getDeleteConfirmdialog().show();
                }
                break;

            default:
                break;
        }
    }

    private void startLocation() {
        // 创建百度地图工具类对象,并获取定位结果
        baiduLoction = BaiduLoction.getInstance();
        baiduLoction.startLocation();
        baiduLoction.setLocationCallback(new BaiduLoction.LocationCallback() {
            @Override
            public void locationResult(boolean result, CityInfo cityInfo) {
                // Location stops at the first callback, so only one result is ever applied.
                baiduLoction.stopLocation();

                if (result) {// 百度定位结果
                    // Latitude and longitude are joined with "" and so are never empty strings; in
                    // practice only the three names decide this branch.
                    if (!TextUtils.isEmpty(cityInfo.getShengName()) && !TextUtils.isEmpty(cityInfo.getCityName()) && !TextUtils.isEmpty(cityInfo.getQuName())
                            && !TextUtils.isEmpty(cityInfo.getLatitude() + "") && !TextUtils.isEmpty(cityInfo.getLongitude() + "")) {
                        // The district text appears at once, while city_id, area_id and the
                        // suggestions wait for the asynchronous server answer.
                        searchAddressByLatAndLon(cityInfo.getShengName(), cityInfo.getCityName(), cityInfo.getQuName(), cityInfo.getLatitude() + "", cityInfo.getLongitude() + "");
                        et_canton.setText(cityInfo.getShengName() + " " + cityInfo.getCityName() + " " + cityInfo.getQuName());
                    } else {
                        showToast("定位失败，请手动选择地址！");
                    }
                } else {
                    showToast("定位失败");
                }
            }
        });

    }

    public void setStreet_id(String street_id) {
        this.street_id = street_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Only when every check passes
     * does it also fix street_id and type, so it must run before the request parameters are built.
     */
    private boolean validateInputInfo() {
        boolean validate = false;
        if (!(et_name.getText().toString() != null && !"-1".equals(et_name.getText().toString()) && !"".equals(et_name.getText().toString()) && !"null"
                .equals(et_name.getText().toString()))) {
            showToast("姓名不能为空");
        } else if (!(city_id != null && !"-1".equals(city_id) && !"".equals(city_id) && !"null".equals(city_id))) {
            showToast("城市信息不能为空");
        } else if (!(area_id != null && !"-1".equals(area_id) && !"".equals(area_id) && !"null".equals(area_id))) {
            showToast("行政区信息不能为空");
        } else if (!(et_street.getText().toString() != null && !"null".equals(et_street.getText().toString()) && !"".equals(et_street.getText().toString()) && !"null"
                .equals(et_street.getText().toString()))) {
            showToast("街道信息不能为空");
        } else if (!DataFormatCheck.isErpSpecialWords(et_street.getText().toString())) {
            String toastStr = getString(R.string.txt_special_words_check, getString(R.string.txt_address));
            showToast(toastStr);
        } else if (!DataFormatCheck.isErpSpecialWords(et_name.getText().toString())) {
            String toastStr = getString(R.string.txt_special_words_check, getString(R.string.txt_name));
            showToast(toastStr);
        } else {
            // Counts characters, so a one-character name is rejected and a two-character name
            // passes.
            if (et_name.getText().length() < 2) {
                showToast("姓名长度不能低于两位数");
            } else {
                if (!DataFormatCheck.isMobile(et_phone.getText().toString())) {// 检测手机号是否合法
                    et_phone.requestFocus();
                    showToast("请输入正确的手机号");
                } else {
                    validate = true;
                    //确定街道id
                    if (list != null) {
                        // Example with list [A, B]: typing B's name sets "0" on A's pass, then B's
                        // id and type, and stops. Typing an unknown name ends at "0" and empty
                        // type. An empty list runs no pass and keeps the previous values.
                        for (StreetModel model : list) {
                            if (et_street.getText().toString().equals(model.getName())) {
                                //和街道列表已匹配，将id和类型值设置进去,跳出循环（匹配完成）
                                street_id = model.getId();
                                type = model.getType();
                                break;
                            } else {
                                //和街道列表未匹配，设置默认id和类型值
                                type = "";
                                street_id = "0";
                            }
                        }
                    } else {
                        //没有街道列表时，设置默认id和类型值
                        type = "";
                        street_id = "0";

                    }
                }

            }
        }
        return validate;
    }

    // 提交新建地址
    private void submitNewAddress() {
        if (validateInputInfo()) {
            String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_add";

            HashMap<String, String> params = new HashMap<>();
            params.put("key", myApp.getLoginKey());
            params.put("true_name", et_name.getText().toString());
            params.put("area_id", area_id);
            params.put("city_id", city_id);
            params.put("area_info", et_canton.getText().toString());
            params.put("address", et_street.getText().toString());
            params.put("mob_phone", et_phone.getText().toString());
            params.put("container_id", street_id);
            params.put("type", type);
            // Defaults to "0"; it becomes "1" when the box is checked or when the caller is the
            // goods details page, even if unchecked.
            String is_default = "0";
            if (cb_default.isChecked()) {
                is_default = "1";
            } else if ("goodsDetails".equals(operation_activity)) {
                is_default = "1";
            }
            params.put("is_default", is_default);

            RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // Success is recognized by "address_id" appearing in the body. A non-null
                    // "error" shows its message; any other body leaves the screen open with no
                    // message.
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        try {
                            JSONObject obj2 = new JSONObject(json);
                            if (!obj2.isNull("error")) {
                                showToast(obj2.getString("error"));

                            } else if (json.contains("address_id")) {
                                showToast("保存成功");
                                Intent mIntent = new Intent("www.obtevo.com");
                                // Other parts of the app can listen for this action after an
                                // address is added.
                                sendBroadcast(mIntent);

                                String address_id = obj2.getString("address_id");
                                // Only the goods details caller gets the new id back, through its
                                // own broadcast action.
                                if ("goodsDetails".equals(operation_activity)) {
                                    Intent intent = new Intent("APP_OPERATION_ACTIVITY_GOODSDETAILS");
                                    intent.putExtra("address_id", address_id);
                                    sendBroadcast(intent);
                                }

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
    }

    /**
     * 获取选择城市窗口
     */
    private void selectCanton() {
        Intent intent = new Intent(this, SelectCityPopupWindow.class);
        // The picker runs as a separate activity; its choice returns as an "addchoose" broadcast
        // handled by mBroadcastReceiver, not as an activity result.
        intent.putExtra("is_city_allStoraged", is_city_allStoraged);
        startActivity(intent);
    }

    /**
     * 根据输入的地址信息搜索信息
     */
    private void searchStreetByText(String area_id, String text) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=searchAddress";

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("area_id", area_id);
        params.put("text", text);
        params.put("progress", "progress");

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // An empty array or "null" body hides the suggestion panel and clears list, so
                    // validation then falls back to street id "0".
                    if (json != null && !"[]".equals(json) && !"null".equals(json)) {
                        try {
                            JSONObject json1 = new JSONObject(json);
                            if (json1 == null || "[]".equals(json)) {
                                return;
                            }
                            String json2 = json1.getString("address_list");
                            // The parsed suggestions replace the previous list entirely.
                            list = JsonUtil.fromJson(json2, new TypeToken<List<StreetModel>>() {
                            }.getType());
                            ll_street.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ll_street.setVisibility(View.INVISIBLE);
                        list = null;
                    }
                    // The selection resets to -1 so a highlighted row from the old list doesn't
                    // point into the new one.
                    adapter.setSelectPosition(-1);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * 根据定位的省市区和经纬度获取地址信息
     */
    private void searchAddressByLatAndLon(String province, String city, String area, String latitude, String longitude) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=getAddressByLat";
        // For example "广东省" becomes "广东", "深圳" becomes "深圳市", and "深圳市" stays as it is; replace
        // removes every "省" in the name, not only the last.
        province = !TextUtils.isEmpty(province) && province.endsWith("省") ? province.replace("省", "") : province;
        city = !TextUtils.isEmpty(city) && !city.endsWith("市") ? city + "市" : city;
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("province", province);      //省份
        params.put("city", city);              //城市
        params.put("area", area);              //区县
        params.put("latitude", latitude);      //纬度
        params.put("longitude", longitude);    //经度

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json != null && !"[]".equals(json)) {

                        try {
                            JSONObject json1 = new JSONObject(json);
                            if (json1 != null && !"[]".equals(json1)) {
                                // The error test is a substring check on the raw body text, not a
                                // lookup of a JSON key.
                                if (json.contains("error")) {
                                    showToast("定位出错，请手动选择");
                                } else {
                                    // optString returns "" for an absent key, which
                                    // validateInputInfo then rejects as a missing city or area.
                                    city_id = json1.optString("city_id");
                                    area_id = json1.optString("area_id");

                                    String json2 = json1.optString("address_list");

                                    list = JsonUtil.fromJson(json2, new TypeToken<List<StreetModel>>() {
                                    }.getType());
                                    adapter.setSelectPosition(-1);
                                    adapter.setData(list);
                                    adapter.notifyDataSetChanged();
                                    ll_street.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showToast("定位出错，请手动选择");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null or "[]" body hides the suggestions and leaves city_id and area_id
                        // unchanged.
                        ll_street.setVisibility(View.INVISIBLE);
                        showToast("定位出错，请手动选择");
                        try {
                            JSONObject obj2 = new JSONObject(json);
                            if (!obj2.isNull("error")) {
                                showToast(obj2.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    // 如果是从地址编辑点击而来,那么先加载默认数据
    private void loadDefaultEditInfo() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_info";

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("address_id", address_id);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // The body is parsed before these checks, so an unparsable body goes
                        // straight to the catch with no toast.
                        if (json != null && !"".equals(json) && !"[]".equals(json)) {
                            if (json.contains("error") && !obj.isNull("error")) {
                                showToast(obj.getString("error"));
                            } else {
                                String objJson = obj.getString("address_info");
                                AddressDetails addressDetailsList = JsonUtil.fromJson(objJson, AddressDetails.class);

                                // The stored container_id is preferred; dlyp_id is used when it is
                                // null, empty or "0". Validation later overwrites street_id anyway
                                // from the suggestion match.
                                street_id = addressDetailsList.getContainer_id();
                                if (street_id == null || "".equals(street_id) || "0".equals(street_id)) {
                                    street_id = addressDetailsList.getDlyp_id();
                                }
                                city_id = addressDetailsList.getCity_id();
                                area_id = addressDetailsList.getArea_id();
                                et_name.setText(addressDetailsList.getTrue_name());
                                et_canton.setText(addressDetailsList.getArea_info());
                                et_phone.setText(StringHelper.trim(addressDetailsList.getMob_phone()));
                                // et_street isn't focused at this point, so this setText starts no
                                // search; the explicit search below loads the suggestions.
                                et_street.setText(addressDetailsList.getAddress());

                                if ("1".equals(addressDetailsList.getIs_default())) {
                                    cb_default.setChecked(true);
                                }

                                // Searching with empty text fetches the area's suggestions so a
                                // save can match the loaded street name to an id.
                                searchStreetByText(area_id, "");
                            }
                        } else {
                            showToast("获取地址信息出错");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    // 网络保存收货地址数据
    private void savaAddress() {
        if (validateInputInfo()) {
            String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_edit";

            HashMap<String, String> params = new HashMap<>();
            params.put("key", myApp.getLoginKey());
            params.put("address_id", address_id);
            params.put("true_name", et_name.getText().toString());
            params.put("area_id", area_id);
            params.put("city_id", city_id);
            params.put("area_info", et_canton.getText().toString());
            params.put("address", et_street.getText().toString());
            params.put("container_id", street_id);
            params.put("mob_phone", et_phone.getText().toString());
            params.put("type", type);
            String is_default = "0";
            if (cb_default.isChecked()) {
                is_default = "1";
            }
            // Unlike a new address, the goods details caller doesn't force the default flag when
            // editing.
            params.put("is_default", is_default);

            RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        // Success is a body of exactly "1". The JSON parse below still runs, fails
                        // on "1" and is caught, so only an error object adds a message.
                        if (json.equals("1")) {
                            showToast("保存成功");
                            Intent mIntent = new Intent("www.obtevo.com");
                            finish();
                            sendBroadcast(mIntent);
                        }
                        try {
                            JSONObject obj2 = new JSONObject(json);
                            if (!obj2.isNull("error")) {
                                showToast(obj2.getString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A non-200 reply shows the network message here, while the other requests
                        // show the load-failure text.
                        showToast(getString(R.string.checkNet));
                    }
                }
            });
        }
    }

    // 删除收货地址
    private void deteleAddressData() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=address_del";

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("address_id", address_id);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    // Same reply rules as saving: "1" finishes the screen and broadcasts, and an
                    // error object shows its message.
                    if (json.equals("1")) {
                        showToast("删除成功");
                        Intent mIntent = new Intent("www.obtevo.com");
                        finish();
                        sendBroadcast(mIntent);
                    }
                    try {
                        JSONObject obj2 = new JSONObject(json);
                        if (!obj2.isNull("error")) {
                            showToast(obj2.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }

    /**
     * 获取到删除确认对话框
     */
    private ConfirmDialog getDeleteConfirmdialog() {
        // Created lazily on first use; later calls return the same instance with the same
        // listeners.
        if (confirmdialog == null) {
            confirmdialog = new ConfirmDialog(this);
            confirmdialog.setMessage("确定删除该收货地址吗？删除后将无法恢复.");
            confirmdialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    confirmdialog.dismiss();
                }
            });
            confirmdialog.setPositiveButton("删除", new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    // This button doesn't dismiss the dialog itself; on success the activity
                    // finishes, and on failure the dialog stays open.
                    deteleAddressData();
                }
            });
        }
        return confirmdialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is registered for the activity's
        // whole life.
        unregisterReceiver(mBroadcastReceiver); // 注销
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("addchoose");
        myIntentFilter.addAction("closedialog");
        // From API 33 a dynamically registered receiver needs an export flag;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only typing into the focused field searches; text set while it is unfocused, as in
            // the edit load, does not.
            if (et_street.isFocused()) {
                searchStreetByText(area_id, s.toString());
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // 收到广播信息后被自动调用
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("addchoose")) {
                // The old street belongs to the previous district, so it is cleared before the new
                // ids arrive.
                et_street.setText("");
                String addressINFOs = intent.getStringExtra("addressINFO");
                city_id = intent.getStringExtra("city_id");
                area_id = intent.getStringExtra("area_id");

                // The picker sends the district text as HTML, and fromHtml renders it for display.
                et_canton.setText(Html.fromHtml(addressINFOs));
                // The new area's suggestions are loaded at once, so a street can be picked without
                // typing.
                searchStreetByText(area_id, "");
            }
        }
    };
}
