/*
 * Drives the screen shown while a vending machine's lock and door are being opened. onResume
 * starts a polling loop: openDoor posts a device-state request, and onResponseEvent turns the
 * returned transaction, lock and door states into handler message codes that update the step texts
 * and schedule the next poll one second later through message 7. When the device reports no
 * transaction, the screen either moves to the already-opened screen (order id 0) or switches to an
 * order lookup (message 6). That lookup ends polling and routes to the paid or wait-pay screen by
 * order state. Alongside this, message 8 redraws the progress fill every 100 ms, with its range
 * chosen by isOpenDoor and isFinshThis, and onStop clears the polling flag and pending messages.
 */
package com.obtevo.VendingMachinesUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.obtevo.base.BaseActivity;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.HashMap;

/**
 * 开门锁门的界面
 */

public class VendIngMachinesTheFirstUILockAndDoorActivity extends BaseActivity implements View.OnClickListener{

    private ImageView progress;
    private TextView lock_opening;
    private TextView door_opening;
    private TextView door_opening_tag;
    private TextView door_hasopen;
    private TextView door_hasopen_tag;
    private FrameLayout pr_all;
    private Button watch_order;
    private TextView hk;
    /**
     * Kept so retryOrderQuery and the result intents can reuse the id handed over by message 6.
     */
    private String order_id;
    private String imei;
    private String sign_user_id_key;
    /**
     * Gate checked by openDoor: set true in onResume, and cleared once the order lookup starts or
     * in onStop, so a pending message 7 then sends nothing.
     */
    private boolean isQueryOrNot = true;
    /**
     * Set when message 1 arrives; it moves the progress animation from its 30 to 45 cycle to its
     * 70 to 90 cycle.
     */
    private boolean isOpenDoor = false;//是否开门，默认false
    /**
     * Set by message 5; setPr_all_length stops rescheduling itself once this is true.
     */
    private boolean isFinshThis = false;//是否完成，默认false

    /**
     * 读取设备imei和签名，缺少时直接结束界面
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vend_ing_machines_the_first_lock_door_ui);
        imei = getIntent().getStringExtra("imei");
        sign_user_id_key = getIntent().getStringExtra("sign_user_id_key");
        Log.e("数据----","imei---->"+imei);
        // Both extras are required by the device-state request; without either one the activity
        // finishes before any view is bound.
        if(imei!=null&&sign_user_id_key!=null){
            init();
        }else{
            finish();
        }
    }

    /**
     * 调用findViewById方法，查找XML资源中设置的控件
     */
    private void init() {
        findViewById();
    }

    /**
     * 调用findViewById方法，查找出资源文件中设置的控件
     */
    private void findViewById() {
        progress = (ImageView) findViewById(R.id.progress);
        lock_opening = (TextView) findViewById(R.id.lock_opening);
        door_opening = (TextView) findViewById(R.id.door_opening);
        door_opening_tag = (TextView) findViewById(R.id.door_opening_tag);
        door_hasopen = (TextView) findViewById(R.id.door_hasopen);
        door_hasopen_tag = (TextView) findViewById(R.id.door_hasopen_tag);
        pr_all = (FrameLayout) findViewById(R.id.pr_all);
        hk = (TextView) findViewById(R.id.hk);
    }

    /**
     * 点击事件处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * 根据返回码来处理接下去的事情；
     * 对各种情况所产生的返回码进行解析
     */

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1 to 5 come from the device-state mapping in onResponseEvent, 6 starts or
            // retries the order lookup, 7 is the next device poll, and 8 is one progress step.
            switch(msg.what){
                case 1://成功开锁
                    isOpeningLockUI();
                    isOpenDoor = true;
                    break;
                case 2://开锁失败
                    startNextActivity("开锁失败");
                    break;
                case 3://锁开门未开
                    isOpeningDoorUI();
                    break;
                case 4://开门失败
                    startNextActivity("开门失败");
                    break;
                case 5://锁关开关关，已关门
                    isFinshThis = true;
                    hasOpenDoor();
                    break;
                case 6://订单信息查询
                    // This local shadows the field; technologicalrocessIsFlish copies it into the
                    // field.
                    String order_id = msg.getData().getString("order_id");
                    technologicalrocessIsFlish(order_id);
                    break;
                case 7:
                    openDoor();
                    break;
                case 8:
                    setPr_all_length(msg.getData().getInt("pre"));
                    break;
            }

        }
    };

    /**
     * 根据订单id查询订单信息，并停止轮询设备状态
     * @param order_id
     */
    private void technologicalrocessIsFlish(String order_id) {
        this.order_id=order_id;
        HashMap<String, String> params_trun = new HashMap<>();
        params_trun.put("order_id",order_id);
        params_trun.put("sign_user_id_key",sign_user_id_key);
        Request res_turn = new Request("act=member_vend&op=show_order",VendingMachineOrderModle.class);
        res_turn.setParams(params_trun);
        sendRequest(res_turn);
        // Clearing the gate here means any already scheduled message 7 becomes a no-op, so device
        // polling ends once the order lookup has begun.
        isQueryOrNot = false;
    }

    /**
     * 关门后的显示
     */
    private void hasOpenDoor() {
        // Colours all three step lines as reached, which marks the door-closed state.
        lock_opening.setText("开锁中请稍后");
        lock_opening.setTextColor(getResources().getColor(R.color.tab_txt_selected_color));
        door_opening.setText("锁已经打开,请开门购物");
        door_opening.setTextColor(getResources().getColor(R.color.tab_txt_selected_color));
        door_opening_tag.setText("超过6秒没有开门,该次购物将自动结束");
        door_opening_tag.setVisibility(View.VISIBLE);
        door_opening_tag.setTextColor(getResources().getColor(R.color.vending_machines_tag));
        door_hasopen.setText("您已开门选拿商品,关门后即自动结算,请注意关好柜门哦!!");
        door_hasopen.setTextColor(getResources().getColor(R.color.tab_txt_selected_color));
        door_hasopen_tag.setText("未关门,可能导致扣款问题");
        door_hasopen_tag.setVisibility(View.VISIBLE);
        door_hasopen_tag.setTextColor(getResources().getColor(R.color.vending_machines_tag));
    }
    /**
     * 开锁未开门提示
     */
    private void isOpeningDoorUI() {
        // Same texts as hasOpenDoor, but the last step keeps the not-reached colour, so lock and
        // door lines are highlighted.
        lock_opening.setText("开锁中请稍后");
        lock_opening.setTextColor(getResources().getColor(R.color.tab_txt_selected_color));
        door_opening.setText("锁已经打开,请开门购物");
        door_opening.setTextColor(getResources().getColor(R.color.tab_txt_selected_color));
        door_opening_tag.setText("超过6秒没有开门,该次购物将自动结束");
        door_opening_tag.setVisibility(View.VISIBLE);
        door_opening_tag.setTextColor(getResources().getColor(R.color.vending_machines_tag));
        door_hasopen.setText("您已开门选拿商品,关门后即自动结算,请注意关好柜门哦!!");
        door_hasopen.setTextColor(getResources().getColor(R.color.goods_evaluate_content));
        door_hasopen_tag.setText("未关门,可能导致扣款问题");
        door_hasopen_tag.setVisibility(View.VISIBLE);
        door_hasopen_tag.setTextColor(getResources().getColor(R.color.vending_machines_tag));
    }

    /**
     * 开锁中的显示
     */
    private void isOpeningLockUI(){
        // Only the lock line gets the reached colour, and the door warning tag is hidden with GONE
        // so it takes no space.
        lock_opening.setText("开锁中请稍后");
        lock_opening.setTextColor(getResources().getColor(R.color.tab_txt_selected_color));
        door_opening.setText("锁已经打开,请开门购物");
        door_opening.setTextColor(getResources().getColor(R.color.goods_evaluate_content));
        door_opening_tag.setText("");
        door_opening_tag.setVisibility(View.GONE);
        door_opening_tag.setTextColor(getResources().getColor(R.color.vending_machines_tag));
        door_hasopen.setText("您已开门选拿商品,关门后即自动结算,请注意关好柜门哦!!");
        door_hasopen.setTextColor(getResources().getColor(R.color.goods_evaluate_content));
        door_hasopen_tag.setText("未关门,可能导致扣款问题");
        door_hasopen_tag.setVisibility(View.VISIBLE);
        door_hasopen_tag.setTextColor(getResources().getColor(R.color.vending_machines_tag));

    }

    /**
     * 跳转到失败界面并显示原因
     */
    private void startNextActivity(String reason) {
        Intent intent = new Intent(VendIngMachinesTheFirstUILockAndDoorActivity.this,VendIngMachinesTheFirstUIFailOpenedActivity.class);
        intent.putExtra("reason",reason);
        startActivity(intent);
        // Finishing here triggers onStop, which removes any poll or progress message still
        // pending.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables polling, which onStop disabled, each time the screen comes back to the front.
        isQueryOrNot=true;
        // Drops any pending progress step first, so restarting at 5 does not run two animation
        // chains at once.
        handler.removeMessages(8);
        setPr_all_length(5);
        openDoor();//进来判断一下机子是不是正在交易
    }

    /**
     * 查询售货机的锁和门状态
     */
    private void openDoor() {
        if(isQueryOrNot){
            HashMap<String, String> params_trun = new HashMap<>();
            params_trun.put("device_imei",imei);
            params_trun.put("key", MyApp.getIntance().getLoginKey());
            params_trun.put("sign_user_id_key",sign_user_id_key);
            Request res_turn = new Request("act=member_vend&op=rotation_device_state",VendingMachinesStateModel.class);
            res_turn.setParams(params_trun);
            sendRequest(res_turn);
        }
    }

    /**
     * 进度条的延迟加载
     * @param pre
     */
    private void setPr_all_length(int pre){
        int AllLength = progress.getLayoutParams().height;
        int Allwith = progress.getLayoutParams().width;
        // Integer division gives pixels per percent; a height of 250 gives 2, so pre 45 draws 90
        // px, and any height below 100 gives 0.
        int perAllength = AllLength/100;
        int with = Allwith;
        // The fill keeps the full width of the progress image and only its height follows pre.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(with,perAllength*pre);
        pr_all.setLayoutParams(layoutParams);
        Log.e("pre--pre->",""+pre);
        Log.e("pre--isOpenDoor->",""+isOpenDoor);
        Log.e("pre--isFinshThis->",""+isFinshThis);
        // Nothing is rescheduled once pre reaches 100 or the door-closed state has been seen,
        // which ends the animation.
        if(pre<100&&!isFinshThis){
            if(isOpenDoor&&isFinshThis){
                Message msg = Message.obtain();
                msg.what = 8;
                Bundle b = new Bundle();
                b.putInt("pre",100);
                msg.setData(b);
                handler.sendMessageDelayed(msg,100);
            }else if(!isOpenDoor&&!isFinshThis){
                if(pre<45){
                    Message msg = Message.obtain();
                    msg.what = 8;
                    Bundle b = new Bundle();
                    b.putInt("pre",pre+1);
                    msg.setData(b);
                    handler.sendMessageDelayed(msg,100);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 8;
                    Bundle b = new Bundle();
                    b.putInt("pre",30);
                    msg.setData(b);
                    handler.sendMessageDelayed(msg,100);
                }
            }else if(isOpenDoor&&!isFinshThis){
                if(pre<90){
                    Message msg = Message.obtain();
                    msg.what = 8;
                    Bundle b = new Bundle();
                    b.putInt("pre",pre+1);
                    msg.setData(b);
                    handler.sendMessageDelayed(msg,100);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 8;
                    Bundle b = new Bundle();
                    b.putInt("pre",70);
                    msg.setData(b);
                    handler.sendMessageDelayed(msg,100);
                }
            }
        }

    }

    /**
     * 处理设备状态和订单查询的返回结果
     *
     * @param response
     * @param request
     */
    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // The action must equal the string built in openDoor() exactly, or device-state responses
        // are ignored.
        if(request.getAction().equals("act=member_vend&op=rotation_device_state")){
            // The cast relies on the Request built in openDoor naming VendingMachinesStateModel as
            // its response type.
            VendingMachinesStateModel m = (VendingMachinesStateModel) response;
            if(m.getCode()==200){
                Message msg = Message.obtain();
                if(m.getDatas()!=null){
                    // An empty error string means the state values are valid; a non-empty one is
                    // shown as the failure reason.
                    if(m.getDatas().getError().isEmpty()){
                        // Mapping while a transaction runs: lock_state 0 gives code 1, lock_state
                        // 1 with door_state 1, 0 or other gives 5, 3 or 4, and any other
                        // lock_state gives 2. For example lock 1 and door 0 gives 3, which shows
                        // isOpeningDoorUI.
                        if(m.getDatas().getTransaction_state()==1){//交易中
                            if(m.getDatas().getLock_state()==1){
                                if(m.getDatas().getDoor_state()==1){//表示关门
                                    msg.what=5;
                                }else if(m.getDatas().getDoor_state()==0){
                                    msg.what=3;//锁已开，门未开
                                }else{
                                    msg.what=4;//开门超时
                                }
                            }else if(m.getDatas().getLock_state()==0){
                                msg.what=1;//开锁正常
                            }else{
                                msg.what=2;//开锁现象异常，导致无法开锁
                            }
                            // Polls again in 1 s for every code; for codes 2 and 4 the failure
                            // screen finishes this activity, and onStop then removes the pending
                            // poll.
                            openDoorHander();
                        }else{
                            //查询各个关于该订单的状态
                            if(m.getDatas().getOrder_id()==0){
                                Intent intent = new Intent(VendIngMachinesTheFirstUILockAndDoorActivity.this,VendIngMachinesTheFirstUIHasOpenedActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Bundle b = new Bundle();
                                b.putString("order_id",""+m.getDatas().getOrder_id());
                                msg.setData(b);
                                msg.what=6;
                            }
                        }
                        // In the order id 0 branch msg.what stays 0, which the handler's switch
                        // has no case for.
                        handler.sendMessage(msg);
                    }else{
                        //有错误信息时跳转失败界面并提示
                        startNextActivity(m.getDatas().getError());
                        Toast.makeText(this,m.getDatas().getError(),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A missing data block or a non-200 code is treated as transient and simply
                    // polled again after 1 s.
                    openDoorHander();
                }
            }else{
                openDoorHander();
            }
        }else if(request.getAction().equals("act=member_vend&op=show_order")){
            VendingMachineOrderModle m = (VendingMachineOrderModle) response;
            if(response.getCode()==200){
                if(m.getDatas()!=null){
                    if(!m.getDatas().getError().isEmpty()){
                        Toast.makeText(this,m.getDatas().getError(),Toast.LENGTH_SHORT).show();
                        startNextActivity(m.getDatas().getError());
                    }else {
                        // order_state must be a numeric string, or parseInt throws
                        // NumberFormatException; values above 10 go to the completed-pay screen,
                        // all others to the wait-pay screen, and both get the same string extras.
                        int order_state = Integer.parseInt(m.getDatas().getOrder_state());//订单状态
                        if(order_state>10){//已经成功的订单
                            Intent intent = new Intent(VendIngMachinesTheFirstUILockAndDoorActivity.this,VendIngMachinesTheFirstUICompletePayActivity.class);
                            intent.putExtra("voucher_price",""+m.getDatas().getVoucher_price());//优惠券价格
                            intent.putExtra("balance_pay",""+m.getDatas().getBalance_pay());//余额抵扣
                            intent.putExtra("user_sign_pay",""+m.getDatas().getUser_sign_pay());//个人支付金额
                            intent.putExtra("order_amount",""+m.getDatas().getOrder_amount());//总价格
                            intent.putExtra("order_state",""+m.getDatas().getOrder_state());//订单状态
                            intent.putExtra("pay_sn",""+m.getDatas().getPay_sn());//订单支付号
                            intent.putExtra("order_id",order_id);//订单id
                            startActivity(intent);
                            finish();
                        }else{//还未付款
                           Intent intent = new Intent(VendIngMachinesTheFirstUILockAndDoorActivity.this,VendIngMachinesTheFirstUIWaitPayActivity.class);
                            intent.putExtra("voucher_price",""+m.getDatas().getVoucher_price());//优惠券价格
                            intent.putExtra("balance_pay",""+m.getDatas().getBalance_pay());//余额抵扣
                            intent.putExtra("user_sign_pay",""+m.getDatas().getUser_sign_pay());//个人支付金额
                            intent.putExtra("order_amount",""+m.getDatas().getOrder_amount());//总价格
                            intent.putExtra("order_state",""+m.getDatas().getOrder_state());//订单状态
                            intent.putExtra("pay_sn",""+m.getDatas().getPay_sn());//订单支付号
                            intent.putExtra("order_id",order_id);//订单id
                            startActivity(intent);
                            finish();
                        }
                    }
                }else{
                    // A missing data block or a non-200 code repeats the order lookup after 1 s
                    // with the stored order_id.
                    retryOrderQuery();
                }
            }else{
                retryOrderQuery();
            }
        }
    }

    /**
     * Schedules message 7 one second out; the handler then calls openDoor, which only sends when
     * isQueryOrNot is still true.
     */
    private void openDoorHander() {
        Message msg = Message.obtain();
        msg.what = 7;
        handler.sendMessageDelayed(msg,1000);
    }

    /**
     * 1秒后重新查询订单信息
     */
    private void retryOrderQuery() {
        Message msg = Message.obtain();
        msg.what = 6;
        Bundle b = new Bundle();
        b.putString("order_id",order_id);
        msg.setData(b);
        handler.sendMessageDelayed(msg,1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling and removes progress, order-lookup and poll messages, so no requests or
        // view updates continue while the screen is hidden.
        isQueryOrNot = false;
        handler.removeMessages(8);
        handler.removeMessages(6);
        handler.removeMessages(7);
    }
}
