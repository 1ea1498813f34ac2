/*
 * Confirms which vending machine the user is about to open and drives the sign-check and door-open
 * requests for it. onCreate takes the device imei from the intent and immediately asks device_info
 * for the machine name. Pressing agree sends user_sign. onResponseEvent then either forwards an
 * unsigned user to the Alipay signing page with the returned scheme URL or, for a signed user,
 * sends scan_open with the returned key. A successful scan_open opens the lock-and-door page, and
 * the checkbox stores its state in the app object, where the signing page reads it to decide
 * whether to skip this screen.
 */
package com.obtevo.VendingMachinesUI;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.base.BaseActivity;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.HashMap;

/**
 *正在打开XXXX售卖机
 */

public class VendIngMachinesTheFirstUIIsOpeningActivity extends BaseActivity implements View.OnClickListener{

    private Button back,agree;
    private TextView textView3;
    private String imei = null;
    /**
     * Set from the user_sign reply just before scan_open is sent, then handed on to the
     * lock-and-door page.
     */
    private String sign_user_id_key;
    //---勾选是否显示本页面-----
    private CheckBox mCheckBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_is_opening_pay_ui);
        imei = getIntent().getStringExtra("imei");
        Log.e("显示界面-2","打开activity-->"+imei);
        // An empty imei ends the page before any request is sent.
        if(imei.isEmpty()){
            finish();
        }else{
            init();
        }
    }

    private void init() {
        findViewById();
        // Only device_info is requested on entry; signing is checked only when agree is pressed.
        getOpenDoorOfShouMaiJiInfo();
    }


    private void findViewById() {
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        agree = (Button) findViewById(R.id.agree);
        agree.setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved as the text "true" or "false". The signing page opens the door directly,
                // skipping this page, for any non-empty value other than "false".
                myApp.setIsShowIsOpenDoorUI(""+isChecked);
            }
        });
        textView3 = (TextView) findViewById(R.id.textView3);
        // Uses the raw imei until the device_info reply replaces it with the device name or an
        // error.
        textView3.setText("您正在打开"+imei+"售卖机");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.agree:
                //1.判断是否有授权
                getIsHasPerssion();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 打开售卖机
     * @param signUserIdKey  授权鉴权的key
     */
    private void getOpenDoorOfShouMaiJi(String signUserIdKey) {
        Log.e("显示界面-2","正在调用打开柜门的接口");
        HashMap<String,String> params = new HashMap<>();
        params.put("device_imei",imei);
        params.put("key",MyApp.getIntance().getLoginKey());
        params.put("sign_user_id_key",signUserIdKey);
        Request res = new Request("act=member_vend&op=scan_open", VendingMachinesOpenDoorModle.class);
        res.setParams(params);
        sendRequest(res);
    }

    /**
     * 获取鉴权的接口
     */
    private void getIsHasPerssion() {
        Log.e("显示界面-2","正在调用鉴权的接口");
        HashMap<String,String> params = new HashMap<>();
        params.put("device_imei",imei);
        params.put("key",MyApp.getIntance().getLoginKey());
        Request res = new Request("act=member_vend&op=user_sign", VendingMachinesModle.class);
        res.setParams(params);
        sendRequest(res);
    }
    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Called for every reply before dispatch, so the progress indicator closes whichever
        // request finished.
        closeProgress();
        //打开售卖机接口的返回
        if(request.getAction().equals("act=member_vend&op=scan_open")){
            VendingMachinesOpenDoorModle m = (VendingMachinesOpenDoorModle)response;
            if (m.getCode() == 200) {
                // As in the signing page, every open_door value other than 1 shows the server msg,
                // otherwise error, otherwise a fixed fallback.
                if(m.getDatas().getOpen_door()!=-99){
                    if(m.getDatas().getOpen_door()==1){
                        Log.e("显示界面-2","打开柜门成功");
                        Intent intent = new Intent(this,VendIngMachinesTheFirstUILockAndDoorActivity.class);
                        intent.putExtra("sign_user_id_key",sign_user_id_key);
                        intent.putExtra("imei",imei);
                        // Unlike the signing page, this page is not finished here, so it stays
                        // beneath the lock-and-door page.
                        startActivity(intent);
                    }else{
                        Log.e("显示界面-2","打开回门失败");
                        if(m.getDatas().getMsg()!=null&&!m.getDatas().getMsg().isEmpty()){
                            Toast.makeText(this, m.getDatas().getMsg(), Toast.LENGTH_SHORT).show();
                        }else if(m.getDatas().getError()!=null&&!m.getDatas().getError().isEmpty()){
                            Toast.makeText(this, m.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(this, "打开售卖机失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Log.e("显示界面-2","打开回门失败");
                    if(m.getDatas().getMsg()!=null&&!m.getDatas().getMsg().isEmpty()){
                        Toast.makeText(this, m.getDatas().getMsg(), Toast.LENGTH_SHORT).show();
                    }else if(m.getDatas().getError()!=null&&!m.getDatas().getError().isEmpty()){
                        Toast.makeText(this, m.getDatas().getError(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, "打开售卖机失败", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                Toast.makeText(this, m.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }else if(request.getAction().equals("act=member_vend&op=user_sign")){ // 判断是否已经授权
            VendingMachinesModle m = (VendingMachinesModle)response;
            if (m.getCode() == 200){
                if(m.getDatas()!=null){
                    if(m.getDatas().getSigned()==0){
                        Log.e("显示界面-2","没有签约");
                        // For an unsigned user, the Alipay scheme URL from the reply goes to the
                        // signing page, which then replaces this page.
                        String AliPayUrl = m.getDatas().getScheme().getAlipay();
                        Intent intent = new Intent(this,VendIngMachinesTheFirstUIActivity.class);
                        intent.putExtra("AliPayUrl",AliPayUrl);
                        intent.putExtra("imei",imei);
                        startActivity(intent);
                        finish();
                    }else if(m.getDatas().getSigned()==1){
                        Log.e("显示界面-2","已经签约");
                        sign_user_id_key = m.getDatas().getSign_user_id_key();
                        // For a signed user, the key is both stored and sent, so the later
                        // scan_open reply can forward it.
                        getOpenDoorOfShouMaiJi(m.getDatas().getSign_user_id_key());//扫码打开售卖机
                    }else{
                        Toast.makeText(this, "鉴权失败,请重新进入该页面", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "扫描结果发生错误，请重新扫描", Toast.LENGTH_SHORT).show();
                }
            }else{
                Log.e("显示界面-2","鉴权界面发生错误");
                Toast.makeText(this, m.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }else if(request.getAction().equals("act=member_vend&op=device_info")){

            VendingMachinesDeviceInfo m = (VendingMachinesDeviceInfo)response;
            // Non-200 codes or missing data leave the title unchanged and show nothing.
            if (m.getCode() == 200 && m.getDatas()!=null) {
                // A null error means the lookup succeeded and the device name is shown; otherwise
                // the error text replaces the title.
                if(m.getDatas().getError()==null){
                    //正在显示哪个售卖机
                    textView3.setText("您正在打开"+m.getDatas().getDevice_name()+"售卖机");
                }else{
                    textView3.setText(m.getDatas().getError());
                }
            }
        }
    }

    /**
     * 获取售卖机设备的信息
     */
    public void getOpenDoorOfShouMaiJiInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("device_imei",imei);
        // Unlike the other two requests, this one sends only the imei, without the login key.
        Request res = new Request("act=member_vend&op=device_info", VendingMachinesDeviceInfo.class);
        res.setParams(params);
        sendRequest(res);
    }
}
