package com.syvovio.bigdata.mllife.ui.type;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsDetails;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VoucherList;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.obtevo.features.goods.adapter.VoucherAdapter;
import com.obtevo.features.order.custom.PhotoSelectDialog;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *用于显示产品详情了,是一个activity，下面有配置添加到购物车的弹出对话框Dialog<br>
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static String ADD_CART_STR;

    private int loadOneTimeOrTowTime;

    @Bind(R.id.btnPingTuanBuy)
    Button btnPingTuanBuy;
    @Bind(R.id.btnSingleBuy)
    Button btnSingleBuy;
    @Bind(R.id.buttonNowBuy)
    Button buttonNowBuy;
    @Bind(R.id.buttonAddShopCart)
    Button buttonAddShopCart;

    private int goods_kucun = 0;
    private String spell_id;
    String spell_type;
    private String store_id;
    private String goods_id;
    private GoodsDetails goodsdetails;
    private String addCartFrom;
    private TextView add_cart;
    private TextView textGoPingTuan1;
    private TextView textGoPingTuan2;
    private PhotoSelectDialog dialog;
    private MyApp myApp;
    private long pintuanRemainTime;
    int limitBuy;
    int hasBuy;
    int tuanProgress;
    int leave_group_num;
    long to_begin_time;
    long end_time;
    long system_time;
    String StringGoodsDetails;

    // 代金券列表：
    private PhotoSelectDialog voucherDialog;
    private VoucherAdapter voucherAdapter;


    private boolean isBothSucced;       //标记判断两个请求是否都顺利请求到json



    /**
     * 监听点击购买的处理<br>
     */
    private void onBuyClick(View v) {
        switch (v.getId()) {
            case R.id.add_cart://加入购物车或立即购买
                if (goods_kucun == 0) {
                    showToast(getString(R.string.text_insufficient_inventory));
                    break;
                }
                if (ADD_CART_STR.equals(add_cart.getText().toString())) {
                    addCartFrom = "dialog";
                    if (btnSingleBuy.getVisibility() == View.VISIBLE) {
                        shopAddCart(goods_id, btnSingleBuy);
                    } else {
                        shopAddCart(goods_id, buttonAddShopCart);
                    }
                } else {
                    if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
                        Intent intent1 = new Intent(this, LoginActivity.class);
                        startActivity(intent1);
                        showToast(getString(R.string.not_login_prompt));
                        break;
                    } else {
                        checkQuickBuy();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.textGoPingTuan1:
            case R.id.textGoPingTuan2:
            case R.id.btnPingTuanBuy:
            case R.id.buttonNowBuy:
                if (v.getId() == R.id.textGoPingTuan1) {
                    spell_id = String.valueOf(textGoPingTuan1.getTag(R.id.spell_id));
                } else if (v.getId() == R.id.textGoPingTuan2) {
                    spell_id = String.valueOf(textGoPingTuan2.getTag(R.id.spell_id));
                } else {
                    spell_id = null;
                }
                if (v.getId() == R.id.btnPingTuanBuy) {
                    if (to_begin_time > 0) {
                        showToast("团购还未开始！");
                        return;
                    } else {
                        if (to_begin_time <= 0 && end_time <= system_time || pintuanRemainTime <= 0) {
                            if ("2".equals(spell_type) && textGoPingTuan1.getTag(R.id.spell_id) != null) {
                                showToast("无法开团，你可以参加小伙伴开的团");
                                return;
                            } else {
                                showToast("团购已结束,无法团购价购买！");
                                return;
                            }
                        } else {
                            if (limitBuy == 0 || (limitBuy != 0 && hasBuy < limitBuy)) {
                                if ("1".equals(spell_type)) {
                                    if (100 == tuanProgress) {
                                        showToast("团购已成团,无法团购价购买！");
                                        return;
                                    }
                                } else if ("2".equals(spell_type) && leave_group_num <= 0) {
                                    if (textGoPingTuan1.getTag(R.id.spell_id) == null) {
                                        showToast("已达到最大开团数,无法团购价购买！");
                                        return;
                                    } else {
                                        showToast("已达到最大开团数，无法开团，你可以参加小伙伴开的团");
                                        return;
                                    }
                                }
                            } else {
                                showToast("你已达到限购！");
                                return;
                            }
                        }
                    }
                }//if (v.getId() == R.id.btnPingTuanBuy
                if (goods_kucun == 0) {
                    showToast("该商品无货！");
                } else if (myApp.getLoginKey() == null || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {//未登陆
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    showToast(getString(R.string.not_login_prompt));
                } else {
                    if (goodsdetails != null && "1".equals(goodsdetails.getIs_presell())) {        //预售商品不能直接跳转，需要底部弹出选择框
                        showBottom();
                    } else {
                        checkQuickBuy();
                    }
                }
                break;
            case R.id.btnSingleBuy://添加到购物车
            case R.id.buttonAddShopCart:
                if (goods_kucun == 0) {
                    showToast(getString(R.string.text_insufficient_inventory));
                } else {
                    addCartFrom = "activity";
                    if (v.getId() == R.id.btnSingleBuy) {
                        shopAddCart(goods_id, btnSingleBuy);
                    } else if (v.getId() == R.id.buttonAddShopCart) {
                        shopAddCart(goods_id, buttonAddShopCart);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置所有布局view的监听<br>
     */
    private void setOnClickListener() {
        textGoPingTuan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        textGoPingTuan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        btnSingleBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        btnPingTuanBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        buttonNowBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        buttonAddShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
        add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick(v);
            }
        });
    }


    /**
     * 异步加载商品详情的代金券列表数据
     */
    public void loadVoucherListData() {


        ((MyApp) getApplicationContext()).getCityCode();

        String url = "http://api.shop.example/mobile/v_5.7.2/index.php?act=goods&op=getVoucherInGoodsDetail" + "&goods_id=" + goods_id + "&store_id=" + store_id;

        RemoteDataHandler.asyncStringGet(GoodsDetailsActivity.this, url, new RemoteDataHandler.Callback() {


            @Override
            public void dataLoaded(final ResponseData data) {// dataLoaded成功加载

                if (data.getCode() == 200) // code==200 请求响应成功
                {
                    String json = data.getJson();
                    try {

                        String afterJson = json.replace("_t_", "_");

                        Type listType = new TypeToken<ArrayList<VoucherList>>() {
                        }.getType();

                        List<VoucherList> voucherList = (List<VoucherList>) JsonUtil.fromJson(afterJson, listType);
                        voucherAdapter.setData(voucherList);
                        voucherAdapter.notifyDataSetChanged();

                        if (voucherDialog != null) {
                            voucherDialog.show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else // data 其他返回值 数据错误
                {
                    showToast("数据错误");

                }
            }
        });


    }





    /**
     * @param goods_id 商品ID
     */
    public void loadingGoodsDetailsData(String goods_id) {
        StringGoodsDetails = "";
        loadOneTimeOrTowTime = 0;
        isBothSucced = true;
        //分两个请求加载商品详情
        loadingGoodsDetailsData1(goods_id);
        loadingGoodsDetailsData2(goods_id);
    }



}
