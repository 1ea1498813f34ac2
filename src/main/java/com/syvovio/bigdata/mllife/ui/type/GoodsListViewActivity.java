/*
 * Lists goods in a pull-to-refresh list and picks the query from intent extras: a tag id, a search
 * keyword, a category id or a promotion id, plus optional order, store and voucher filters. The
 * wrapper requests pages through loadingGoodsListData, which builds a GET query and passes the
 * response back to the wrapper under the goods_list key. When gc_type is 3, a broadcast receiver
 * lets the order be changed from outside and reloads the list. Tapping an item opens
 * GoodsDetailsActivity with source extras. An add-to-cart report from the adapter, together with a
 * later EventBus message, updates one row's cart number and id.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.GoodsListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示商品列表
 */

public class GoodsListViewActivity extends BaseActivity implements GoodsListViewAdapter.Update {
    private String gc_id = "";//分类id
    private String gc_pattern = "";
    private String gc_type = "";
    private String order = "";//排序方式
    private String keyword = "";//搜索的关键字
    private boolean firstLoad = true;//是否是进入界面的首次加载数据
    private GoodsListViewAdapter adapter;//商品列表Adapter
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private MyApp myApp;
    private String store_id = "";
    private String voucher_store_id = "";
    private String for_voucher = "";
    private String tag_id = "";
    private String visited_id = "";
    private String visited_content = "";
    private String is_search = "";

    private ListView goodsListView;

    /**
     * -99 marks that no add-to-cart is pending. updateAdd sets a real row index and count, and
     * onDataSynEvent applies both and then resets them.
     */
    private int addPostion = -99;
    private int cart_num = -99;

    //优惠活动id
    private String promotion_id = null;
    private String promotion_type = null;
    private String promotion_name = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list);

        // Pairs with the unregister in onDestroy; while registered, onDataSynEvent receives String
        // events posted on the bus.
        EventBus.getDefault().register(this);//注册通知

        store_id = getIntent().getStringExtra("store_id");
        voucher_store_id = getIntent().getStringExtra("voucher_store_id");
        for_voucher = getIntent().getStringExtra("for_voucher");
        tag_id = getIntent().getStringExtra("tag_id");

        gc_id = getIntent().getStringExtra("gc_id");
        gc_pattern = getIntent().getStringExtra("gc_pattern");
        gc_type = getIntent().getStringExtra("gc_type");
        // Turning a missing gc_type into an empty string lets the equals checks here and in
        // onDestroy run without a null check.
        if (TextUtils.isEmpty(gc_type)) {
            gc_type = "";
        }
        is_search = getIntent().getStringExtra("is_search");
        if (gc_type.equals("3")) {// gc_type为3时注册广播接收器，接收排序变化
            registerBoradcastReceiver();
        }
        myApp = (MyApp) getApplicationContext();
        order = getIntent().getStringExtra("order");
        keyword = getIntent().getStringExtra("keyword");

        promotion_id = getIntent().getStringExtra("promotion_id");
        promotion_type = getIntent().getStringExtra("promotion_type");
        promotion_name = getIntent().getStringExtra("promotion_name");

        // The wrapper calls onLoadData with the page to fetch, which routes into
        // loadingGoodsListData.
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, GoodsList.class);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageno) {
                loadingGoodsListData(pageno);
            }
        });
        adapter = new GoodsListViewAdapter(this);
        mPullRefreshListViewWrapper.setAdapter(adapter);
        goodsListView = mPullRefreshListViewWrapper.getListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dataInit runs on every resume, so returning from the details screen calls it again.
        mPullRefreshListViewWrapper.dataInit();
    }

    public void loadingGoodsListData(int pageno) {
        String url = null;
        // A tag id takes its own path: only the tag, page and voucher_store_id are sent, and
        // keyword, category, promotion, order and store_id are ignored.
        if (!StringUtil.isEmpty(tag_id)) {//按标签加载商品
            url = "http://www.obtevo.com/mobile/v_5.7.2/index.php?act=goods&op=getGoodsListByTagid&curpage=" + pageno + "&page=10" + "&tag_id=" + tag_id + "&store_id=" + voucher_store_id;
        } else {
            url = "http://www.obtevo.com/mobile/v_5.7.2/index.php?act=goods&op=goods_list&curpage=" + pageno + "&page=10" + "&gc_type=" + gc_type;
            // Only one of keyword, gc_id and promotion_id is used, in that priority. With keyword
            // "red tea" and a gc_id both set, the query carries &keyword=red%20tea and gc_id is
            // dropped.
            if (!TextUtils.isEmpty(keyword)) {
                url += "&keyword=" + Uri.encode(keyword);
                url += "&is_search=" + is_search;
            } else if (!TextUtils.isEmpty(gc_id)) {
                url += "&gc_id=" + gc_id;
                if (!TextUtils.isEmpty(gc_pattern)) {
                    url += "&gc_pattern=" + gc_pattern;
                }
            } else if (!TextUtils.isEmpty(promotion_id)) {
                url += "&promotion_id=" + promotion_id + "&promotion_type=" + promotion_type;
            }
            if (!TextUtils.isEmpty(order)) {
                url += "&order=" + order;
            }
            if (url == null) {
                Toast.makeText(this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                return;
            }
            // These checks test for null only, so store_id and voucher_store_id are appended
            // whenever the extras were present, even when they are empty strings.
            if (store_id != null) {
                url = url + "&store_id=" + store_id;
            }
            if (voucher_store_id != null)
                url = url + "&store_id=" + voucher_store_id;
        }

        // Every request, on either path, carries the application's current city code and, when
        // set, for_voucher.
        url += "&city_id=" + myApp.getCityCode();

        if (!StringUtil.isEmpty(for_voucher)) {
            url = url + "&for_voucher=" + for_voucher;
        }

        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Clearing firstLoad after the first response arms the broadcast receiver, which
                // ignores order changes until then.
                firstLoad = false;
                mPullRefreshListViewWrapper.onRefreshComplete(data, "goods_list");
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same gc_type condition that registered the receiver in onCreate,
        // so registration and unregistration stay paired.
        if (gc_type.equals("3")) {
            unregisterReceiver(mBroadcastReceiver);
        }

        EventBus.getDefault().unregister(this);//取消注册
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the order-change action is handled, and only after the first page has come
            // back. The new order replaces the field, and loadData is asked to load again with it.
            if (action.equals("www.obtevo.com") && !firstLoad) {
                order = intent.getStringExtra("order");
                mPullRefreshListViewWrapper.loadData();
            }
        }
    };

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("www.obtevo.com");
        intentFilter.addAction("changecartnum");

        // On Android 13 and later, the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    public String getVisited_content() {
        return visited_content;
    }

    public void setVisited_content(String visited_content) {
        this.visited_content = visited_content;
    }

    public String getVisited_id() {
        return visited_id;
    }

    public void setVisited_id(String visited_id) {
        this.visited_id = visited_id;
    }

    @Override
    public void updateAdd(int postion, int num) {
        addPostion = postion;
        cart_num = num;
    }

    @Override
    public void onItemClick(GoodsList bean) {
        // A null item is ignored. The source extras follow the first non-empty value of store_id,
        // gc_id, keyword and promotion_id. The store case sends no visited_content, and when none
        // is set only goods_id is passed.
        if (bean != null) {
            Intent it = new Intent(this, GoodsDetailsActivity.class);
            it.putExtra("goods_id", bean.getGoods_id());
            //来源参数
            if (!StringUtil.isEmpty(store_id)) {
                it.putExtra("visited_id", "50");
            } else if (!StringUtil.isEmpty(gc_id)) {
                it.putExtra("visited_id", "60");
                it.putExtra("visited_content", gc_id);
            } else if (!StringUtil.isEmpty(keyword)) {
                it.putExtra("visited_id", "70");
                it.putExtra("visited_content", keyword);
            } else if (!StringUtil.isEmpty(promotion_id)) {
                it.putExtra("visited_id", "80");
                it.putExtra("visited_content", promotion_id);
            }
            startActivity(it);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String json) {
        ArrayList<GoodsList> dataList = mPullRefreshListViewWrapper.getDataList();

        Log.e("json--1-->", json);

        if (json.contains("cart_ids")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Applies the update only when a row index is pending and still inside the loaded
                // list; otherwise the pending values are left as they are.
                if (addPostion >= 0 && addPostion < dataList.size()) {
                    if (cart_num >= 0) {
                        dataList.get(addPostion).setCart_num(cart_num + "");
                    }
                    // When cart_ids is JSON null, optString returns the text "null", so the row
                    // keeps its existing cart id.
                    if (!jsonObject.optString("cart_ids").equals("null")) {
                        dataList.get(addPostion).setCart_id(jsonObject.optString("cart_ids"));
                    }
                    adapter.notifyDataSetChanged();
                    // Resetting both values to -99 means a second message without a new updateAdd
                    // changes nothing.
                    addPostion = -99;
                    cart_num = -99;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
