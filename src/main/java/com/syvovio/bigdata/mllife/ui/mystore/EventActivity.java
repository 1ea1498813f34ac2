/*
 * Shows one promotion page built from server data, reloading it on pull-to-refresh and after a
 * network error. onCreate resolves the promotion id from the "data" extra, then loadUIData fetches
 * a JSON array for that id and the app's city and appends one view per entry to the shared ll_home
 * container. "home" entries become a row of tappable images, optionally with voucher-state
 * overlays, and "goods" entries become product grids. Tapping an image is wired by
 * OnImageViewClick. A broadcast receiver is registered in onCreate and unregistered in onDestroy,
 * which also clears the static container reference.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.Subject;
import com.syvovio.bigdata.mllife.ui.custom.MyGridView;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.google.gson.reflect.TypeToken;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.TemplateAImageLoadingListener;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.prize.ConnectionChangeReceiver;
import com.obtevo.features.voucher.VoucherDisplay;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.AdjustableImageView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Starts as the raw "data" extra and, after onCreate, holds the promotion id used as p_id in
     * the request URL.
     */
    private String data ;
    ConnectionChangeReceiver myReceiver;
    private MyApp myApp;
    /**
     * Static, so it is shared by every instance; loadUIData and its callback write into whatever
     * container it currently points to.
     */
    public static LinearLayout ll_home;

    private XRefreshView outView;
    private ImageView evevt_exit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);

        evevt_exit = (ImageView) findViewById(R.id.evevt_exit);
        ll_home = (LinearLayout) findViewById(R.id.HomeView);
        outView = (XRefreshView) findViewById(R.id.custom_view);

        // When the extra parses as a JSON object, its "id" value replaces data; optString gives an
        // empty string if the field is absent. When parsing throws, the raw extra is kept as the
        // id.
        data = getIntent().getStringExtra("data");
        try {
            JSONObject obj = new JSONObject(data);
            String id = obj.optString("id");
            if(id != null){

                data = id;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        myApp = (MyApp) getApplicationContext();

        evevt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's background is swapped just before the activity closes.
                evevt_exit.setBackgroundResource(R.drawable.button_folid);
                finish();
            }
        });

        // The first load runs only when a city code is known; pull-to-refresh below calls
        // loadUIData without this check.
        if (!StringUtils.isEmpty(myApp.getCityCode())){
            loadUIData();
        }
        outView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override public void onRefresh() {
                loadUIData();
            }
        });

        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // Cleared only when the static container still belongs to this activity, so a newer
        // EventActivity that has reassigned it keeps its reference.
        if (ll_home != null && ll_home.getContext() == this) {
            ll_home = null;
        }
    }

    /**
     * Empties the container first, so a refresh replaces the page instead of appending to it. The
     * id and city code are concatenated unencoded into the query string.
     */
    public void loadUIData() {
        ll_home.removeAllViews();
        String url ="http://api.shop.example/mobile/v_5.7.2/index.php?act=promotion&op=promotion_list_v1&p_id="+data+"&city_id="+myApp.getCityCode();
        RemoteDataHandler.asyncStringGet(this, url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The refresh spinner is stopped whatever the response code is.
                outView.stopRefresh();
                if(data.getCode() == 200){
                    try{
                        String json = data.getJson();
                        // Every array element is handled inside one try block, so an exception on
                        // one element drops that element and all elements after it.
                        JSONArray arr = new JSONArray(json);
                        int size = arr == null ? 0 : arr.length();
                        for(int i=0;i<size;i++) {
                            JSONObject obj = (JSONObject)arr.getJSONObject(i);
                            JSONObject JsonObj = new JSONObject(obj.toString());
                            String type = JsonObj.optString("type");
                            // Elements whose type is empty are skipped. Types match by prefix, so
                            // a type such as "home2" takes the same path as "home".
                            if (StringUtil.isEmpty(type)) continue;
                            if (type.startsWith("home")){
                                List<Subject> subjectList = (List<Subject>) JsonUtil.fromJson(JsonObj.getString("subject"),
                                        new TypeToken<List<Subject>>(){}.getType());

                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Each "home" entry
                                // becomes one horizontal row holding all its subjects.
                                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(-1, -2);
                                LinearLayout lLayout = new LinearLayout(EventActivity.this);
                                lLayout.setOrientation(LinearLayout.HORIZONTAL);
                                lLayout.setLayoutParams(linearLayout);

                                for (int y = 0;y < subjectList.size(); y++) {
                                    // Weight 1 for every cell splits the row evenly, so with three
                                    // subjects each cell gets a third of the width.
                                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1,-2,1f);
                                    lp1.gravity = Gravity.CENTER_VERTICAL;
                                    FrameLayout frameLayout = new FrameLayout(EventActivity.this);
                                    frameLayout.setLayoutParams(lp1);
                                    FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(-1, -2);
                                    imageLayout.gravity = Gravity.CENTER_VERTICAL;
                                    AdjustableImageView imageView = new AdjustableImageView(EventActivity.this);
                                    imageView.setAdjustViewBounds(true);
                                    imageView.setLayoutParams(imageLayout);
                                    frameLayout.addView(imageView);
                                    lLayout.addView(frameLayout);

                                    // The click listener is attached before the image loads, with
                                    // square_data serialized back to JSON as the click payload.
                                    OnImageViewClick(imageView, subjectList.get(y).getSquare_type(), JsonUtil.toJson(subjectList.get(y).getSquare_data()), subjectList.get(y).getShare_target_url());

                                    if("voucher".equals(subjectList.get(y).getSquare_type())){
                                        String dataString = null;
                                        // Voucher subjects are expected to carry square_data as a
                                        // string map.
                                        Map<String,String> map = (Map<String, String>) subjectList.get(y).getSquare_data();
                                        // Without a "can" key the image loads plainly, with no
                                        // state overlay.
                                        if (!map.containsKey("can")){
                                            PicassoLoader.ImageLoder(EventActivity.this, subjectList.get(y).getSquare_image(), imageView);
                                        }else{
                                            // Only the id, is_share and can keys are copied into
                                            // the JSON handed to VoucherDisplay.
                                            JSONObject json1 = new JSONObject();
                                            if (map.containsKey("id"))
                                                json1.put("id", map.get("id"));
                                            if (map.containsKey("is_share"))
                                                json1.put("is_share", map.get("is_share"));
                                            if (map.containsKey("can"))
                                                json1.put("can", map.get("can"));
                                            if (json1 != null)
                                                dataString = json1.toString();
                                            if (dataString != null && dataString.contains("can")){
                                                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-2, -2, 1);
                                                lp2.gravity = Gravity.CENTER;
                                                ImageView iv_voucher_state = new ImageView(EventActivity.this);
                                                iv_voucher_state.setAdjustViewBounds(true);
                                                iv_voucher_state.setLayoutParams(lp2);
                                                VoucherDisplay.getInstance().display(iv_voucher_state, dataString);
                                                // The subject image is loaded only when
                                                // VoucherDisplay left the overlay visible, so a
                                                // hidden overlay leaves the cell without its
                                                // picture. The overlay is added to the frame either
                                                // way.
                                                if (iv_voucher_state.getVisibility() == View.VISIBLE) {
                                                    new TemplateAImageLoadingListener(iv_voucher_state);
                                                    PicassoLoader.ImageLoder(EventActivity.this, subjectList.get(y).getSquare_image(), imageView);
                                                }
                                                frameLayout.addView(iv_voucher_state);
                                            }
                                        }
                                    }else{
                                        // Subjects of any other square type load through the
                                        // fitting loader and get no overlay.
                                        PicassoLoader.FitImageLoder(EventActivity.this, subjectList.get(y).getSquare_image(), imageView);
                                    }
                                }
                                ll_home.addView(lLayout);
                            }else if(type.startsWith("goods")) {
                                String goodsItemsJson = JsonObj.optString("item");
                                if (StringUtil.isEmpty(goodsItemsJson)) continue;
                                List<GoodsItem> goodsList = (List<GoodsItem>) JsonUtil.fromJson(goodsItemsJson, new TypeToken<List<GoodsItem>>() {}.getType());

                                MyGridView gridView = (MyGridView)getLayoutInflater().inflate(
                                        R.layout.goods_list_layout, ll_home, false);
                                // Only the exact type "goods" gives two columns; any other
                                // "goods…" type, for example "goods3", gives three.
                                gridView.setNumColumns(("goods".equals(type)) ? 2 : 3);

                                GoodsListFragment.GoodsListAdapter adapter = new GoodsListFragment.GoodsListAdapter(EventActivity.this);
                                AddCartAnim addCartAnim = new AddCartAnim(EventActivity.this, null);
                                adapter.setAddCartAnim(addCartAnim);
                                gridView.setAdapter(adapter);
                                // Items are added after the adapter is attached to the grid.
                                adapter.getGoodsItems().addAll(goodsList);
                                ll_home.addView(gridView);
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // A non-200 code shows the error view instead of building content.
                    // netErrorEvent later reloads and hides it.
                    netError(findViewById(R.id.refresh_layout));
                }

            }
        }, false);


    }

    /**
     * Binds a tap on an image to a CellItem built from the subject's type, serialized data and
     * share URL. The visited id is fixed at "30" and the visited content repeats the data, and
     * Util.startActivity takes over the navigation.
     */
    public void OnImageViewClick(View view, final String type, final String data, final String share_target_url){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CellItem item = new CellItem();
                item.setType(type);
                item.setData(data);
                item.setShare_target_url(share_target_url);
                item.setVisited_id("30");
                item.setVisited_content(data);
                Util.startActivity(EventActivity.this, item);
            }
        });
    }

    @Override
    public void netErrorEvent() {
        super.netErrorEvent();
        // The reload is requested before the error view is hidden, and the async result arrives
        // later.
        loadUIData();
        netRestore(findViewById(R.id.refresh_layout));
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void netRestore(View view){
        view.setVisibility(View.GONE);
    }

    /**
     * The same ConnectionChangeReceiver gets both connectivity changes and the app's
     * "voucher_state" broadcast. It must be paired with unregisterReceiver in onDestroy.
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("voucher_state");
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        try {
            // Any exception from unregistering, for example when the receiver is not registered,
            // is swallowed so onDestroy can finish.
            if (myReceiver != null)
                unregisterReceiver(myReceiver);
        }catch (Exception e){}
    }
    /**
     * Exposes the pull-to-refresh view to other code that holds this activity.
     */
    public XRefreshView getRefreshView(){
        return outView;
    }
}
