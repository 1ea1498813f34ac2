/*
 * Hosts two tabs: a voucher item list and the points-exchange list. Radio buttons switch between
 * them, and an invitation image opens a web page. onCreate registers with EventBus, builds the two
 * tab intents with "voucher_state" extras "5" and "1", and wires the buttons. It then requests an
 * ad image, which the NetWork callback loads into the invitation view. A "have" string posted on
 * the default bus brings the first tab forward. The static go methods open this screen for a
 * logged-in user and the login screen otherwise.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.base.QuanziBaseActivity;
import com.obtevo.homeui.model.MyStoreAdvModle;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 活动专区tab
 */
public class HuoDongTabActivity extends TabActivity {

    private TabHost tabHost;
    public static final String TAB_TAG_DAILINGQU = "dailingqu";
    public static final String TAB_TAG_WEISHIYONG = "weishiyong";
    private Intent dailingquIntent;
    private Intent weishiyongIntent;
    private RadioButton btn_dailingqu, btn_weishiyong;
    private ImageView invitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongzhuanqu);
        // Paired with the unregister in onDestroy; without it, getIsHave would never receive bus
        // events.
        EventBus.getDefault().register(this);
        dailingquIntent = new Intent(HuoDongTabActivity.this, HuoDongYouHuiQuanItemActivity.class);
        dailingquIntent.putExtra("voucher_state", "5");
        weishiyongIntent = new Intent(HuoDongTabActivity.this, HuoDongJiFenActivity.class);
        weishiyongIntent.putExtra("voucher_state", "1");
        tabHost = getTabHost();
        // The first tab added becomes the current tab, so the voucher item list shows on open.
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_DAILINGQU).setIndicator(TAB_TAG_DAILINGQU).setContent(dailingquIntent));
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_WEISHIYONG).setIndicator(TAB_TAG_WEISHIYONG).setContent(weishiyongIntent));
        btn_dailingqu = (RadioButton) findViewById(R.id.vouchers_index_dailingqu);
        btn_weishiyong = (RadioButton) findViewById(R.id.vouchers_index_weishiyong);
        // The radio buttons are not linked to the TabHost. Clicks switch tabs through this
        // listener, and code that switches tabs elsewhere must also set the button's checked
        // state, as getIsHave does.
        MyRadioButtonClickListener myRadioButtonClickListener = new MyRadioButtonClickListener();
        btn_weishiyong.setOnClickListener(myRadioButtonClickListener);
        btn_dailingqu.setOnClickListener(myRadioButtonClickListener);
        invitation = (ImageView) findViewById(R.id.invitation);
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuoDongTabActivity.this, QuanziBaseActivity.class);
                intent.putExtra("url", "https://m.shop.example/app/mine/invite.html");
                intent.putExtra("title", "邀请有礼");
                startActivity(intent);
            }
        });
        getAdv();
    }

    /**
     * Handles only the response whose action matches the request built in getAdv. The cast relies
     * on MyStoreAdvModle being the class given to that request. An empty image URL skips loading,
     * so the invitation view keeps its layout image. Any exception is swallowed with no output.
     */
    NetWork netWork=new NetWork(){
        @Override
        public void onNetWorkComplete(Response theResp, final Request theReq) {
            super.onNetWorkComplete(theResp, theReq);
            try {

                if ("act=member_exchange&op=invite_adv_position_imge".equals(theReq.getAction())) {

                    final MyStoreAdvModle voucherModleHasGone = (MyStoreAdvModle)theResp;
                    if (!TextUtils.isEmpty(voucherModleHasGone.getAdv_position_imge())) {

                        PicassoLoader.ImageLoder(HuoDongTabActivity.this, voucherModleHasGone.getAdv_position_imge(), invitation);
                    }
                }

            }catch (Exception e){

            }
        }

    };


    /**
     * Runs on the main thread because it touches views. Every String posted to the default bus
     * arrives here, but only "have" acts: it checks the first button and shows its tab.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getIsHave(String event) {
        if ("have".equals(event)) {

            btn_dailingqu.setChecked(true);
            tabHost.setCurrentTabByTag(TAB_TAG_DAILINGQU);
        }
    }


    /**
     * Uses the activity stored in MyApp.currAct as the starting context. It applies the same
     * triple login-key test as the overload below.
     */
    public static void go(){

        if (MyApp.getIntance().getLoginKey() != null && !MyApp.getIntance().getLoginKey().equals("")
                && !MyApp.getIntance().getLoginKey().equals("null")
                ) {
            Intent intent = new Intent(MyApp.getIntance().currAct, HuoDongTabActivity.class);
            MyApp.getIntance().currAct.startActivity(intent);
        }
        else {

            Intent intent = new Intent(MyApp.getIntance().currAct, LoginActivity.class);
            MyApp.getIntance().currAct.startActivity(intent);
        }
    }

    /**
     * Same decision as go(), but started from the caller's context. An Android context that is not
     * an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, and none is added here.
     */
    public static void go(Context context){
        if (MyApp.getIntance().getLoginKey() != null && !MyApp.getIntance().getLoginKey().equals("")
                && !MyApp.getIntance().getLoginKey().equals("null")
                ) {
            Intent intent = new Intent(context, HuoDongTabActivity.class);
            context.startActivity(intent);
        }
        else {

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }



    class MyRadioButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            RadioButton radioButton = (RadioButton) v;
            // Clicks on any other id fall through the switch and leave the current tab unchanged.
            switch (radioButton.getId()) {

                case R.id.vouchers_index_dailingqu:
                    tabHost.setCurrentTabByTag(TAB_TAG_DAILINGQU);
                    break;
                case R.id.vouchers_index_weishiyong:
                    tabHost.setCurrentTabByTag(TAB_TAG_WEISHIYONG);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no bus event reaches this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends an encrypted request with no parameters and with its progress display ignored, so no
     * indicator appears. The reply comes back through netWork.onNetWorkComplete, matched by the
     * same action string.
     */
    private void getAdv() {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request req = new Request("act=member_exchange&op=invite_adv_position_imge", params, op, MyStoreAdvModle.class);
        req.setEncrypt(true);
        netWork.sendRequest(req);
    }
}
