/*
 * Shows the member's exchanged vouchers in a paged pull-to-refresh list and lets the user redeem a
 * code that is typed in or scanned. onCreate links the list wrapper to loadingListData(pageNo).
 * Each page response goes to the wrapper first, and the wrapper's list is then handed to the
 * adapter. Redeeming posts the trimmed code and reloads page 1 on success. A
 * "boradcast_action_voucher_get" broadcast only sets a flag, which onResume consumes to reload. A
 * key_closeprogress broadcast closes the progress dialog while the screen is started. A separate
 * no-argument request posts the string "have" on EventBus when points-exchange vouchers are
 * available.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.qr.CaptureActivity;
import com.syvovio.bigdata.mllife.ui.widget.XListView;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description:优惠券
 */

public class HuoDongYouHuiQuanItemActivity extends BaseActivity {
    private ImageView iv_scan;
    public static final String VOUCHER_STATE_NOT_USE = "1";
    View btn_duihuan;
    EditText et_youhuima;
    XListView pull_refresh_list;
    /**
     * Owns paging and the accumulated item list. The adapter is pointed at this list after every
     * load.
     */
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    HuoDongYouHuiQuanItemAda adapter;

    /**
     * Set by the voucher-obtained receiver and cleared by onResume, so each broadcast causes at
     * most one reload.
     */
    private boolean reLoadData = false;
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongzhuanqu_youhuima);
        myApp = (MyApp) getApplication();

        // This receiver is registered for the whole life of the activity, from here to onDestroy,
        // so broadcasts sent while another screen is in front still set the flag.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("boradcast_action_voucher_get");
        //注册广播
        registerReceiver(receiver, myIntentFilter);
        initViews();

        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, HuoDongYouHuiQuanItem.class);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingListData(pageNo);
            }
        });
        adapter = new HuoDongYouHuiQuanItemAda(this);
        mPullRefreshListViewWrapper.setAdapter(adapter);
        // This no-argument overload sends the points-exchange voucher query, not the first page of
        // the list. onResume calls the wrapper's dataInit on every resume.
        loadingListData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means progress-close broadcasts are only
        // handled while the screen is started.
        registerReceiver(broadcastReceiver, new IntentFilter(key_closeprogress));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any exception from unregistering is swallowed, so onStop never fails here.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    public final static String key_closeprogress = "key_closeprogress";
    //收到广播后关闭进度框
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (key_closeprogress.equals(action)) {
                closeProgress();
            }
        }
    };

    /**
     * The reload is not done here. Only the flag is set, and the refresh happens on the next
     * onResume.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "boradcast_action_voucher_get".equals(intent.getAction())) {
                reLoadData = true;
            }
        }
    };

    public void initViews() {
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        btn_duihuan = findViewById(R.id.btn_duihuan);
        et_youhuima = (EditText) findViewById(R.id.et_youhuima);
        pull_refresh_list = (XListView) findViewById(R.id.pull_refresh_list);
        // Turns on the load-more footer, so scrolling to the end can request further pages through
        // the wrapper.
        pull_refresh_list.setPullLoadEnable(true);
        //二维码扫描
        iv_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(HuoDongYouHuiQuanItemActivity.this, CaptureActivity.class);
                // Request code 100 is passed, but onActivityResult switches on resultCode only.
                HuoDongYouHuiQuanItemActivity.this.startActivityForResult(openCameraIntent, 100);

            }
        });

        //兑换优惠券
        btn_duihuan.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               String code = et_youhuima.getText().toString();
                                               code = code.trim();
                                               // The trimmed code needs at least two characters.
                                               // For example, "d" is rejected with a toast and "d1"
                                               // is posted.
                                               if (code.length() > 1) {
                                                   String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_exchange&op=exchange";
                                                   HashMap<String, String> params = new HashMap<String, String>();
                                                   params.put("key", myApp.getLoginKey());
                                                   params.put("code", code);
                                                   RemoteDataHandler.asyncPost2(HuoDongYouHuiQuanItemActivity.this, url, params, new RemoteDataHandler.Callback() {
                                                       @Override
                                                       public void dataLoaded(ResponseData data) {
                                                           // Non-200 responses are ignored silently. A body of
                                                           // exactly "1" counts as success. Any other body is
                                                           // parsed as a JSON object, and its "error" text is
                                                           // shown when present. Parse failures are only
                                                           // printed.
                                                           if (data.getCode() == 200) {
                                                               try {
                                                                   String jsonStr = data.getJson();
                                                                   if ("1".equals(data.getJson())) {
                                                                       CommonTool.showToast(HuoDongYouHuiQuanItemActivity.this, "兑换成功");
                                                                       // Page 1 is reloaded so the newly redeemed voucher
                                                                       // shows at the top of the list.
                                                                       loadingListData(1);
                                                                   } else {
                                                                       JSONObject json = new JSONObject(jsonStr);
                                                                       if (json.has("error")) {
                                                                           CommonTool.showToast(HuoDongYouHuiQuanItemActivity.this, json.optString("error"));
                                                                       } else {
                                                                           CommonTool.showToast(HuoDongYouHuiQuanItemActivity.this, "兑换失败");
                                                                       }
                                                                   }
                                                               } catch (Exception e) {
                                                                   e.printStackTrace();
                                                               }
                                                           }
                                                       }
                                                   });
                                               } else {
                                                   CommonTool.showToast(HuoDongYouHuiQuanItemActivity.this, "输入的优惠码无效");
                                               }
                                           }
                                       }

        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loadData, so one broadcast leads to one reload. dataInit
        // below runs on every resume either way.
        if (reLoadData) {
            reLoadData = false;
            mPullRefreshListViewWrapper.loadData();
        }
        mPullRefreshListViewWrapper.dataInit();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the base class tears down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    public void loadingListData(int pageNo) {
        // The replace strips the "?" and leaves a base ending in index.php. act and op travel in
        // params, which RemoteDataHandler.getUrl combines with this base.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?".replace("?", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());
        params.put("act", "member_exchange");
        params.put("op", "exchange_list");

        // "page" is the page size, fixed at 10. "curpage" is the page number supplied by the
        // wrapper, for example 1 on a refresh.
        params.put("page", "" + 10);
        params.put("curpage", "" + pageNo);
        params.put("progress", "0");
        RemoteDataHandler.asyncStringGet(this, RemoteDataHandler.getUrl(params, url), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The response is passed to the wrapper along with the key "gift_list". The
                // adapter then gets the wrapper's list and redraws.
                mPullRefreshListViewWrapper.onRefreshComplete(data, "gift_list");
                if (adapter != null) {
                    adapter.setDatas(mPullRefreshListViewWrapper.getDataList());
                }
                adapter.notifyDataSetChanged();
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 1 carries the scanned text in "scanStr". Text starting with "d" or "y",
        // such as "d123", only fills the input field and is not submitted. Anything else shows an
        // invalid-code toast.
        switch (resultCode) {
            case 1:
                String content = data.getStringExtra("scanStr");
                if (content.startsWith("d") || content.startsWith("y")) {
                    et_youhuima.setText(content);
                } else {
                    showToast("无效的优惠码或邀请码");
                }
                break;
            default:
        }
    }

    /**
     * 查询积分兑换优惠券列表，状态为1时发送 have 事件
     */
    public void loadingListData() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_voucher&op=points_exchange_voucher_list";


        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApp.getLoginKey());

        // The raw response is logged. A status of "1" posts the string "have" on the default
        // EventBus, and any other status does nothing.
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getJson() != null) {
                        Log.e("json---->", data.getJson() + "");
                        JSONObject json = new JSONObject(data.getJson());
                        // optString returns "" rather than null for a missing key, so a response
                        // without "status" falls through to the empty else branch.
                        if (json.optString("status") != null && json.optString("status").equals("1")) {
                            EventBus.getDefault().post("have");
                        } else if (json.optString("msg") != null) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
