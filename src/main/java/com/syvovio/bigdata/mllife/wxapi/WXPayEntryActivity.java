/*
 * Handles the WeChat SDK's payment result. It shows a toast for success, cancellation or failure,
 * posts the outcome on the default EventBus, then closes. The incoming intent goes through
 * handleIntent both at creation and on any later intent, and the SDK then calls back onReq or
 * onResp with this activity as the handler.
 */
package com.syvovio.bigdata.mllife.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.common.EventBusModel;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "wz";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_result);

        // api is created only here and reused by onNewIntent, so onNewIntent depends on onCreate
        // having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer payment
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        EventBusModel.PayModel payModel = new EventBusModel.PayModel("wxpay");
        if(resp.errCode ==0){
            Toast.makeText(this, "支付成功",Toast.LENGTH_SHORT).show();
        }else {
            // Any nonzero errCode sets status 2, and -2 only changes the toast text; for example,
            // -1 gives status 2 and the failure toast, while 0 leaves the status the constructor
            // set.
            payModel.setStatus(2);
            if(resp.errCode == -2){
                Toast.makeText(this, "您取消了支付",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "支付失败",Toast.LENGTH_SHORT).show();
            }
        }
        // The model is posted before finish, so subscribers get the result even though this
        // activity closes immediately.
        EventBus.getDefault().post(payModel);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG,"MLHttp - onDestroy");
    }
}
