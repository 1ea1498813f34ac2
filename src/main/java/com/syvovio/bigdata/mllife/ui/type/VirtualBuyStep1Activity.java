/*
 * Runs the first checkout screen for a virtual item and places the order. onCreate reads the
 * goods, award and staff values from the Intent and binds the views. It then loads the order
 * preview and requests a submit token. Pressing the submit button validates the phone number and
 * calls SaveSendBuyStep(2) for a server pre-check. If the balance-pay box is on, a pay-password
 * dialog and checkPassword come next, and then SaveSendBuyStep(1) places the order. Shared fields
 * carry data between these asynchronous callbacks: the token, the balance, the pay flag, the
 * voucher id, the pickup point id and the password.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.DataFormatCheck;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VirtualGoodsInFo;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.mystore.OrderListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.ui.widget.PassowrdConfirmDialog;
import com.syvovio.bigdata.mllife.utils.CommonCH;
import com.google.gson.reflect.TypeToken;
import com.obtevo.base.AppInfo;
import com.obtevo.features.buy.AddressPopupWindow;
import com.obtevo.features.buy.model.DeliveryModel;
import com.obtevo.features.shop.ShopFirstPageActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies showToast, the top title and goPay, the last of which opens
 * the payment screen.
 */
public class VirtualBuyStep1Activity extends BaseActivity {
    private LinearLayout ll_virtual_acount_money;
    private TextView textGoodsName;

    private TextView textGoodsPrice;
    private TextView textStoreCartName;
    private TextView tv_acount_money;

    private TextView textGoodsNUM;
    private TextView textViewGoodsTotal;

    private EditText editTextBuyerPhone;
    private Button buttonSendBuyStep;
    private ImageView imageGoodsPic;
    private TextView textviewAllPrice_v;
    private TextView textviewOrderPrice_v;
    private ImageView iconImage;

    private CheckBox checkboxPredeposit;

    PassowrdConfirmDialog chargeMonetDialog;
    public double goods_total = 0.00;
    public double goods_freight = 0.00;

    /**
     * Holds "1" when the order should be paid partly from the account balance and "0" otherwise.
     * It is written only by MyCheckedChanglistener and by the zero-total branch of
     * loadingBuyStep1Data. checkBuyStep3 and SaveSendBuyStep(1) read it.
     */
    private String predeposit_pay_flag = "0";
    /**
     * Holds the account balance parsed from member_info.userbalance. It stays 0.00 if that value
     * is missing or not numeric. Its sign controls which balance widgets are shown and what is
     * passed to goPay.
     */
    private double Available_predeposit = 0.00;
    private String Available_Rcb_pay = "";
    /**
     * Holds the server's ifpaypwd value; "1" means a pay password exists, so the password dialog
     * can be shown instead of sending the user to set one.
     */
    private String member_paypwd;
    private MyApp myApp;

    private String goods_id;
    String code = "";
    private String goodscount;
    /**
     * Formats amounts to exactly two decimals, for example 12.5 becomes "12.50". That fixed form
     * is what allows the "0.00" string comparison in loadingBuyStep1Data.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Appends the "(虚拟)" suffix to the base title, stores the result with setTopTitle and returns
     * it.
     */
    @Override
    public String getTopTitle() {
        String top_tx = super.getTopTitle() + "(虚拟)";
        setTopTitle(top_tx);
        return top_tx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtual_buy_step1_view);
        // store_id starts from the Intent so the shop link works before loading finishes. The
        // store_info in the preview response later replaces it.
        store_id = getIntent().getStringExtra("store_id");
        award_id = getIntent().getStringExtra("award_id");
        award_info_id = getIntent().getStringExtra("award_info_id");
        id_card_number = getIntent().getStringExtra("id_card_number");
        employee_number = getIntent().getStringExtra("employee_number");

        // myApp supplies the login key, city code, version code and member mobile that every
        // request in this class sends.
        myApp = (MyApp) getApplication();

        goodscount = getIntent().getStringExtra("goodscount");

        goods_id = getIntent().getStringExtra("goods_id");
        code = getIntent().getStringExtra("code");
        buttonSendBuyStep = (Button) findViewById(R.id.buttonSendBuyStep);
        ll = (LinearLayout) findViewById(R.id.ll);

        textViewGoodsTotal = (TextView) findViewById(R.id.textViewGoodsTotal);
        textviewAllPrice_v = (TextView) findViewById(R.id.textviewAllPrice_v);
        textviewOrderPrice_v = (TextView) findViewById(R.id.textviewOrderPrice_v);

        textGoodsName = (TextView) findViewById(R.id.textGoodsName);
        textGoodsPrice = (TextView) findViewById(R.id.textGoodsPrice);
        textStoreCartName = (TextView) findViewById(R.id.tv_shop_name);
        textGoodsNUM = (TextView) findViewById(R.id.textGoodsNUM);
        imageGoodsPic = (ImageView) findViewById(R.id.imageGoodsPic);
        iconImage = (ImageView) findViewById(R.id.icon_img);

        editTextBuyerPhone = (EditText) findViewById(R.id.editTextBuyerPhone);
        tv_acount_money = (TextView) findViewById(R.id.tv_acount_money);
        checkboxPredeposit = (CheckBox) findViewById(R.id.checkboxPredeposit);
        ll_virtual_acount_money = (LinearLayout) findViewById(R.id.ll_virtual_acount_money);
        // The listener is a field initializer, so it already exists when onCreate attaches it
        // here.
        checkboxPredeposit.setOnCheckedChangeListener(MyCheckedChanglistener);
        // Starts the preview request asynchronously, so every view it fills must already be bound
        // above this line.
        loadingBuyStep1Data();

        buttonSendBuyStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = editTextBuyerPhone.getText().toString();
                // An empty phone stops submission with a toast. A number that
                // DataFormatCheck.isMobile rejects also stops it, so only a checked number reaches
                // SaveSendBuyStep(2).
                if (phone == null || "".equals(phone)) {
                    showToast("请输入手机号");
                    return;
                } else if (!DataFormatCheck.isMobile(phone)) {
                    Toast.makeText(VirtualBuyStep1Activity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tag 2 sends only the pre-check. The real order is placed later with tag 1, from
                // checkBuyStep3 or checkPassword.
                SaveSendBuyStep(2);
            }
        });
        ll_address = ((RelativeLayout) findViewById(R.id.ll_address));
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page only when a store id is known, either from the Intent or
                // from the preview's store_info.
                if (!TextUtils.isEmpty(store_id)) {
                    Intent shopIntent = new Intent(VirtualBuyStep1Activity.this, ShopFirstPageActivity.class);
                    shopIntent.putExtra("store_id", store_id);
                    startActivity(shopIntent);
                }
            }
        });
        tv_address = ((TextView) findViewById(R.id.tv_address));
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the pickup points loaded by the preview. Choosing one updates the label
                // and dlyp_id, which the order request sends.
                final AddressPopupWindow pw = new AddressPopupWindow(VirtualBuyStep1Activity.this, deliList, new com.obtevo.features.common.Callback() {

                    @Override
                    public void doIt(Object object) {
                        DeliveryModel deliveryModel = (DeliveryModel) object;
                        tv_address.setText(deliveryModel.getDlyp_address_name());
                        dlyp_id = deliveryModel.getDlyp_id();
                    }

                });
                pw.setFocusable(true);
                // The fully transparent ColorDrawable gives the popup a background, which it needs
                // to respond to outside touches. The popup then appears at the bottom, anchored to
                // the root layout ll.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                pw.setBackgroundDrawable(dw);
                pw.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
            }
        });
        // Asks for the one-time submit token in parallel with the preview. Until the response
        // arrives, token stays empty.
        getToken();
    }

    /**
     * Reacts only to the balance checkbox, mapping checked to "1" and unchecked to "0". It also
     * fires when the code calls setChecked, which is why the order of steps in loadingBuyStep1Data
     * matters.
     */
    private CompoundButton.OnCheckedChangeListener MyCheckedChanglistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean
                isChecked) {
            if (buttonView.getId() == R.id.checkboxPredeposit) {
                if (isChecked) {
                    predeposit_pay_flag = "1";

                } else {
                    predeposit_pay_flag = "0";

                }
            }
        }

    };

    /**
     * Posts buy_step1 to get the order preview, then fills the goods, store, price, balance and
     * pickup-point views from the response. A server "error" field, or any parse failure, closes
     * the screen with a toast. A non-200 response only shows a network toast and leaves the screen
     * open.
     */
    public void loadingBuyStep1Data() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_buy&op=buy_step1";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        // goods_id is sent under the key cart_id here, but under goods_id in the order request.
        params.put("cart_id", goods_id);
        params.put("quantity", goodscount);
        params.put("city_id", ((MyApp) getApplication()).getCityCode());
        params.put("client", "android");
        params.put("version_no", "Android" + myApp.getVersonCode());
        params.put("code", code);
        // The award ids are added only when non-empty, while the ID card and employee numbers are
        // always put, even when the Intent lacked them.
        if (!TextUtils.isEmpty(award_id)) {
            params.put("award_id", award_id);
        }
        if (!TextUtils.isEmpty(award_info_id)) {
            params.put("award_info_id", award_info_id);
        }
        params.put("id_card_number", id_card_number);
        params.put("employee_number", employee_number);
        params.put("member_mobile", myApp.getMember_mobile());
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // finish is called before the toast, so the error message shows while the
                        // screen closes.
                        if (!jsonObj.isNull("error")) {
                            finish();
                            Toast.makeText(VirtualBuyStep1Activity.this, jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                        } else {
                            // 【商品信息】【会员账户信息】【店铺信息】
                            String goods_info = jsonObj.getString("goods_info");
                            String member_info = jsonObj.getString("member_info");
                            String store_info = jsonObj.getString("store_info");
                            // A voucher_t_id of "false" is turned into an empty string so that
                            // SaveSendBuyStep leaves the voucher parameter out.
                            voucher_t_id = jsonObj.optString("voucher_t_id");
                            if ("false".equals(voucher_t_id)) {
                                voucher_t_id = "";
                            }
                            JSONObject member_infojsonObj = new JSONObject(member_info);

                            // Pre-fills the buyer phone with the member's mobile. When the goods
                            // are bound to coupons, the field is locked so this number cannot be
                            // changed.
                            editTextBuyerPhone.setText(myApp.getMember_mobile());
                            JSONObject goodsif = jsonObj.optJSONObject("goods_info");
                            if (goodsif != null && "1".equals(goodsif.optString("is_bind_coupons"))) {
                                editTextBuyerPhone.setEnabled(false);
                                editTextBuyerPhone.setFocusable(false);
                                editTextBuyerPhone.setKeyListener(null);
                            }
                            if (member_infojsonObj != null) {
                                member_paypwd = member_infojsonObj.optString("ifpaypwd");

                            }
                            Available_Rcb_pay = member_infojsonObj.getString("available_rc_balance");
                            // A failed balance parse is only logged, so the preview still renders
                            // with the previous balance, which starts at 0.00.
                            try {
                                Available_predeposit = Double.parseDouble(member_infojsonObj.getString("userbalance"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            member_infojsonObj.optString("credit");
                            VirtualGoodsInFo bean = VirtualGoodsInFo.newInstanceList(goods_info);

                            textGoodsPrice.setText(bean.getGoods_price());
                            JSONObject storeInfo = new JSONObject(store_info);
                            textStoreCartName.setText(storeInfo.optString("store_name"));
                            store_id = storeInfo.optString("store_id");
                            textGoodsNUM.setText(bean.getQuantity());
                            textViewGoodsTotal.setText("￥" + bean.getGoods_total());
                            textviewOrderPrice_v.setText("￥" + bean.getGoods_total());

                            // With a zero balance, the balance option and row are hidden, and
                            // setChecked(false) keeps the flag at "0". The total shown is just the
                            // goods total, because nothing is subtracted.
                            if (Available_predeposit == 0) {
                                checkboxPredeposit.setVisibility(View.GONE);
                                checkboxPredeposit.setChecked(false);
                                ll_virtual_acount_money.setVisibility(View.GONE);
                                textviewAllPrice_v.setText("￥" + df.format(Double.parseDouble(bean.getGoods_total()) - Available_predeposit));
                            } else if (Available_predeposit < 0) {
                                checkboxPredeposit.setVisibility(View.GONE);
                                ll_virtual_acount_money.setVisibility(View.VISIBLE);
                                textviewAllPrice_v.setText("￥" + df.format(Double.parseDouble(bean.getGoods_total()) - Available_predeposit));
                            } else {
                                ll_virtual_acount_money.setVisibility(View.VISIBLE);
                                checkboxPredeposit.setVisibility(View.VISIBLE);
                                checkboxPredeposit.setChecked(true);
                                textviewAllPrice_v.setText("￥" + bean.getGoods_total());
                                // The reset must come after setChecked(true), since that call set
                                // the flag to "1". For a total of "0.00" the order is placed
                                // without balance pay, so no password is asked.
                                if ("0.00".equals(df.format(Double.parseDouble(bean.getGoods_total())))) {

                                    predeposit_pay_flag = "0";
                                    ll_virtual_acount_money.setVisibility(View.GONE);
                                }
                            }

                            textGoodsName.setText(bean.getGoods_name());

                            PicassoLoader.ImageLoder(VirtualBuyStep1Activity.this,
                                    bean.getGoods_image_url(), imageGoodsPic);
                            PicassoLoader.ImageLoder(VirtualBuyStep1Activity.this,
                                    bean.getIcon_image_url(), iconImage);
                            // Turns off grouping so the balance prints as a plain number, for
                            // example 12345.6 becomes "12345.6" rather than "12,345.6". The same
                            // string is passed to the password dialog as the current balance.
                            NumberFormat NF = NumberFormat.getInstance();
                            NF.setGroupingUsed(false);
                            tv_acount_money.setText(NF.format(Available_predeposit));
                            currentMoneyString = NF.format(Available_predeposit) + "";
                            // When there are no pickup points, the address row is hidden and
                            // dlyp_id stays null. Otherwise the first point is preselected so the
                            // order always has one.
                            deliList = JsonUtil.fromJson(jsonObj.optString("delivery_list"), listType);
                            if (deliList == null || deliList.size() == 0) {
                                ll_address.setVisibility(View.GONE);
                            } else {
                                tv_address.setText(deliList.get(0).getDlyp_address_name());
                                dlyp_id = deliList.get(0).getDlyp_id();
                                ll_address.setGravity(Gravity.NO_GRAVITY);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        Toast.makeText(VirtualBuyStep1Activity.this, getString(R.string.checkNet), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(VirtualBuyStep1Activity.this, getString(R.string.checkNet), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Filled from delivery_list by the preview and read by the address popup. listType tells the
     * Gson-based JsonUtil to build an ArrayList of DeliveryModel.
     */
    List<DeliveryModel> deliList = null;
    Type listType = new TypeToken<ArrayList<DeliveryModel>>() {
    }.getType();
    String token = "";
    private LinearLayout ll;
    /**
     * Stores the token only when the response code is OK. A failed request leaves the previous
     * token in place.
     */
    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            super.onNetWorkComplete(response, request);
            if (response.isCodeOk()) {
                token = response.getToken();
            }
        }
    };
    private RelativeLayout rl;
    private TextView tv_address;
    private RelativeLayout ll_address;

    /**
     * The token request is sent encrypted. It is called again after every failed order attempt, so
     * a retry sends a new token.
     */
    private void getToken() {
        Request request = new Request("act=member_index&op=token", Response.class);
        request.setEncrypt(true);
        netWork.sendRequest(request);
    }

    /**
     * Builds the shared order parameters from the current field values. Tag 1 places the order at
     * buy_step3_v2; tag 2 only asks check_buy_step whether the order may go ahead. Any other tag
     * builds the parameters and sends nothing.
     */
    public void SaveSendBuyStep(final int tag) {

        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_buy&op=buy_step3_v2";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("goods_id", goods_id);
        params.put("quantity", goodscount);
        params.put("city_id", ((MyApp) getApplication()).getCityCode());
        String phone = editTextBuyerPhone.getText().toString();
        params.put("buyer_phone", phone);
        params.put("order_from", "2");
        params.put("client", "android");
        params.put("code", code);
        params.put("version_no", "Android" + myApp.getVersonCode());
        params.put("token", token);
        if (!TextUtils.isEmpty(voucher_t_id)) {
            params.put("voucher_t_id", voucher_t_id);
        }
        params.put("mobile_imei", AppInfo.getInstance().getImei());
        params.put("award_id", award_id);
        params.put("dlyp_id", dlyp_id);
        if (!TextUtils.isEmpty(award_info_id)) {
            params.put("award_info_id", award_info_id);
        }

        if (tag == 1) {
            // Balance pay adds balance_pay and the password from the dialog, passed through
            // CommonCH.updatePwd, which is the same form checkPassword sent.
            if ("1".equals(predeposit_pay_flag)) {
                params.put("balance_pay", "1");
                password = CommonCH.updatePwd(password);
                params.put("password", password);
            }
            // Disables the button so it cannot be pressed again while the order request is
            // pending; butStep3 enables it again when any response arrives.
            buttonSendBuyStep.setEnabled(false);
            butStep3(url, params);
        } else if (tag == 2) {
            String url2 = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_buy&op=check_buy_step";
            checkBuyStep3(url2, params);
        }
    }

    /**
     * Handles the pre-check reply. A server error stops with a toast. If the reply cannot be
     * parsed as JSON, the exception is logged and the flow continues as if there were no error.
     * Without balance pay the order goes straight to SaveSendBuyStep(1). With balance pay, the
     * user either gets the password dialog or, when no pay password exists, goes to
     * RegisteredActivity to set one.
     */
    private void checkBuyStep3(String url, HashMap<String, String> params) {
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {

                    String json = data.getJson();

                    try {
                        new JSONObject(json);
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("error")) {
                            Toast.makeText(VirtualBuyStep1Activity.this, "" + obj.getString("error"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("1".equals(predeposit_pay_flag)) {
                        if ("1".equals(member_paypwd)) {
                            showDialog("确定", "请输入支付密码");
                        } else {
                            showToast("支付密码未设置");
                            Intent intent = new Intent(VirtualBuyStep1Activity.this, RegisteredActivity.class);
                            intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
                            startActivity(intent);
                        }

                    } else {

                        SaveSendBuyStep(1);
                    }

                } else {

                    // A non-200 reply shows the raw data payload as a toast and logs the data,
                    // result and JSON for debugging.
                    Toast.makeText(VirtualBuyStep1Activity.this, data.getDatas() + "", Toast.LENGTH_SHORT).show();
                    Log.e("结果是:", "=" + data.getDatas());
                    Log.e("结果是:", "=" + data.getResult());
                    Log.e("结果是:", "=" + data.getJson());
                }
            }
        });
    }

    /**
     * Handles the order reply. A server error, or a missing or non-numeric order_sn, order_id or
     * cost, shows a toast and fetches a new token. Success broadcasts "refesh_cart", then either
     * lists the orders or opens payment for the remaining cost.
     */
    private void butStep3(String url, HashMap<String, String> params) {
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                buttonSendBuyStep.setEnabled(true);
                if (data.getCode() == 200) {

                    String json = data.getJson();

                    String pay_sn;
                    String order_id;
                    double priceLeft;
                    int order_lock_time;

                    try {
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("error")) {
                            Toast.makeText(VirtualBuyStep1Activity.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                            getToken();
                            return;
                        }
                        pay_sn = obj.getString("order_sn");
                        order_id = obj.getString("order_id");
                        // 订单需要支付的金额
                        priceLeft = Double.valueOf(obj.getString("cost"));
                        order_lock_time = obj.optInt("order_lock_time", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(VirtualBuyStep1Activity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                        getToken();
                        return;
                    }

                    Intent refesh_intent = new Intent("refesh_cart");
                    sendBroadcast(refesh_intent);

                    Toast.makeText(VirtualBuyStep1Activity.this, "成功生成订单", Toast.LENGTH_SHORT).show();

                    // A cost of zero or less means nothing is left to pay. The order list opens
                    // with type "-1" and this screen closes.
                    if (priceLeft <= 0) {

                        Intent intent = new Intent(VirtualBuyStep1Activity.this, OrderListActivity.class);
                        intent.putExtra("type", "-1");
                        startActivity(intent);
                        finish();
                    } else {

                        // 支付金额
                        goPay(VirtualBuyStep1Activity.this, Available_predeposit < 0 ? -Available_predeposit + "" : "0.0", R.string.pay_method, priceLeft + "",
                                pay_sn, order_id, true, order_lock_time);
                        finish();


                    }

                } else {
                    getToken();

                    Toast.makeText(VirtualBuyStep1Activity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the raw text typed into the password dialog. SaveSendBuyStep(1) replaces it with its
     * updatePwd form before sending it.
     */
    String password = "";
    private String currentMoneyString = "0.00";
    private String voucher_t_id = "";
    private String dlyp_id = null;
    private String award_id = null;
    private String award_info_id = null;
    private String id_card_number = null;
    private String employee_number = null;

    private String store_id = null;

    ConfirmDialog dialog;

    /**
     * Builds and shows the pay-password dialog with the current balance. Confirming sends the
     * entered password to checkPassword, and the forget link opens RegisteredActivity. An empty
     * entry, or the literal text "null", stops with a toast.
     */
    public void showDialog(String btnText, String hint) {
        chargeMonetDialog = new PassowrdConfirmDialog(this);
        chargeMonetDialog.setGravityCenter();
        chargeMonetDialog.setEditTextVisible();
        chargeMonetDialog.setEditTextHint(hint);
        chargeMonetDialog.setCurrentMoney(currentMoneyString);
        chargeMonetDialog.setPositiveButton(btnText,
                new PassowrdConfirmDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog passwordDialog, View view) {
                        EditText et = chargeMonetDialog.getEt_msg();
                        password = et.getText().toString();
                        if (password == null || password.equals("") || password.equals("null")) {
                            showToast("支付密码不能为空");
                            return;
                        }
                        checkPassword(CommonCH.updatePwd(password));
                    }
                });
        chargeMonetDialog.setNegativeButton(R.string.text_cancel,
                new PassowrdConfirmDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        Util.closeInputMethod(VirtualBuyStep1Activity.this, view);
                    }
                });
        chargeMonetDialog
                .setforgetOnClickLisenter(new PassowrdConfirmDialog.ForGetpassword() {

                    @Override
                    public void forgetPassword() {
                        Intent intent = new Intent(VirtualBuyStep1Activity.this, RegisteredActivity.class);
                        intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
                        startActivity(intent);
                    }
                });
        chargeMonetDialog.show();

        // Toggles the soft keyboard 500 ms after show, so the toggle happens once the dialog is on
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) VirtualBuyStep1Activity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Posts the processed password to check_password. A plain "1" body means it matched, and the
     * order is placed with SaveSendBuyStep(1). An error object is shown as a toast. The specific
     * "支付密码未设置！" error also opens RegisteredActivity to set a pay password.
     */
    public void checkPassword(String password) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=check_password";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("password", password);
        params.put("client", "android");
        params.put("version_no", "Android" + myApp.getVersonCode());


        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json.equals("1")) {
                        SaveSendBuyStep(1);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (!obj.isNull("error")) {
                                Toast.makeText(VirtualBuyStep1Activity.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                                if (obj.getString("error").equals("支付密码未设置！")) {
                                    Intent intent = new Intent(VirtualBuyStep1Activity.this, RegisteredActivity.class);
                                    intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
                                    startActivity(intent);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(VirtualBuyStep1Activity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(VirtualBuyStep1Activity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

}
