/*
 * Shows the bundle list passed in by intent and adds a chosen bundle to the cart. onCreate reads
 * the goods id and the serialized list and hands the list to the adapter. addCarRequest sends an
 * encrypted add request whose action depends on login state. onResponseEvent matches either action
 * string, then toasts the message and broadcasts the new cart count. Any failed response only
 * toasts its message.
 */
package com.obtevo.features.goods;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.goods.adapter.PromotioinGroupAdapter;
import com.obtevo.features.goods.model.AddCartResponseModel;
import com.obtevo.features.goods.model.PromotionGroupModel;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.HashMap;
import java.util.List;

/**
 * 套装优惠
 */

public class PromotionGroupActivity extends BaseActivity {
    private String goods_id;
    private List<PromotionGroupModel> modelList;
    private PromotioinGroupAdapter adapter;

    @Bind(R.id.lv)
    ListView lv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_view_promotion_detail_list);
        ButterKnife.bind(this);
        goods_id = getIntent().getStringExtra("goods_id");
        // This is an unchecked cast, so the extra must be a List of PromotionGroupModel, as put by
        // PromotionPupupWindow.jump2PromotionDetail. A missing extra reaches setData as null.
        modelList = (List<PromotionGroupModel>) getIntent().getSerializableExtra("list");
        adapter = new PromotioinGroupAdapter(this);
        lv.setAdapter(adapter);
        adapter.setData(modelList);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        if (response.isCodeOk()) {
            // Both strings must match the actions built in addCarRequest, or a successful add
            // shows nothing and sends no broadcast.
            if ("act=member_cart&op=cart_add_bunding".equals(request.getAction()) || "act=member_cart_temp&op=cart_add_bunding".equals(request.getAction())) {
                // The request was built with AddCartResponseModel.class as its response type,
                // which this cast relies on.
                AddCartResponseModel model = (AddCartResponseModel) response;
                showToast(model.getMsg());
                //购物车数量
                Intent intent = new Intent("changecartnum");
                intent.putExtra("changecartnum", model.getCartSize());
                sendBroadcast(intent);
            }

        } else {
            showToast(response.getMsg());
        }
    }

    /**
     * Sends one bundle add. bl_id and quantity come from the caller, goods_id from the intent and
     * city_id from myApp.
     */
    public void addCarRequest(String bl_id, String quantity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", myApp.getCityCode());
        params.put("quantity", quantity);
        params.put("goods_id", goods_id);
        params.put("bl_id", bl_id);
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
        String action;
        // A login key that is null, empty or the literal text null counts as logged out. The guest
        // action is then used, and mobile_id is added to the params.
        if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            params.put("mobile_id", myApp.getMobile_id());
            action = "act=member_cart_temp&op=cart_add_bunding";
        } else { /* 登录状态 */
            action = "act=member_cart&op=cart_add_bunding";
        }
        Request request = new Request(action, params, op, AddCartResponseModel.class);
        request.setEncrypt(true);
        sendRequest(request);
    }
}
