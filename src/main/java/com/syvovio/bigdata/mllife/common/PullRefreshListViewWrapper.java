/*
 * Runs a paged pull-to-refresh list. The list's refresh and load-more gestures set a page number
 * and ask an OnLoadDataListener for that page, and the caller passes each response back through
 * one of the onRefreshComplete variants. The first variant called installs a parser that every
 * later response reuses. updateListViewData then clears the shared row list on page 1, appends the
 * parsed rows, notifies the adapter, shows or hides the empty view and stops the refresh
 * indicators. The adapter shares that row list only if setAdapter ran before data arrived.
 */
package com.syvovio.bigdata.mllife.common;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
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

public class PullRefreshListViewWrapper implements XListView.IXListViewListener {
    private Activity mActivity;
    private XListView mListView;
    /**
     * Model class used by the parsers: the key-only variant calls its static
     * newInstanceList(String) by reflection, and the no-argument variant checks whether its simple
     * name matches GoodsEvaluateList.
     */
    private Class clazz;
    private Handler mHandler;

    private OnLoadDataListener onLoadDataListener;
    /**
     * Row list the adapter reads; setAdapter and setDataList replace the instance, so a reference
     * taken from getDataList before either call no longer tracks the rows shown.
     */
    private ArrayList dataList = new ArrayList();
    private View emptyView;
    private TextView reLoadTextView;
    private TextView emptyInfoTextView;
    /**
     * Starts at 1; onRefresh resets it, onLoadMore raises it before the request and handleError
     * lowers it again above 1.
     */
    private int pageNo = 1;
    /**
     * Created only when null, so a later onRefreshComplete call with another key or type still
     * parses with the first one's settings.
     */
    private IDataParse mDataParse;
    private IDataCallBack dataCallBack;
    /**
     * Cleared by closePullRefresh after any response, successful or not, so dataInit triggers an
     * automatic refresh only until one response has been handled.
     */
    private boolean isFirstRefresh = true;
    private long initTime = 0;

    /**
     * The given view must contain both ids, because initUI dereferences the list and the empty
     * view without checks.
     */
    public PullRefreshListViewWrapper(Activity activity, View view, Class clazz) {
        this.mActivity = activity;
        this.clazz = clazz;
        mListView = (XListView) view.findViewById(R.id.pull_refresh_list);
        emptyView = view.findViewById(R.id.listview_empty_view);
        initUI();
    }

    /**
     * Same as the view-based constructor, but looks both views up in the activity's content.
     */
    public PullRefreshListViewWrapper(Activity activity, Class clazz) {
        this.mActivity = activity;
        this.clazz = clazz;
        mListView = (XListView) activity.findViewById(R.id.pull_refresh_list);
        emptyView = activity.findViewById(R.id.listview_empty_view);
        initUI();
    }

    private void initUI() {
        mHandler = new Handler();
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a 200 response reports that more pages exist.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        reLoadTextView = (TextView) emptyView.findViewById(R.id.reload_data_text);
        emptyInfoTextView = (TextView) emptyView.findViewById(R.id.empty_info_text);
        reLoadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry starts 100 ms after the tap, through loadData, which refreshes from
                // the top.
                emptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 100);
            }
        });
        emptyView.setVisibility(View.VISIBLE);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    public void onRefreshComplete(ResponseData responseData, final String listKey) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                public void dataParse(ResponseData data) throws Exception {
                    String restr = data.getJson();

                    Log.i("111", restr);
                    JSONObject obj = new JSONObject(restr);
                    Log.i("111", obj + "");
                    String listData = obj.getString(listKey);

                    // clazz must declare a public static newInstanceList(String) that returns an
                    // ArrayList; the null target works only for a static method. Reflection and
                    // JSON errors propagate to updateListViewData, which calls handleError.
                    Method m = clazz.getMethod("newInstanceList", new Class[]{String.class});
                    // For this key every "_t_" in the raw list text becomes "_" before parsing, so
                    // "a_t_b" is read as "a_b".
                    if ("voucher_list".equals(listKey)) {
                        listData = listData.replace("_t_", "_");
                    }
                    Log.i("111", listData);
                    ArrayList list = (ArrayList) m.invoke(null, new Object[]{listData});

                    if (list != null) {
                        dataList.addAll(list);
                    }
                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Treats the whole response body as the list, with no wrapping key.
     */
    public void onRefreshComplete(ResponseData responseData, final Type listType) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                public void dataParse(ResponseData data){
                    String restr = data.getJson();
                    Log.i("111", restr + "");
                    ArrayList list = (ArrayList) JsonUtil.fromJson(restr, listType);

                    if (list != null) {
                        dataList.addAll(list);
                    }
                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Errors are caught and printed here, so a malformed body never reaches handleError. An empty
     * body appends nothing, and on page 1 the list then shows load_data_empty. The adapter's
     * callback receives only the newly parsed page.
     */
    public void onRefreshComplete(ResponseData responseData, final Type listType, final String key) {
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                public void dataParse(ResponseData data) {
                    String listData = data.getJson();
                    if (!TextUtils.isEmpty(listData)) {
                        try {
                            JSONObject obj = new JSONObject(listData);
                            String list_json = obj.getString(key);
                            if ("voucher_list".equals(key)) {
                                list_json = list_json.replace("_t_", "_");
                            }
                            ArrayList list = (ArrayList) JsonUtil.fromJson(list_json, listType);
                            if (list != null) {
                                dataList.addAll(list);
                                if (dataCallBack != null) {
                                    dataCallBack.addDataNotify(list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Like the keyed variant above, but without the voucher rewrite or the empty-body check; a
     * null or empty body fails inside the try and is only printed.
     */
    public void onReturnRefreshComplete(ResponseData responseData, final Type listType, final String key) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                public void dataParse(ResponseData data) {
                    String restr = data.getJson();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(restr);

                        String listData = obj.getString(key);
                        ArrayList list = (ArrayList) JsonUtil.fromJson(listData, listType);

                        if (list != null) {
                            dataList.addAll(list);

                            if (dataCallBack != null) {
                                dataCallBack.addDataNotify(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        updateListViewData(responseData);
    }

    /**
     * Written only by the no-argument parser, during the synchronous updateListViewData call in
     * onRefreshComplete.
     */
    private Object dataParseBack;

    /**
     * Returns the evaluate info from a GoodsEvaluateList response, or null when clazz is another
     * type. For a non-200 response the parser does not run, so the previous call's value is
     * returned.
     */
    public Object onRefreshComplete(ResponseData responseData) {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete start");
        if (mDataParse == null) {
            mDataParse = new IDataParse() {
                public void dataParse(ResponseData data) {
                    Object object = null;
                    dataParseBack = object;
                    if (GoodsEvaluateList.class.getSimpleName().equals(clazz.getSimpleName())) {
                        GoodsEvaluateList goodsEvaluate = JsonUtil.fromJson(data.getJson(), clazz);
                        Log.i("111", data.getJson() + "");
                        if (goodsEvaluate != null) {
                            dataParseBack = goodsEvaluate.getEvaluate_info();
                            ArrayList<GoodsEvaluateItem> list = goodsEvaluate.getEvaluate_goods_list();
                            if (list != null) {
                                dataList.addAll(list);
                            }
                        }
                    }
                }
            };
        }
        updateListViewData(responseData);
        return dataParseBack;
    }

    /**
     * Only stops the indicators; callers that fill the list themselves use it to end a refresh.
     */
    public void onRefreshComplete() {
        closePullRefresh();
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one started.
     */
    private void closePullRefresh() {
        Log.i("PULL_PUSH", "updateListViewData onRefreshComplete end");
        isFirstRefresh = false;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * Label in month-day hour:minute form, for the current moment.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Order matters: load-more is set from hasMore, page 1 clears the rows before parsing so a
     * refresh replaces them instead of appending, and only then is the adapter notified. The
     * adapter must be a BaseAdapter inside a HeaderViewListAdapter; otherwise the cast throws and
     * is handled as a load error.
     */
    public void updateListViewData(ResponseData responseData) {
        if (responseData.getCode() == 200) {
            try {
                mListView.setPullLoadEnable(responseData.isHasMore());
                if (pageNo == 1) {
                    dataList.clear();
                    getListView().scrollBy(0, 0);
                }
                mDataParse.dataParse(responseData);
                if (dataList.size() == 0) {
                    emptyInfoTextView.setText(R.string.load_data_empty);
                }

                ((BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                handleError();
                e.printStackTrace();
            }
        } else {
            handleError();
        }

        // Runs after success and failure alike, so the empty view and the indicators always match
        // the current rows.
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

    /**
     * A failed first page with no rows puts the error text into the empty view; any other failure
     * keeps the rows shown and raises a short toast.
     */
    public void handleError() {
        if (pageNo == 1 && dataList.size() == 0) {
            emptyInfoTextView.setText(R.string.load_data_error);
        } else {
            Toast.makeText(mActivity, R.string.load_data_error_up, Toast.LENGTH_SHORT).show();
        }
        // Steps back so the next onLoadMore asks for the failed page again. onRefresh resets the
        // page to 1 regardless. A failed first page stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * When rows exist, it jumps to the top and starts the automatic refresh 200 ms later; an empty
     * list refreshes at once.
     */
    public void loadData() {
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
     * Clears the rows and shows the loading text straight away, so the empty view stays visible
     * until the delayed refresh answers.
     */
    public void reLoadData() {
        setLoadMore(false);
        dataList.clear();
        ((BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        emptyInfoTextView.setText(R.string.load_data_loading);
        updateEmptyView();
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.autoRefresh();
            }
        }, 100);
    }

    /**
     * Safe to call on every resume, because it does nothing once a response has cleared
     * isFirstRefresh.
     */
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

    public void setDataList(ArrayList dataList) {
        this.dataList = dataList;
    }

    public void setEmptyTextInfo(int info) {
        emptyInfoTextView.setText(info);
    }

    /**
     * Adapters that implement IDataCallBack also get each page from the keyed parsers. The order
     * of getMethods is not defined, so with several matching setters the one chosen can vary.
     */
    public void setAdapter(BaseAdapter adapter) {
        Class c = adapter.getClass();
        Method[] methods = c.getMethods();

        if (adapter instanceof IDataCallBack) {
            dataCallBack = (IDataCallBack) adapter;
        }

        // Hand the shared list to the adapter's first single-argument List/ArrayList setter
        for (Method method : methods) {
            String name = method.getName();
            if (name.startsWith("set")) {
                Class[] clazzs = method.getParameterTypes();
                // Matches the exact type names, so a setter that takes Collection or an ArrayList
                // subclass is not used.
                if (clazzs.length == 1 && ("java.util.ArrayList".equals(clazzs[0].getName()) || "java.util.List".equals(clazzs[0].getName()))) {
                    try {
                        // A new list is created before the call, so rows held earlier are dropped
                        // and the adapter and this wrapper then share one instance.
                        dataList = new ArrayList();
                        method.invoke(adapter, new Object[]{dataList});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        mListView.setAdapter(adapter );
    }

    public interface OnLoadDataListener {
        public void onLoadData(int pageNo);
    }

    public interface IDataParse {
        public void dataParse(ResponseData responseData) throws Exception;
    }

    public interface IDataCallBack {
        public void addDataNotify(ArrayList list) throws Exception;
    }

    @Override
    public void onRefresh() {
        // Without a listener neither gesture changes the page or requests data.
        if (onLoadDataListener != null) {
            pageNo = 1;
            onLoadDataListener.onLoadData(pageNo);
        }
    }

    @Override
    public void onLoadMore() {
        if (onLoadDataListener != null) {
            // Raised before the request so the listener receives the page it should fetch; for
            // example, page 2 becomes 3 and goes back to 2 if that load fails.
            pageNo++;
            onLoadDataListener.onLoadData(pageNo);
        }
    }
}
