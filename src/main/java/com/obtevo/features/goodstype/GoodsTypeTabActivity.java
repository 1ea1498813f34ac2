package com.obtevo.features.goodstype;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.home.SearchActivity;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分类(主界面的分类页): 左边一级分类(FirstTypeAdapter), 右边所选一级分类下的二级分类块
 * (SecondTypeHelper), 每块里是三级分类的图标网格(ThirdTypeAdapter)。数据都来自
 * act=goods_class&op=class_index: 不带 gc_id 得到一级分类和推荐分类, 带 gc_id 得到它的下级。
 * 点二级/三级分类打开 GoodsTabActivity 商品列表。
 */
public class GoodsTypeTabActivity extends BaseActivity implements GoodsTypeListener {
    private static final String ACTION_GOODS_TYPE = "act=goods_class&op=class_index";
    private RecyclerView firstTypeRecyclerView;
    private LinearLayout secondTypeLayout;
    private ScrollView secondTypeScrollView;
    private FirstTypeAdapter firstTypeAdapter;
    private SecondTypeHelper secondTypeHelper;
    /** 推荐分类(首个一级分类下显示在最前面) */
    private List<GoodsTypeModel.GoodsType> recommendedList;
    /** 正在显示的一级分类的 gc_id, 用来丢掉切换后才回来的旧请求结果 */
    private String currentFirstTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodstype_tab_activity);
        firstTypeRecyclerView = (RecyclerView) findViewById(R.id.rv_first_type);
        secondTypeLayout = (LinearLayout) findViewById(R.id.ll_second_type);
        secondTypeScrollView = (ScrollView) findViewById(R.id.sv_second_type);
        firstTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        firstTypeAdapter = new FirstTypeAdapter(this);
        firstTypeRecyclerView.setAdapter(firstTypeAdapter);
        secondTypeHelper = new SecondTypeHelper(this, secondTypeLayout);
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsTypeTabActivity.this, SearchActivity.class));
            }
        });
        loadTypes(null);
    }

    /**
     * gc_id 为 null 时取一级分类, 否则取 gc_id 的下级分类。
     */
    private void loadTypes(String gc_id) {
        HashMap<String, String> params = new HashMap<>();
        if (gc_id != null) {
            params.put("gc_id", gc_id);
        }
        RequestOption op = new RequestOption();
        op.setProgressState(gc_id == null ? RequestOption.ProgressState.SHOW_CLOSE : RequestOption.ProgressState.IGNORE);
        Request request = new Request(ACTION_GOODS_TYPE, params, op, GoodsTypeModel.class);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        if (!ACTION_GOODS_TYPE.equals(request.getAction())) {
            return;
        }
        if (!response.isCodeOk()) {
            showToast(response.getMsg());
            return;
        }
        GoodsTypeModel model = (GoodsTypeModel) response;
        String gc_id = request.getParams() == null ? null : request.getParams().get("gc_id");
        List<GoodsTypeModel.GoodsType> list = model.getClass_list();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (gc_id == null) {
            // 一级分类
            recommendedList = model.getRecommended_classes();
            firstTypeAdapter.setFirstTypeModelList(list);
            int pos = firstTypeAdapter.resetSelectedFirstType();
            firstTypeAdapter.notifyDataSetChanged();
            if (pos >= 0 && pos < list.size()) {
                showFirstType(pos);
            }
        } else if (gc_id.equals(currentFirstTypeId)) {
            // 二级分类
            showSecondTypes(list);
        } else if (secondTypeHelper.secondTypeMap.containsKey(gc_id)) {
            // 三级分类
            secondTypeHelper.secondTypeMap.get(gc_id).setThirdTypeData(list);
        }
    }

    private void showFirstType(int position) {
        firstTypeAdapter.setSelectedPosition(position);
        GoodsTypeModel.GoodsType firstType = firstTypeAdapter.getFirstTypeModelList().get(position);
        currentFirstTypeId = firstType.getGc_id() == null ? "" : firstType.getGc_id();
        secondTypeHelper.clearCache();
        secondTypeScrollView.scrollTo(0, 0);
        if (position == 0 && recommendedList != null && recommendedList.size() > 0) {
            // 推荐分类没有 gc_id, SecondTypeHelper 会给它一个 "tj" 开头的 id
            GoodsTypeModel.GoodsType recommended = new GoodsTypeModel.GoodsType();
            recommended.setGc_name(getString(R.string.goodstype_recommended));
            recommended.setGc_pattern("0");
            secondTypeLayout.addView(secondTypeHelper.getSecondTypeView(recommended));
            secondTypeHelper.secondTypeMap.get(recommended.getGc_id()).setThirdTypeData(recommendedList);
        }
        loadTypes(currentFirstTypeId);
    }

    private void showSecondTypes(List<GoodsTypeModel.GoodsType> secondTypes) {
        for (GoodsTypeModel.GoodsType secondType : secondTypes) {
            if (secondType.getGc_id() != null && secondTypeHelper.secondTypeMap.containsKey(secondType.getGc_id())) {
                continue;
            }
            secondTypeLayout.addView(secondTypeHelper.getSecondTypeView(secondType));
            loadTypes(secondType.getGc_id());
        }
    }

    @Override
    public void onFirstTypeClick(View view, int firstTypePosition) {
        if (firstTypePosition < 0 || firstTypePosition == firstTypeAdapter.getSelectedPosition()) {
            return;
        }
        showFirstType(firstTypePosition);
    }

    @Override
    public void onThirdTypeClick(String gc_id, String gc_name, String gc_pattern) {
        Intent intent = new Intent(this, GoodsTabActivity.class);
        intent.putExtra("gc_id", gc_id);
        intent.putExtra("gc_name", gc_name);
        intent.putExtra("gc_pattern", gc_pattern);
        startActivity(intent);
    }
}
