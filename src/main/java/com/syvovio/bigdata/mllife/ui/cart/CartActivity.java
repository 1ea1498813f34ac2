/*
 * Shows the shopping cart and lets the user select, edit, delete, move to favourites and check out
 * its goods. loadingCartListData fetches the cart and flattens stores, activities, products,
 * bundle items and voucher rows into one cartList, which the adapter renders. Selection changes
 * and deletions go to the server and are followed by a reload, so cartList is rebuilt from the
 * server response rather than patched in place. Each reload also fires top-seller and
 * recommendation requests; setTopInfo fills the recommendation grid and enables checkout only
 * after all three have answered. The static edit flag, the merge and editNum flags, and a
 * broadcast receiver registered in onCreate and removed in onDestroy tie these calls together,
 * while onResume starts a reload and onPause makes further loads return early.
 */
package com.syvovio.bigdata.mllife.ui.cart;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.CartListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.model.GroupBuyInfo;
import com.syvovio.bigdata.mllife.model.ManSong;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;
import com.google.gson.reflect.TypeToken;
import com.obtevo.common.eventbus.CartEvent;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.model.RecommendGoods;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for titleFragment, showProgress/closeProgress, showToast and the
 * netError/netRestore helpers used in the callbacks below.
 */
public class CartActivity extends BaseActivity {


    /**
     * Public and static, so its value outlives this instance and can be read without a reference
     * to it. It is set by the title button, cleared by finishEdit and clearPage, and copied into
     * each product when the list is parsed.
     */
    public static boolean edit = false;
    private XScrollView xScrollView;
    private TextView buttonSendCart;
    private RelativeLayout noeditLayout;
    private RelativeLayout editLayout;
    private CheckBox selectAll;
    private Button moveFav;
    private Button deleteBtn;
    private ListView listViewShopCart;
    private CartListViewAdapter adapter;
    private XRefreshView cartRefreshView;
    /**
     * Rebuilt by setManSong on every successful load; only the per-product flags it sets are used
     * afterwards.
     */
    private ArrayList<ManSong> mansongList;

    private LinearLayout btmLayout;

    /**
     * textCartGoodsAllPriceLast shows sum, commentPrice shows discount_sum, and
     * textCartGoodsAllPrice shows their total, all written by updateTotalPrice. The commentPrice
     * text is read back when checking out.
     */
    public TextView textCartGoodsAllPriceLast;
    public TextView commentPrice;
    public TextView textCartGoodsAllPrice;

    /**
     * Filled at checkout with entries of the form ",cartId|quantity", and cleared both there and
     * on every reload.
     */
    public ArrayList<String> cartIDList = new ArrayList<String>();
    /**
     * Reset to 0 before each cart request and then replaced by the response's "sum".
     */
    public double sumPrice = 0;

    /**
     * Store ids from store_id_list, in server order; setManSong walks this list to find each
     * store's rule.
     */
    private ArrayList<String> storeList;
    /**
     * Holds only the first cart response that parses; later loads do not replace it.
     */
    private JSONObject tempObj;
    private MyApp myApp;

    private View emptyLayout;
    private TextView goodsListTitle;
    private GridView recommendGridView;
    private ImageView goTopImgview;
    private GoodsListFragment.GoodsListAdapter goodsListAdapter;
    /**
     * Request code used when checkout sends a logged-out user to LoginActivity.
     */
    public static int request_code = 1001;
    // 购物车缓存
    private ArrayList<CartProduct> cartList;
    /**
     * While true, loadingCartListData returns at once, so broadcasts and events received in the
     * background trigger no requests.
     */
    private boolean isOnPause;
    /**
     * getJson compares its argument with this value to choose between a cart_ids payload and a
     * good_ids payload.
     */
    private String action = "delete";
    private Button buttonVisitThe;
    /**
     * getDetail, getLike and getMore are set by the cart, top-seller and recommendation callbacks.
     * setTopInfo acts only when all three are true and then clears them.
     */
    private boolean getDetail;
    private boolean getLike;
    private boolean getMore;
    /**
     * Raw JSON array of top-selling goods, shown when the cart is empty.
     */
    private String topInfoStr;
    /**
     * Last recommendation response, shown when the cart has goods.
     */
    private RecommendGoods goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_view);
        // Registered early so onDataSynEvent can trigger reloads; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        myApp = (MyApp) getApplicationContext();

        // check reads titleFragment, so it has to run after the lookup two lines above.
        registerBoradcastReceiver();
        check();

        noeditLayout = (RelativeLayout) this.findViewById(R.id.noedit_layout);
        btmLayout = (LinearLayout) this.findViewById(R.id.btmLayout);
        editLayout = (RelativeLayout) this.findViewById(R.id.edit_layout);
        cartList = new ArrayList<CartProduct>();

        selectAll = (CheckBox) findViewById(R.id.selectedAll);

        emptyLayout = findViewById(R.id.cart_empty_layout);
        goodsListTitle = (TextView) findViewById(R.id.title_goods_list);
        recommendGridView = (GridView) findViewById(R.id.grid_view);
        recommendGridView.setFocusable(false);

        goTopImgview = (ImageView) findViewById(R.id.img_go_top);

        textCartGoodsAllPrice = (TextView) findViewById(R.id.textCartGoodsAllPrice);
        textCartGoodsAllPriceLast = (TextView) this.findViewById(R.id.textCartGoodsAllPriceLast);
        commentPrice = (TextView) this.findViewById(R.id.commentPrice);
        buttonSendCart = (TextView) this.findViewById(R.id.buttonSendCart);
        // Checkout stays disabled until setTopInfo has seen all three loads complete.
        buttonSendCart.setEnabled(false);
        cartRefreshView = (XRefreshView) findViewById(R.id.cart_refresh_view);
        listViewShopCart = (ListView) this.findViewById(R.id.listViewShopCart);
        adapter = new CartListViewAdapter(this, this);
        listViewShopCart.setCacheColorHint(0);
        listViewShopCart.setAdapter(adapter);

        // The empty view stays hidden until a load finishes; clearPage shows it when the cart has
        // no rows.
        this.showEmptyList(false);
        findViewById(R.id.cart_empty1_txt).setOnClickListener(viewOnclick);
        findViewById(R.id.cart_empty2_txt).setOnClickListener(viewOnclick);
        findViewById(R.id.cart_empty_img).setOnClickListener(viewOnclick);

        final boolean fromMain = getIntent().getBooleanExtra("fromMain", false);
        goodsListAdapter = new GoodsListFragment.GoodsListAdapter(this);
        // When opened from the main screen, the add-to-cart animation targets MainActivity's cart
        // count badge; otherwise it receives null.
        goodsListAdapter.setAddCartAnim(new AddCartAnim(this, fromMain ? MainActivity.cartNumTxt : null));
        recommendGridView.setAdapter(goodsListAdapter);

        cartRefreshView.setXRefreshViewListener(refreshViewListener);
        xScrollView = (XScrollView) findViewById(R.id.scrollview);
        xScrollView.setOnScrollListener(new XScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollViewY) {
                // The go-top button appears once the scroll offset reaches 2000: at 1999 it is
                // hidden, at 2000 it is shown.
                if (scrollViewY < 2000) {
                    goTopImgview.setVisibility(View.GONE);
                } else {
                    goTopImgview.setVisibility(View.VISIBLE);
                }
            }
        });
        goTopImgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden directly instead of waiting for the next scroll callback to
                // do it.
                xScrollView.scrollTo(0, 0);
                goTopImgview.setVisibility(View.GONE);
            }
        });
        moveFav = (Button) this.findViewById(R.id.moveFav);
        moveFav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A login key that is null, empty or the literal text "null" counts as logged out;
                // such users are sent to login instead of moving goods to favourites.
                if (null == myApp.getLoginKey() || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
                    Intent intent = new Intent(CartActivity.this,
                            LoginActivity.class);
                    CartActivity.this.startActivity(intent);
                } else {
                    moveFav();
                }
            }
        });
        deleteBtn = (Button) this.findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // deleteDialog checks that at least one regular or bundle row is selected before
                // asking for confirmation.
                CartActivity.this.deleteDialog();
            }
        });

        // The label also stores the mode: the listener compares the current text to decide whether
        // the next tap enters or leaves edit mode. Any other text, such as the empty label set by
        // clearPage, makes taps do nothing.
        titleFragment.setOpTxt("编辑");
        titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
            @Override
            public void onClick() {
                if ("编辑".equals(titleFragment.getOpTxt())) {
                    // Entering edit mode only changes local state and layouts; nothing is sent to
                    // the server until finishEdit.
                    CartActivity.edit = true;
                    titleFragment.setOpTxt("完成");
                    editLayout.setVisibility(View.VISIBLE);
                    noeditLayout.setVisibility(View.GONE);
                    for (int i = 0; i < cartList.size(); i++) {
                        CartProduct product = cartList.get(i);
                        product.setEditModule(false);
                    }
                    Log.e("-------->", "-----完成---->");
                } else if ("完成".equals(titleFragment.getOpTxt())) {
                    finishEdit();
                }
            }
        });


        buttonSendCart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logged-out users go to login through startActivityForResult; onActivityResult
                // only delegates, and the reload on return comes from onResume.
                if (null == myApp.getLoginKey()
                        || myApp.getLoginKey().equals("")
                        || myApp.getLoginKey().equals("null")) {
                    Intent intent = new Intent(CartActivity.this,
                            LoginActivity.class);
                    CartActivity.this.startActivityForResult(intent, request_code);
                } else {
                    // Checkout validation: each selected row whose quantity parses to more than
                    // goods_storage adds its name to noticMsg and blocks checkout. For example,
                    // quantity "3" with storage 2 blocks it, while an unparseable quantity is only
                    // logged.
                    cartIDList.clear();
                    boolean tag = false;
                    String noticMsg = "";
                    for (int i = 0; i < cartList.size(); i++) {
                        CartProduct product = cartList.get(i);
                        if (product.isSelected()) {
                            int stroag = product.getGoods_storage();
                            if (product.getQuantity() != null) {
                                try {
                                    int goodCount = Integer.parseInt(product.getQuantity());
                                    if (goodCount > stroag) {
                                        noticMsg += product.getGoods_name() + "\n";
                                        tag = true;
                                    }
                                } catch (Exception e) {
                                    Log.e("cartActivity-->", e.toString());
                                }
                            }
                        }
                        // Only type 1 and type 101 rows that are selected and have a cart id other
                        // than "-1" are sent. Type 5, 7, 102 and 100 rows are never part of the
                        // order.
                        if (product.getGoods_type() == 1
                                || product.getGoods_type() == 101) {
                            if (product.isSelected()
                                    && !"-1".equals(product.getCart_id())) {
                                // Each entry starts with a comma, which is stripped after joining.
                                // For example, ",11|2" and ",12|1" join to ",11|2,12|1" and are
                                // sent as "11|2,12|1".
                                cartIDList.add("," + product.getCart_id() + "|" + product.getQuantity());
                            }
                        }
                    }
                    // The stock warning is shown by itself; because tag is true in that case, no
                    // order request follows.
                    if (!noticMsg.isEmpty()) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(CartActivity.this);
                        confirmDialog.setSingleBtn(true);
                        confirmDialog.setMessage(noticMsg + "购买的数量超过库存");
                        confirmDialog.setPositiveButton("确认", new ConfirmDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                    if (!tag) {
                        String cartID = "";
                        for (int j = 0; j < cartIDList.size(); j++) {
                            cartID += cartIDList.get(j);
                        }
                        // With nothing selected the leading-comma strip is skipped, and a toast
                        // asks the user to choose goods.
                        if (cartIDList.size() > 0) {
                            cartID = cartID.substring(1, cartID.length());
                            loadingBuyStep1Data(cartID, "cartFlag");
                        } else {
                            CartActivity.this.showToast("还未选择商品");
                        }
                    }

                }
            }
        });

    }

    public void showEmptyList(boolean bool) {
        if (bool) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All three empty-cart views open the goods tab screen.
     */
    View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cart_empty_img:
                case R.id.cart_empty1_txt:
                case R.id.cart_empty2_txt:
                    Intent intent = new Intent(CartActivity.this, GoodsTabActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Asks the server to prepare the first checkout step for the given "id|qty" list. On success
     * it opens BuyStep1Activity with the raw response, so that screen does not need to request it
     * again. ifcart is sent only when cartFlag is the literal "cartFlag".
     */
    public void loadingBuyStep1Data(final String cart_id, final String cartFlag) {

        final String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_buy&op=buy_step1";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", myApp.getCityCode());
        // The address city is always sent as "0"; only the user's city code varies.
        params.put("address_city_id", "0");
        params.put("key", myApp.getLoginKey());
        params.put("cart_id", cart_id);
        params.put("progress", "");
        if ("cartFlag".equals(cartFlag)) {
            params.put("ifcart", "1");
        }

        showProgress();
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.i("asyncPost2", data.getCode() + "---" + data.getJson());
                closeProgress();
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        // This is a plain substring test on the whole body, so the text "error"
                        // anywhere sends the response to the error branch, which reads its "error"
                        // field.
                        if (!json.contains("error")) {
                            Intent intent = new Intent(CartActivity.this, BuyStep1Activity.class);
                            intent.putExtra("cart_id", cart_id);
                            // The cartFlag extra is always the literal "cartFlag", whatever was
                            // passed in; only ifcart reflects the argument.
                            intent.putExtra("cartFlag", "cartFlag");
                            intent.putExtra("buystep_flag", "0");
                            if ("cartFlag".equals(cartFlag)) {
                                intent.putExtra("ifcart", "1");
                            } else {
                                intent.putExtra("ifcart", "0");
                            }

                            // The discount amount is taken back from the label text by dropping
                            // its first character, the ￥ added by updateTotalPrice. For example,
                            // "￥5.00" gives "5.00", and an empty label gives "0.00".
                            if ("".equals(CartActivity.this.commentPrice.getText().toString())) {
                                intent.putExtra("manfan", "0.00");
                            } else {
                                intent.putExtra("manfan", CartActivity.this.commentPrice.getText().toString().substring(1));
                            }
                            intent.putExtra("jsonData", json);
                            CartActivity.this.startActivity(intent);
                        } else {
                            JSONObject obj = new JSONObject(json);
                            String error = obj.optString("error");
                            CartActivity.this.showToast(error);
                        }

                    } catch (Exception e) {
                        // A JSON or startActivity failure ends in the same generic failure toast
                        // as a non-200 response.
                        CartActivity.this.showToast(getString(R.string.datas_loading_fail_prompt));
                    }
                } else {
                    CartActivity.this.showToast(getString(R.string.datas_loading_fail_prompt));
                }

            }
        });
    }

    /**
     * A missing "goods" extra means the cart was opened as a tab rather than from a goods page, so
     * the back arrow is hidden; onKeyDown tests the same extra.
     */
    private void check() {
        String goods_id = getIntent().getStringExtra("goods");
        if (goods_id == null) {
            titleFragment.setShowBackImg(false);
        }
    }

    /**
     * Leaves edit mode and, unless a merge is in progress, sends the current selection through
     * selectProduct, which reloads the cart when the server confirms.
     */
    private void finishEdit() {
        CartActivity.edit = false;
        titleFragment.setOpTxt("编辑");
        editLayout.setVisibility(View.GONE);
        noeditLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < cartList.size(); i++) {
            CartProduct product = cartList.get(i);
            product.setEditModule(false);
        }
        // From now on addToCart sends type "1"; nothing in this class sets editNum back to false.
        editNum = true;
        if (!merge)
            selectProduct(cartList);
    }

    /**
     * Uploads every real cart row, built by orderJSON, to the batch-add endpoint. A guest is
     * identified by mobile_id in the query instead of a key parameter. During a merge this copies
     * the local rows into the account cart before the guest rows are deleted.
     */
    private void addToCart() {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_batchAdd";
        HashMap<String, String> params = new HashMap<String, String>();
        if (null == myApp.getLoginKey() || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_batchAdd&mobile_id=" + myApp.getMobile_id();
        } else {
            params.put("key", myApp.getLoginKey());
        }
        if (editNum || merge)
            params.put("type", "1");
        else
            params.put("type", "2");
        params.put("json", orderJSON());
        params.put("progress", "");

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    Log.e("数量不对-->", json);
                    try {
                        JSONObject obj2 = new JSONObject(json);
                        try {
                            // errormsg may be an array of messages, and each one becomes a toast.
                            // If it is not an array, the inner catch logs the failure and the
                            // "error" check below still runs.
                            if (!"".equals(obj2.optString("errormsg")) && !"[]".equals(obj2.optString("errormsg"))) {
                                JSONArray jrrayError = obj2.getJSONArray("errormsg");
                                for (int i = 0; i < jrrayError.length(); i++) {
                                    String error = jrrayError.get(i).toString();
                                    showToast(error);
                                }
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }
                        String error2 = "";
                        try {
                            if (!"".equals(obj2.optString("error")) && !"[]".equals(obj2.optString("error"))) {
                                error2 = obj2.optString("error");
                                showToast(error2);
                            }
                        } catch (Exception e) {
                        }
                        // Merge flow: select every row, leave edit mode (selectProduct is skipped
                        // while merge is true), then delete the selected rows. cartBatchDetele
                        // uses the guest cart while merge is set and reloads on success.
                        if (merge) {
                            for (int i = 0; i < cartList.size(); i++) {
                                cartList.get(i).setSelected(true);
                            }
                            finishEdit();
                            cartBatchDetele(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    errorEvent();
                }
            }
        });
    }

    /**
     * Keeps rows whose cart_id passes CommonTool.checkHasDataStr and is not "-1". Bundle items and
     * voucher rows are built without a cart id.
     */
    public List<CartProduct> getRealCartProductList() {
        List<CartProduct> temProduct = new ArrayList<CartProduct>();
        for (int i = 0; i < cartList.size(); i++) {
            CartProduct product = cartList.get(i);
            if (CommonTool.checkHasDataStr(product.getCart_id()) && !"-1".equals(product.getCart_id())) {
                temProduct.add(product);
            }
        }
        return temProduct;
    }

    /**
     * Builds {"datas":[...]} by string concatenation, with every value quoted and none escaped.
     * For example, one row gives
     * {"datas":[{"goods_id":"8","cart_id":"3","quantity":"2","city_id":"10"}]}, and no rows gives
     * {"datas":[]}.
     */
    public String orderJSON() {
        List<CartProduct> temProduct = getRealCartProductList();
        StringBuffer json = new StringBuffer();
        json.append("{\"datas\":");
        json.append("[");
        for (int i = 0; i < temProduct.size(); i++) {
            CartProduct product = temProduct.get(i);
            if (i == 0) {
                json.append("{");
            } else {
                json.append(",{");
            }
            json.append("\"goods_id\":")
                    .append("\"")
                    .append(product.getGoods_id() + "\",");

            json.append("\"cart_id\":")
                    .append("\"")
                    .append(product.getCart_id() + "\",");

            json.append("\"quantity\":")
                    .append("\"")
                    .append(product.getQuantity() + "\",");

            json.append("\"city_id\":")
                    .append("\"")
                    .append(product.getCity_id() + "\"}");
        }
        json.append("]");
        json.append("}");
        return json.toString();
    }

    private void setTopInfo() {
        // Gate for the three parallel loads. Until the cart, top-seller and recommendation
        // callbacks have all set their flags, neither the grid nor the checkout button changes.
        if (getMore && getLike && getDetail) {
            buttonSendCart.setEnabled(true);
            if (cartList.size() > 0) {
                // With goods in the cart, recommendations are shown only if that response has
                // arrived with an ok code. A null recommend list throws inside addAll, which is
                // caught and leaves the grid cleared.
                if (goodsList != null) {
                    goodsListAdapter.getGoodsItems().clear();
                    try {
                        goodsListAdapter.getGoodsItems().addAll(goodsList.getRecommend_goods());
                    } catch (NullPointerException e) {
                    }
                    goodsListAdapter.notifyDataSetChanged();
                    goodsListTitle.setText("您可能还想要");
                }
            } else {
                // With an empty cart, the grid shows top sellers parsed from topInfoStr; if
                // parsing yields null, the previous items stay but the title still changes.
                List<GoodsItem> topGoodsItems = (List<GoodsItem>) JsonUtil.fromJson(topInfoStr, new TypeToken<ArrayList<GoodsItem>>() {
                }.getType());
                if (topGoodsItems != null) {
                    goodsListAdapter.getGoodsItems().clear();
                    goodsListAdapter.getGoodsItems().addAll(topGoodsItems);
                    goodsListAdapter.notifyDataSetChanged();
                }
                goodsListTitle.setText("热卖推荐");
            }
            // Clearing the flags means the next round of loads has to complete all three again
            // before the grid is redrawn.
            getMore = false;
            getLike = false;
            getDetail = false;
        }
    }

    public void loadingCartTopinfo() {
        String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=goods&op=salenum_top";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", myApp.getCityCode());
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The flag is set for any response, but setTopInfo is only called after a 200
                // whose body parses, so a failure here holds back the grid until the next round.
                getLike = true;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        String topInfo = obj.optString("topinfo");
                        topInfoStr = topInfo;
                        setTopInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    public void loadingCartListData(final boolean showDialog) {

        // Each cart load also starts the top-seller and recommendation loads, so the three flags
        // come from the same round.
        if (!isOnPause) {
            loadingCartTopinfo();
            getGoods();
            // The progress dialog is shown only when this activity is the app's current one and
            // showDialog is true.
            if (equals(myApp.currAct)) {
                if (showDialog) {
                    showProgress();
                }
            }
            String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_list_v3";
            HashMap<String, String> params = new HashMap<String, String>();
            if (!myApp.isLogin()) {
                url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_list_v3&mobile_id=" + myApp.getMobile_id();
            } else {
                params.put("key", myApp.getLoginKey());
            }
            params.put("progress", "progress");
            // Clearing merge here means later delete and select calls use the account paths again,
            // once a reload has started.
            merge = false;
            sumPrice = 0;
            RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    getDetail = true;
                    cartRefreshView.stopRefresh();
                    if (CartActivity.this.equals(myApp.currAct)) {
                        closeProgress();
                    }
                    if (data.getCode() == 200) {
                        netRestore(findViewById(R.id.refresh_layout));
                        String json = data.getJson();
                        Log.e("json----->", json);
                        // A login value of 0 in the response clears the stored key, so later calls
                        // take the guest paths.
                        if (data.getLogin() == 0) {
                            myApp.setLoginKey("");
                        }
                        try {
                            JSONObject obj = new JSONObject(json);
                            String error = obj.optString("error");
                            // A non-empty error stops parsing: getDetail is already set, but
                            // setTopInfo and the list update are skipped.
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error);
                                return;
                            }
                            obj.optString("cart_list");
                            // The new cart count is broadcast under "changecartnum" for any
                            // receiver that shows it.
                            if (!obj.isNull("cartSize")) {
                                Intent intent = new Intent("changecartnum");
                                intent.putExtra("changecartnum", obj.optString("cartSize"));
                                sendBroadcast(intent);
                            }
                            cartIDList.clear();
                            cartList.clear();
                            // Parses cart_list into stores, each store into activities, and each
                            // activity into goods. All of them are flattened, in order, into
                            // cartList.
                            JSONArray storeArray = obj.getJSONArray("cart_list");
                            CartProduct storeFirstGoods = null;
                            for (int i = 0; i < storeArray.length(); i++) {
                                JSONObject storeObj = storeArray.getJSONObject(i);
                                String store_id = storeObj.optString("store_id");
                                String store_name = storeObj.optString("store_name");
                                String store_freight_info = storeObj.optString("store_freight_info");
                                JSONArray activityArray = storeObj.getJSONArray("activity");
                                for (int j = 0; j < activityArray.length(); j++) {
                                    JSONObject activityObj = activityArray.getJSONObject(j);
                                    String activity_type = activityObj.optString("activity_type");
                                    int activity_id = activityObj.optInt("activity_id");
                                    String activity_name = activityObj.optString("activity_name");
                                    JSONArray productArray = activityObj.getJSONArray("goods_list");
                                    for (int k = 0; k < productArray.length(); k++) {
                                        JSONObject productObj = productArray.getJSONObject(k);
                                        CartProduct product = new CartProduct();
                                        if (productObj.has("is_new_user")) {
                                            product.is_new_user = "" + productObj.get("is_new_user");
                                        }
                                        // 店铺第一个商品携带店铺信息
                                        if (j == 0 && k == 0) {
                                            product.setStore_name(store_name);
                                            product.setFreight(store_freight_info);
                                            storeFirstGoods = product;
                                        }
                                        product.setStore_id(store_id);
                                        // Only rows of activities with a positive id carry the
                                        // activity id. Name and type go only on the first row of
                                        // each activity, so one row per activity holds the heading
                                        // fields.
                                        if (activity_id > 0) {
                                            product.setActivity_id(activity_id);
                                            if (k == 0) {
                                                product.setActivity_name(activity_name);
                                                product.setActivity_type(activity_type);
                                            }
                                        }
                                        String isSelect = productObj.optString("is_selected");
                                        // "0" deselects the row; a value other than "0" or "1"
                                        // leaves the row's default selection.
                                        if ("0".equals(isSelect)) {
                                            product.setSelected(false);
                                        } else if ("1".equals(isSelect) && product.isState()) {
                                            product.setSelected(true);
                                        }
                                        product.setGoods_type(productObj.optInt("goods_type"));
                                        if (product.getGoods_type() == 1) {
                                            product.setGoods_id(productObj.optString("goods_id"));
                                            product.setGoods_name(productObj.optString("goods_name"));
                                            // A regular good with a non-empty bl_id other than "0"
                                            // is reclassified as type 101, and its bl_goods_list
                                            // rows follow it.
                                            if (!StringUtil.isEmpty(productObj.optString("bl_id"))
                                                    && !"0".equals(productObj.optString("bl_id"))) {
                                                product.setGoods_type(101);
                                            }
                                            // An unselected regular good clears the select-all
                                            // flag of its store's first row, which carries the
                                            // store header.
                                            if (!product.isSelected()) {
                                                storeFirstGoods.setStoreGoodsSelectedAll(false);
                                            }
                                        } else if (product.getGoods_type() == 5) {
                                            // Types 5 and 7 take their id and name from different
                                            // fields than regular goods.
                                            product.setGoods_id(productObj.optString("gift_goodsid"));
                                            product.setGoods_name(productObj.optString("gift_goodsname"));
                                        } else if (product.getGoods_type() == 7) {
                                            product.setGoods_id(productObj.optString("goods_id"));
                                            product.setGoods_name(productObj.optString("mansong_goods_name"));
                                        }
                                        product.setGoods_storage(productObj.optInt("goods_storage"));
                                        product.setImagePath(productObj.optString("goods_image_url"));
                                        product.setIconImagePath(productObj.optString("icon_image_url"));
                                        product.setQuantity(productObj.optString("goods_num"));
                                        product.setCity_id(productObj.optString("city_id"));
                                        product.setPrice(productObj.optString("goods_price"));
                                        product.setCart_id(productObj.optString("cart_id"));
                                        product.setIs_part_sales(productObj.optString("is_part_sales"));
                                        product.setEditModule(CartActivity.edit);
                                        product.setState(productObj.optBoolean("state"));
                                        String groupbuy_info = productObj.optString("groupbuy_info");
                                        product.groupbuy_info_data = GroupBuyInfo.initByJsonStr(groupbuy_info);
                                        String xianshi_info = productObj.optString("xianshi_info");
                                        String is_presell = productObj.optString("is_presell");
                                        // Flags are set unless the field text is "null", or "[]"
                                        // in the group-buy case; a presale row needs is_presell to
                                        // be exactly "1".
                                        if (!"null".equals(groupbuy_info) && !"[]".equals(groupbuy_info)) {
                                            product.setGroupbuy_info(true);
                                        }
                                        if (!"null".equals(xianshi_info)) {
                                            product.setXianshi_info(true);
                                        }
                                        if (!"null".equals(is_presell) && "1".equals(is_presell)) {
                                            product.setIs_presell(true);
                                        }
                                        product.down_price = productObj.optString("down_price");
                                        product.setIs_surport_voucher(productObj.optString("is_surport_voucher"));
                                        cartList.add(product);
                                        // 套餐商品
                                        if (product.getGoods_type() == 101) {
                                            // Bundle members are added right after their head as
                                            // type 102 rows that hold only id, name, images and
                                            // price. They have no cart id, store or quantity.
                                            JSONArray blGoodsArray = productObj.getJSONArray("bl_goods_list");
                                            for (int bl = 0; bl < blGoodsArray.length(); bl++) {
                                                JSONObject blObj = blGoodsArray.getJSONObject(bl);
                                                CartProduct bl_product = new CartProduct();
                                                bl_product.setGoods_type(102);
                                                bl_product.setGoods_id(blObj.optString("goods_id"));
                                                bl_product.setGoods_name(blObj.optString("goods_name"));
                                                bl_product.setImagePath(blObj.optString("goods_image_url"));
                                                bl_product.setIconImagePath(blObj.optString("icon_image_url"));
                                                bl_product.setPrice(blObj.optString("bl_goods_price"));
                                                cartList.add(bl_product);
                                            }
                                        }
                                    }
                                    // 活动代金券
                                    if (activity_id > 0) {
                                        // After the goods of an activity with a positive id, one
                                        // type 100 row holds its vouchers as v_name/v_id/v_num
                                        // maps. It is added only when the array is not empty.
                                        JSONArray voucherArray = activityObj.getJSONArray("activity_voucher");
                                        if (voucherArray.length() > 0) {
                                            CartProduct product = new CartProduct();
                                            product.setGoods_type(100);
                                            List<Map<String, String>> voucherList = new ArrayList<Map<String, String>>();
                                            for (int h = 0; h < voucherArray.length(); h++) {
                                                JSONObject voucherObj = voucherArray.getJSONObject(h);
                                                Map<String, String> voucherMap = new HashMap<String, String>();
                                                voucherMap.put("v_name", voucherObj.optString("voucher_title"));
                                                voucherMap.put("v_id", voucherObj.optString("voucher_t_id"));
                                                voucherMap.put("v_num", voucherObj.optString("voucher_number"));
                                                voucherList.add(voucherMap);
                                            }
                                            product.setVoucherList(voucherList);
                                            cartList.add(product);
                                        }
                                    }
                                }
                            }
                            // checkSelectState syncs the select-all box to the new rows before
                            // totals and layouts are updated.
                            checkSelectState();
                            // getDouble throws if "sum" is missing or not numeric; the catch below
                            // then shows the empty view.
                            sumPrice = obj.getDouble("sum");
                            // Called before the empty check, so an empty cart still reaches the
                            // top-seller display once the other loads are done.
                            setTopInfo();
                            if (cartList.size() == 0) {
                                clearPage();
                                return;
                            }
                            goodsListTitle.setText("您可能还想要");
                            btmLayout.setVisibility(View.VISIBLE);
                            showEmptyList(false);
                            setGoTopImageViewLayout(false);
                            // Layouts follow the static edit flag, so a reload that happens during
                            // editing stays in edit mode.
                            if (CartActivity.edit) {
                                titleFragment.setOpTxt("完成");
                                editLayout.setVisibility(View.VISIBLE);
                                noeditLayout.setVisibility(View.GONE);
                            } else {
                                titleFragment.setOpTxt("编辑");
                                editLayout.setVisibility(View.GONE);
                                noeditLayout.setVisibility(View.VISIBLE);
                            }
                            storeList = new ArrayList<String>();
                            String storeListJson = obj.optString("store_id_list");
                            if (storeListJson != null && !"".equals(storeListJson) && !"[]".equals(storeListJson)) {
                                JSONArray storeListArray = obj.getJSONArray("store_id_list");
                                for (int i = 0; i < storeListArray.length(); i++) {
                                    String storeID = storeListArray.optString(i);
                                    storeList.add(storeID);
                                }
                            }
                            if (tempObj == null) {
                                tempObj = obj;
                            }
                            // setManSong needs storeList, which is filled just above, and
                            // cartList, which is complete at this point.
                            setManSong(obj);
                            updateTotalPrice(sumPrice, obj.getDouble("discount_sum"));
                            // Out-of-stock rows are deselected only after the server state is
                            // applied, and the adapter gets the final list last.
                            updeteCartList();
                            adapter.setCartLists(cartList);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            showEmptyList(true);
                            e.printStackTrace();
                            return;
                        }
                        try {
                            JSONObject obj2 = new JSONObject(json);
                            if (!obj2.isNull("error")) {
                                showToast(obj2.optString("error"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        errorEvent();
                    }
                }
            });

        }


    }

    /**
     * Deselects rows with goods_storage 0 or below, unless the row is in edit module, and keeps
     * them in the list. For example, a selected row with storage 0 becomes unselected; nothing is
     * sent to the server.
     */
    public void updeteCartList() {
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getGoods_storage() <= 0 && !cartList.get(i).isEditModule()) {
                //不做删除操作
                cartList.get(i).setSelected(false);
            }

        }
    }

    /**
     * Formats with two decimals and a ￥ prefix. For example, sum 120.5 and discount 20 show
     * "￥120.50", "￥20.00" and "￥140.50".
     */
    public void updateTotalPrice(double sum, double discount_sum) {
        DecimalFormat df = new DecimalFormat("#0.00");
        textCartGoodsAllPriceLast.setText("￥" + df.format(sum));
        commentPrice.setText("￥" + df.format(discount_sum));
        textCartGoodsAllPrice.setText("￥" + df.format(discount_sum + sum));
    }

    /**
     * Common failure path: asks listeners to reset the cart count, empties the page, closes
     * progress and shows the network error view over refresh_layout.
     */
    public void errorEvent() {
        Intent intent = new Intent("resetcartnum");
        sendBroadcast(intent);
        clearPage();
        closeProgress();
        netError(findViewById(R.id.refresh_layout));
    }

    @Override
    public void netErrorEvent() {
        super.netErrorEvent();
        loadingCartListData(true);
    }

    /**
     * Reads mansong_rule_list as an object keyed by store id. For each store with a rule whose
     * mansong_id is not "null", it records a ManSong and flags that store's rows. is_part_sales
     * "0" applies the rule to every row of the store; otherwise only rows whose isIs_part_sales is
     * true get it. getJSONObject throws when the value is not an object, which the caller catches.
     */
    private void setManSong(JSONObject obj) throws Exception {
        String mansongListJson = obj.optString("mansong_rule_list");
        mansongList = new ArrayList<ManSong>();
        // An empty value or "[]" means no rules, so the list stays empty and the second pass is
        // skipped.
        if (mansongListJson != null && !"".equals(mansongListJson) && !mansongListJson.equals("[]")) {
            JSONObject mansongObj = obj.getJSONObject("mansong_rule_list");
            for (int i = 0; i < storeList.size(); i++) {
                String storeID = storeList.get(i);
                JSONObject mObj = mansongObj.optJSONObject(storeID);
                if (mObj != null) {
                    Log.i("test", "mansong_id-->" + mObj.optString("mansong_id"));
                    if (mObj.optString("mansong_id") != null && !mObj.optString("mansong_id").equals("null")) {
                        //一下代码是来界定全场满送还是部分满送
                        ManSong mansong = new ManSong();
                        mansong.setRule_str(mObj.optString("rule_str"));
                        mansong.setIs_part_sales(mObj.optString("is_part_sales"));
                        mansong.setMansong_id(mObj.optString("mansong_id"));
                        mansong.setStore_id(storeID);
                        mansongList.add(mansong);
                        if ("0".equals(mObj.optString("is_part_sales"))) {
                            //全场应用
                            for (int j = 0; j < cartList.size(); j++) {
                                CartProduct product = cartList.get(j);
                                if (storeID.equals(product.getStore_id())) {
                                    product.setAllProduct(true);
                                    product.setStore_has_mansong(true);
                                    product.setMansong_rule(mObj.optString("rule_str"));
                                }
                            }
                        } else {
                            //部分商品应用
                            for (int j = 0; j < cartList.size(); j++) {
                                CartProduct product = cartList.get(j);
                                if (storeID.equals(product.getStore_id())) {
                                    if (product.isIs_part_sales()) {
                                        product.setHas_mansong(true);
                                        product.setMansong_rule(mObj.optString("rule_str"));
                                    } else {
                                        product.setHas_mansong(false);
                                    }
                                }
                            }
                        }
                    }


                }
            }
        }
        if (mansongList.size() > 0) { //当满将活动是部分商品使用的时候，判断某ID试探部分使用的商品
            // Second pass per store: if any row of the store has has_mansong, every row of that
            // store gets store_has_mansong and the rule. Otherwise store_has_mansong is cleared on
            // all of its rows.
            for (int s = 0; s < storeList.size(); s++) {
                String storeID = storeList.get(s);
                boolean hasStoreManSong = false;
                String rule = "";
                int j = 0;
                for (j = 0; j < cartList.size(); j++) {
                    CartProduct product = cartList.get(j);
                    if (storeID.equals(product.getStore_id()) && product.isHas_mansong()) {
                        hasStoreManSong = true;
                        // When several rows qualify, the rule of the last one in cartList is the
                        // one copied.
                        rule = product.getMansong_rule();
                    }
                }
                //判断该ID是否下的商品中是否有部分商品应用
                if (hasStoreManSong) {
                    //若有的话，把该ID下的所有商品提升到该ID下的满将信息
                    for (j = 0; j < cartList.size(); j++) {
                        CartProduct product = cartList.get(j);
                        if (storeID.equals(product.getStore_id())) {
                            product.setStore_has_mansong(true);
                            product.setMansong_rule(rule);
                        }
                    }
                } else {
                    for (j = 0; j < cartList.size(); j++) {
                        if (storeID.equals(cartList.get(j).getStore_id())) {
                            cartList.get(j).setStore_has_mansong(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses type "1" over "2" in addToCart; it is set by finishEdit.
     */
    private boolean editNum = false;

    /**
     * Builds {"cart_ids":[...]} for the delete action, or {"good_ids":[...]} for any other action,
     * from selected type 1 and 101 rows. Ids are unquoted, and "-1" ids are dropped without a
     * stray comma. For example, selected cart ids 5, -1 and 7 give {"cart_ids":[5,7]}.
     */
    private String getJson(String action) {
        StringBuffer json = new StringBuffer();
        if (action.equals(this.action)) {
            json.append("{\"cart_ids\":");
        } else {
            json.append("{\"good_ids\":");
        }
        json.append("[");

        int count = 0;
        for (int i = 0; i < cartList.size(); i++) {
            CartProduct product = cartList.get(i);
            // && binds tighter than ||, so this reads as "selected and (type 1 or type 101)".
            if (product.isSelected() && product.getGoods_type() == 1 || product.isSelected() && product.getGoods_type() == 101) {
                String id = "";
                // count counts ids already written, so a leading "-1" does not make the next id
                // lose its first-position treatment.
                if (count == 0 && !action.equals(this.action)) {
                    id = product.getGoods_id();
                } else if (count == 0 && action.equals(this.action)) {
                    id = product.getCart_id();
                } else if (count > 0 && !action.equals(this.action)) {
                    id = product.getGoods_id();
                    if (!"-1".equals(id)) {
                        json.append(",");
                    }
                } else if (count > 0 && action.equals(this.action)) {
                    id = product.getCart_id();
                    if (!"-1".equals(id)) {
                        json.append(",");
                    }
                }
                if (!"-1".equals(id)) {
                    json.append(id);
                    count++;
                }
            }
        }
        json.append("]");
        json.append("}");
        return json.toString();
    }

    /**
     * 组织购物车选择商品
     *
     * @param productsIn
     */
    private String getSelectJson(ArrayList<CartProduct> productsIn) {

        // Keeps type 1 and 101 rows with a cart id other than "-1", whether selected or not, so
        // the server receives the full selection state.
        ArrayList<CartProduct> products = new ArrayList<>();
        for (int i = 0; i < productsIn.size(); i++) {
            CartProduct product = productsIn.get(i);
            if ((product.getGoods_type() == 1 || product.getGoods_type() == 101) && !"-1".equals(product.getCart_id())) {
                products.add(product);
            }
        }

        StringBuffer json = new StringBuffer();
        json.append("{\"datas\":");
        json.append("[");
        // The output has the form
        // {"datas":[{"cart_id":3,"is_selected":"1"},{"cart_id":4,"is_selected":"0"}]}: cart ids
        // are unquoted, and a comma comes before every item but the first.
        for (int i = 0; i < products.size(); i++) {
            json.append("{\"cart_id\":");
            CartProduct product = products.get(i);
            json.append(product.getCart_id());
            json.append(",\"is_selected\":");
            if (product.isSelected()) {
                json.append("\"1\"");
            } else {
                json.append("\"0\"");
            }
            json.append("}");
            if (products.size() > 0) {
                if (i != products.size() - 1) {
                    json.append(",");
                }
            }
        }
        json.append("]");
        json.append("}");
        return json.toString();
    }

    /**
     * Deletes the selected rows. userContro decides whether result toasts are shown, and merge or
     * a missing login key sends the request to the guest cart by mobile_id.
     */
    public void cartBatchDetele(final boolean userContro) {
        showProgress();
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_batchDel";
        HashMap<String, String> params = new HashMap<String, String>();
        if (null == myApp.getLoginKey() || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null") || merge) {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_batchDel&mobile_id=" + myApp.getMobile_id();
        } else {
            params.put("key", myApp.getLoginKey());
        }
        params.put("json", getJson(action));
        params.put("progress", "");
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                boolean needCloseProgress = true;
                try {
                    if (data.getCode() == 200) {
                        String json = data.getJson();
                        try {
                            JSONObject obj2 = new JSONObject(json);
                            // During a merge the count broadcast and CartEvent are skipped, since
                            // the reload that follows carries the real count.
                            if (!obj2.isNull("cartSize") && !merge) {
                                Intent intent = new Intent("changecartnum");
                                intent.putExtra("changecartnum", obj2.optString("cartSize"));
                                sendBroadcast(intent);
                                EventBus.getDefault().post(new CartEvent(obj2.optString("cartSize")));
                            }

                            // successid lists the deleted ids; an empty array means nothing was
                            // removed.
                            JSONArray product = obj2.getJSONArray("successid");
                            if (product.length() == 0) {
                                if (userContro) {
                                    showToast("删除失败");
                                }
                            } else {
                                if (userContro) {
                                    CommonTool.showToast(getString(R.string.text_detele_success_prompt));
                                }
                                // On success the progress dialog stays open and the reload's
                                // callback closes it; every other path closes it in finally.
                                needCloseProgress = false;
                                xScrollView.scrollTo(0, 0);
                                loadingCartListData(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        errorEvent();
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                } finally {
                    if (needCloseProgress) {
                        closeProgress();
                    }
                }
            }
        });


    }

    /**
     * Counts selected type 1 and 101 rows; moveFav and deleteDialog do nothing but toast when the
     * count is zero.
     */
    private int checkSelect() {
        int count = 0;
        for (int i = 0; i < cartList.size(); i++) {
            CartProduct product = cartList.get(i);
            if ((product.getGoods_type() == 1 || product.getGoods_type() == 101)
                    && product.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Set by the merge_cart broadcast and read by finishEdit, addToCart and cartBatchDetele;
     * loadingCartListData clears it.
     */
    private boolean merge = false;

    /**
     * Sends the goods ids of the selected rows to favourites. The rows stay in the cart, no reload
     * follows, and the response body is not read.
     */
    public void moveFav() {
        if (checkSelect() <= 0) {
            showToast(getString(R.string.text_not_query_goods_prompt));
        } else {
            showProgress();
            String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_adds";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", myApp.getLoginKey());
            params.put("json", getJson("fav"));
            RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {

                    closeProgress();
                    if (data.getCode() == 200) {
                        data.getJson();

                        showToast(getString(R.string.text_collection_prompt));
                    } else {
                        errorEvent();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity paused so reload requests stop until onResume.
        isOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        // Every return to the screen reloads the cart with the progress dialog, which also covers
        // coming back from login or checkout.
        loadingCartListData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Resets the page to its empty state. The edit label becomes empty, so the title button's
     * listener matches neither of its labels and does nothing.
     */
    public void clearPage() {
        CartActivity.edit = false;
        btmLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        noeditLayout.setVisibility(View.VISIBLE);
        titleFragment.setOpTxt("");
        adapter.setCartLists(new ArrayList<CartProduct>());
        adapter.notifyDataSetChanged();
        showEmptyList(true);
        setGoTopImageViewLayout(true);
    }

    /**
     * Pins the go-top button to the parent's bottom when the cart is empty; passing 0 to addRule
     * removes that rule again.
     */
    private void setGoTopImageViewLayout(boolean goodsEmpty) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goTopImgview.getLayoutParams();
        if (goodsEmpty) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }

        goTopImgview.setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = true;
        // Back closes the screen only when it was opened for a goods item. As a tab it switches to
        // tab 0, checks the home button, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String goods_id = getIntent().getStringExtra("goods");
            if (goods_id != null) {
                finish();
            } else {
                myApp.getTabHost().setCurrentTab(0);
                myApp.getHomeButton().setChecked(true);
            }
        } else {
            handler = super.onKeyDown(keyCode, event);
        }

        return handler;
    }

    protected void deleteDialog() {
        if (checkSelect() <= 0) {
            showToast(getString(R.string.text_not_query_goods_prompt));
        } else {
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.setTitle("提示");
            dlg.setMessage("确定删除吗？");
            // Confirming deletes with userContro true so the user sees the result toast; cancel
            // only closes the dialog.
            dlg.setPositiveButton("删除",
                    new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            cartBatchDetele(true);
                        }
                    });
            dlg.setNegativeButton("取消",
                    new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {

                        }
                    });
            dlg.show();
        }
    }

    /**
     * Sends the full selection state to the server. The cart is reloaded only when the body is
     * exactly "操作成功", so any other 200 body leaves the list as it is locally.
     */
    public void selectProduct(ArrayList<CartProduct> products) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart&op=cart_edit_select_v2";
        HashMap<String, String> params = new HashMap<String, String>();
        if (null == myApp.getLoginKey() || myApp.getLoginKey().equals("") || myApp.getLoginKey().equals("null")) {
            url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=member_cart_temp&op=cart_edit_select_v2&mobile_id=" + myApp.getMobile_id();
        } else {
            params.put("key", myApp.getLoginKey());
        }
        params.put("json", getSelectJson(products));
        params.put("progress", "progress");
        // getSelectJson is built a second time only for this log line; it gives the same text as
        // the payload.
        Log.e("发送得json-->", getSelectJson(products));
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if ("操作成功".equals(json)) {
                        loadingCartListData(true);
                    }
                } else {
                    errorEvent();
                }
            }
        });
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // refesh_cart reloads. merge_cart uploads local rows before a reload, or just reloads
            // when there are none. error_refesh empties the list locally without a request.
            if (action.equals("refesh_cart")) {//刷新购物车
                loadingCartListData(true);
            } else if (action.equals("merge_cart")) {//合并购物车

                if (cartList.size() > 0) {
                    merge = true;
                    addToCart();
                } else {
                    merge = true;
                    loadingCartListData(true);
                }

            } else if (action.equals("error_refesh")) {
                cartList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refesh_cart");
        myIntentFilter.addAction("merge_cart");
        myIntentFilter.addAction("error_refesh");
        // On Tiramisu and later the receiver is registered as not exported, which limits delivery
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, myIntentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed before refesh_cart is sent, so only other registered receivers
        // reload and this instance does not.
        unregisterReceiver(receiver);
        Intent intent = new Intent("refesh_cart");
        sendBroadcast(intent);
        EventBus.getDefault().unregister(this);
    }

    CompoundButton.OnCheckedChangeListener selectAllEvent = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Applies the box state to every row, and to the store-header flag of each row that
            // has a store name.
            for (int i = 0; i < cartList.size(); i++) {
                CartProduct product = cartList.get(i);
                if (!StringUtil.isEmpty(product.getStore_name())) {
                    product.setStoreGoodsSelectedAll(isChecked);
                }
                product.setSelected(isChecked);
                product.setSelectSignle(false);
            }
            // Outside edit mode the new state goes to the server and a reload follows. In edit
            // mode it stays local, and updeteCartList then deselects out-of-stock rows.
            if (!edit) {
                selectProduct(cartList);
            } else {
                updeteCartList();
                adapter.notifyDataSetChanged();
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener getSelectAllEvent() {
        return selectAllEvent;
    }

    /**
     * Syncs the select-all box with the rows. Rows that are selected, or for which isTaoCan or
     * isGift returns true, count as selected. For example, 3 rows with 2 selected leave the box
     * unchecked, and an empty list (0 equals 0) checks it.
     */
    public void checkSelectState() {

        int count = 0;
        for (int i = 0; i < cartList.size(); i++) {
            CartProduct product = cartList.get(i);
            if (product.isSelected() || product.isTaoCan() || product.isGift()) {
                count++;
            }
        }
        if (count == cartList.size()) {
            // The listener is detached while the box is set, so this programmatic change does not
            // run selectAllEvent and post to the server.
            selectAll.setOnCheckedChangeListener(null);
            selectAll.setChecked(true);
            selectAll.setOnCheckedChangeListener(selectAllEvent);
        } else if (count == 0) {
            selectAll.setOnCheckedChangeListener(null);
            selectAll.setChecked(false);
            selectAll.setOnCheckedChangeListener(selectAllEvent);
        } else if (count < cartList.size()) {
            selectAll.setOnCheckedChangeListener(null);
            selectAll.setChecked(false);
            selectAll.setOnCheckedChangeListener(selectAllEvent);
        }
    }

    public boolean isEdit() {
        return edit;
    }

    XRefreshView.XRefreshViewListener refreshViewListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads without the dialog; the cart callback stops the refresh
            // animation.
            loadingCartListData(false);
        }
    };
    NetWork netWork = new NetWork() {
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            // Set on every completion, but the list is stored and setTopInfo is called only for an
            // ok response.
            getMore = true;
            if (response.isCodeOk()) {
                RecommendGoods goodsList = (RecommendGoods) response;
                CartActivity.this.goodsList = goodsList;
                setTopInfo();
            }
        }
    };

    private void getGoods() {
        Request request = new Request("act=goods&op=recommend_goods", RecommendGoods.class);
        // Runs silently: no progress dialog and no message, since the recommendations are
        // secondary to the cart.
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        request.getRequestOption().setShowMsg(false);
        request.addParam("city_id", myApp.getCityCode());
        netWork.sendRequest(request);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String msg) {
        // Posted on the main thread by EventBus; the message "update_serch_list" triggers a reload
        // without the dialog.
        if ("update_serch_list".equals(msg)) {//刷新购物车
            loadingCartListData(false);
        }
    }
}
