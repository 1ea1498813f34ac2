/*
 * Lets a signed-in user request a refund for the redeem codes of one virtual-goods order. onCreate
 * reads the order id and asks the server for the order's refund details. setOrderInfo fills the
 * product views and binds a code list whose entries all start selected. Each tap on a code toggles
 * it in the shared codes map, and setPrice then recomputes amountMax from the unit price and
 * prefills the amount field. Submitting checks the selection and the amount, then posts the
 * selected code maps as JSON with the reason and the amount.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VrRefundInfo;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the selection state that the adapter, the price logic and the submit handler all share, so
 * the adapter is an inner class rather than a static one.
 */
public class ApplyRefundVrActivity extends BaseActivity {

    private BaseActivity ctx;
    private String orderId;

    private ScrollView scrollview;
    private ImageView goodsImg; // 商品图片
    private TextView goodsNameTextView; // 产品名称
    private TextView goodsPriceTextView; // 产品单价
    private TextView buyNumTextView; // 产品数量
    private TextView orderStatusTextView; // 订单状态
    private EditText refundMoneyTextView; // 退款金额
    private TextView problemTextView; // 问题描述
    private MyListView codeListView; // 代金券列表
    private LinearLayout codeLinearLayout; // 优惠券列表布局
    private Button subBtn; // 提交申请

    /**
     * Key written into each code map to mark it as selected ("1") or not ("0"). The flag travels
     * with the maps into the submitted JSON.
     */
    private String isSelected = "isSelected";

    /**
     * Selected code maps, keyed by their vr_code value. Its size is the count used for the maximum
     * amount, and its values are what gets submitted. Two codes with the same vr_code share one
     * entry.
     */
    private Map<String, Map> codes = new HashMap<>();

    /**
     * Unit price parsed from the server reply. It stays 0 if parsing fails, which makes every
     * maximum 0.
     */
    private float price = 0;

    private Toast toast = null;

    /**
     * Upper bound for the refund amount, equal to price times the number of selected codes.
     */
    private float amountMax = 0;

    private TextWatcher tvWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every edit once the listener is attached, including text written by
            // setPrice. It only warns and never blocks; the submit handler repeats these checks
            // and is the one that stops the request.
            String etAmount = s.toString();

            // 若金额为空
            if (etAmount == null || "".equals(etAmount)
                    || ".".equals(etAmount)) {
                    showToast("退款金额不能为空");
                    return;
            } else {
                // Input such as "3." parses as 3.0, and a leading dot such as ".5" parses as 0.5.
                float fMount = Float.parseFloat(etAmount);
                if (fMount > amountMax) {
                    showToast("输入金额超出了最大可退金额：￥" + amountMax);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_money_visual);
        ctx = this;

        // Without an order id there is nothing to load, so the screen closes below.
        orderId = getIntent().getStringExtra("order_id");

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        goodsImg = (ImageView) findViewById(R.id.iv_goods);
        goodsNameTextView = (TextView) findViewById(R.id.tv_goods_name);
        goodsPriceTextView = (TextView) findViewById(R.id.tv_price);
        buyNumTextView = (TextView) findViewById(R.id.tv_count);
        orderStatusTextView = (TextView) findViewById(R.id.tv_goods_state);
        refundMoneyTextView = (EditText) findViewById(R.id.tv_amount);
        problemTextView = (EditText) findViewById(R.id.tv_title_problem);

        codeListView = (MyListView) findViewById(R.id.lv_goods);

        subBtn = (Button) findViewById(R.id.btn_submit);
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRefundSubmit(orderId, problemTextView.getText().toString());
            }
        });

        if (orderId != null) {
            getOrderInfo();
        } else {
            finish();
        }

        // Created once with empty text so that showToast calls can reuse it.
        toast = Toast.makeText(this, "",Toast.LENGTH_SHORT);
        refundMoneyTextView.addTextChangedListener(tvWatcher);

    }

    private void getOrderInfo() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_refund&op=refund_apply";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", ((MyApp) ctx.getApplication()).getLoginKey());
        params.put("order_id", orderId);
        // Posts the login key and the order id, then parses the reply into VrRefundInfo. A null
        // result means the order cannot be refunded, so the screen closes after showing a message.
        RemoteDataHandler.asyncPost2(ctx, url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            try {
                                String json = data.getJson();
                                VrRefundInfo orderInfo = JsonUtil.fromJson(json,VrRefundInfo.class);

                                if(orderInfo != null) {
                                    setOrderInfo(orderInfo);
                                } else {
                                    Toast.makeText(ctx, "该订单暂时不能退款！",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } catch (Exception e) {
                                // A parse failure keeps the screen open and shows a load-failure
                                // message.
                                e.printStackTrace();
                                Toast.makeText(ctx,ctx.getString(R.string.datas_loading_fail_prompt),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ctx,ctx.getString(R.string.datas_loading_fail_prompt),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 退款申请
     */
    public void applyRefundSubmit(String order_id, String reason) {

        // At least one code must be selected. Because all codes start selected, this is reached
        // only when the order had no codes or the user deselected all of them.
        if (codes.size() == 0) {
            Toast.makeText(ctx, ctx.getString(R.string.refund_vr_no_select_goods),Toast.LENGTH_SHORT).show();
            return;
        }

        String etAmount = refundMoneyTextView.getText().toString();

        // 若金额为空
        if (etAmount == null || "".equals(etAmount)
                || ".".equals(etAmount)) {
            showToast("退款金额不能为空");
            return;
        }

        // 若金额开头或结尾有"."
        if (etAmount.startsWith(".") || etAmount.endsWith(".")) {
            // Pads a bare leading or trailing dot so the string is a full number. For example,
            // ".5" becomes "0.50" and "5." becomes "05.0".
            etAmount = "0" + etAmount + "0";
        }

        float subAmount = Float.parseFloat(etAmount);

        // With price 12.5 and three selected codes, amountMax is 37.5, so 40 is rejected here
        // while 37.5 passes.
        if (subAmount > amountMax) {
            showToast("输入金额超出了最大可退金额：￥" + amountMax);
            return;
        }

        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_refund&op=add_refund";
        HashMap<String, String> params = new HashMap<String, String>();
        // The selected maps, each still carrying its isSelected flag, are wrapped as
        // {"datas":[...]} in the json parameter.
        String json = JsonUtil.toJson(codes.values().toArray());
        json = "{\"datas\":" + json + "}";
        params.put("key", ((MyApp) ctx.getApplication()).getLoginKey());
        params.put("json", json);
        params.put("order_id", order_id);
        params.put("buyer_message", reason);
        // Sends the field text exactly as typed, not the padded string parsed above.
        params.put("refund_amount",refundMoneyTextView.getText().toString());
        RemoteDataHandler.asyncPost2(ctx, url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            try {
                                String json = data.getJson();
                                // A plain "1" body means success, and the caller receives
                                // RESULT_OK. Any other body is read as a JSON object, and its
                                // error message is shown when present.
                                if ("1".equals(json)) {
                                    Toast.makeText(ctx,ctx.getString(R.string.refund_vr_submit_success),Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    JSONObject jsonObj = new JSONObject(json);
                                    if (!jsonObj.isNull("error")) {
                                        Toast.makeText(ctx,jsonObj.getString("error"),Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ctx,ctx.getString(R.string.datas_loading_fail_prompt),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ctx,ctx.getString(R.string.datas_loading_fail_prompt),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 设置订单信息
     */
    private void setOrderInfo(final VrRefundInfo orderInfo) {
        // Loads the product image into goodsImg on a background task.
        MyBackAsynaTask asynaTask = new MyBackAsynaTask(
                orderInfo.getGoods_image(), goodsImg, ctx);
        asynaTask.execute();

        // The price has to be parsed before the adapter is bound, because setCode_list selects
        // every code and setPrice multiplies by this value.
        try {
            price = Float.parseFloat(orderInfo.getGoods_price().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        orderStatusTextView.setText(getString(R.string.refund_vr_status_pay));
        goodsNameTextView.setText(orderInfo.getGoods_name());
        goodsPriceTextView.setText("￥" + orderInfo.getGoods_price());
        buyNumTextView.setText(orderInfo.getGoods_num());

        // With no codes the list stays empty, codes stays empty, and submission is refused.
        if (orderInfo.getCode_list() != null
                && orderInfo.getCode_list().size() > 0) {
            CodeAdapter adapter = new CodeAdapter();
            adapter.setCode_list(orderInfo.getCode_list());
            codeListView.setAdapter(adapter);
            scrollview.smoothScrollTo(0, 0);
        }
    }

    private void setPrice() {
        int count = codes.size();
        // Example: price 12.5 with two selected codes gives amountMax 25.0, and the field shows
        // "25.0". Deselecting all codes gives 0.0.
        amountMax = price * count;
        // Overwrites whatever the user typed, colored through an HTML font tag. This setText also
        // fires tvWatcher.
        refundMoneyTextView.setText(Html.fromHtml("<font color=#FE716D>" + price * count + "</font>"));
    }

    /**
     * 设置所有代金券默认选中
     */
    private void initDefaultSelected(List<Map<String, String>> code_list) {

        // Marks every code selected and adds it to codes, recomputing the price after each one so
        // that the final field value covers the whole list.
        for(Map<String, String> map : code_list) {
            map.put(isSelected,"1");
            codes.put(map.get("vr_code"), map);
            setPrice();
        }

    }

    /**
     * Shows each code with a check mark and toggles its selection on tap. The maps it displays are
     * the same objects stored in codes, so flag changes show up in both.
     */
    class CodeAdapter extends BaseAdapter {
        private List<Map<String, String>> code_list;

        public CodeAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return code_list == null ? 0 : code_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through getItem or getItemId; getView reads code_list
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public List<Map<String, String>> getCode_list() {
            return code_list;
        }

        public void setCode_list(List<Map<String, String>> code_list) {
            this.code_list = code_list;
            // Setting the list also selects all of its codes as a side effect.
            initDefaultSelected(code_list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, and the ViewHolder cached in the tag avoids
            // repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(ApplyRefundVrActivity.this)
                        .inflate(R.layout.vr_refund_code_item, null);
                holder = new ViewHolder();
                holder.codeText = (TextView) convertView
                        .findViewById(R.id.tv_code);
                holder.isCheckedImg = (ImageView) convertView
                        .findViewById(R.id.iv_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Map<String, String> codeMap = code_list.get(position);

            // The check mark is set from the map flag on every bind, because a reused row may be
            // showing a different code.
            if ("1".equals(codeMap.get(isSelected))) {
                holder.isCheckedImg.setVisibility(View.VISIBLE);
            } else {
                holder.isCheckedImg.setVisibility(View.INVISIBLE);
            }

            final ViewHolder finalHolder = holder;
            holder.codeText.setText(codeMap.get("vr_code"));

            // A new listener is attached on every bind so that it acts on the map at the current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("1".equals(codeMap.get(isSelected))) {
                        codeMap.put(isSelected, "0");
                        finalHolder.isCheckedImg.setVisibility(View.INVISIBLE);
                        // Removing and adding by vr_code keeps codes in step with the flag, and
                        // setPrice then refreshes the maximum and the amount field.
                        codes.remove(codeMap.get("vr_code"));
                        setPrice();
                    } else {
                        codeMap.put(isSelected, "1");
                        finalHolder.isCheckedImg.setVisibility(View.VISIBLE);
                        codes.put(codeMap.get("vr_code"), codeMap);
                        setPrice();
                    }

                }
            });

            return convertView;
        }

    }

    class ViewHolder {
        private TextView codeText;
        private ImageView isCheckedImg;
    }

}
