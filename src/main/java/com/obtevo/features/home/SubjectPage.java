/*
 * Builds one subject page: a pull-to-refresh list whose header holds a rolling banner, a
 * quick-access grid, two single-image shortcuts and a group-buy block with a countdown. The
 * constructor inflates and wires every view. loadData starts a refresh, requestData fetches one
 * page, and requestFinish updates paging, footer and refresh state before parseJson sends each
 * array element to list rows or header widgets and the adapter is notified. next_page is shared
 * between the refresh listener and the response handler. Scroll events toggle the back-to-top
 * button and are forwarded to an optional ListScrollListener, and destroy stops the timer, the
 * banner and the group-buy manager.
 */
package com.obtevo.features.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.ActivityHandle;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.AdvertList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.QuickAccessItem;
import com.obtevo.features.home.model.RowItem;
import com.obtevo.homeui.adapter.ImageAdapter2;
import com.obtevo.homeui.model.QuickTypeItem;
import com.obtevo.homeui.model.Zd_groupbuy;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.DisplayUtil;
import com.obtevo.utils.MyHeaderViewClickListener;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.RollHeaderView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectPage {
    private Context mContext;
    private LayoutInflater mInflater;
    private View rootView;
    private XRefreshView xRefreshView;
    private View loadFailView;
    private View reLoadView;
    private ListView mListView;
    private ImageView goTopImgview;
    private HomeListAdapter mAdapter;
    private List<RowItem> rowItemList;
    private GroupBuyManager mGroupBuyManager;
    private RollHeaderView mBannerView;
    private RecyclerView quickAccessGridView;
    private QuickAccessAdapter quickAccessAdapter;
    private String subjectUrl;
    private String subject_id;
    private LinearLayout footview;
    private AutoLinearLayout time;
    private ListScrollListener listScrollListener;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView tickText;
    private TextView huodongTitle;
    private AutoLinearLayout groupBuyContainer;
    private RecyclerView image2;
    private CountDownTimer timer;
    /**
     * Number shown in tickText; each onTick decrements it and resets it to 10 once it drops below
     * zero.
     */
    private int tmsSrt = 10;
    private MyApp myApp;

    /**
     * Page number sent on the next request: onRefresh resets it to 1, and a successful response
     * that reports more data sets it to page_now + 1.
     */
    private int next_page = 1;
    /**
     * Sent as the app_version query parameter on every request.
     */
    private String app_version = "4.1";
    /**
     * Set true only in the touch-scroll state, so the direction check in onScroll runs during a
     * finger drag and not during a fling.
     */
    private boolean scrollFlag = false;//标记是否滑动
    private int lastVisibleItemPosition = 0;//标记上次滑动位置
    /**
     * Same value as subject_id, since one setter writes both; this copy goes to every template
     * model, while the banner click reads getSubject_id.
     */
    private String subjectId = null;
    private boolean showTopBg = false;
    private AutoLinearLayout groupBuyHeader;
    private ImageView type_item_id_2, type_item_id_3;

    /**
     * The application context is cast to MyApp, so an app with another Application class fails
     * here with a ClassCastException.
     */
    public SubjectPage(Context ctx) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        myApp = (MyApp) mContext.getApplicationContext();
        initUI();
        height = initH();
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so this is -1 while
     * initUI runs and the screen height in pixels once the constructor returns.
     */
    private int height = -1;

    /**
     * Inflates with a null parent, so rootView has no layout params until the caller attaches it
     * to a container.
     */
    private void initUI() {
        rootView = mInflater.inflate(R.layout.subject_pager_layout, null);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshview);



        loadFailView = rootView.findViewById(R.id.load_fail_view);
        reLoadView = rootView.findViewById(R.id.reload_data_text);
        goTopImgview = (ImageView) rootView.findViewById(R.id.img_go_top);
        mAdapter = new HomeListAdapter(mContext);
        // The header is added before setAdapter, an order ListView requires on older platform
        // releases.
        initHead();
        mListView.setAdapter(mAdapter);
        rowItemList = mAdapter.getRowItemList();
        mGroupBuyManager = new GroupBuyManager();
        // The adapter gets the same manager that is started at the end of this method and stopped
        // in destroy.
        mAdapter.setmGroupBuyManager(mGroupBuyManager);
        // Pull-up loading is enabled but has to be triggered by the user, because auto load-more
        // is off.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPinnedTime(250);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over at page 1, so requestFinish takes the first-page
                // branch for its response.
                next_page = 1;
                requestData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more reuses next_page, which the previous successful response already
                // advanced.
                requestData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                // Only the vertical pull offset is forwarded; the percentage is dropped.
                if (listScrollListener != null)
                    listScrollListener.onHeaderMove(offsetY);
            }
        });
        goTopImgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
                goTopImgview.setVisibility(View.GONE);
            }
        });
        reLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes through startRefresh so onRefresh resets next_page to 1 before
                // requesting.
                xRefreshView.startRefresh();
            }
        });
        xRefreshView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // SCROLL_STATE_FLING  值为2，用户快速滑动屏幕
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                    //空闲状态
                    // SCROLL_STATE_IDLE=0 // listview不滚动
                    case SCROLL_STATE_IDLE:
                        //停止滚动时，根据最后可见位置显示或隐藏按钮
                        scrollFlag = false;
                        // When scrolling stops, the button shows if the last visible row position
                        // (header included) is 15 or more and hides otherwise.
                        if (mListView.getLastVisiblePosition() >= 15) {
                            goTopImgview.setVisibility(View.VISIBLE);
                        }
                        if (mListView.getLastVisiblePosition() < 15) {
                            goTopImgview.setVisibility(View.GONE);
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Direction is checked only while dragging and only when the button's bottom edge
                // reaches the screen height, per DisplayUtil.
                if (scrollFlag && DisplayUtil.getScreenViewBottomHeight(goTopImgview) >= DisplayUtil.getScreenHeight(mContext)) {// 判断按钮下面的控件是否在屏幕底部
                    // lastVisibleItemPosition:上次的位置
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        // 上滑，显示
                        goTopImgview.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        // 下滑，隐藏
                        goTopImgview.setVisibility(View.GONE);
                    } else {
                        // 不动
                        return;
                    }
                    // Stored only when the first visible item changed; if it is unchanged the
                    // method returns early and scrollY is not reported for that event.
                    lastVisibleItemPosition = firstVisibleItem;
                }
                if (listScrollListener != null)
                    listScrollListener.onScrollY(getScrollY());
            }
        });
        mGroupBuyManager.start();
    }

    private int initH() {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        return height;
    }

    /**
     * Estimates the scroll offset from the first child alone, as if every row above it had that
     * child's height: position 3, height 200 and top -50 give 50 + 600 = 650 px; with no children
     * it returns 0.
     */
    public int getScrollY() {
        int height = 0;
        View c = mListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int top = c.getTop();
            height = -top + firstVisiblePosition * c.getHeight();
        }
        return height;
    }

    /**
     * Forwards the animation to the adapter, which was created in initUI, so this may be called
     * any time after construction.
     */
    public void setAddCartAnim(AddCartAnim addCartAnim) {
        mAdapter.setAddCartAnim(addCartAnim);
    }

    public View getView() {
        return rootView;
    }

    public void setSubjectUrl(String subjectUrl) {
        this.subjectUrl = subjectUrl;
    }

    /**
     * Goes through XRefreshView so onRefresh runs, resetting next_page and calling requestData;
     * setSubjectUrl has to be called first, otherwise the URL starts with the text "null".
     */
    public void loadData() {
        xRefreshView.startRefresh();
    }

    public GroupBuyManager getmGroupBuyManager() {
        return mGroupBuyManager;
    }

    public void setmGroupBuyManager(GroupBuyManager mGroupBuyManager) {
        this.mGroupBuyManager = mGroupBuyManager;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
        this.subjectId = subject_id;
    }

    public void requestData() {
        // The parameters start with '&' and are appended as they are, e.g. for page 2 the URL is
        // subjectUrl + "&app_version=4.1&page_now=2&page_size=20".
        String additional = "&app_version=" + app_version + "&page_now=" + next_page + "&page_size=20";
        // The context given to the constructor must be an ActivityHandle, or this cast throws.
        RemoteDataHandler.asyncStringGet((ActivityHandle) mContext, subjectUrl + additional, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                requestFinish(data);
            }
        });
    }

    private void requestFinish(ResponseData data) {
        // Both shortcut images are hidden on every response, success or not, and parseJson shows
        // again only those present in the new quick_access entry.
        type_item_id_2.setVisibility(View.GONE);
        type_item_id_3.setVisibility(View.GONE);
        if (data.getCode() == 200) {

            loadFailView.setVisibility(View.GONE);
            // A page_now of 1 or less is treated as a fresh first page, no matter which request
            // produced it.
            if (data.getPage_now() <= 1) {
                xRefreshView.stopRefresh();
                if (data.isHasMore()) {
                    xRefreshView.setLoadComplete(false);
                    next_page = data.getPage_now() + 1;
                    //主要解决点击刷新时，有异常列表尾部会跳上去问题
                    mListView.removeFooterView(footview);
                } else {
                    xRefreshView.setLoadComplete(true);
                    mListView.removeFooterView(footview);
                    mListView.addFooterView(footview);
                }
                // Old rows are cleared only for a first page; a later page's rows are appended
                // after the existing ones.
                rowItemList.clear();
                mGroupBuyManager.setExecuteTimes(0);
                // A first page hides the group-buy block until its zd_groupbuy entry shows it
                // again; a load-more page leaves the block and its countdown as they are.
                groupBuyContainer.setVisibility(View.GONE);
                resetHead();
            } else {
                // On a later page with more data the load-more spinner is stopped; on the last
                // page setLoadComplete(true) ends loading instead.
                if (data.isHasMore()) {
                    xRefreshView.stopLoadMore();
                    next_page = data.getPage_now() + 1;
                    mListView.removeFooterView(footview);
                } else {
                    xRefreshView.setLoadComplete(true);
                    mListView.removeFooterView(footview);
                    mListView.addFooterView(footview);
                }
            }
            // Parsing happens for every successful page, so header entries in a later page also
            // update the header widgets.
            parseJson(data.getJson());
            mAdapter.notifyDataSetChanged();
        } else {
            // Failure is classified by the requested page, not the response: page 1 shows the full
            // fail view, later pages show a short toast; next_page is not advanced, so the next
            // load-more asks for the same page again.
            if (next_page == 1) {
                xRefreshView.stopRefresh();
                loadFailView.setVisibility(View.VISIBLE);
            } else {
                xRefreshView.stopLoadMore();
                Toast.makeText(mContext, "数据加载失败,请重新加载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void parseJson(String jsonData) {
        try {
            // The payload must be a JSON array of objects; a parse error or a non-object element
            // jumps to the catch, and rows added before it stay in the list.
            JSONArray arr = new JSONArray(jsonData);
            int size = arr == null ? 0 : arr.length();
            Log.e("pp--kjkjkhome1-->", "---->" + arr.length());
            // Each element is matched against keys in a fixed order (home1, home2, home4, home3,
            // zd_groupbuy, home5, adv_list, goods/recommend/goods2, quick_access, list) and only
            // the first non-null key is handled, so an element holding two keys is used for the
            // earlier one only.
            for (int i = 0; i < size; i++) {
                JSONObject obj = arr.getJSONObject(i);
                // Re-parses the element from its text, so the handlers below work on a separate
                // JSONObject.
                JSONObject JsonObj = new JSONObject(obj.toString());
                if (!JsonObj.isNull("home1")) {
                    String home1Json = JsonObj.getString("home1");
                    Log.e("pp--home1-->", home1Json);
                    TemplateModel.TemplateAModel templateAModel = new TemplateModel.TemplateAModel();
                    templateAModel.setSubjectId(subjectId);
                    templateAModel.parseJson(home1Json, this);
                    rowItemList.add(templateAModel);
                } else if (!JsonObj.isNull("home2")) {
                    String home2Json = JsonObj.getString("home2");
                    Log.e("pp--home2-->", home2Json);
                    TemplateModel.TemplateBModel templateBModel = new TemplateModel.TemplateBModel();
                    templateBModel.setSubjectId(subjectId);
                    templateBModel.parseJson(home2Json, this);
                    rowItemList.add(templateBModel);
                } else if (!JsonObj.isNull("home4")) {
                    String home4Json = JsonObj.getString("home4");
                    Log.e("pp--home4-->", home4Json);
                    TemplateModel.TemplateDModel templateDModel = new TemplateModel.TemplateDModel();
                    templateDModel.setSubjectId(subjectId);
                    templateDModel.parseJson(home4Json, this);
                    rowItemList.add(templateDModel);
                } else if (!JsonObj.isNull("home3")) {
                    String home3Json = JsonObj.getString("home3");
                    Log.e("pp--home3-->", home3Json);
                    TemplateModel.TemplateCModel templateCModel = new TemplateModel.TemplateCModel();
                    templateCModel.setSubjectId(subjectId);
                    // home3 and the goods entries yield several rows each and are appended with
                    // addAll; the other templates add a single row.
                    rowItemList.addAll(templateCModel.parseJson(home3Json, this));
                } else if (!JsonObj.isNull("zd_groupbuy")) {
                    // Shows the group-buy block that a first-page response hid; its goods go to
                    // the horizontal image2 list and its time slots drive the countdown.
                    groupBuyContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    String json = JsonObj.getString("zd_groupbuy");
                    Log.e("pp--zd_groupbuy-->", json);
                    Zd_groupbuy zd_groupbuy = gson.fromJson(json, Zd_groupbuy.class);
                    ImageAdapter2 adapter = new ImageAdapter2(zd_groupbuy.getGoods_info(), 0, mContext);
                    adapter.setSpecial_id(zd_groupbuy.getSpecial_id());
                    image2.setAdapter(adapter);
                    initimer(zd_groupbuy);
                } else if (!JsonObj.isNull("home5")) {
                    String json = JsonObj.getString("home5");
                    Log.e("pp--home5-->", json.toString());
                    TemplateModel.TemplateGModel templateGModel = new TemplateModel.TemplateGModel();
                    templateGModel.setSubjectId(subjectId);
                    templateGModel.parseJson(json);
                    rowItemList.add(templateGModel);
                } else if (!JsonObj.isNull("adv_list")) {
                    String advertJson = JsonObj.getString("adv_list");
                    Log.e("pp--adv_list-->", advertJson);
                    JSONObject itemObj = new JSONObject(advertJson);
                    String item = itemObj.getString("item");
                    // An empty list is detected by comparing the raw text with "[]"; any other
                    // text is parsed, and the banner size is taken from the first advert.
                    if (!item.equals("[]")) {
                        List<AdvertList> advertList = AdvertList.newInstanceList(item);
                        mBannerView.setVisibility(View.VISIBLE);
                        mBannerView.setImgUrlData(advertList);
                        mBannerView.setWidthHeight(advertList.get(0).getImage_width(), advertList.get(0).getImage_height());
                        MyHeaderViewClickListener myHeaderViewClickListener;
                        // The click listener gets a different code depending on whether a subject
                        // id is set, and receives the id only when it is.
                        if (StringUtil.isEmpty(getSubject_id()))
                            myHeaderViewClickListener = new MyHeaderViewClickListener(mContext, "32", null);
                        else
                            myHeaderViewClickListener = new MyHeaderViewClickListener(mContext, "31", getSubject_id());
                        mBannerView.setOnHeaderViewClickListener(myHeaderViewClickListener);
                    }
                } else if (!JsonObj.isNull("goods") || !JsonObj.isNull("recommend") || !JsonObj.isNull("goods2")) {
                    String goodsJson = null;
                    int column = 2;
                    if (!JsonObj.isNull("goods")) {
                        goodsJson = JsonObj.getString("goods");
                    } else if (!JsonObj.isNull("recommend")) {
                        goodsJson = JsonObj.getString("recommend");
                    } else if (!JsonObj.isNull("goods2")) {
                        goodsJson = JsonObj.getString("goods2");
                        column = 3;
                    }
                    TemplateModel.TemplateGoodsModel templateGoodsModel = new TemplateModel.TemplateGoodsModel(column);
                    templateGoodsModel.setSubjectId(subjectId);
                    Log.e("pp--goodsJson-->", goodsJson);
                    rowItemList.addAll(templateGoodsModel.parseJson(goodsJson));
                } else if (!JsonObj.isNull("quick_access")) {
                    // quick_access holds two arrays: item feeds the 4-column grid and quick_item
                    // holds the special entries handled by quick_type.
                    String quickAccess = JsonObj.optString("quick_access");
                    Log.e("pp--quickAccess-->", quickAccess + "");
                    JSONObject itemObj = new JSONObject(quickAccess);
                    String items = itemObj.optString("item");
                    String type_item = itemObj.optString("quick_item");
                    List<QuickAccessItem> itemList = new ArrayList<>();
                    if (items != null)
                        itemList = JsonUtil.fromJson(items, new TypeToken<ArrayList<QuickAccessItem>>() {
                        }.getType());
                    if (type_item != null) {

                        List<QuickTypeItem> typeItemList = getQuickAccessItemList(type_item);
                        for (int j = 0; j < typeItemList.size(); j++) {
                            // Type 1 loads a background image for the grid on a separate thread;
                            // types 2 and 3 fill the two header images, and only an entry with
                            // non-empty data gets a click handler.
                            if (typeItemList.get(j).getQuick_type().equals("1")) {
                                Log.e("image--path-->", typeItemList.get(j).getImage());
                                new MyBakGroudTherad(typeItemList.get(j).getImage()).start();
                            } else if (typeItemList.get(j).getQuick_type().equals("2")) {
                                type_item_id_2.setVisibility(View.VISIBLE);
                                PicassoLoader.AdvLoderResize(mContext, typeItemList.get(j).getImage(), type_item_id_2, typeItemList.get(j).getImage_width(), typeItemList.get(j).getImage_height());
                                if (!TextUtils.isEmpty(typeItemList.get(j).getData()))
                                    type_item_id_2.setOnClickListener(new MyQuickTypeItmOnclick(typeItemList.get(j).getData(), typeItemList.get(j).getItem_type(), mContext));
                            } else if (typeItemList.get(j).getQuick_type().equals("3")) {
                                type_item_id_3.setVisibility(View.VISIBLE);
                                PicassoLoader.AdvLoderResize(mContext, typeItemList.get(j).getImage(), type_item_id_3, typeItemList.get(j).getImage_width(), typeItemList.get(j).getImage_height());
                                if (!TextUtils.isEmpty(typeItemList.get(j).getData()))
                                    type_item_id_3.setOnClickListener(new MyQuickTypeItmOnclick(typeItemList.get(j).getData(), typeItemList.get(j).getItem_type(), mContext));
                            }
                        }

                    }
                    if (itemList != null && itemList.size() > 0) {
                        quickAccessAdapter = new QuickAccessAdapter(mContext);
                        quickAccessAdapter.setItemList(itemList);
                        // Row count is the item count divided by 4, rounded up: 9 items give 9 / 4
                        // = 2 plus 1 for the remainder, so 3 rows.
                        int index = itemList.size() % 4 == 0 ? itemList.size() / 4 : itemList.size() / 4 + 1;


                        // Falls back to reading the screen height when the field still holds its
                        // initial -1.
                        if (height == -1) height = initH();
                        Log.e("XXXJX", height + "---");
                        ViewGroup.LayoutParams params = quickAccessGridView.getLayoutParams();
                        // Per-row pixel height depends on rows and screen: one row is 255 on
                        // screens over 1730 px tall, else 175; more rows use 225 or 155 each, so 3
                        // rows on a 1920 px screen give 675.
                        if (index == 1) {
                            if (height > 1730)
                                params.height = index * 255;
                            else
                                params.height = index * 175;
                        } else {
                            if (height > 1730) {
                                params.height = index * 225;
                            } else
                                params.height = index * 155;
                        }
                        quickAccessGridView.setLayoutParams(params);
                        // A fresh 4-column vertical grid manager and adapter are set on every
                        // quick_access entry.
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
                        quickAccessGridView.setLayoutManager(layoutManager);
                        quickAccessGridView.setAdapter(quickAccessAdapter);
                        quickAccessGridView.setVisibility(View.VISIBLE);
                        quickAccessAdapter.notifyDataSetChanged();
                    }
                } else if (!JsonObj.isNull("list")) {
                }
            }
        } catch (Exception e1) {
            // Any exception ends parsing for the rest of the array; the caller still calls
            // notifyDataSetChanged for the rows added so far.
            Log.e("报异常了--->", e1.getMessage());
            e1.printStackTrace();
        }
    }

    /**
     * Converts the quick_item array into QuickTypeItem objects; on a JSON error it returns the
     * items built up to that point, so a bad array yields an empty list.
     */
    private List<QuickTypeItem> getQuickAccessItemList(String type_item) {
        List<QuickTypeItem> list = new ArrayList<>();
        try {
            JSONArray js = new JSONArray(type_item);
            for (int i = 0; i < js.length(); i++) {
                // A missing width defaults to 1080 and a missing height to 0; other missing fields
                // become empty strings through optString.
                int image_width = js.getJSONObject(i).optInt("image_width", 1080);
                int image_height = js.getJSONObject(i).optInt("image_height", 0);
                String quick_type = js.getJSONObject(i).optString("quick_type");
                String item_type = js.getJSONObject(i).optString("item_type");
                String share_target_url = js.getJSONObject(i).optString("share_target_url");
                String data = js.getJSONObject(i).optString("data");
                String image = js.getJSONObject(i).optString("image");
                QuickTypeItem q = new QuickTypeItem();
                q.setData(data);
                q.setImage(image);
                q.setImage_height(image_height);
                q.setImage_width(image_width);
                q.setItem_type(item_type);
                q.setQuick_type(quick_type);
                q.setShare_target_url(share_target_url);
                list.add(q);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Walks every time slot; a slot whose 24-hour window has not ended sets the title, and one
     * that started at or before the server time restarts the countdown, so the last such slot in
     * the array decides what is shown.
     */
    private void initimer(Zd_groupbuy zd_groupbuy) {
        if (zd_groupbuy.getTime_arr() != null && zd_groupbuy.getTime_arr().size() > 0) {
            for (int i = 0; i < zd_groupbuy.getTime_arr().size(); i++) {
                // Appending "000" to the seconds text multiplies by 1000 to get milliseconds, so
                // the values have to be plain integer strings or parseLong throws.
                long start = Long.parseLong(zd_groupbuy.getTime_arr().get(i).getStart_time() + "000");
                long currentime = Long.parseLong(zd_groupbuy.getCurr_time() + "000");

                // Each slot is treated as lasting 24 hours (86,400,000 ms) from its start.
                Long endtime = start + 60 * 60 * 24 * 1000;

                if (endtime - currentime > 0) {
                    huodongTitle.setText(zd_groupbuy.getTime_arr().get(i).getTime_zone() + "点场");
                    long count = endtime - currentime;
                    // A remaining time above 24 hours means the slot starts after the server time,
                    // so the block and the countdown are hidden; e.g. a slot starting 2 hours
                    // ahead leaves 26 hours.
                    if (count > 1000 * 60 * 60 * 24) {
                        groupBuyContainer.setVisibility(View.GONE);
                        time.setVisibility(View.GONE);
                    } else {

                        // A slot that started 1 hour before the server time leaves 23 hours, so
                        // the countdown begins at 23:00:00 and ticks every 100 ms.
                        intTimer(endtime - currentime, 100l);
                        timer.start();
                    }
                }

            }
        }

    }

    private void initHead() {
        // Inflating against mListView without attaching gives the header list-view layout params
        // before addHeaderView.
        View headView = mInflater.inflate(R.layout.tab_home_head_layout, mListView, false);
        footview = (LinearLayout) mInflater.inflate(R.layout.foot_view, mListView, false);
        mBannerView = (RollHeaderView) headView.findViewById(R.id.tab_home_banner);
        quickAccessGridView = (RecyclerView) headView.findViewById(R.id.tab_home_quick_access);
        type_item_id_2 = (ImageView) headView.findViewById(R.id.typeitem_type_id_2);
        type_item_id_3 = (ImageView) headView.findViewById(R.id.typeitem_type_id_3);
        image2 = (RecyclerView) headView.findViewById(R.id.image2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        image2.setLayoutManager(layoutManager);
        // The horizontal group-buy list fills its parent in both directions.
        image2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        groupBuyHeader = (AutoLinearLayout) headView.findViewById(R.id.zd);
        groupBuyContainer = (AutoLinearLayout) headView.findViewById(R.id.Qg);//抢购item
        mBannerView.setTopBgViewStatus(false);
        mListView.addHeaderView(headView);
        time = (AutoLinearLayout) headView.findViewById(top.zibin.luban.R.id.time);
        hourText = (TextView) headView.findViewById(R.id.time_m);
        minuteText = (TextView) headView.findViewById(R.id.time_s);
        secondText = (TextView) headView.findViewById(R.id.time_ms);
        tickText = (TextView) headView.findViewById(R.id.time_tms);
        huodongTitle = (TextView) headView.findViewById(R.id.huodongTitle);
        AutoLinearLayout all = (AutoLinearLayout) headView.findViewById(R.id.all);
        // The view-all area opens the group-buy screen through a CellItem whose type is
        // zd_groupbuy.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CellItem cellItem = new CellItem();
                cellItem.setType("zd_groupbuy");
                Util.startActivity(mContext, cellItem);
            }
        });
    }

    /**
     * Any running timer is cancelled first, so only one countdown writes to the time views; the
     * caller must call start on the new timer.
     */
    private void intTimer(long sum, long count) {
        time.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(sum, count) {

            /**
             * 计时过程
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into two-digit parts: 3,725,000 ms gives 1
                // hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01, 02, 05.
                Long h = millisUntilFinished / 1000 / 60 / 60;
                String s_h = "";
                if (h < 10)
                    s_h = "0" + h;
                else
                    s_h = "" + h;

                Long mm = millisUntilFinished / 1000 / 60 % 60;
                String s_m = "";
                if (mm < 10)
                    s_m = "0" + mm;
                else
                    s_m = "" + mm;

                Long ss = millisUntilFinished / 1000 % 60;
                String s_ss = "";
                if (ss < 10)
                    s_ss = "0" + ss;
                else
                    s_ss = "" + ss;

                // The tick text does not come from millisUntilFinished; it counts down 9 to 0,
                // then shows 10 and repeats, one step per 100 ms tick.
                tmsSrt = --tmsSrt;
                if (tmsSrt < 0)
                    tmsSrt = 10;
                hourText.setText(s_h);
                minuteText.setText(s_m);
                secondText.setText(s_ss);
                tickText.setText(String.valueOf(tmsSrt));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, both the time row and the whole group-buy block are
                // hidden until another response shows them.
                time.setVisibility(View.GONE);
                groupBuyContainer.setVisibility(View.GONE);
                timer.cancel();
            }

        };
    }

    /**
     * Hides the banner and grid before a first page is parsed, so they show only if the new data
     * holds adv_list or quick_access entries.
     */
    private void resetHead() {
        if (mBannerView != null) {
            mBannerView.stopRoll();
            mBannerView.setVisibility(View.GONE);
        }
        if (quickAccessGridView != null)
            quickAccessGridView.setVisibility(View.GONE);
    }

    /**
     * Stops the work that outlives the page: the group-buy manager, the countdown and the banner
     * rolling.
     */
    public void destroy() {
        mGroupBuyManager.stop();
        if (timer != null)
            timer.cancel();
        if (mBannerView != null)
            mBannerView.stopRoll();
    }

    /**
     * Stored and forwarded to the banner right away; the banner starts with this status off in
     * initHead.
     */
    public void setShowTopBg(boolean showTopBg) {
        this.showTopBg = showTopBg;
        if (mBannerView != null)
            mBannerView.setTopBgViewStatus(showTopBg);
    }

    public HomeListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * onScrollY receives the getScrollY estimate after scroll events, and onHeaderMove receives
     * the pull-to-refresh header offset.
     */
    public interface ListScrollListener {
        void onScrollY(int scrollY);

        void onHeaderMove(int offsetY);
    }

    public ListScrollListener getListScrollListener() {
        return listScrollListener;
    }

    public void setListScrollListener(ListScrollListener listScrollListener) {
        this.listScrollListener = listScrollListener;
    }

    /**
     * Blocking network read that returns null on an IOException, so it must run off the main
     * thread.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }

        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }

    /**
     * Downloads one image on its own thread and hands the result to the UI thread, because views
     * may only be touched on the main thread.
     */
    class MyBakGroudTherad extends Thread {
        String path;

        public MyBakGroudTherad(String path) {
            this.path = path;

        }

        @Override
        public void run() {
            // post queues the runnable on the grid's UI thread; the download itself runs here, on
            // the worker thread.
            quickAccessGridView.post(new MyBackgroudThreadRunable(loadImageFromNetwork(path)));
        }

        /**
         * This inner method is the one run calls, not the outer class's method of the same name;
         * it closes the stream in finally whether decoding succeeded or not.
         */
        private Drawable loadImageFromNetwork(String urladdr) {
            Drawable drawable = null;
            InputStream is = null;
            try {
                is = new URL(urladdr).openStream();
                drawable = Drawable.createFromStream(is, "");
            } catch (IOException e) {
                Log.d("test", e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            if (drawable == null) {
                Log.d("test", "null drawable");
            } else {
                Log.d("test", "not null drawable");
            }

            return drawable;
        }

    }

    /**
     * Runs on the UI thread; a null drawable from a failed download clears the grid's background.
     */
    class MyBackgroudThreadRunable implements Runnable {
        Drawable mDrawable;

        public MyBackgroudThreadRunable(Drawable drawable) {
            this.mDrawable = drawable;
        }

        @Override
        public void run() {
            quickAccessGridView.setBackground(mDrawable);
        }
    }

    /**
     * Opens the target of a type 2 or type 3 shortcut by building a CellItem from the entry's data
     * and item_type and passing it to Util.startActivity.
     */
    class MyQuickTypeItmOnclick implements View.OnClickListener {
        private String data;
        private Context context;
        private String type;

        public MyQuickTypeItmOnclick(String data, String type, Context context) {
            this.data = data;
            this.context = context;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            Log.e("tga--data-->", data);
            CellItem cellItem = new CellItem();
            cellItem.setData(data);
            cellItem.setType(type);
            Util.startActivity(context, cellItem);
        }
    }
}
