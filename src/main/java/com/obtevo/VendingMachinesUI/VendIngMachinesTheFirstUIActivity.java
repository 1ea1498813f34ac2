/*
 * Shows the Alipay password-free signing prompt for one vending machine, and opens the machine's
 * door once signing is confirmed. onCreate reads the Alipay scheme URL and the device imei from
 * the intent. The open button launches that URL in Alipay if an installed app handles the alipays
 * scheme. When the user comes back, onResume sends the user_sign query, and onResponseEvent routes
 * each reply by its action string. A signed user either gets a direct scan_open request or is sent
 * to the is-opening page, depending on a flag kept in the app object, and a successful scan_open
 * moves on to the lock-and-door page.
 */
package com.obtevo.VendingMachinesUI;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.base.BaseActivity;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.HashMap;
import java.util.Timer;

/**
 * 支付宝免密授权页面
 */

public class VendIngMachinesTheFirstUIActivity extends BaseActivity implements View.OnClickListener{
    private Button back;
    private Button open;

    /**
     * Alipay link from the intent, opened with ACTION_VIEW when the open button is pressed.
     */
    private String AliPayUrl = null;
    //扫描结果的内容
    private String imei = null;
    /**
     * Filled only from a user_sign reply with signed equal to 1, then forwarded to the
     * lock-and-door page after scan_open succeeds.
     */
    private String sign_user_id_key = null;
    /**
     * Stays true until the first onPause, so the resume right after onCreate skips the signing
     * query. Only later resumes, such as returning from Alipay, run it.
     */
    private boolean isFirst = true;
    private Timer timer = new Timer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_ui);
        AliPayUrl = getIntent().getStringExtra("AliPayUrl");
        imei = getIntent().getStringExtra("imei");
        Log.e("正在打开售卖柜-->","11");
        init();
    }

    private void init() {
        findViewById();
    }

    private void findViewById() {
        back = (Button) findViewById(R.id.back);
        open = (Button) findViewById(R.id.open);
        back.setOnClickListener(this);
        open.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both extras are required, and a missing one closes the page.
        if(AliPayUrl==null||imei==null){
            finish();
        }
        //第一次进入则不需要去判断
        if(!isFirst){
            getIsHasPerssion();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flipped here rather than in onResume so the query waits until the user has left the
        // activity once.
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 去查询支付宝是否已经授权
     */
    private void getIsHasPerssion() {
        Log.e("显示界面-2","正在调用鉴权的接口");
        HashMap<String,String> params = new HashMap<>();
        params.put("device_imei",imei);
        params.put("key",MyApp.getIntance().getLoginKey());
        // onResponseEvent compares against this action string, so both literals must stay
        // identical.
        Request res = new Request("act=member_vend&op=user_sign", VendingMachinesModle.class);
        res.setParams(params);
        sendRequest(res);
    }

    /**
     * 扫码打开售卖柜接口
     * @param signUserIdKey 授权鉴权的key
     */
    private void getDataOfShouMaiJi(String signUserIdKey) {
        HashMap<String,String> params = new HashMap<>();
        params.put("device_imei",imei);
        params.put("key",MyApp.getIntance().getLoginKey());
        params.put("sign_user_id_key",signUserIdKey);
        Request res = new Request("act=member_vend&op=scan_open", VendingMachinesOpenDoorModle.class);
        res.setParams(params);
        sendRequest(res);
    }
    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        //打开售卖机接口的返回
        if(request.getAction().equals("act=member_vend&op=scan_open")){
            VendingMachinesOpenDoorModle m = (VendingMachinesOpenDoorModle)response;
            if (m.getCode() == 200) {
                // Any open_door value other than 1, including -99, ends in the same toast: the
                // server msg if non-empty, otherwise error, otherwise a fixed fallback text.
                if(m.getDatas().getOpen_door()!=-99){
                    if(m.getDatas().getOpen_door()==1){
                        Log.e("显示界面-2","打开柜门成功");
                        Intent intent = new Intent(this,VendIngMachinesTheFirstUILockAndDoorActivity.class);
                        intent.putExtra("sign_user_id_key",sign_user_id_key);
                        intent.putExtra("imei",imei);
                        startActivity(intent);
                        finish();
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
                // A non-200 code shows the top-level msg instead of the data fields.
                Toast.makeText(this, m.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }else if(request.getAction().equals("act=member_vend&op=user_sign")){ // 判断是否已经授权
            VendingMachinesModle m = (VendingMachinesModle)response;
            if (m.getCode() == 200){
                if(m.getDatas()!=null){
                    // A signed value of 0 keeps the user here to retry through Alipay, 1 moves on,
                    // and any other value is reported as an authorization failure.
                    if(m.getDatas().getSigned()==0){
                        if(!isFirst) {
                            Toast.makeText(this, "你还没有开启支付宝的免密支付", Toast.LENGTH_SHORT).show();
                        }
                    }else if(m.getDatas().getSigned()==1){
                        Log.e("显示界面-2","已经签约");
                        // Kept so the lock-and-door page receives the same key that was sent with
                        // scan_open.
                        sign_user_id_key = m.getDatas().getSign_user_id_key();

                        //在这里决定,是否显示鉴权后的提示页面
                        if(!myApp.getetIsShowIsOpenDoorUI().isEmpty()&&!myApp.getetIsShowIsOpenDoorUI().equals("false")){
                            Log.e("显示界面","不需要显示正在打开柜门那个页面，然后直接去鉴权，打开柜门");
                            getDataOfShouMaiJi(m.getDatas().getSign_user_id_key());//扫码打开售卖机
                        }else{
                            Log.e("显示界面","需要显示正在打开柜门那个页面");
                            Intent intent = new Intent(this,VendIngMachinesTheFirstUIIsOpeningActivity.class);
                            intent.putExtra("imei",imei);
                            startActivity(intent);
                            finish();
                        }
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
        }
    }

    // 这里是点击事件的监听器
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.open:
                //去唤醒支付宝
                if(!checkAliPayInstalled()){
                    Toast.makeText(this,"您还没有安装支付宝，请先安装支付宝客服端",Toast.LENGTH_SHORT).show();
                }else{
                    // onResume has already closed the page when the URL is null, so only the empty
                    // string is checked here.
                    if(AliPayUrl.isEmpty()){
                        Toast.makeText(this,"读取二维码信息出现错误，请返回重新扫描",Toast.LENGTH_SHORT).show();
                    }else{
                        Uri uri = Uri.parse(AliPayUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否安装了支付宝
     *
     * @return true 为已经安装
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the alipays URI, and
        // that is taken to mean Alipay is not installed.
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }
}
