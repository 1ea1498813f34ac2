/*
 * Shows one tab of the home screen: tab "0" hosts a city-specific subject page, and every other
 * tab requests its category content, flattens promotions and sub-category goods into one list for
 * a ListView, and pages further goods on pull-up. Replies arrive through onResponseEvent, where
 * currentModle decides whether a reply replaces the list or is appended to it. Two horizontal
 * title strips share one adapter: one sits in the list header and one floats above the list once
 * the banner scrolls away. The indexs map links each promotion index to its picture's list
 * position, so title clicks and scrolling stay in step. initFagmentData relies on view and inflate
 * being set by onCreateView first, and EventBus string events decide which tab actually loads.
 */
package com.obtevo.homeui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.CartProduct;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.utils.SharedPrefUtils2;
import com.obtevo.base.BannerItem;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.home.AddCartAnim;
import com.obtevo.features.home.SubjectPage;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.homeui.adapter.TypeAdapter;
import com.obtevo.homeui.adapter.TypetitleAdapter;
import com.obtevo.homeui.model.PromotionBeanPic;
import com.obtevo.homeui.model.TypeModle;
import com.obtevo.homeui.model.TypeModle2;
import com.obtevo.homeui.model.TypeTitleModle;
import com.obtevo.homeui.utils.CartListDataUtils;
import com.obtevo.model.CarAddModle;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.views.IndexRefreshView;
import com.obtevo.views.RollHeaderView;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeModleFragment extends BaseFragment implements CartListDataUtils.loadCartdata, TypeAdapter.MoveCart, TypetitleAdapter.SelectLisenter {

    private IndexRefreshView mPullToRefreshView;
    /**
     * Page number sent as curpage by loadMore; reset to 1 on refresh, incremented before each
     * load-more, and decremented again when that load-more reply is not ok.
     */
    private int currentPage = 1;
    private LayoutInflater inflate;
    private ListView listView;
    private TypeAdapter adapter = null;
    private View view;
    private TypeModle typeModle = null;
    /**
     * Shared with the adapter: holds PromotionBeanPic headers, goods items and, once the server
     * reports no more data, one trailing "lastPage" string.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Ensures tab "0" loads automatically only on the first initFagmentData call.
     */
    private boolean isShowing = true;
    private RollHeaderView mBannerView = null;
    private String key;
    private String name;
    private String pattern;
    private String thumb;
    /**
     * Tab index string from the arguments; "0" selects the subject-page mode, and it is matched
     * against the suffix of HomeModleFragmentPage events.
     */
    private String page;
    private LinearLayout mSubjectLayout;
    private SubjectPage mSubjectPage;
    private boolean showTopBg = false;
    private RecyclerView headtypeTitleListView;
    private View headView = null;
    private TextView endview;
    /**
     * 1 means a first-page request is pending, 2 a load-more, and -1 that the last successful
     * reply has been handled; onResponseEvent picks the reply class from it.
     */
    private int currentModle = 1;
    /**
     * Set from each reply's hasmore flag; when false, pull-up just closes the footer without
     * requesting.
     */
    private boolean hasMore = true;
    private RecyclerView typeTitleListView;
    private List<TypeTitleModle> typeTitleModles = new ArrayList<>();
    /**
     * Key is the promotion index from the server, value is the list position of that promotion's
     * picture; used by item() to jump and by currentItem() to test for title positions.
     */
    private HashMap<Integer, Integer> indexs = new HashMap<>();
    private TypetitleAdapter typetitleAdapter;
    /**
     * Set through isClick() when a title is tapped, so the floating strip stays visible even at
     * the top of the list; cleared whenever scrolling goes idle.
     */
    private boolean isCkick = false;
    private int scroPosition = 0;
    /**
     * Gates title highlighting in currentItem until the list has been seen away from its first
     * position.
     */
    private boolean isFirst = false;
    private LinearLayout refresh_layout;
    private TextView refresh_view;

    /**
     * Visibility changes reset the click and highlight gates so a tab shown again starts fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCkick = false;
        isFirst = false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("当前页面--5-->", "" + page);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("当前页面--3-->", "" + page);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("当前页面--4-->", "" + page);
        onDestroyView();
    }

    /**
     * Re-attaches horizontal layout managers if they were lost; both strips must already have been
     * found by findViewById and initHead, or this dereferences null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (typeTitleListView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            typeTitleListView.setLayoutManager(manager);
        }
        if (headtypeTitleListView.getLayoutManager() == null) {
            LinearLayoutManager headmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            headtypeTitleListView.setLayoutManager(headmanager);
        }

        Log.e("当前页面--2-->", "" + page);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("当前页面--1-->", "" + page);
    }

    /**
     * Inflates the layout and keeps the inflater for initHead; the remaining view setup happens
     * later in initFagmentData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("当前页面--0-->", "" + page);
        view = inflater.inflate(R.layout.fragment_home_modle, container, false);
        refresh_layout=(LinearLayout)view.findViewById(R.id.refresh_layout);
        refresh_view = (TextView) view.findViewById(R.id.refresh_view);
        // Retry button inside refresh_layout, which is shown when a first-page request fails; it
        // reruns the whole load.
        refresh_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragmentData();
            }
        });
        inflate = inflater;

        setFragmentViewLayout(view);
        initBaseVIew();
        return view;
    }


    /**
     * Registration here is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isCkick = false;
        isFirst = false;

    }

    private void initType() {
        initData();
    }

    /**
     * Reads the tab arguments; the arguments and the "page" entry must be present because page is
     * later compared without a null check.
     */
    private void initData() {
        Bundle bundle = getArguments();
        key = bundle.getString("id");
        name = bundle.getString("name");
        pattern = bundle.getString("pattern");
        thumb = bundle.getString("thumb");
        page = bundle.getString("page");
    }

    /**
     * Order matters: arguments first, then views, then initView (needs page and mSubjectLayout),
     * listeners (need mPullToRefreshView), and initHead (needs listView and inflate) before any
     * load sets the adapter.
     */
    @Override
    public void initFagmentData() {
        initType();
        findViewById();
        initView();
        setMyOnClickLisenter();

        initHead();
        // Only tab "0" loads here; other tabs wait for a matching HomeModleFragmentPage event.
        if (page.equals("0") && isShowing) {
            Log.e("1111111111111", "asdaaaaaaaa2");
            loadFragmentData();
            isShowing = false;
        }


    }

    /**
     * Tab "0" switches to the subject page; other tabs show the pull-to-refresh list, attach the
     * adapter and scroll listener, and request page 1.
     */
    private void loadFragmentData() {//网络请求
        if (page.equals("0")) {//首页
            // With an empty city code nothing is loaded and visibility is left unchanged.
            if (!StringUtils.isEmpty(myApp.getCityCode())) {
                mPullToRefreshView.setVisibility(View.GONE);
                mSubjectLayout.setVisibility(View.VISIBLE);
                mSubjectPage.setSubjectUrl("http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=index&city_id=" + myApp.getCityCode());
                mSubjectPage.loadData();
            }
        } else {
            mPullToRefreshView.setVisibility(View.VISIBLE);
            mSubjectLayout.setVisibility(View.GONE);
            currentPage = 1;
            // The adapter survives reloads, but its cart animation and goods list are set again on
            // every call.
            if (adapter == null) {
                adapter = new TypeAdapter(getActivity(), this);
            }

            adapter.setAddCartAnim(new AddCartAnim(getActivity(), MainActivity.cartNumTxt));
            adapter.setGoodsLists(list);

            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://闲置或静音（惯性）状态
                            scroPosition++;
                            isCkick = false;
                            new SharedPrefUtils2(getActivity(), "isClick").putString("isClick", "0");
                            // headView's top goes negative as the header scrolls off; e.g. banner
                            // bottom 300 and header top -350 gives 350 > 300, so the floating
                            // strip is shown.
                            if (Math.abs(headView.getTop()) > mBannerView.getBottom()) {
                                try {
                                    typeTitleListView.setVisibility(View.VISIBLE);
                                } catch (Exception e) {

                                }
                            } else {
                                // At the very top the header's own strip is visible, so the
                                // floating copy is hidden unless a title was just tapped.
                                if (!isCkick && listView.getFirstVisiblePosition() == 0) {
                                    typeTitleListView.setVisibility(View.GONE);
                                } else {
                                    typeTitleListView.setVisibility(View.VISIBLE);

                                }


                            }


                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (Math.abs(headView.getTop()) > mBannerView.getBottom()) {
                        try {
                            typeTitleListView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    } else {
                        if (!isCkick && listView.getFirstVisiblePosition() == 0) {
                            typeTitleListView.setVisibility(View.GONE);
                        } else {
                            // While scrolling below the banner threshold but not at the top, the
                            // floating strip appears after a 500 ms delay on the shared handler.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    typeTitleListView.setVisibility(View.VISIBLE);
                                }
                            }, 500);

                        }


                    }

                }
            });
            getDatta();
        }
    }

    /**
     * First-page request: no curpage parameter and the reply is decoded as TypeModle, which
     * onResponseEvent expects while currentModle is 1.
     */
    private void getDatta() {
        currentModle = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", myApp.getCityCode());
        params.put("cate_id", key);
        Request res = new Request("act=index&op=cate_home", TypeModle.class);
        RequestOption requestOption = new RequestOption();
        res.setRequestOption(requestOption);
        res.setParams(params);
        sendRequest(res);
    }

    /**
     * Events look like "HomeModleFragmentPage=N"; the text after the first '=' is compared with
     * page, e.g. "HomeModleFragmentPage=2" reloads only the tab whose page is "2", while other
     * tabs call onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String event) {


        if (event.contains("HomeModleFragmentPage=")) {
            String pageIndex = event.substring(event.indexOf("=") + 1, event.length());
            if (page.equals(pageIndex)) {
                loadFragmentData();
            } else {
                this.onDestroyView();


            }
        } else if (event.equals("update")) {
            if (this.getUserVisibleHint()) {
            }

        }

    }

    /**
     * Message 1 closes the header refresh, 2 closes the footer refresh and 3 refreshes the
     * adapter; the handler also runs the delayed strip-visibility runnables.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mPullToRefreshView.onHeaderRefreshComplete();
                    break;
                case 2:
                    mPullToRefreshView.onFooterRefreshComplete();
                    break;
                case 3:
                    Log.e("adapter-->", "去刷新");

                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    };


    /**
     * closeProgress runs for every reply, but only the cate_home action is processed here.
     */
    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        closeProgress();
        if (request.getAction().equals("act=index&op=cate_home")) {
            if (response.isCodeOk()) {

                refresh_layout.setVisibility(View.GONE);

                // Both request kinds share one action, so currentModle decides the cast; a
                // ClassCastException returns early and leaves currentModle unchanged.
                if (currentModle == 1) {//第一次刷新或请求
                    try {
                        TypeModle ty = (TypeModle) response;
                        if (ty != null) {
                            setData(ty);
                        }
                    } catch (ClassCastException e) {
                        return;
                    }
                } else if (currentModle == 2) {//加载更多
                    try {
                        TypeModle2 ty = (TypeModle2) response;
                        if (ty != null) {
                            setData2(ty);
                        }
                    } catch (Exception e) {
                        return;
                    }

                }
                // Marks the reply as handled so a later reply with the same action matches neither
                // branch.
                currentModle = -1;

            } else {
                // A failed first load shows the retry layout; a failed load-more hides it and
                // rolls currentPage back, e.g. page 3 fails so currentPage returns to 2 and the
                // next pull-up requests 3 again.
                if (currentModle == 1) {
                    refresh_layout.setVisibility(View.VISIBLE);
                } else {
                    refresh_layout.setVisibility(View.GONE);
                    if (currentModle == 2) {
                        currentPage--;
                    }
                }

            }
        }

    }

    /**
     * Builds the list header holding the banner and the inline title strip; it is added before
     * loadFragmentData calls setAdapter, which older ListView versions require. The banner stays
     * hidden until setData finds banners.
     */
    private void initHead() {
        headView = inflate.inflate(R.layout.tab_home_head_type, listView, false);
        headtypeTitleListView = (RecyclerView) headView.findViewById(R.id.mRecyclerView);
        mBannerView = (RollHeaderView) headView.findViewById(R.id.tab_home_banner);
        listView.addHeaderView(headView);
        mBannerView.setVisibility(View.GONE);
        LinearLayoutManager headmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        headtypeTitleListView.setLayoutManager(headmanager);

    }


    /**
     * Builds a fresh list in server order: each promotion's picture followed by its goods (type
     * 1), then the sub-category picture and its goods (type 2). A title records its picture's
     * index, e.g. promotion A with 3 goods fills 0 to 3, so promotion B's title points to 4.
     */
    private void setData(TypeModle type) {
        try {
            List<Object> list = new ArrayList<>();
            if (type.getDatas() != null && type.getDatas().getList() != null) {
                if (type.getDatas().getList().getCate_banners() != null) {
                    if (type.getDatas().getList().getCate_banners().size() > 0) {
                        setBanner(type.getDatas().getList().getCate_banners());
                        mBannerView.setVisibility(View.VISIBLE);

                    } else {
                        resethead();
                    }
                } else {
                    resethead();
                }
                // Titles are rebuilt on every first-page reply; indexs entries are overwritten by
                // key rather than cleared.
                typeTitleModles.clear();


                if (type.getDatas().getList().getPromotions() != null && type.getDatas().getList().getPromotions().size() > 0) {
                    for (int i = 0; i < type.getDatas().getList().getPromotions().size(); i++) {

                        TypeModle.DatasBean.ListBean.PromotionsBeanXX promotionsBean = type.getDatas().getList().getPromotions().get(i);
                        String path = promotionsBean.getPromotion_pic();
                        int w = promotionsBean.getImage_width();
                        int h = promotionsBean.getImage_height();
                        list.add(new PromotionBeanPic(path, w, h));
                        // Promotions with index -99 or without a name get no title and no jump
                        // target.
                        if (promotionsBean.getIndex() != -99 && promotionsBean.getName() != null && !promotionsBean.getName().isEmpty()) {
                            typeTitleModles.add(new TypeTitleModle(promotionsBean.getIndex(), list.size() - 1, promotionsBean.getName()));
                            indexs.put(promotionsBean.getIndex(), list.size() - 1);
                        }
                        if (promotionsBean.getGoods_list() != null && promotionsBean.getGoods_list().size() > 0) {
                            for (int j = 0; j < promotionsBean.getGoods_list().size(); j++) {
                                promotionsBean.getGoods_list().get(j).setType(1);
                                list.add(promotionsBean.getGoods_list().get(j));
                            }
                        }
                    }
                }
                if (type.getDatas().getList().getSub_cate_goods_list() != null) {
                    if (type.getDatas().getList().getSub_cate_goods_list().getPromotion_pic() != null) {
                        PromotionBeanPic beanPic = new PromotionBeanPic();
                        beanPic.setH(type.getDatas().getList().getSub_cate_goods_list().getImage_height());
                        beanPic.setW(type.getDatas().getList().getSub_cate_goods_list().getImage_width());
                        beanPic.setPath(type.getDatas().getList().getSub_cate_goods_list().getPromotion_pic());
                        list.add(beanPic);

                    }
                    if (type.getDatas().getList().getSub_cate_goods_list().getGoods_list() != null && type.getDatas().getList().getSub_cate_goods_list().getGoods_list().size() > 0) {

                        for (int i = 0; i < type.getDatas().getList().getSub_cate_goods_list().getGoods_list().size(); i++) {
                            type.getDatas().getList().getSub_cate_goods_list().getGoods_list().get(i).setType(2);
                            list.add(type.getDatas().getList().getSub_cate_goods_list().getGoods_list().get(i));
                        }

                    }
                }
                // An empty result keeps the previously shown items instead of clearing them.
                if (list.size() > 0) {
                    this.list.clear();
                    this.list.addAll(list);

                }
                // Constructed with this fragment as the loadCartdata listener, so cart contents
                // come back through loadCartdataList.
                new CartListDataUtils(this, (BaseActivity) getActivity(), false, 0, "", -1);


            }
        // When no more pages exist, "lastPage" is appended once; the last-element check stops
        // repeated replies from adding it twice.
        if(type.isHasmore()){


            hasMore=true;
        }else {
            hasMore=false;
            if(this.list.size()>0&&!this.list.get(this.list.size()-1).equals("lastPage")){
                this.list.add("lastPage");

            }
        }

            adapter.setGoodsLists(this.list);
            adapter.notifyDataSetChanged();


            // The first title starts selected, and the same adapter instance is given to both
            // strips so their selection stays in step.
            if (typeTitleModles.size() > 0) {
                typeTitleModles.get(0).setSelect(true);
                typetitleAdapter = new TypetitleAdapter(typeTitleModles, getActivity(), this);
                typeTitleListView.setAdapter(typetitleAdapter);
                headtypeTitleListView.setAdapter(typetitleAdapter);
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "数据解析出错", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Used when a reply has no banners: stops the rolling banner and hides it.
     */
    private void resethead() {
        if (headView != null && mBannerView != null) {
            mBannerView.stopRoll();
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only tab "0" builds the subject page and attaches it to mSubjectLayout; other tabs leave
     * mSubjectPage null.
     */
    private void initView() {
        if (page.equals("0")) {
            mSubjectPage = new SubjectPage(getActivity());
            mSubjectPage.setShowTopBg(true);
            mSubjectLayout.addView(mSubjectPage.getView());
            mSubjectPage.setAddCartAnim(new AddCartAnim(getActivity(), MainActivity.cartNumTxt));
        }

    }

    @Override
    public void onReloadData() {
        super.onReloadData();
    }

    /**
     * Pull-down closes its header at once through message 1 and re-requests page 1; pull-up, when
     * more data exists, closes the footer after 700 ms and requests the next page.
     */
    private void setMyOnClickLisenter() {
        mPullToRefreshView.setOnHeaderRefreshListener(new IndexRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(IndexRefreshView view) {
                Log.e("1111111111111", "asdaaaaaaaa2");
                handler.sendEmptyMessageDelayed(1, 0);
                currentModle = 1;
                currentPage = 1;
                getDatta();

            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new IndexRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(IndexRefreshView view) {
                if (hasMore) {

                    handler.sendEmptyMessageDelayed(2, 700);
                    currentModle = 2;
                    currentPage++;
                    loadMore();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();


                }
            }
        });
    }

    /**
     * Same action as getDatta but with curpage and TypeModle2 as the reply class, which
     * onResponseEvent expects while currentModle is 2.
     */
    private void loadMore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", myApp.getCityCode());
        params.put("cate_id", key);
        params.put("curpage", currentPage + "");
        Request res = new Request("act=index&op=cate_home", TypeModle2.class);
        RequestOption requestOption = new RequestOption();
        res.setRequestOption(requestOption);
        res.setParams(params);
        sendRequest(res);
    }

    /**
     * 实现各个子视图的初始化工作
     */
    private void findViewById() {
        // Finds the floating title strip in the fragment layout; the strip with the same id inside
        // the list header is found separately in initHead.
        mPullToRefreshView = (IndexRefreshView) view.findViewById(R.id.x_refresh_view);
        listView = (ListView) view.findViewById(R.id.list_view);
        mSubjectLayout = (LinearLayout) view.findViewById(R.id.subject_page_layout);
        endview = (TextView) view.findViewById(R.id.endview);
        typeTitleListView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeTitleListView.setLayoutManager(manager);
    }

    /**
     * The banner is sized from the first item's image dimensions; a click turns the tapped
     * banner's id and type into a CellItem and opens it through Util.startActivity.
     */
    public void setBanner(final List<TypeModle.DatasBean.ListBean.CateBannersBean> banner) {
        headView.setVisibility(View.VISIBLE);
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setImgUrlData(banner);
        if (banner.size() > 0)
            mBannerView.setWidthHeight(banner.get(0).getImage_width(), banner.get(0).getImage_height());
        mBannerView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int position, BannerItem item) {
                CellItem cellItem = new CellItem();
                cellItem.setData(banner.get(position).getData().getId());
                cellItem.setType(banner.get(position).getType());
                Util.startActivity(getActivity(), cellItem);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends load-more goods (type 3) to the shared list and refreshes the adapter; the hasmore
     * handling matches setData.
     */
    public void setData2(TypeModle2 type) {

        if (type.getDatas() != null) {

            if (type.getDatas().getList() != null && type.getDatas().getList().getGoods_list() != null && type.getDatas().getList().getGoods_list().size() > 0) {
                for (int i = 0; i < type.getDatas().getList().getGoods_list().size(); i++) {
                    type.getDatas().getList().getGoods_list().get(i).setType(3);
                    list.add(type.getDatas().getList().getGoods_list().get(i));
                }

            }
            adapter.notifyDataSetChanged();
            new CartListDataUtils(this, (BaseActivity) getActivity(), false, 0, "", -1);


        }


        if(type.isHasmore()){


            hasMore=true;
        }else {
            hasMore=false;
            if(list.size()>0&&!list.get(list.size()-1).equals("lastPage")){
                list.add("lastPage");

            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Cart query callback: gives the adapter the cart contents and the current goods list, then
     * redraws.
     */
    @Override
    public void loadCartdataList(List<CartProduct> cartList, int count, String good_id, int postion) {
        adapter.setCartList(cartList);
        adapter.setGoodsLists(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upDateCartDate() {

    }

    /**
     * Called with a list position; if it is a title's picture position, that title is selected and
     * both strips scroll to it. Until isFirst is set, the first match only sets the flag, and only
     * once the list is away from its top.
     */
    @Override
    public void currentItem(int postion) {

        if (indexs.containsValue(postion) && typeTitleModles != null) {
            for (int i = 0; i < typeTitleModles.size(); i++) {
                if (typeTitleModles.get(i).getPostion() == postion && typetitleAdapter != null) {//更新标签栏选中

                    if (isFirst) {
                        typetitleAdapter.setSelectItem(i, false);
                        typeTitleListView.smoothScrollToPosition(i);
                        headtypeTitleListView.smoothScrollToPosition(i);

                    } else if (listView.getFirstVisiblePosition() != 0)
                        isFirst = true;

                }
            }


        }
    }

    /**
     * Title callback with a promotion index as postion. A tap disables the adapter's click flag
     * for 500 ms, then the list jumps to index + 1 (the ListView header takes position 0), e.g.
     * picture 4 goes to position 5, offset by the strip height so it sits below the floating
     * strip.
     */
    @Override
    public void item(int postion, boolean isOnClick) {
        Log.e("点击了跳转", "postion-->" + postion);
        if (isOnClick) {
            if (adapter != null)
                adapter.setIsNotOnClick(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        adapter.setIsNotOnClick(true);
                }
            }, 500);
        }


        if (indexs.containsKey(postion)) {

            if (indexs.get(postion) < list.size()) {

                if (indexs.get(postion) + 1 > list.size())

                    listView.setSelectionFromTop(indexs.get(postion), typeTitleListView.getHeight());
                else
                    listView.setSelectionFromTop(indexs.get(postion) + 1, typeTitleListView.getHeight());

            }

        }

    }

    /**
     * Cart change events update the adapter only in the visible tab and only after it has an
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(CarAddModle carAddModle) {
        if (this.getUserVisibleHint() && adapter != null) {
            adapter.upDtaeUi(carAddModle);

        }

    }

    /**
     * Marks that a title was tapped, keeping the floating strip shown until the next idle scroll.
     */
    @Override
    public void isClick() {
        isCkick = true;
    }
}
