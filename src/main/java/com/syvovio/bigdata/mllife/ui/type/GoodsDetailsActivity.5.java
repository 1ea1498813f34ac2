package com.syvovio.bigdata.mllife.ui.type;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.custom.CircleImageView;
import com.google.gson.Gson;
import com.obtevo.features.goods.widget.CustScrollView;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.features.mystore.address.NewAddressActivity;
import com.obtevo.features.order.custom.PhotoSelectDialog;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.views.treelist.Node;
import com.obtevo.views.treelist.SimpleTreeAdapter;
import com.obtevo.views.treelist.TreeListViewAdapter;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    public static boolean reload = false;

    /**
     * 选择地址dialog的view
     */
    private View dialogView_city;
    private View dialogView_adrress;
    private PhotoSelectDialog dialog;

    private List<AreaModelList.AreaMode> areaModelList;
    private List<AreaModelList.AreaMode> hotModeList;
    private TreeListViewAdapter mAdapter;
    private ListView mListView;
    private GridView mGridView;
    @Bind(R.id.checkboxFavorites)
    CheckBox checkboxFavorites;
    String cityCode;

    private void showBottom() {
        try {
            if (dialog == null) {
                dialog = new PhotoSelectDialog(this);
            }
            // The dialog is reused here rather than rebuilt, so an open one is closed before its
            // content is replaced.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            ImageView ivGoods = (ImageView) dialogView.findViewById(R.id.iv_goods);
            ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
            TextView goodsPrice = (TextView) dialogView.findViewById(R.id.tv_price);

            PicassoLoader.ImageLoder(GoodsDetailsActivity.this, firstGoodsImg, ivGoods);
            goodsPrice.setText("￥" + goodsprice);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();
            // deltY keeps the scroll offset at the moment a dialog opens; every dialog method
            // records it the same way.
            deltY = sView.getScrollY();
        } catch (IllegalStateException e) {

        }
    }


    private Bundle bundle;
    private String goods_id, goodsprice, firstGoodsImg;

    private MyApp myApp;

    private void getGoodsComments() {
        String url = "http://www.mall.example/mobile/v_5.7.2/index.php?act=goods&op=bomb_box_evaluate&goods_id=" + goods_id;
        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {
                    Gson gson = new Gson();

                    String jsonArryString = data.getJson();
                    if (jsonArryString != null) {
                        try {
                            JSONArray jsonArry = new JSONArray(jsonArryString);
                            // The flipper becomes visible only when at least one comment arrives.
                            // Each comment becomes one flipper child that opens the full
                            // evaluation list for this goods_id.
                            if (jsonArry != null && jsonArry.length() > 0) {
                                viewFilpper.setVisibility(View.VISIBLE);
                                /**
                                 * 评论数据
                                 */
                                for (int i = 0; i < jsonArry.length(); i++) {

                                    JSONObject job = jsonArry.getJSONObject(i);

                                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.good_commets_layout, null);

                                    CircleImageView imageHead = (CircleImageView) view.findViewById(R.id.headImg);
                                    TextView textCommets = (TextView) view.findViewById(R.id.textCommets);
                                    ImageView view1 = (ImageView) view.findViewById(R.id.arrowIcon);
                                    // Avatars are loaded resized to 20 by 20.
                                    PicassoLoader.HeadImageLoderReize(GoodsDetailsActivity.this, job.optString("member_avatar"), imageHead, 20, 20);
                                    textCommets.setText(job.optString("geval_content"));
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(GoodsDetailsActivity.this, GoodsEvaluateListActivity.class);
                                            intent.putExtra("goods_id", goods_id);
                                            startActivity(intent);
                                        }
                                    });

                                    viewFilpper.addView(view);

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("gModle.size--json->", data.getJson() + "");
                    Log.e("gModle.size--data->", data.getDatas() + "");
                    Log.e("gModle.size--result->", data.getResult() + "");
                }
            }
        });

    }


    private void showSelectCity() {
        try {
            Log.e("address", "showSelectCity: ---1-有---");
            // Users who are not logged in get no address dialog at all.
            if (!myApp.isLogin()) {
                return;
            }

            Log.e("address", "showSelectCity: ---2-有--isLogin()-");
            // A new dialog is built on every call, and any earlier one is dismissed first, so the
            // address view is always hosted by a fresh dialog.
            if (dialog == null) {
                dialog = new PhotoSelectDialog(this);
            } else {
                dialog.dismiss();
                dialog = null;
                dialog = new PhotoSelectDialog(this);
            }
            ImageView iv_close = (ImageView) dialogView_adrress.findViewById(R.id.iv_close);
            TextView choose_adrrsee = (TextView) dialogView_adrress.findViewById(R.id.choose_adrrsee);


            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            choose_adrrsee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(GoodsDetailsActivity.this, NewAddressActivity.class);
                    intent.putExtra("operation_name", "new");
                    intent.putExtra("operation_activity", "goodsDetails");
                    startActivity(intent);
                }
            });

            dialog.setContentView(dialogView_adrress);
            dialog.show();
            deltY = sView.getScrollY();

        } catch (Exception e) {
            Log.e("GoodsDetailsActivity", "1241行" + e.toString());
        }

    }


    private void initChangedialogView_gundong() {

    }

    private void selectCanton() {
        try {
            // This works the same way as showSelectCity but shows the city picker view, with no
            // login check.
            if (dialog == null) {
                dialog = new PhotoSelectDialog(this);
            } else {
                dialog.dismiss();
                dialog = null;
                dialog = new PhotoSelectDialog(this);
            }
            ImageView iv_close = (ImageView) dialogView_city.findViewById(R.id.iv_close);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView_city);
            dialog.show();
            deltY = sView.getScrollY();

        } catch (Exception e) {
            Log.e("GoodsDetailsActivity", "1269行" + e.toString());
        }

    }


    /**
     * The list and grid must be looked up before requestData, because onResponseEvent sets
     * adapters on them.
     */
    private void initChangedialogView_city() {

        mListView = (ListView) dialogView_city.findViewById(R.id.list_view);
        mGridView = (GridView) dialogView_city.findViewById(R.id.grid_view);

        requestData();

    }

    private void requestData() {
        Request request = new Request("act=mobile_area&op=getCitys", AreaModelList.class);

        RequestOption requestOption = request.getRequestOption();
        if (requestOption != null) {
            // A progress indicator is shown only for ONLY_SHOW or SHOW_CLOSE; other states send
            // the request silently. The result arrives in onResponseEvent.
            if (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW ||
                    requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE) {
                showProgress();
            }
        }
        mNetWork.sendRequest(request);


    }


    /**
     * The label joins parent and city with two spaces, e.g. parent "A" and name "B" give "A  B".
     * The id is stored as text in cityCode before the details are reloaded, and the dialog is
     * closed last.
     */
    private void selectCity(int city_id, String name, String parent_name) {
        String adrress;
        if (parent_name != null) {
            adrress = parent_name + "  " + name;
        } else {
            adrress = name;
        }
        this.cityCode = city_id + "";
        loadingGoodsDetailsData(goods_id);
        Log.e("address", "selectCity:" + adrress);
        sendAddressTextView.setText(adrress);
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * The response is always cast to AreaModelList, so only the city request from requestData may
     * be routed here.
     */
    public void onResponseEvent(Response response, Request request) {
        if (response.isCodeOk()) {
            areaModelList = ((AreaModelList) response).getAreaModeList();
            hotModeList = ((AreaModelList) response).getHot_list();
            try {
                mAdapter = new SimpleTreeAdapter<>(mListView, this, areaModelList, 0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes select a city; tapping a branch just expands or
                        // collapses it in the tree adapter.
                        if (node.isLeaf()) {
                            selectCity(node.getId(), node.getName(), node.getParent().getName());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is set even if building it threw, in which case mAdapter keeps whatever
            // it held before.
            mListView.setAdapter(mAdapter);
            // The hot city grid gets an adapter only when the list has entries; an empty or null
            // list leaves the grid as it was.
            if (hotModeList != null && hotModeList.size() > 0) {
                HotCityAdapter hotCityAdapter = new HotCityAdapter();
                hotCityAdapter.setHotAreaList(hotModeList);
                mGridView.setAdapter(hotCityAdapter);
            }

        }


    }

    private ViewFlipper viewFilpper;
    private View dialogView;

    private void getVoucher(String voucherId) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_points&op=voucherExchange";
        HashMap<String, String> params = new HashMap<>();
        params.put("key", ((MyApp) getApplicationContext()).getLoginKey());
        params.put("vid", voucherId);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);

                        String code = obj.optString("code");
                        // Success is the string "1" in "code". On success a broadcast goes out and
                        // the voucher list reloads. Any other code shows "error", and if that
                        // field is missing getString throws into the catch below.
                        if ("1".equals(code)) {
                            showToast("领取成功");
                            Intent intent = new Intent("boradcast_action_voucher_get");
                            sendBroadcast(intent);
                            loadVoucherListData();
                        } else
                        {
                            String error=obj.getString("error");
                            showToast(error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    showToast(GoodsDetailsActivity.this.getString(R.string.datas_loading_fail_prompt));
                }


            }
        });
    }

    private NetWork mNetWork;
    private CustScrollView sView;
    private int deltY;
    private int currIndex;


    private Map map;

    @Override
    protected void onResume() {
        super.onResume();
        // reload is static, so any screen can set it, but details reload only while currIndex is
        // 0.
        if (reload && currIndex == 0) {
            loadingGoodsDetailsData(goods_id);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The transaction id comes from a Req built from the saved bundle.
     */
    private String getTransaction() {
        final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
        return req.transaction;
    }

    /**
     * A null type gives just the current millisecond count. Otherwise the type is a prefix, e.g.
     * "img" gives "img" followed by the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private String code = "";

    /**
     * PNG is lossless, so the quality argument 100 has no effect. When needRecycle is true the
     * bitmap is recycled right after compressing and must not be drawn or compressed again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream does nothing, so a failure here cannot affect the bytes
        // already copied into result.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 购物车
    private String addCartFrom;


    public void shopAddCart(final String goods_id, final Button btn) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_add2";
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        // The quantity is sent as text and defaults to 1 through GoodsNumberCount.
        params.put("quantity", GoodsNumberCount + "");
        params.put("city_id", city_id);
        // A login key that is null, empty or the literal text "null" counts as logged out. Such
        // requests go to the temporary cart op, identified by mobile_id in the query string, and
        // carry no key.
        if (myApp.getLoginKey() != null && !myApp.getLoginKey().equals("") && !myApp.getLoginKey().equals("null")) {
            params.put("key", myApp.getLoginKey());
        } else {
            url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_add2" + "&" + "mobile_id=" + myApp.getMobile_id();
        }

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A non-null "error" field wins over "state". The cart count is refreshed
                        // only when state is true. The success toast shows only when addCartFrom
                        // is "dialog".
                        if (!(obj.isNull("error"))) {
                            showToast(obj.getString("error"));
                        } else {
                            if (obj.getBoolean("state")) {
                                addSuc(obj.getString("cartSize"), btn);
                                if ("dialog".equals(addCartFrom)) {
                                    showToast("添加购物车成功！");
                                }
                            } else {
                                showToast("添加到购物车失败！");
                            }

                        }

                    } catch (Exception e) {
                        // Both a parse failure and a non-200 reply broadcast "error_refesh" so
                        // listeners can reset their own state.
                        Intent intent2 = new Intent("error_refesh");
                        sendBroadcast(intent2);
                        e.printStackTrace();
                    }


                } else {
                    Intent intent2 = new Intent("error_refesh");
                    sendBroadcast(intent2);
                    showToast(GoodsDetailsActivity.this.getString(R.string.datas_loading_fail_prompt));
                }


            }
        });
    }

    /**
     * The two arrays are parallel. imageResourceArray must be at least as long as menuNameArray,
     * or indexing past its end throws.
     */
    private SimpleAdapter getMenuAdapter(String[] menuNameArray, int[] imageResourceArray) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < menuNameArray.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", imageResourceArray[i]);
            map.put("itemText", menuNameArray[i]);
            data.add(map);
        }
        SimpleAdapter simperAdapter = new SimpleAdapter(this, data, R.layout.item_menu, new String[]{"itemImage", "itemText"}, new int[]{R.id.item_image, R.id.item_text});
        return simperAdapter;
    }

    private String city_id;
    private TextView sendAddressTextView;
    private int GoodsNumberCount = 1;

    public void addFaavoritesData(final String goods_id) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_add";
        HashMap<String, String> params = new HashMap<>();
        // The box is cleared before the request and checked again only when the body is exactly
        // "1". Any other reply, including an error, leaves it unchecked.
        checkboxFavorites.setChecked(false);
        params.put("goods_id", goods_id);
        params.put("key", myApp.getLoginKey());

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (json.equals("1")) {
                        showToast(GoodsDetailsActivity.this.getString(R.string.text_collection_prompt));
                        checkboxFavorites.setChecked(true);
                    }

                    if (json != null) {
                        try {
                            // A bare "1" body is not a JSON object and throws here; the catch
                            // absorbs it, so only object replies with an "error" field show that
                            // message.
                            JSONObject obj = new JSONObject(json);
                            if (!(obj.isNull("error"))) {
                                showToast(obj.optString("error"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }


                } else {

                    showToast(GoodsDetailsActivity.this.getString(R.string.datas_loading_fail_prompt));
                }


            }
        });
    }


}
