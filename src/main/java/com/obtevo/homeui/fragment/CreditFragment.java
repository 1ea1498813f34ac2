/*
 * Shows the user's points history as a pull-to-refresh list. Its header holds the points total, a
 * description and a horizontal strip of point items. Each page load fetches one page of history
 * through RemoteDataHandler and, alongside it, a points summary through this class's own NetWork
 * callback. The history fills dataList, which the list wrapper and the adapter share, while the
 * summary updates the header. Replies on the NetWork path are acted on only after setVisi(true),
 * and the progress dialog methods are empty here. The rules link opens through a JumpToH5Listener
 * supplied from outside.
 */
package com.obtevo.homeui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.ActivityHandle;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.Credit;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.homeui.adapter.MyCreditTopAdapter;
import com.obtevo.homeui.model.MyCreditModle;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditFragment extends com.obtevo.base.BaseFragment{

    /**
     * A single static formatter is shared by every instance for history timestamps.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Gates the mNetWork replies: it stays false until setVisi(true) is called, so summary replies
     * that arrive before then are dropped.
     */
    private boolean isNowLook = false;

    public static CreditFragment newInstance(){
        CreditFragment fragment = new CreditFragment();

        return fragment;
    }

    private ListView msgList;
    /**
     * The same list object goes to the list wrapper and, after the first non-empty load, to the
     * adapter, so clearing or appending here changes what both see.
     */
    private ArrayList<Object> dataList;
    private CreditListViewAdapter adapter;
    private MyApp myApp;

    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private TextView creditTotal;
    private TextView credit_total_tag;
    private View headview;
    private TextView rule_explan;
    private ImageView back_img;
    private RecyclerView recyclerView;

    private ExperienceFragment.JumpToH5Listener mJumpToH5Listener;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_credit_layout;
    }

    @Override
    protected void initView() {

        // The header total is first filled from the intent's "credite" extra and is later replaced
        // by the summary reply if that reply carries a point value.
        Intent intent = getActivity().getIntent();

        dataList = new ArrayList<>();
        adapter = new CreditListViewAdapter(getActivity());
        myApp = (MyApp) getActivity().getApplicationContext();

        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(getActivity(), view, null);
        msgList = mPullRefreshListViewWrapper.getListView();

        headview = LayoutInflater.from(getActivity()).inflate(R.layout.my_credit_head, msgList, false);
        creditTotal = (TextView) headview.findViewById(R.id.credit_total);
        creditTotal.setText(intent.getStringExtra("credite"));
        credit_total_tag = (TextView) headview.findViewById(R.id.credit_total_tag);

        rule_explan = (TextView) headview.findViewById(R.id.rule_explan);

        recyclerView = (RecyclerView) headview.findViewById(R.id.mRecyclerView);


        mPullRefreshListViewWrapper.setDataList(dataList);
        msgList.setAdapter(adapter);
        msgList.addHeaderView(headview);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                // Every page load, including later pages, also requests the points summary again.
                getCredit(pageNo);
                initDatas();
            }
        });

        rule_explan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mJumpToH5Listener!=null){
                    mJumpToH5Listener.JumpH5Cred();
                }

            }
        });

        mPullRefreshListViewWrapper.onRefresh();

        back_img = (ImageView) view.findViewById(R.id.back_img);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    @Override
    protected void getInfo() {


    }

    /**
     * Posts the login key to the user_points action encrypted and with IGNORE. The reply returns
     * through mNetWork, parsed with MyCreditModle as requested.
     */
    private void initDatas() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());

        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_center&op=user_points", params, op, MyCreditModle.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    /**
     * Fetches page pageNo of the history, 10 entries per page, with the login key in the query
     * string. It goes through RemoteDataHandler rather than mNetWork, so isNowLook does not gate
     * it.
     */
    public void getCredit(int pageNo) {

        String path = "https://www.mallhost.example/mobile/v_5.7.2/index.php?act=member_points&op=myPointsList&curpage="+pageNo+"&page=10&key="+ myApp.getLoginKey();
        RemoteDataHandler.asyncStringGet((ActivityHandle) getActivity(), path, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                // The wrapper's paging and refresh state are updated before parsing, so they
                // change even when the reply turns out to be an error.
                mPullRefreshListViewWrapper.setLoadMore(data.isHasMore());
                mPullRefreshListViewWrapper.onRefreshComplete();

                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A non-null "error" field counts as a failure and returns early, which
                        // skips updateEmptyView at the end. A JSON parse failure here is only
                        // printed, and the second parse below then fails the same way and reports
                        // the error.
                        if (!obj.isNull("error")) {
                            error();
                            return;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace(); }


                    try {

                        JSONObject root = new JSONObject(json);
                        JSONArray array = new JSONArray(root.getString("points_log"));
                        int price=0;
                        // Page 1 replaces the list, and later pages append to it.
                        if (mPullRefreshListViewWrapper.getPageNo() == 1) {
                            dataList.clear();
                            msgList.scrollBy(0, 0);
                        }

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            Credit credit = new Credit();
                            credit.setPl_id(o.getString("pl_id"));
                            credit.setPl_memberid(o.getString("pl_memberid"));
                            credit.setPl_membername(o.getString("pl_membername"));
                            credit.setPl_adminid(o.getString("pl_adminid"));
                            credit.setPl_adminname(o.getString("pl_adminname"));
                            credit.setPl_points(o.getString("pl_points"));
                            // pl_addtime is given in seconds and is converted to milliseconds
                            // before formatting; for example, 60 becomes 60000.
                            credit.setPl_addtime(sdf.format(new Date(Long.parseLong(o.getString("pl_addtime")) * 1000)).toString());
                            credit.setPl_desc(o.getString("pl_desc"));
                            credit.setPl_stage(o.getString("pl_stage"));
                            dataList.add(credit);
                            price += Integer.valueOf(o.getString("pl_points"));
                        }

                        // When nothing is loaded the adapter never receives the list, and the
                        // wrapper shows the empty-data text instead.
                        if(dataList.size()>0){
                            adapter.setCartLists(dataList);
                        }else{
                            mPullRefreshListViewWrapper.setEmptyTextInfo(R.string.load_data_empty);
                        }

                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A missing key or bad JSON shows the empty text and puts the wrapper into
                        // its error state.
                        mPullRefreshListViewWrapper.setEmptyTextInfo(R.string.load_data_empty);
                        e.printStackTrace();
                        error();
                    }
                } else {
                    error();
                }
                mPullRefreshListViewWrapper.updateEmptyView();

            }

        }, false);



    }

    /**
     * Sends through this class's own mNetWork so that replies reach the gated callback below.
     * showProgress is empty here, so the progress states have no visible effect.
     */
    public void sendRequest(Request request) {
        RequestOption requestOption = request.getRequestOption();
        if (requestOption != null && (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW || requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE)) {
            this.showProgress();
        }
        this.mNetWork.sendRequest(request);
    }

    private NetWork mNetWork = new NetWork() {
        public void onNetWorkComplete(Response response, Request request) {

            // Replies are dropped while setVisi has not marked the fragment as visible.
            if (isNowLook) {

                RequestOption requestOption = request.getRequestOption();
                if (requestOption != null) {
                    if (requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE || requestOption.getProgressState() == RequestOption.ProgressState.ONLY_CLOSE) {
                        CreditFragment.this.closeProgress();
                    }
                    // On failure, the server message is toasted if the option allows it, and the
                    // host activity is finished when that message is exactly the login-expired
                    // text.
                    if (!response.isCodeOk()) {
                        if (requestOption.isShowMsg() && response.getMsg() != null && !"".equals(response.getMsg().trim())) {
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            if (response.getMsg().equals("亲，你的登录信息已过期，请重新登录!")) {
                                getActivity().finish();
                            }
                        }
                        // CLOSE_ACTIVITY finishes the host activity.
                        if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                            getActivity().finish();
                        } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {
                        }
                    }
                }
                // A failed request carrying a token parameter starts a token refresh, whose reply
                // also passes through this gated callback.
                if (!response.isCodeOk() && request.getParams() != null && request.getParams().containsKey("token")) {
                    getToken();
                }
                // Token replies only update the inherited token field, and every other reply goes
                // on to onResponseEvent.
                if ("act=member_index&op=token".equals(request.getAction())) {
                    if (response.isCodeOk()) {
                        token = response.getToken();
                    }
                } else {
                    onResponseEvent(response, request);
                }
            }
        }
    };


    private void onResponseEvent(Response response, Request request) {
        // Only successful user_points replies are handled, and the cast relies on that request
        // having been built with MyCreditModle.
        if (response.isCodeOk() && request.getAction().equals("act=member_center&op=user_points")) {
            MyCreditModle myCreditModle = (MyCreditModle) response;
            if(myCreditModle.getDatas()!=null){
                // A non-empty points_info list shows the horizontal strip, and points_describe and
                // point, when present, replace the header text.
                if(myCreditModle.getDatas().getPoints_info()!=null && myCreditModle.getDatas().getPoints_info().size()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager manger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(manger);
                    recyclerView.setAdapter(new MyCreditTopAdapter(myCreditModle.getDatas().getPoints_info(),getActivity()));
                }

                if(myCreditModle.getDatas().getMember_info()!=null){
                    if(myCreditModle.getDatas().getMember_info().getPoints_describe()!=null){
                        credit_total_tag.setText(myCreditModle.getDatas().getMember_info().getPoints_describe());
                    }

                    if(myCreditModle.getDatas().getMember_info()!=null && myCreditModle.getDatas().getMember_info().getPoint()!=null){
                        creditTotal.setText(myCreditModle.getDatas().getMember_info().getPoint());
                    }
                }
            }
        }
    }

    /**
     * This private copy keeps the refresh on this class's sendRequest and mNetWork, and IGNORE
     * keeps the progress state out of it.
     */
    private void getToken() {
        Request request = new Request("act=member_index&op=token", Response.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        sendRequest(request);
    }


    private void error() {
        // Leaves the display of the failure to the list wrapper.
        mPullRefreshListViewWrapper.handleError();
    }

    /**
     * The empty overrides mean no progress dialog appears for this fragment's requests.
     */
    @Override
    public void showProgress() {}

    @Override
    public void closeProgress() {}

    @Override
    public void onDestroy() {
        // The base class's teardown runs first, and then this class's NetWork is disposed.
        super.onDestroy();
        mNetWork.dispose();
    }

    /**
     * Binds the Credit entries from cartLists into credit_item rows, using a ViewHolder stored on
     * each recycled view.
     */
    public class CreditListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private Context context;
        private MyApp myApp;

        public CreditListViewAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.myApp = (MyApp) context.getApplicationContext();
        }

        public int getCount() {
            // The count is zero until setCartLists has been called, so the list can be drawn
            // before the first load.
            return cartLists == null ? 0 : cartLists.size();
        }

        public Object getItem(int position) {
            return cartLists.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * After setCartLists this holds the fragment's own dataList object as assigned.
         */
        public ArrayList<Object> cartLists;

        public ArrayList<Object> getCartLists() {
            return cartLists;
        }

        public void setCartLists(ArrayList<Object> cartLists) {
            this.cartLists = cartLists;
        }

        public ViewHolder holder;

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.credit_item, null);
                holder = new ViewHolder();

                holder.credit_num = (TextView) convertView.findViewById(R.id.credit_num);
                holder.credit_time = (TextView) convertView.findViewById(R.id.credit_time);
                holder.credit_get = (TextView) convertView.findViewById(R.id.credit_get);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Credit credit = (Credit) cartLists.get(position);

            // Positive amounts get a " + " prefix and all others are shown as sent; for example,
            // "20" shows " + 20", "-5" shows "-5" and "0" shows "0".
            int point = Integer.valueOf(credit.getPl_points());
            if(point>0){
                holder.credit_num.setText(" + " +credit.getPl_points());
            }else{
                holder.credit_num.setText(credit.getPl_points());
            }

            holder.credit_time.setText(credit.getPl_addtime());
            holder.credit_get.setText(credit.getPl_desc());
            return convertView;
        }

        public class ViewHolder {
            TextView credit_num;
            TextView credit_time;
            TextView credit_get;
        }

    }

    public void setVisi(boolean isLook){
        // Logs the previous value and then sets the flag that gates the mNetWork replies.
        Log.e("isNowLook-c",""+isNowLook);
        this.isNowLook = isLook;
    }

    /**
     * Without a listener, tapping the rules link does nothing.
     */
    public void setJumpToH5Listener(ExperienceFragment.JumpToH5Listener jumpToH5Listener){
        this.mJumpToH5Listener = jumpToH5Listener;
    }

}
