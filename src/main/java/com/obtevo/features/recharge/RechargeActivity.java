/*
 * Recharge screen with two tabs, online top-up and gift-card top-up, which also shows a banner and
 * the member's current balance. Each resume fetches the amount list, the banner data and the
 * balance. onResponseEvent then dispatches on the request action: it pushes list data into the
 * fragments, opens the payment screen after an order is created, or opens the history after a card
 * is redeemed. Orders and card redemptions start through the IRechargeOp methods. A pay-complete
 * EventBus event, received while registered between onCreate and onDestroy, clears the online form
 * and may prompt for a payment password.
 */
package com.obtevo.features.recharge;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.mystore.BalanceActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.wz.utils.encypt.AESTool;
import com.obtevo.base.BannerItem;
import com.obtevo.base.BaseActivity;
import com.obtevo.common.EventBusModel;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.model.MyStoreRechargeModle;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.RollHeaderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements IRechargeOp {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OnlineRechargeFragment onlineRechargeFragment;
    private GiftCardFragment giftCardFragment;
    /**
     * Pages in tab order, with index 0 the online fragment and index 1 the gift-card fragment,
     * matching titles; instantiateItem may replace entries with restored instances.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;
    //广告
    private RollHeaderView mBannerView;

    /**
     * Filled by the rcb_list branch before setOnlineRcbData is called. Each field is overwritten
     * only when the response carries a value, so a missing value keeps the previous one.
     */
    public List<MyStoreRechargeModle.RcbListEntity> list = null;
    public String online_rcb_btm_msg = null;
    public String is_other_amount_open = null;
    public String online_rcb_top_msg = null;

    public String rcb_show_image = null;
    private TextView my_account_txt;
    private TextView balance_detail;
    private TextView rechareOder;
    /**
     * Set from the last rcb_add response, true when is_paypwd is not 0. It stays false until an
     * order has been created, so a success event before that also opens the password screen.
     */
    private boolean isSetPayPsd;
    private TextView current_blance;
    private LinearLayout blance_layout;
    /**
     * Last balance parsed by getCredit, without the currency sign. It is handed to BalanceActivity
     * and stays "0.00" until a balance response is read.
     */
    private String balance = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_layout);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitleTxt("充值中心");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        current_blance = (TextView) findViewById(R.id.current_blance);
        blance_layout = (LinearLayout) findViewById(R.id.blance_layout);

        titles = new String[]{
                "在线充值",
                "礼品卡充值"};

        onlineRechargeFragment = new OnlineRechargeFragment();
        giftCardFragment = new GiftCardFragment();
        fragments.add(onlineRechargeFragment);
        fragments.add(giftCardFragment);
        // The adapter reads fragments and titles, so both must be filled before it is set.
        RechargeAdapter adapter = new RechargeAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Released in onDestroy, so payComplete only receives events between the two calls.
        EventBus.getDefault().register(this);

        mBannerView = (RollHeaderView) findViewById(R.id.tab_home_banner);
        my_account_txt = (TextView) findViewById(R.id.my_account_txt);
        my_account_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this,RegisteredActivity.class);
                // Same empty CHANGEPAYWD extra that payComplete sends when no payment password is
                // set.
                intent.putExtra(RegisteredActivity.CHANGEPAYWD,"");
                startActivity(intent);
            }
        });
        balance_detail = (TextView) findViewById(R.id.balance_detail);
        rechareOder = (TextView) findViewById(R.id.rechareOder);
        balance_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this,BalanceActivity.class);
                intent.putExtra("balance",balance);
                startActivity(intent);
            }
        });
        rechareOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        myApp.getMember_mobile();
        // giftRecharge sends the inherited token field; getToken is called here and again after
        // each successful card redemption.
        getToken();
    }

    /**
     * Runs on every onResume, so the amount list and balance are refetched each time the screen
     * comes back into view.
     */
    private void initData() {
        getOnLineReChargeData();
        getCredit();

    }


    /**
     * Encrypted request carrying the login key, shown without a progress indicator; its reply is
     * handled by the rcb_list branch of onResponseEvent.
     */
    private void getOnLineReChargeData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_online_rcb&op=rcb_list", params, op, MyStoreRechargeModle.class);
        request.setEncrypt(true);
        sendRequest(request);
    }


    public void sendRcbListRequest() {
        Request request = new Request("act=member_online_rcb&op=rcb_list", OnlineRcbModel.class);
        request.setErrorAction(RequestOption.ErrorAction.SHOW_REFRESH_VIEW);
        sendRequest(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onReloadData() {
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Responses that are not code-OK get nothing here beyond the super call.
        if (response.isCodeOk()) {
            if ("act=member_online_rcb&op=rcb_add".equals(request.getAction())) {
                OnlineRcbModel onlineRcbModel = (OnlineRcbModel) response;
                // Kept for payComplete, which reads it when a payment event arrives after this
                // order.
                if (onlineRcbModel.getIs_paypwd() == 0) {//未设置支付密码
                    isSetPayPsd = false;
                } else {//已设置密码
                    isSetPayPsd = true;
                }

                String pay_sn = onlineRcbModel.getPay_sn();
                String pay_amount = onlineRcbModel.getPay_amount();
                Intent intent = new Intent(mContext, MlPayActivity.class);
                intent.putExtra("price", pay_amount);
                intent.putExtra("pay_sn", pay_sn);
                // Price and pay_sn come from the created order; is_virtual "2" and type "recharge"
                // are fixed for this flow.
                intent.putExtra("is_virtual", "2");
                intent.putExtra("type", "recharge");
                Log.e("---打开支付--4>", "----->");
                mContext.startActivity(intent);
            } else if ("act=member_online_rcb&op=rechargecard_add".equals(request.getAction())) {
                OnlineRcbModel onlineRcbModel = (OnlineRcbModel) response;

                showToast(onlineRcbModel.getMsg());
                // After a redeemed card the form is cleared, getToken is called again, and the
                // history screen is opened with the new record.
                giftCardFragment.clearUIData();
                getToken();

                openHistory();
            } else if ("act=member_online_rcb&op=rcb_list".equals(request.getAction()) && response.getCode() == 200) {
                final MyStoreRechargeModle modle = (MyStoreRechargeModle) response;
                if (modle.getRcb_operation_adv_bar() != null && modle.getRcb_operation_adv_bar().size() > 0) {
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.setImgUrlData(modle.getRcb_operation_adv_bar());
                    if (modle.getRcb_operation_adv_bar().size() > 0) {
                        mBannerView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
                            @Override
                            public void HeaderViewClick(int positon, BannerItem item) {
                                CellItem cellItem = new CellItem();
                                try {
                                    // positon indexes the banner list just given to the view; a
                                    // bad index or a missing entry throws, and the exception is
                                    // only logged.
                                    cellItem.setData(modle.getRcb_operation_adv_bar().get(positon).getData());
                                    cellItem.setType(modle.getRcb_operation_adv_bar().get(positon).getType());
                                    Util.startActivity(RechargeActivity.this, cellItem);
                                } catch (Exception e) {
                                    Log.e("--->", e.toString());
                                }
                            }
                        });
                    }
                } else {
                    mBannerView.setVisibility(View.GONE);
                }
                //充值金额列表，默认选中第一项
                if (modle.getRcb_list() != null && modle.getRcb_list().size() > 0) {
                    list = modle.getRcb_list();
                    // The first amount is preselected. A null or empty list leaves any earlier
                    // list in place.
                    list.get(0).setSelect(true);
                }

                //底部文案
                if (modle.getOnline_rcb_btm_msg() != null) {
                    online_rcb_btm_msg = modle.getOnline_rcb_btm_msg();
                }
                //是否显示其他充值金额
                if (modle.getIs_other_amount_open() != null) {
                    is_other_amount_open = modle.getIs_other_amount_open();
                }
                //顶部文案提示
                if (modle.getOnline_rcb_top_msg() != null) {
                    online_rcb_top_msg = modle.getOnline_rcb_top_msg();
                }
                //礼品卡充值显示的图片
                if (!TextUtils.isEmpty(modle.getRcb_show_image())) {
                    rcb_show_image = modle.getRcb_show_image();
                    giftCardFragment.setShowImage(rcb_show_image);
                }

                // Called last so the fragment sees every field set above.
                if (onlineRechargeFragment != null) {
                    onlineRechargeFragment.setOnlineRcbData();
                }

            }
        }
    }

    /**
     * Asynchronously fetches the first page (index 0, size 10) of balance changes with the login
     * key, then reads current_total_amount. A non-null error key returns early and leaves the
     * balance text unchanged. A failure in the error check is printed and the second parse still
     * runs, and that parse swallows its own failures.
     */
    public void getCredit() {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_predeposit&op=balance_change_list_android";
        String pageSize = String.valueOf(10);
        String pageIndex = String.valueOf( 0);
        HashMap<String,String> params = new HashMap<>();
        params.put("key",myApp.getLoginKey());
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj2 = new JSONObject(json);
                        if (!(obj2.isNull("error"))) {
                            Log.e("余额充值error", "余额充值248行");
                            return;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        JSONObject obj = new JSONObject(json);
                        blance_layout.setVisibility(View.VISIBLE);
                        // For example, current_total_amount "12.50" shows "¥12.50" and sets
                        // balance to "12.50".
                        current_blance.setText("¥" +obj.getString("current_total_amount"));
                        balance = obj.getString("current_total_amount");

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void onlineRecharge(String id, String money) {
        // A preset id takes priority and other_amount is sent only when id is empty; with both
        // empty nothing is sent. For example, id "" and money "50" sends other_amount=50.
        Request request = new Request("act=member_online_rcb&op=rcb_add", OnlineRcbModel.class);
        if (!StringUtil.isEmpty(id)) {
            request.addParam("id", id);
        } else {
            if (StringUtil.isEmpty(money)) {
                return;
            }
            request.addParam("other_amount", money);
        }


        sendRequest(request);
    }

    @Override
    public void giftRecharge(String pwd) {
        Request request = new Request("act=member_online_rcb&op=rechargecard_add", OnlineRcbModel.class);
        // The card password goes through AESTool.encrypt before sending, together with the token
        // field.
        request.addParam("rc_c_pwd", AESTool.encrypt(pwd));
        request.addParam("token", token);
        sendRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves pages from fragments by position and takes the count and labels from titles, so both
     * must keep the same length and order.
     */
    class RechargeAdapter extends FragmentPagerAdapter {

        public RechargeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager may hand back a restored fragment; keep the references in step with it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof OnlineRechargeFragment) {
                onlineRechargeFragment = (OnlineRechargeFragment) fragment;
            } else if (fragment instanceof GiftCardFragment) {
                giftCardFragment = (GiftCardFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Opened both from the order-record link and after a successful card redemption.
     */
    private void openHistory() {
        Intent intent = new Intent(this, RechargeHistoryActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payComplete(EventBusModel.PayModel payModel) {
        // Only status 1 is acted on. The online form is then cleared and, if the last created
        // order reported no payment password, the password screen is opened.
        if (payModel.getStatus() == 1) {
            onlineRechargeFragment.clearUIData();
            if (!isSetPayPsd) {
                Intent intent = new Intent(this, RegisteredActivity.class);
                intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
                startActivity(intent);
            }
        }
    }
}
