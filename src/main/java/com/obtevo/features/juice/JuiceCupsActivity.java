/*
 * Lets a user buy between one and six cups of juice from a device named by the device_imei extra.
 * On creation the layout is bound and the unit price is requested. The subtract and add buttons
 * move the count kept in txtCupNum and recompute the total, and OK sends that count to the
 * purchase request. Its reply opens either a paid-in-full page or the payment page with the amount
 * still owed, after which this page closes. goodsPrice is shared between the price reply and the
 * total calculation.
 */
package com.obtevo.features.juice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.buy.PayFinishActivity;
import com.obtevo.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class JuiceCupsActivity extends BaseActivity {
    @Bind(R.id.txt_goods_price)
    TextView txtGoodsPrice;
    @Bind(R.id.txt_cup_num_show)
    TextView txtCupNumShow;
    @Bind(R.id.txt_all_price)
    TextView txtAllPrice;
    @Bind(R.id.img_btn_cup_sub)
    ImageButton imgBtnCupSub;
    @Bind(R.id.txt_cup_num)
    TextView txtCupNum;
    @Bind(R.id.img_btn_cup_add)
    ImageButton imgBtnCupAdd;
    @Bind(R.id.btn_ok)
    Button btnOk;
    /**
     * Read once from the launching intent and sent as device_imei in both requests; null when the
     * extra is absent.
     */
    private String deviceImei;
    /**
     * -1 means the price has not loaded; while it stays non-positive, setAllPrice leaves the total
     * untouched.
     */
    private float goodsPrice = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juice_cup_layout);
        deviceImei = getIntent().getStringExtra("device_imei");
        // Views are bound before the price request starts, so the reply's callback finds
        // txtGoodsPrice and txtAllPrice set.
        ButterKnife.bind(this);
        getGoodsPrice();
    }

    @OnClick({R.id.btn_ok, R.id.img_btn_cup_sub, R.id.img_btn_cup_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_cup_sub:
                // 减
                setCups(-1);
                break;
            case R.id.img_btn_cup_add:
                // 加
                setCups(1);
                break;
            case R.id.btn_ok:
                // 完成
                String cups = txtCupNum.getText().toString();
                buyOrangeJuice(deviceImei, cups);
                break;
        }
    }

    /**
     * flag is +1 or -1 from the buttons. The count is parsed from txtCupNum, and a step above 6 or
     * below 1 is refused with a toast. Otherwise both count views and the total are updated, e.g.
     * 3 with flag -1 becomes 2, shown as "2" and "x2". A non-integer text makes Integer.parseInt
     * throw.
     */
    private void setCups(int flag) {
        String num = txtCupNum.getText().toString();
        int cupNum = Integer.parseInt(num);
        if (cupNum >= 6 && flag > 0) { // 数量超过最大数量
            showToast("每次下单不能超过6杯");
        } else if (cupNum == 1 && flag < 0) { // 数量小于最小数量
            showToast("最少购买1杯");
        } else {
            int newCups = cupNum + flag;
            txtCupNum.setText(newCups + "");
            txtCupNumShow.setText("x" + newCups);
            setAllPrice(newCups);
        }
    }

    /**
     * Formats price times cups to two decimals, e.g. 12.5 × 3 gives "￥37.50"; does nothing when
     * either value is not positive.
     */
    private void setAllPrice(int cups) {
        if (cups > 0 && goodsPrice > 0) {
            DecimalFormat def = new DecimalFormat("0.00");
            String price = def.format(goodsPrice * cups);
            txtAllPrice.setText("￥" + price);
        }
    }

    /**
     * 获取鲜榨果汁单价
     */
    private void getGoodsPrice() {
        String url = "https://api.shop.example/mobile/v_5.7.2/index.php?act=member_juice_buy&op=buy_step_one";
        HashMap<String, String> params = new HashMap<>();
        params.put("device_imei", deviceImei);
        String key = ((MyApp) getApplication()).getLoginKey();
        params.put("key", key);
        showProgress();
        // On code 200, a non-empty error field is shown as a toast; otherwise unit_price fills
        // both price labels and goodsPrice. Any other code only closes the progress dialog, with
        // no message.
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData jsonObject) {
                closeProgress();
                if (jsonObject.getCode() == 200) {// 请求成功
                    String json = jsonObject.getJson();
                    Log.d("MLHttp", "json--" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        String error = object.optString("error");
                        if (!StringUtil.isEmpty(error)) {
                            showToast(error);
                        } else {
                            String price = object.optString("unit_price");
                            txtGoodsPrice.setText("￥" + price);
                            txtAllPrice.setText("￥" + price);
                            // Parsed after the labels are set, so a non-numeric price still shows
                            // as text while the exception is caught and goodsPrice stays -1.
                            goodsPrice = Float.parseFloat(price);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * 购买鲜榨果汁
     *
     * @param deviceId 设备ID
     * @param cups     果汁杯数
     */
    public void buyOrangeJuice(String deviceId, String cups) {
        String url = "https://api.shop.example/mobile/v_5.7.2/index.php?act=member_juice_buy&op=buy_step_two";
        HashMap<String, String> params = new HashMap<>();
        params.put("device_imei", deviceId);
        params.put("cups", cups);
        String key = ((MyApp) getApplication()).getLoginKey();
        params.put("key", key);
        showProgress();
        // Handles the purchase reply: an error field is shown as a toast, and is_success selects
        // the next page. When no error is present the page is finished afterwards, even if
        // is_success is neither "1" nor "0" and no page was opened.
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData jsonObject) {
                closeProgress();
                if (jsonObject.getCode() == 200) {// 请求成功
                    try {
                        String json = jsonObject.getJson();
                        Log.d("MLHttp", "json--" + json);
                        JSONObject object = new JSONObject(json);
                        String error = object.optString("error");
                        if (!StringUtil.isEmpty(error)) {
                            showToast(error);
                        } else {// 请求成功
                            String is_success = object.optString("is_success");
                            if ("1".equals(is_success)) {// 1为直接成功，返回的数据里会有余额支付金额
                                Intent i1 = new Intent(JuiceCupsActivity.this, PayFinishActivity.class);
                                // The amount taken from the balance goes to PayFinishActivity as
                                // balance_pay.
                                String payed_amount = object.optString("payed_amount");
                                i1.putExtra("balance_pay", payed_amount);
                                startActivity(i1);
                            } else if ("0".equals(is_success)) {// 余额不足，跳转到第三方支付
                                String wait_pay_amount = object.optString("wait_pay_amount");
                                String payed_amount = object.optString("payed_amount");
                                String order_id = object.optString("order_id");
                                String pay_sn = object.optString("pay_sn");
                                // -1 when the field is absent, which skips the order_lock_time
                                // extra below.
                                long system_time = object.optLong("system_time", -1);
                                long end_time = object.optLong("end_time", -1);
                                Intent i = new Intent(JuiceCupsActivity.this, MlPayActivity.class);
                                // 待支付要显示的价格
                                i.putExtra("price", wait_pay_amount);
                                // 订单号
                                i.putExtra("pay_sn", pay_sn);
                                // 过滤虚拟订单支付方式
                                i.putExtra("is_virtual", "3");
                                if (!StringUtil.isEmpty(order_id)) {
                                    i.putExtra("order_id", order_id);
                                }
                                // A payed_amount that is not a number throws here; the catch below
                                // then shows the failure toast, and neither the payment page nor
                                // finish is reached.
                                if (!StringUtil.isEmpty(payed_amount) && Float.parseFloat(payed_amount) > 0) {
                                    i.putExtra("payed_amount", payed_amount);
                                }
                                // 传递计时的时间
                                if (system_time > 0 && end_time > 0) {
                                    // Remaining lock time is end minus system time, e.g. 1600 and
                                    // 1000 give 600; the long difference is cast to int.
                                    int intervalTime = (int) (end_time - system_time);
                                    i.putExtra("order_lock_time", intervalTime);
                                }
                                Log.e("---打开支付--6>", "----->");
                                startActivity(i);
                            }
                            // 关闭本页
                            finish();
                        }
                    } catch (Exception e) {
                        // Unlike the price request, a parsing failure here is reported to the
                        // user.
                        showToast(getString(R.string.pay_juice_fail));
                    }
                } else {
                    // Any code other than 200 gets the same failure toast.
                    showToast(getString(R.string.pay_juice_fail));
                }
            }
        });
    }


}
