/*
 * Lists the user's return orders in a pull-to-refresh list and shows a recommended-goods panel
 * when none come back. A radio group switches the type parameter between 5 and 6 and reloads from
 * the first page. Results from launched screens either refresh at once or set reLoad so that
 * onResume refreshes. Page loads post to the order_list endpoint and hand the JSON to the wrapper,
 * which parses it with listType. EventBus and the connectivity receiver are registered in onCreate
 * and released in onDestroy, where the adapter's static map is also cleared.
 */
package com.obtevo.features.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderGroupList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.google.gson.reflect.TypeToken;
import com.obtevo.common.EventBusModel;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.order.adapter.ReturnOrderListAdapter;
import com.obtevo.features.prize.ConnectionChangeReceiver;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.model.RecommendGoods;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ReturnActivity extends BaseActivity {
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private ListView lv;
    private RadioButton mIsApply, mApplyRecord;
    private RadioGroup mRadioGroup;
    private MyApp myApp;
    private RelativeLayout ll_fragment;
    //商品推荐
    GoodsListFragment goodsListFrag;

    /**
     * Value sent as the type request parameter: 5 for the mIsApply tab, which is the starting
     * value, and 6 for mApplyRecord. A change here only affects later requests.
     */
    private int type = 5;
    /**
     * Set by onActivityResult for request codes 101, 102 and 2, and consumed by onResume, which
     * clears it and reloads from the first page.
     */
    private boolean reLoad = false;
    private ImageView img_go_top;


    //用于广播接收网络改变状态
    ConnectionChangeReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_order_listview);
        myApp = (MyApp) getApplication();
        View headerView = LayoutInflater.from(this).inflate(R.layout.order_listview_header, null);

        // The fragment from the layout hosts both the empty-state header and the recommendation
        // grid. If it is missing from return_order_listview, the next line throws.
        goodsListFrag = (GoodsListFragment) getFragmentManager().findFragmentById(R.id.goods_list_frag);
        goodsListFrag.getHeaderContainer().addView(headerView);
        goodsListFrag.setAddCartAnim(new AddCartAnim(this, null));
        ll_fragment = (RelativeLayout) findViewById(R.id.ll_fragment);
        img_go_top = (ImageView) findViewById(R.id.img_go_top);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        // All three empty-state views open the goods catalogue through viewOnclick.
        headerView.findViewById(R.id.cart_empty1_txt).setOnClickListener(viewOnclick);
        headerView.findViewById(R.id.cart_empty2_txt).setOnClickListener(viewOnclick);
        headerView.findViewById(R.id.cart_empty_img).setOnClickListener(viewOnclick);

        mIsApply = (RadioButton) findViewById(R.id.mIsApply);
        mApplyRecord = (RadioButton) findViewById(R.id.mApplyRecord);
        goodsListFrag.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows only when firstVisibleItem is 4 or more, that is,
                // once the fifth item or a later one is at the top.
                if (firstVisibleItem < 4) {
                    img_go_top.setVisibility(View.GONE);

                } else {
                    img_go_top.setVisibility(View.VISIBLE);
                }
            }
        });
        img_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回滚到顶部
                goodsListFrag.getGoodsGridView().setSelection(0);
                img_go_top.setVisibility(View.GONE);
            }
        });
        // The wrapper is built for OrderGroupList3 items. Its load listener requests pages by
        // number, so later pages also come through loadingfavoritesListData.
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, OrderGroupList3.class);
        loadingfavoritesListData(1);
        mPullRefreshListViewWrapper.loadData();
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingfavoritesListData(pageNo);

            }
        });

        mPullRefreshListViewWrapper.setAdapter(new ReturnOrderListAdapter(this));
        lv = mPullRefreshListViewWrapper.getListView();

        // Registered so that payComplete receives PayModel events; onDestroy unregisters it to
        // match.
        EventBus.getDefault().register(this);

        registerReceiverForNetWork();


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Both branches jump to the top, set the type and clear reLoad before
                // reinitialising the wrapper, so any pending reload is folded into this one.
                if (checkedId == R.id.mIsApply) {
                    if (lv.getCount() > 0) {
                        lv.setSelection(0);
                    }
                    type = 5;
                    reLoad = false;
                    mPullRefreshListViewWrapper.setFirstRefresh(true);
                    mPullRefreshListViewWrapper.dataInit();

                } else if (checkedId == R.id.mApplyRecord) {
                    if (lv.getCount() > 0) {
                        lv.setSelection(0);
                    }

                    type = 6;
                    reLoad = false;
                    mPullRefreshListViewWrapper.setFirstRefresh(true);
                    mPullRefreshListViewWrapper.dataInit();


                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reLoad) {
            if (lv.getCount() > 0) {
                lv.setSelection(0);
            }
            reLoad = false;
            mPullRefreshListViewWrapper.setFirstRefresh(true);
            mPullRefreshListViewWrapper.dataInit();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, including first display and each return from a dialog or
            // another activity. The list is therefore reinitialised often, regardless of reLoad.
            mPullRefreshListViewWrapper.dataInit();
        }
    }

    View.OnClickListener viewOnclick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.cart_empty1_txt:
                case R.id.cart_empty2_txt:
                case R.id.cart_empty_img:
                    intent = new Intent(ReturnActivity.this, GoodsTabActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        unregisterReceiverForNetWork();
        // The adapter's map is static and outlives the activity, so it is cleared here as well as
        // on each first-page load.
        ReturnOrderListAdapter.map.clear();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payComplete(EventBusModel.PayModel payModel) {
        // Only status 1 triggers a reload; other statuses are ignored.
        if (payModel.getStatus() == 1) {
            mPullRefreshListViewWrapper.loadData();
        }
    }

    //加载退货订单列表数据
    public void loadingfavoritesListData(final int pageNo) {
        showProgress();
        // A first-page load starts a fresh list, so entries in the adapter's static map from
        // earlier pages or the other tab are dropped.
        if (pageNo == 1) {
            ReturnOrderListAdapter.map.clear();
        }
        // The page number goes into curpage, while type and the login key go in the POST body.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=order_list&curpage=" + pageNo + "&page=10";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("type", "" + type);
        params.put("progress", "");
        params.put("key", myApp.getLoginKey());
        Log.e("url---type-->", "" + type);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    //服务器数据处理错误
                    if (data.getJson() == null) {
                        ll_fragment.setVisibility(View.VISIBLE);
                        getGoods();
                        return;
                    }
                    // The wrapper parses the order_group_list array with listType, and this runs
                    // before the empty check below.
                    mPullRefreshListViewWrapper.onRefreshComplete(data, listType, "order_group_list");
                    String json = data.getJson();
                    JSONObject jsonObject = new JSONObject(json);
                    String list_json = jsonObject.getString("order_group_list");
                    // Only an empty first page switches to recommendations. Example: pageNo 3 with
                    // an empty list takes the else branch and hides ll_fragment.
                    if (pageNo == 1 && StringUtil.isEmpty(list_json)) {
                        ll_fragment.setVisibility(View.VISIBLE);
                        getGoods();
                    } else {
                        ll_fragment.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * An instance field initialised at construction, so it is ready before any callback reads it
     * even though it is declared after the method.
     */
    Type listType = new TypeToken<ArrayList<OrderGroupList3>>() {
    }.getType();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 refreshes immediately. Codes 100, 101, 102 and 2 are checked separately below.
        if (1 == requestCode && resultCode == RESULT_OK) {
            mPullRefreshListViewWrapper.setFirstRefresh(true);
            mPullRefreshListViewWrapper.dataInit();
        }
        if (100 == requestCode && resultCode == RESULT_OK) {
            // If this button was not already checked, setChecked also fires the group listener,
            // which sets type 6 and reinitialises the wrapper. The explicit page-1 load then
            // follows.
            mApplyRecord.setChecked(true);
            type = 6;
            loadingfavoritesListData(1);

        } else if (102 == requestCode && resultCode == RESULT_OK) {
            reLoad = true;

        } else if (101 == requestCode && resultCode == RESULT_OK) {
            reLoad = true;

        } else if (2 == requestCode && resultCode == RESULT_OK) {
            reLoad = true;

        }
    }


    /**
     * 注册网络监听
     */
    private void registerReceiverForNetWork() {
        // Listens for connectivity-change broadcasts; ConnectionChangeReceiver decides what
        // happens on a change.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();

        registerReceiver(myReceiver, filter);

    }

    /**
     * 注销网咯，防止内存泄漏
     */
    private void unregisterReceiverForNetWork() {
        // The guard skips unregistering when registration never ran, since unregistering an
        // unknown receiver throws IllegalArgumentException.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);

        }

    }


    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            // Only a successful reply fills the fragment's grid. A failure leaves the grid as it
            // is, with no message, because getGoods turns messages off.
            if (response.isCodeOk()) {
                RecommendGoods goodsList = (RecommendGoods) response;
                goodsListFrag.setGoodsItems(goodsList.getRecommend_goods());
            }
        }
    };

    private void getGoods() {
        Request request = new Request("act=goods&op=recommend_goods", RecommendGoods.class);
        // No progress indicator and no error message, so the recommendation fetch runs quietly in
        // the background.
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        request.getRequestOption().setShowMsg(false);
        // Recommendations are requested for the app's current city code.
        request.addParam("city_id", myApp.getCityCode());
        netWork.sendRequest(request);
    }


}
