/*
 * Shows one vending-machine product: the title comes from the starting intent, and the product
 * details are fetched from the server and written into the bound views. onCreate binds the views,
 * sets the title, then calls getInfo, whose callback passes a successful, non-empty reply to
 * setInfo for parsing. onClick handles the back button and the discount label, which opens the
 * voucher screen.
 */
package com.obtevo.VendingMachinesUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.VoucherTabActivity;
import com.obtevo.homeui.utils.PicassoLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VendingMachineDetailActivity extends BaseActivity {

    @Bind(R.id.back_img)
    LinearLayout back_img;
    @Bind(R.id.title_tv)
    TextView title_tv;
    @Bind(R.id.search_img)
    ImageView search_img;
    @Bind(R.id.goods_name)
    TextView goods_name;
    @Bind(R.id.goods_img)
    ImageView goods_img;
    @Bind(R.id.look_pic)
    TextView look_pic;
    @Bind(R.id.stock_tv)
    TextView stock_tv;
    @Bind(R.id.discount_tv)
    TextView discount_tv;
    @Bind(R.id.price_tv)
    TextView price_tv;

    /**
     * Puts goods_id and vmName as extras; onCreate also reads a device_id extra, which this method
     * does not add.
     */
    public static void start(Activity activity, String goodsId, String vmName) {
        Intent intent = new Intent(activity, VendingMachineDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("vmName", vmName);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmdetail);
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // that call has just inflated.
        ButterKnife.bind(this);

        String goodsId = getIntent().getStringExtra("goods_id");
        String vmName = getIntent().getStringExtra("vmName");
        String device_id = getIntent().getStringExtra("device_id");
        if(!TextUtils.isEmpty(vmName)) {
            title_tv.setText(vmName);
        }
        // Without a goods id no request is sent, and the detail views keep whatever the layout
        // gives them.
        if(!TextUtils.isEmpty(goodsId)) {
            getInfo(goodsId, device_id);
        }

    }

    /**
     * Only the JSONObject constructor can throw here; if the text is not a JSON object, the
     * exception is printed and no view changes. The opt calls give an empty string for a missing
     * key, except storage, which falls back to 0.
     */
    private void setInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            goods_name.setText(object.optString("goods_name"));

            PicassoLoader.ImageLoder(this, object.optString("goods_image"), goods_img);
            stock_tv.setText("库存: "+object.optString("storage", "0")+"个");

            // voucher_char holds voucher labels separated by '|'. For "A|B" the split gives two
            // parts, so the multi-voucher text is shown instead; "A" or an empty value is shown as
            // it is, and for "A|" the trailing empty part is dropped, so "A|" is also shown
            // unchanged.
            String voucherStr = object.optString("voucher_char");
            String[] voucher_char = voucherStr.split("\\|");
            if(voucher_char.length > 1) {
                voucherStr = "多张优惠券";
            }
            discount_tv.setText("优惠: "+voucherStr);
            price_tv.setText(object.optString("goods_price"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.discount_tv,R.id.back_img, R.id.search_img, R.id.look_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discount_tv:
                // 获取优惠券按钮
                Intent intent = new Intent(this, VoucherTabActivity.class);
                intent.putExtra("store_type", "dailingqu");
                startActivity(intent);
                break;
            case R.id.back_img:
                // 返回按钮
                finish();
                break;
            case R.id.search_img:
                // 搜索按钮
                break;
            case R.id.look_pic:
                // 查看图片
                break;
        }
    }

    private void getInfo(String goodsId, String device_id) {
        String url = "https://api.example/mobile/v_5.7.2/index.php?act=member_vending_machine&op=goods_detail";

        HashMap<String,String> params = new HashMap<>();
        params.put("key", MyApp.getIntance().getLoginKey());
        params.put("goods_id", goodsId);
        params.put("device_id", device_id);
        // A reply with code 200 but an empty body updates nothing and shows no message; any other
        // code shows the network-check toast.
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = null;
                    if (!TextUtils.isEmpty(json=data.getJson())) {
                        setInfo(json);
                    }
                } else {
                    showToast(getString(R.string.checkNet));
                }
            }
        });
    }
}
