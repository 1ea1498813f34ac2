/*
 * Shows one store's goods as a paged, pull-to-refresh list and keeps the cart badge in step with
 * cart changes. onCreate reads store_id and store_type from the intent, gives a Pagination the
 * goods_list request and starts the first refresh. Each reply comes back through onResponseEvent,
 * which clears goodsList on page 1, appends the page and hands the list to the adapter. An add to
 * the cart is recorded by updateAdd and finished when a string EventBus event carrying cart_ids
 * arrives. Cart total events are rebroadcast as "changecartnum" and also written into the badge.
 */
package com.obtevo.features.shop;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.GoodsListViewAdapter;
import com.syvovio.bigdata.mllife.model.GoodsList;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.syvovio.bigdata.mllife.ui.type.TypeNextActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.Pagination;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.features.shop.model.ShopGoodslistModel;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopGoodsListActivity extends BaseActivity implements GoodsListViewAdapter.Update {
    /**
     * Both ids come from the launching intent and are null if the extra was not supplied;
     * getPageRequest puts them into the request as they are.
     */
    private String store_id;
    private String store_type;
    @Bind(R.id.cart_num_txt)
    TextView cartNumTxt;
    private CarNumBroadcastReceiver receiver;
    private Pagination pagination;
    private GoodsListViewAdapter adapter;
    private ArrayList<GoodsList> goodsList;
    /**
     * -99 marks "no add pending"; onDataSynEvent acts only when addPostion is a valid row index,
     * then resets both fields to -99.
     */
    private int addPostion = -99;
    private int cart_num = -99;

    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.x_refresh_view)
    XRefreshView xRefreshView;
    @Bind(R.id.listview_empty_view)
    LinearLayout listview_empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_goods_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        store_type = getIntent().getStringExtra("store_type");
        store_id = getIntent().getStringExtra("store_id");
        // The text is set first and then hidden when empty, so an empty or null count leaves no
        // blank badge showing.
        cartNumTxt.setText(myApp.cartNum);
        if (TextUtils.isEmpty(myApp.cartNum)) {
            cartNumTxt.setVisibility(View.GONE);
        } else {
            cartNumTxt.setVisibility(View.VISIBLE);
        }
        // The receiver is given the badge view so the cart broadcasts registered below can update
        // it.
        receiver = new CarNumBroadcastReceiver(cartNumTxt);
        goodsList = new ArrayList<>();
        // The activity passes itself in and implements GoodsListViewAdapter.Update, whose
        // updateAdd and onItemClick are defined below.
        adapter = new GoodsListViewAdapter(this, cartNumTxt);
        listView.setAdapter(adapter);
        xRefreshView = (XRefreshView) findViewById(R.id.x_refresh_view);
        pagination = new Pagination(this, xRefreshView);
        // The request is attached before startRefresh starts the first load.
        pagination.setRequest(getPageRequest());
        xRefreshView.startRefresh();
        // This registration is paired with unregisterReceiver in onDestroy; Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // EventBus holds a reference to each registered subscriber, so unregistering stops string
        // events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Every response, including failures and other actions, ends the current refresh or
        // load-more in the pagination.
        pagination.requestFinish(response);
        if (response.isCodeOk()) {
            if ("act=goods&op=goods_list".equals(request.getAction())) {
                // The cast holds because getPageRequest names ShopGoodslistModel as the response
                // class for this action.
                ShopGoodslistModel model = (ShopGoodslistModel) response;
                // Page 1 means a fresh refresh, so earlier rows are dropped; later pages append,
                // so 10 rows on page 1 and 10 on page 2 give 20.
                if (model.getPage_now() == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(model.getDatas().getGoods_list());
                setUI(goodsList);
            }
        } else {
            showToast(response.getMsg());
        }
    }

    private void setUI(ArrayList<GoodsList> list) {
        // A null or empty list shows the empty view, and the adapter is told that its rows changed.
        if (list == null || list.size() == 0) {
            adapter.notifyDataSetChanged();
            listview_empty_view.setVisibility(View.VISIBLE);
        } else {
            adapter.setGoodsLists(list);
            adapter.notifyDataSetChanged();
            listview_empty_view.setVisibility(View.GONE);
        }
    }

    /**
     * Ids outside the four cases fall through the switch and are ignored.
     */
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.ll_type, R.id.img_cart})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_cart:
                intent = new Intent();
                intent.setClass(this, CartActivity.class);
                intent.putExtra("goods", "goods");
                startActivity(intent);
                break;
            case R.id.tv_search:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("store_id", store_id);
                startActivity(intent);
                break;
            case R.id.ll_type:
                intent = new Intent(this, TypeNextActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("gc_name", "商品分类");
                startActivity(intent);
                break;
        }
    }

    /**
     * The action string here must match the one checked in onResponseEvent, or replies will not
     * reach the list.
     */
    private Request getPageRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("store_type", store_type);
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
        Request request = new Request("act=goods&op=goods_list", params, op, ShopGoodslistModel.class);
        request.setEncrypt(true);
        return request;
    }

    /**
     * 加入广播，实时刷新购物车商品数量
     */
    private void registerBoradcastReceiver() {
        // Both actions go to the same receiver; onDataSynEvent itself sends "changecartnum".
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("resetcartnum");
        myIntentFilter.addAction("changecartnum");
        registerReceiver(receiver, myIntentFilter);
    }

    @Override
    public void updateAdd(int postion, int num) {
        // Only the pending row and count are stored here; the list changes when the matching
        // cart_ids event arrives.
        addPostion = postion;
        cart_num = num;
    }

    @Override
    public void onItemClick(GoodsList bean) {
        if (bean != null) {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("goods_id", bean.getGoods_id());
            intent.putExtra("visited_id", "50");
            startActivity(intent);
        }
    }

    /**
     * 购物车加入商品返回接口
     *
     * @param e 事件内容（JSON 字符串）
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String e) {
        // Events are plain strings told apart by substring, and cart_ids is tested first, so a
        // string containing both keys takes the first branch.
        if (e.contains("cart_ids")) {
            try {
                JSONObject jsonObject = new JSONObject(e);
                // The range check skips the update when nothing is pending (-99) or the row is
                // gone after a page-1 reload shrank the list.
                if (addPostion >= 0 && addPostion < goodsList.size()) {
                    if (cart_num >= 0) {
                        goodsList.get(addPostion)
                                .setCart_num(cart_num + "");
                    }
                    // optString reads a JSON null as the text "null", so that case is skipped and
                    // the row keeps its previous cart id.
                    if (!jsonObject.optString("cart_ids").equals("null")) {
                        goodsList.get(addPostion)
                                .setCart_id(jsonObject.optString("cart_ids"));
                    }
                    adapter.notifyDataSetChanged();
                    // Resetting to the sentinel keeps a repeated event from updating the same row
                    // twice.
                    addPostion = -99;
                    cart_num = -99;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (e.contains("update_serch_list")) {
            // 刷新购物车的 brocast
            try {
                JSONObject jsonObject = new JSONObject(e);
                Intent intent = new Intent("changecartnum");
                intent.putExtra("changecartnum",
                        jsonObject.optString("update_serch_list"));
                sendBroadcast(intent);
                // The total is rounded to two decimals and parsed back, so "12.5" becomes "12.50"
                // and then 12.5, shown as "￥12.5"; zero or less hides the badge.
                DecimalFormat df = new DecimalFormat("######0.00");
                sendBroadcast(intent);
                String cartSizeString = jsonObject
                        .optString("update_serch_list");
                // Empty or non-numeric text throws NumberFormatException here, which the catch
                // below logs.
                Double cartSize = Double.parseDouble(cartSizeString);
                cartSize = Double.parseDouble(df.format(cartSize));
                if (cartSize > 0) {
                    cartNumTxt.setText("￥" + cartSize);
                } else {
                    cartNumTxt.setText("");
                    cartNumTxt.setVisibility(View.GONE);
                }
            } catch (Exception e1) {
                Log.e("e---->", e1.getMessage());
            }
        }
    }


}
