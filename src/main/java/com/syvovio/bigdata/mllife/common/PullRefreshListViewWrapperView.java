/*
 * Wraps a pull-to-refresh XListView with paging, an empty/error view, and parsing of server
 * responses into one item list shared with the list's adapter. The caller registers an
 * OnLoadDataListener that fetches a page whenever onRefresh or onLoadMore fires, then passes the
 * ResponseData to one of the onRefreshComplete variants. Each variant installs a parser on its
 * first call and forwards to updateListViewData. That method clears the list for page 1, appends
 * parsed items, notifies the adapter, toggles the empty view and schedules the refresh indicator
 * to stop. setAdapter is expected before the first response, because it hands dataList to the
 * adapter and the notify step looks the adapter up.
 */
package com.syvovio.bigdata.mllife.common;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateItem;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.widget.XListView;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PullRefreshListViewWrapperView implements XListView.IXListViewListener {

    private Activity mActivity;
    private XListView mListView;
    private Handler mHandler;
    private View emptyView;

    private OnLoadDataListener onLoadDataListener;
    private TextView reLoadTextView;
    private TextView emptyInfoTextView;
    private IDataParse mDataParse;
    private IDataCallBack dataCallBack;
    /**
     * Item list the adapter renders once setAdapter has passed it in: refreshes of page 1 clear
     * it, every parser appends to it, and its size decides whether the empty view shows.
     */
    private ArrayList dataList = new ArrayList();
    /**
     * 1-based page being requested: onRefresh sets it to 1, onLoadMore increments it, and
     * handleError steps it back after a failed later page.
     */
    private int pageNo = 1;
    /**
     * Stays true until the first closePullRefresh runs, and until then dataInit triggers an
     * automatic refresh.
     */
    private boolean isFirstRefresh = true;
    private long initTime;
    private View view;
    /**
     * Used by reflection: its static newInstanceList(String) builds items in the key-only variant,
     * and its simple name selects the goods-evaluation branch in the response-only variant.
     */
    private Class clazz;
    /**
     * Written by the goods-evaluation parser and returned by onRefreshComplete(ResponseData) after
     * the synchronous update.
     */
    private Object dataParseBack;


    public PullRefreshListViewWrapperView(Activity activity, View rootView, Class clazz) {
        initTime = 0;
        this.mActivity = activity;
        this.clazz = clazz;
        this.view = rootView;
        initUI();
    }

    private void initUI() {
        mHandler = new Handler();
        mListView = (XListView) view.findViewById(R.id.pull_refresh_list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a successful response reports more pages, through isHasMore in
        // updateListViewData.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyView = view.findViewById(R.id.listview_empty_view);
        reLoadTextView = (TextView) emptyView.findViewById(R.id.reload_data_text);
        emptyInfoTextView = (TextView) emptyView.findViewById(R.id.empty_info_text);
        reLoadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry runs after a short 100 ms delay rather than inside the click handler
                // itself.
                emptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 100);

            }
        });
        // The empty view starts visible, so the area is not blank before the first response
        // arrives.
        emptyView.setVisibility(View.VISIBLE);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }


    /**
     * The parser is built only on the first call to any variant, and later calls keep its captured
     * key or type. This one reads the string under key and passes it to clazz's static
     * newInstanceList, invoked with a null target. A missing key or a reflection failure
     * propagates to updateListViewData, which treats it as a load error.
     */
    public void onRefreshComplete(ResponseData responseData, final String key) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {

                @Override
                public void dataParse(ResponseData rspData) throws Exception {
                    String json_str = rspData.getJson();
                    Log.i("111", json_str);
                    JSONObject jsonObj = new JSONObject(json_str);
                    Log.i("111", "" + jsonObj);
                    String strinfo = jsonObj.getString(key);
                    Method method = clazz.getMethod("newInstanceList", String.class);
                    // Only for the voucher_list key, every "_t_" in the raw text is rewritten to
                    // "_" before item parsing.
                    if ("voucher_list".equals(key)) {
                        strinfo = strinfo.replace("_t_", "_");
                    }
                    Log.i("111", strinfo);
                    ArrayList dataArrayList = (ArrayList) method.invoke(null, strinfo);
                    if (dataArrayList != null) {
                        dataList.addAll(dataArrayList);
                    }
                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Treats the whole response body as a list of the given type, with no key lookup.
     */
    public void onRefreshComplete(ResponseData responseData, final Type type) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {

                @Override
                public void dataParse(ResponseData rspData) {
                    String json_str = rspData.getJson();
                    Log.i("111", "" + json_str);
                    ArrayList dataArrayList = (ArrayList) JsonUtil.fromJson(json_str, type);
                    if (dataArrayList != null) {
                        dataList.addAll(dataArrayList);
                    }
                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Like the key variant, but it parses with JsonUtil and passes only the newly added items to
     * the adapter when the adapter implements IDataCallBack.
     */
    public void onRefreshComplete(ResponseData responseData, final Type type, final String key) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                @Override
                public void dataParse(ResponseData rspData) throws Exception {
                    String json_str = rspData.getJson();
                    Log.i("111", json_str);
                    // Parse failures are rethrown here, so they reach updateListViewData and are
                    // handled as a load error.
                    try {
                        JSONObject jsonObj = new JSONObject(json_str);
                        String strinfo = jsonObj.getString(key);
                        if ("voucher_list".equals(key)) {
                            strinfo = strinfo.replace("_t_", "_");
                        }
                        ArrayList dataArrayList = (ArrayList) JsonUtil.fromJson(strinfo, type);
                        if (dataArrayList != null) {
                            dataList.addAll(dataArrayList);
                            if (dataCallBack != null) {
                                dataCallBack.addDataNotify(dataArrayList);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    }

                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Same flow as the type-and-key variant, but without the voucher_list rewrite.
     */
    public void onReturnRefreshComplete(ResponseData responseData, final Type type, final String key) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                @Override
                public void dataParse(ResponseData rspData) throws Exception {
                    String json_str = rspData.getJson();
                    try {
                        JSONObject jsonObj = new JSONObject(json_str);
                        String strinfo = jsonObj.getString(key);
                        ArrayList dataArrayList = (ArrayList) JsonUtil.fromJson(strinfo, type);
                        if (dataArrayList != null) {
                            dataList.addAll(dataArrayList);
                            if (dataCallBack != null) {
                                dataCallBack.addDataNotify(dataArrayList);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    }

                }
            };
        }
        updateListViewData(responseData);
    }

    public Object onRefreshComplete(ResponseData responseData) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                @Override
                public void dataParse(ResponseData rspData) {
                    dataParseBack = null;
                    // Items are read only when clazz is GoodsEvaluateList; for any other class
                    // nothing is appended and the method returns null.
                    if (GoodsEvaluateList.class.getSimpleName().equals((clazz.getSimpleName()))) {
                        GoodsEvaluateList goodsEvaluate = JsonUtil.fromJson(rspData.getJson(), clazz);
                        Log.i("111", "" + rspData.getJson());
                        if (goodsEvaluate != null) {
                            dataParseBack = goodsEvaluate.getEvaluate_info();
                            ArrayList<GoodsEvaluateItem> dataArrayList = goodsEvaluate.getEvaluate_goods_list();
                            if (dataArrayList != null) {
                                dataList.addAll(dataArrayList);
                            }
                        }
                    }
                }
            };
        }
        // Reset before the update so the returned value comes only from this response; a failed
        // parse or a non-200 code returns null.
        dataParseBack = null;
        updateListViewData(responseData);
        return dataParseBack;
    }

    /**
     * @注释：停止刷新
     * @返回：void
     */
    public void onRefreshComplete() {
        // The indicator is closed 800 ms after the update rather than at once.
        mListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                closePullRefresh();
            }
        }, 800);
    }

    final void closePullRefresh() {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete end");
        // Clearing the flag here makes later dataInit calls no-ops.
        isFirstRefresh = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // 刷新日期
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // The locale is fixed, so the refresh label uses a month-day hour:minute pattern
        // regardless of device settings.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }


    public void updateListViewData(ResponseData responseData) {

        // A non-200 code skips parsing, but the empty-view update and the indicator stop below
        // still run.
        if (responseData.getCode() == 200) {
            try {
                mListView.setPullLoadEnable(responseData.isHasMore());
                // Page 1 replaces the content, so the list is cleared before parsing; later pages
                // append.
                if (pageNo == 1) {
                    dataList.clear();
                    getListView().scrollBy(0, 0);
                }
                mDataParse.dataParse(responseData);
                if (dataList.size() == 0) {
                    emptyInfoTextView.setText(R.string.load_data_empty);
                }
                // Assumes the list wraps the adapter in a HeaderViewListAdapter; a failed cast or
                // a missing adapter lands in the catch and is reported as a load error.
                BaseAdapter baseAdapter = (BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
                baseAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                handleError();
                ex.printStackTrace();
            }
        } else {
            handleError();
        }
        // Runs on success and on failure, so the empty view always matches the list size after a
        // response.
        updateEmptyView();
        onRefreshComplete();
        Log.i("PULL_PUSH", "updateListViewData finish");

    }

    public void setLoadMore(boolean isLoadMore) {
        mListView.setPullLoadEnable(isLoadMore);
    }


    public void updateEmptyView() {

        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    public int getPageNo() {
        return pageNo;
    }

    public void handleError() {
        // With nothing on screen from page 1, the error shows in the empty view; otherwise the
        // existing items stay and a toast reports the failure.
        if (pageNo == 1 && dataList.size() == 0) {
            emptyInfoTextView.setText(R.string.load_data_error);
        } else {
            Toast.makeText(mActivity, R.string.load_data_error_up, Toast.LENGTH_SHORT).show();
        }
        // Rolling the counter back makes the next onLoadMore request the same page again. A failed
        // first page stays at 1.
        if (pageNo > 1) {
            pageNo = pageNo - 1;
        }
    }

    @Override
    public void onRefresh() {
        if (onLoadDataListener != null) {
            // Any refresh restarts paging at page 1, which makes updateListViewData clear the
            // list.
            pageNo = 1;
            onLoadDataListener.onLoadData(pageNo);
        }
    }

    @Override
    public void onLoadMore() {
        if (onLoadDataListener != null) {
            // The counter advances before the request, for example from 2 to 3; if page 3 fails,
            // handleError returns it to 2.
            pageNo = pageNo + 1;
            onLoadDataListener.onLoadData(pageNo);
        }
    }

    public void loadData() {
        // With items shown, the list is first scrolled to the top, and the refresh waits 200 ms.
        if (dataList.size() > 0) {
            mListView.setSelection(0);
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.autoRefresh();
                }
            }, 200);
        } else {
            mListView.autoRefresh();
        }
    }

    /**
     * Empties the list and the adapter at once and shows the loading text, then starts an
     * automatic refresh after 100 ms.
     */
    public void reLoadData() {
        setLoadMore(false);
        dataList.clear();
        BaseAdapter baseAdapter = (BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
        baseAdapter.notifyDataSetChanged();
        emptyInfoTextView.setText(R.string.load_data_loading);
        updateEmptyView();
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.autoRefresh();
            }
        }, 100);
    }

    public void dataInit() {
        if (isFirstRefresh) {
            initTime = System.currentTimeMillis();
            Log.i("PULL_PUSH", "mListView.autoRefresh");
            mListView.autoRefresh();
        }

    }


    public boolean isFirstRefresh() {
        return isFirstRefresh;
    }

    public void setFirstRefresh(boolean isFirstRefresh) {
        this.isFirstRefresh = isFirstRefresh;
    }


    public ArrayList getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList datalist) {
        // Only this wrapper's field changes; the adapter is not given the new list.
        this.dataList = datalist;
    }


    public interface OnLoadDataListener {
        void onLoadData(int pageNo);
    }

    public interface IDataParse {
        void dataParse(ResponseData rspData) throws Exception;
    }

    public interface IDataCallBack {
        void addDataNotify(ArrayList addDataList) throws Exception;
    }

    public void setEmptyTextInfo(int resid) {
        emptyInfoTextView.setText(resid);
    }

    /**
     * Besides attaching the adapter, this links it to the wrapper in two ways: an IDataCallBack
     * adapter receives each newly parsed batch, and the adapter's list setter receives the
     * wrapper's list.
     */
    public void setAdapter(BaseAdapter mAdapter) {
        Method[] methodArray = mAdapter.getClass().getMethods();
        if (mAdapter instanceof IDataCallBack) {
            dataCallBack = (IDataCallBack) mAdapter;
        }
        // Hand the shared data list to the adapter's first setter taking an ArrayList or List
        for (Method method : methodArray) {
            if (method.getName().startsWith("set")) {
                Class[] class1 = method.getParameterTypes();
                if (class1.length == 1 && ("java.util.ArrayList".equals(class1[0].getName())
                        || "java.util.List".equals(class1[0].getName()))) {
                    try {
                        // A fresh list replaces the old field, so after this the wrapper and the
                        // adapter hold the same list object and later clear and addAll calls are
                        // visible to the adapter.
                        dataList = new ArrayList();
                        method.invoke(mAdapter, dataList);
                        // The search stops at the first matching setter, whether or not the invoke
                        // succeeded.
                        break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }

                }
            }
        }
        mListView.setAdapter(mAdapter);
    }
}
