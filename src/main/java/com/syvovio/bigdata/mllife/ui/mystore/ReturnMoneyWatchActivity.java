/*
 * Shows the details of one refund request or one return-and-refund request and, for an approved
 * return, lets the buyer submit the shipment's courier and tracking number. onCreate reads the
 * "flag" extra into refundFlag (0 for a refund, 1 for a return), and initData loads the matching
 * detail JSON with the login key. parseResponse turns that JSON into picList and refundModel, then
 * showData fills the labels, progress icons and image grid. When the return form applies, a second
 * request fills the courier spinner through setWL, and the button then routes to submitWL instead
 * of closing the screen.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderList3;
import com.syvovio.bigdata.mllife.model.RefundModel;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.fragment.TitleFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * refundModel, picList, refundId, if_log and wlID are shared across the network callbacks, so the
 * asynchronous steps depend on the values set by the steps before them.
 */
public class ReturnMoneyWatchActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 101;
    private LinearLayout ll_sj_msg, ll_sc_msg, ll_sh_msg, ll_num, llSCCL, llShowWL;
    private TextView tvT1, tvT2, tv_saler_state, tv_saler_msg, tv_platform_state, tv_platform_msg, tv_refund_id_title, tv_refund_id,
            tv_refund_account_title, tv_refund_account, tv_refund_reason_title, tv_refund_num, tv_refund_reason,
            tv_scT, tv_sh_msg, tv_wl_code, tv_wl_name;
    private RefundModel refundModel;
    private RelativeLayout rl_progress_s, rl_progress_v;
    private ImageView iv_s1, iv_s2, iv_s3, iv_s4, iv_v1, iv_v2, iv_v3;
    /**
     * Stays -1 when the extra is missing or not a number; initData treats any value other than 0
     * as a return request.
     */
    private int refundFlag = -1;
    private GridView gv;
    private MyApp myApp;
    private MyAdapter gvAdapter;
    private List<String> picList;
    private Intent intent;
    /**
     * refundId keeps "-1" until initData reads it from the intent; if_log keeps "0" unless the
     * return branch reads the "if_log" extra.
     */
    private String refundId = "-1", if_log = "0";
    private Button btnReturn;
    private LinearLayout llWL;
    /**
     * Only the return branch reads this; the value "1" enables the courier form.
     */
    private String refundType;
    private OrderList3 orderList;
    private Spinner sp_company;
    /**
     * Filled by setWL; positions match the courier spinner's rows, so a spinner position indexes
     * straight into it.
     */
    List<WLVO> wlList;
    /**
     * wlID stays null until the spinner reports a selection, and submitWL refuses to post while it
     * is null; invoice_no holds the tracking number typed by the user.
     */
    private String wlID, invoice_no;
    private EditText tv_wl_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_money_watch);
        myApp = (MyApp) getApplication();
        // initView must run before initData, which uses titleFragment and the two progress
        // layouts.
        initView();
        intent = getIntent();
        try {
            // A non-numeric flag throws NumberFormatException, which the catch turns back into -1.
            if (intent.getStringExtra("flag") != null) refundFlag = Integer.parseInt(intent.getStringExtra("flag"));
        } catch (Exception e) {
            refundFlag = -1;
        }
        // Read before initData starts the request, because showData reads refundType once the
        // response arrives.
        refundType = intent.getStringExtra("refundType");
        initData();
    }

    private void initView() {
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        btnReturn = (Button) findViewById(R.id.btn_return);
        btnReturn.setOnClickListener(this);
        rl_progress_s = (RelativeLayout) findViewById(R.id.rl_progress_s);
        iv_s1 = (ImageView) findViewById(R.id.iv_s1);
        iv_s2 = (ImageView) findViewById(R.id.iv_s2);
        iv_s3 = (ImageView) findViewById(R.id.iv_s3);
        iv_s4 = (ImageView) findViewById(R.id.iv_s4);
        rl_progress_v = (RelativeLayout) findViewById(R.id.rl_progress_v);
        iv_v1 = (ImageView) findViewById(R.id.iv_v1);
        iv_v2 = (ImageView) findViewById(R.id.iv_v2);
        iv_v3 = (ImageView) findViewById(R.id.iv_v3);
        llWL = (LinearLayout) findViewById(R.id.ll_wl);
        llShowWL = (LinearLayout) findViewById(R.id.ll_show_wl);
        tv_wl_name = (TextView) findViewById(R.id.tv_wl_name);
        tv_wl_code = (TextView) findViewById(R.id.tv_wl_code);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        tvT1 = (TextView) findViewById(R.id.tvT1);
        tv_refund_id = (TextView) findViewById(R.id.tv_refund_id);
        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);
        tv_refund_account = (TextView) findViewById(R.id.tv_refund_account);
        tv_refund_num = (TextView) findViewById(R.id.tv_refund_num);
        tv_refund_id_title = (TextView) findViewById(R.id.tv_refund_id_title);
        tv_refund_reason_title = (TextView) findViewById(R.id.tv_refund_reason_title);
        tv_refund_account_title = (TextView) findViewById(R.id.tv_refund_account_title);
        tvT2 = (TextView) findViewById(R.id.tvT2);
        tv_saler_state = (TextView) findViewById(R.id.tv_saler_state);
        ll_sj_msg = (LinearLayout) findViewById(R.id.ll_sj_msg);
        tv_saler_msg = (TextView) findViewById(R.id.tv_saler_msg);
        llSCCL = (LinearLayout) findViewById(R.id.ll_sccl);
        tv_scT = (TextView) findViewById(R.id.tv_scT);
        tv_platform_state = (TextView) findViewById(R.id.tv_platform_state);
        ll_sc_msg = (LinearLayout) findViewById(R.id.ll_sc_msg);
        tv_platform_msg = (TextView) findViewById(R.id.tv_platform_msg);
        ll_sh_msg = (LinearLayout) findViewById(R.id.ll_sh_msg);
        tv_sh_msg = (TextView) findViewById(R.id.tv_sh_msg);
        gv = (GridView) findViewById(R.id.gv);
    }

    /**
     * Runs only from parseResponse, after refundModel and picList are set.
     */
    private void showData() {
        showProgressImg();

        tv_refund_id.setText(refundModel.getRefund_sn());
        tv_refund_reason.setText(refundModel.getReason_info());
        tv_refund_account.setText(refundModel.getRefund_amount());
        tv_refund_num.setText(refundModel.getGoods_num());

        // seller_time must be a non-empty string of digits other than "0". It holds seconds, so
        // appending "000" gives milliseconds: for example, "1500000000" becomes 1500000000000.
        if (refundModel.getSeller_time() != null && !refundModel.getSeller_time().equals("") && !refundModel.getSeller_time().equals("0") && refundModel.getSeller_time().matches("[0-9]{0,}")) {
            ll_sh_msg.setVisibility(View.VISIBLE);
            Long shTime = Long.parseLong(refundModel.getSeller_time() + "000");
            Date d = new Date(shTime);
            // The pattern puts Chinese year, month and day markers after each date part and uses
            // the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            tv_sh_msg.setText(sdf.format(d));
        }

        // A new adapter is built on each call, so the grid always shows the current picList.
        gvAdapter = new MyAdapter(this, picList);
        gv.setAdapter(gvAdapter);
        gvAdapter.notifyDataSetChanged();
        String sellerState = refundModel.getSeller_state();
        String titleSellerState = refundModel.getTitle_seller_state();
        refundModel.getTitle_admin_state();
        refundModel.getRefund_state();
        // Seller state codes: "1" pending review, "2" agreed, "3" refused. Any other value leaves
        // the label's layout text.
        if (sellerState != null) {
            if (sellerState.equals("1")) {
                tv_saler_state.setText("待审核");
            } else if (sellerState.equals("2")) {
                tv_saler_state.setText("同意");
            } else if (sellerState.equals("3")) {
                tv_saler_state.setText("不同意");
            }
        }

        // The server sends the literal text "null" for an absent message, and that hides the row.
        // Any other seller message is rendered as HTML, while the admin message below is set as
        // plain text.
        if ("null".equals(refundModel.getSeller_message())) {
            ll_sj_msg.setVisibility(View.GONE);
        } else {
            tv_saler_msg.setText(Html.fromHtml(refundModel.getSeller_message()));
        }

        if ("null".equals(refundModel.getAdmin_message())) {
            ll_sc_msg.setVisibility(View.GONE);
        } else {
            tv_platform_msg.setText(refundModel.getAdmin_message());
        }

        // Refund-only requests: set the refund titles, and show the platform section once the
        // seller title state is "1", unless the seller refused.
        if (refundFlag == 0) {
            tvT1.setText("我的退款申请");
            tv_refund_id_title.setText("退款编号：");
            tv_refund_reason_title.setText("退款原因：");
            tv_refund_account_title.setText("退款金额：");
            tvT2.setText("商家退款处理");

            if ("1".equals(titleSellerState)) {
                if (!"3".equals(sellerState)) {
                    llSCCL.setVisibility(View.VISIBLE);
                }
                tv_scT.setText("商城退款处理");
                if (refundModel != null) {
                    if (refundModel.getRefund_state() != null) {
                        // Platform state codes: "1" in progress, "2" pending review, "3"
                        // completed. Any other value leaves the label unchanged.
                        if (refundModel.getRefund_state().equals("1")) {
                            tv_platform_state.setText("处理中");
                        } else if (refundModel.getRefund_state().equals("2")) {
                            tv_platform_state.setText("待审核");
                        } else if (refundModel.getRefund_state().equals("3")) {
                            tv_platform_state.setText("已完成");
                        }
                    }
                }
            }
        } else if (refundFlag == 1) {
            tvT2.setText("商家退货退款处理");
            ll_num.setVisibility(View.VISIBLE);
            tvT1.setText("我的退货退款申请");

            tv_refund_id_title.setText("退货退款编号：");
            tv_refund_reason_title.setText("退货退款原因：");
            tv_refund_account_title.setText("退货退款金额：");

            if (titleSellerState.equals("1") && sellerState.equals("2")) {
                if (refundType.equals("1")) {
                    // Asks for the list of courier companies, passing refundId as return_id and
                    // the login key from the application object.
                    String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_return&op=ship_list&key=" + ((MyApp) getApplication()).getLoginKey() + "&return_id=" + refundId;
                    RemoteDataHandler.asyncGet2(this, url, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            // A non-200 reply is dropped silently. A body containing "error"
                            // anywhere is parsed for its message and stops here; otherwise the
                            // JSON goes to setWL.
                            if (data.getCode() == 200) {
                                if (data.getJson().contains("error")) {
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(data.getJson());
                                        showToast(json.optString("error"));
                                        return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast(getString(R.string.datas_loading_fail_prompt));
                                        return;
                                    }
                                }
                                setWL(data.getJson());
                            }
                        }
                    });
                    // Showing the form and renaming the button changes what onClick does: the
                    // label no longer matches the "return" text, so a tap calls submitWL instead
                    // of finish.
                    llWL.setVisibility(View.VISIBLE);
                    btnReturn.setBackgroundResource(R.drawable.choose_other_city);
                    btnReturn.setText("提交");
                    btnReturn.setTextColor(Color.WHITE);
                }

                // A courier name other than "null" means the shipment is already recorded, so its
                // name and tracking number are shown along with the platform state.
                if (!refundModel.getReturn_e_name().equals("null")) {
                    llShowWL.setVisibility(View.VISIBLE);
                    tv_wl_name.setText(refundModel.getReturn_e_name());
                    tv_wl_code.setText(refundModel.getInvoice_no());

                    if (!sellerState.equals("3")) {
                        llSCCL.setVisibility(View.VISIBLE);
                    }
                    tv_scT.setText("商城退货退款处理");
                    if (refundModel.getRefund_state().equals("1")) {
                        tv_platform_state.setText("处理中");
                    } else if (refundModel.getRefund_state().equals("2")) {
                        tv_platform_state.setText("待审核");
                    } else if (refundModel.getRefund_state().equals("3")) {
                        tv_platform_state.setText("已完成");
                    }
                }

                // Also marks the third step of the return progress as reached.
                if (if_log.equals("1")) {//发货之后
                    llSCCL.setVisibility(View.VISIBLE);
                    tv_scT.setText("商城退货退款处理");
                    iv_s3.setImageResource(R.drawable.icon_return_2);

                    if (refundModel.getRefund_state().equals("1")) {
                        tv_platform_state.setText("处理中");
                    } else if (refundModel.getRefund_state().equals("2")) {
                        tv_platform_state.setText("待审核");
                    } else if (refundModel.getRefund_state().equals("3")) {
                        tv_platform_state.setText("已完成");
                    }
                }

            }
        }
    }

    /**
     * Validates the tracking number and courier choice, then posts them with the login key and
     * refundId. Success needs the response body to be exactly "1". It then returns RESULT_OK to
     * the caller and closes the screen. Any other body, including null, shows a failure toast.
     */
    private void submitWL() {
        tv_wl_id = (EditText) findViewById(R.id.et_wl_id);
        invoice_no = tv_wl_id.getText().toString();
        // An empty field stops the post with a toast before the courier is checked.
        if (invoice_no == null || invoice_no.equals("")) {
            showToast("物流单号不能为空");
            return;
        }
        if (wlID == null) {
            showToast("请选择物流公司");
            return;
        }
        String url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_return&op=add_ship";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("express_id", wlID);
        params.put("invoice_no", invoice_no);
        params.put("return_id", refundId);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getJson() != null && data.getJson().equals("1")) {
                    showToast("您的申请已提交，请耐心等待！");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("申请失败");
                }
            }
        });
    }

    /**
     * Rebuilds wlList from the "express_list" array, reading id, e_name and e_code from each
     * entry. A missing key throws JSONException and shows the loading-failure toast, and the
     * spinner is not set up then.
     */
    private void setWL(String jsonStr) {
        try {
            wlList = new ArrayList<WLVO>();
            JSONArray arr = new JSONObject(jsonStr).getJSONArray("express_list");
            for (int i = 0; i < arr.length(); i++) {
                WLVO wl = new WLVO();
                wl.setId(arr.getJSONObject(i).getString("id"));
                wl.setName(arr.getJSONObject(i).getString("e_name"));
                wl.setCode(arr.getJSONObject(i).getString("e_code"));
                wlList.add(wl);
            }

            sp_company = (Spinner) findViewById(R.id.sp_company);
            WLAdapter wlAdapter = new WLAdapter(this, wlList);
            sp_company.setPrompt("请选择物流公司");
            sp_company.setSelection(0, true);
            sp_company.setAdapter(wlAdapter);
            // wlID follows the spinner's selection, so submitWL always sends the id of the courier
            // currently shown.
            sp_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    wlID = wlList.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, wlID falls back to the first courier's id.
                    wlID = wlList.get(0).getId();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.datas_loading_fail_prompt));
        }
    }

    /**
     * Swaps between the two progress layouts by refundFlag and switches step icons to the reached
     * state. The second step needs title_seller_state "1", and the last step also needs
     * title_admin_state "1". For returns, the third step is marked separately in showData when
     * if_log is "1".
     */
    private void showProgressImg() {
        if (refundFlag == 0) {
            rl_progress_v.setVisibility(View.VISIBLE);
            rl_progress_s.setVisibility(View.GONE);
            if (refundModel.getTitle_seller_state().equals("1")) {
                iv_v2.setImageResource(R.drawable.icon_return_2);
                if (refundModel.getTitle_admin_state().equals("1")) {
                    iv_v3.setImageResource(R.drawable.icon_return_2);
                }
            }
        } else if (refundFlag == 1) {
            rl_progress_v.setVisibility(View.GONE);
            rl_progress_s.setVisibility(View.VISIBLE);
            if (refundModel.getTitle_seller_state().equals("1")) {

                iv_s2.setImageResource(R.drawable.icon_return_2);
                if (refundModel.getTitle_admin_state().equals("1")) {
                    iv_s4.setImageResource(R.drawable.icon_return_2);
                }
            }
        }
    }

    /**
     * Picks the detail endpoint by refundFlag. A refund takes its id from the serialized
     * OrderList3 "returnList" extra, while a return takes "refundId" and "if_log" string extras.
     * Both send the id as refund_id.
     */
    private void initData() {
        String url;
        if (refundFlag == 0) {
            orderList = (OrderList3) intent.getSerializableExtra("returnList");
            refundId = orderList.getRefund_id();
            titleFragment.setTitleTxt("退款服务");
            rl_progress_v.setVisibility(View.VISIBLE);
            rl_progress_s.setVisibility(View.GONE);
            url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_refund&op=view&key=" + ((MyApp) getApplication()).getLoginKey() + "&refund_id=" + refundId;
        } else {
            if_log = intent.getStringExtra("if_log");
            refundId = intent.getStringExtra("refundId");
            titleFragment.setTitleTxt("退款退货服务");
            rl_progress_v.setVisibility(View.GONE);
            rl_progress_s.setVisibility(View.VISIBLE);
            url = "https://shop.example/mobile/v_5.7.2/index.php?act=member_return&op=view&key=" + ((MyApp) getApplication()).getLoginKey() + "&refund_id=" + refundId;
        }

        RemoteDataHandler.asyncGet2(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Non-200 replies show the loading-failure toast. A 200 body containing "error"
                // shows that message when present, and any other 200 body goes to parseResponse.
                if (data.getCode() == 200) {
                    if (data.getJson().contains("error")) {
                        try {
                            JSONObject jsonObj = new JSONObject(data.getJson());
                            if (!jsonObj.isNull("error")) {
                                showToast(jsonObj.optString("error"));
                            }
                        } catch (Exception e) {
                            showToast(getString(R.string.datas_loading_fail_prompt));
                        }
                    } else {
                        Log.e("---json---->", data.getJson());
                        parseResponse(data.getJson());
                    }
                } else {
                    showToast(getString(R.string.datas_loading_fail_prompt));
                }
            }
        });
    }

    /**
     * "pic_list" is required in both cases. A refund reads the "refund" object into the
     * 12-argument RefundModel, and a return reads the "return" object plus the top-level
     * "return_e_name" into the 16-argument one. Any missing key throws JSONException, which shows
     * the failure toast and skips showData.
     */
    private void parseResponse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONArray jsonArr = json.getJSONArray("pic_list");
            picList = new ArrayList<String>();
            for (int i = 0; i < jsonArr.length(); i++) {
                picList.add(jsonArr.getString(i));
            }
            if (refundFlag == 0) {
                JSONObject json2 = json.getJSONObject("refund");
                refundModel = new RefundModel(json2.getString("order_id"), json2.getString("refund_sn"), json2.getString("refund_amount"), json2.getString("seller_state"),
                        json2.getString("refund_state"), json2.getString("buyer_message"), json2.getString("seller_message"),
                        json2.getString("admin_message"), json2.getString("reason_info"), json2.getString("title_seller_state"), json2.getString("title_admin_state"), picList);
                refundModel.setAdmin_time(json2.getString("admin_time"));
                refundModel.setSeller_time(json2.getString("seller_time"));
            } else if (refundFlag == 1) {
                JSONObject json2 = json.getJSONObject("return");
                String wlName = json.getString("return_e_name");
                refundModel = new RefundModel(json2.getString("order_id"), json2.getString("refund_sn"), json2.getString("refund_amount"), json2.getString("goods_num"), json2.getString("seller_state"),
                        json2.getString("refund_state"), json2.getString("buyer_message"), json2.getString("seller_message"),
                        json2.getString("admin_message"), json2.getString("reason_info"), json2.getString("title_seller_state"), json2.getString("title_ship_state"), json2.getString("title_admin_state"), json2.getString("invoice_no"), wlName, picList);
                refundModel.setAdmin_time(json2.getString("admin_time"));
                refundModel.setSeller_time(json2.getString("seller_time"));
            }
            // Called only after refundModel is built, since showData and showProgressImg read it
            // without a null check.
            showData();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.datas_loading_fail_prompt));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                // The button's current text picks the action: the "return" label closes the
                // screen, and any other label (set once the courier form is shown) submits
                // shipping.
                if ("返回".equals(btnReturn.getText().toString())) {
                    finish();
                } else {
                    //提交物流信息
                    submitWL();
                }
                break;
        }
    }

    /**
     * Feeds the picture grid from picList. Each bind starts a MyBackAsynaTask that loads the URL
     * into the row's ImageView, and every item id is 0.
     */
    private class MyAdapter extends BaseAdapter {
        private Context ctx;
        private LayoutInflater mInflater;
        private List<String> list;

        public MyAdapter(Context ctx, List<String> listUrl) {
            this.ctx = ctx;
            this.mInflater = LayoutInflater.from(ctx);
            this.list = listUrl;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the inflated row and its ImageView through the tag, inflating only when the
            // grid offers no view to recycle.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.gridview_item, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new task starts on every bind, including for recycled rows, so each row loads its
            // current URL again.
            MyBackAsynaTask asynaTask = new MyBackAsynaTask(list.get(position), holder.iv, ctx);
            asynaTask.execute(new String[0]);
            return convertView;
        }
    }

    /**
     * Caches the row's ImageView so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        public ImageView iv;
    }

    /**
     * Spinner rows for the courier list, showing each company's name and using the position as the
     * id. getView inflates a new row on every call.
     */
    private class WLAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context ctx;
        private List<WLVO> list;

        public WLAdapter(Context ctx, List<WLVO> list) {
            this.ctx = ctx;
            this.list = list;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v1 = inflater.inflate(R.layout.spinner_reason_item, null);
            TextView tv = (TextView) v1.findViewById(R.id.text1);
            tv.setText(list.get(position).getName());
            return v1;
        }
    }

    /**
     * One courier company from express_list: id is posted as express_id, name is shown in the
     * spinner, and code keeps the e_code value.
     */
    class WLVO {
        private String id;
        private String code;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
