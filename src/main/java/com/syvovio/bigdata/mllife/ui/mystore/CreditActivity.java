/*
 * Shows the member's points: a header view with the total, a description and a horizontal strip of
 * points info, above a paged list of point log entries. The wrapper's load callback and onResume
 * both call getCredit and initData. getCredit fetches the log page by GET and fills dataList,
 * shared by the wrapper and the adapter, with Credit objects whose time is already formatted.
 * initData sends a summary request through the base activity, and the reply arrives in
 * onResponseEvent, which fills the header views.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.Credit;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.base.BaseActivity;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.obtevo.homeui.adapter.MyCreditTopAdapter;
import com.obtevo.homeui.model.MyCreditModle;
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

public class CreditActivity extends BaseActivity {

    private CreditListViewAdapter adapter;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    /**
     * Typed as Object but filled only with Credit items, which the adapter casts back.
     */
    private ArrayList<Object> dataList;
    private ListView msgList;
    private TextView creditTotal;
    private MyApp myApp;
    private TextView credit_total_tag;
    private TextView rule_explan;
    /**
     * Converts log times into full date-time text before they are stored on Credit.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Header view holding the total, the description, the rule link and the RecyclerView. It
     * scrolls with the list.
     */
    private View headview;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_layout);
        Intent intent = getIntent();
        dataList = new ArrayList<Object>();
        adapter = new CreditListViewAdapter(CreditActivity.this);
        myApp = (MyApp) getApplicationContext();
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, null);
        msgList = mPullRefreshListViewWrapper.getListView();
        // Inflated with msgList as parent only to get layout params; it is attached later through
        // addHeaderView.
        headview= LayoutInflater.from(this).inflate(R.layout.my_credit_head,msgList,false);
        creditTotal = (TextView)headview.findViewById(R.id.credit_total);

        // Initial total comes from the "credite" extra, then is replaced by the server's point
        // value in onResponseEvent.
        creditTotal.setText(intent.getStringExtra("credite"));

        credit_total_tag = (TextView) headview.findViewById(R.id.credit_total_tag);
        rule_explan = (TextView)headview.findViewById(R.id.rule_explan);
        recyclerView = (RecyclerView) headview.findViewById(R.id.mRecyclerView);
        mPullRefreshListViewWrapper.setDataList(dataList);
        msgList.setAdapter(adapter);
        msgList.addHeaderView(headview);
        mPullRefreshListViewWrapper
                .setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {

                    // Every page load also re-requests the summary, so the header refreshes
                    // together with the list.
                    @Override
                    public void onLoadData(int pageNo) {
                        getCredit(pageNo);
                        initData();
                    }
                });
        rule_explan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP center with the "?to=point" query.
                NewVipCenterActivity.star(CreditActivity.this, "?to=point",null);
                return;
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mPullRefreshListViewWrapper.dataInit();
        }
    }


    /**
     * Draws each point log entry as three TextViews reused through a ViewHolder.
     */
    public class CreditListViewAdapter extends BaseAdapter {
        private MyApp myApp;
        private Context context;
        public ArrayList<Object> cartLists;
        public ViewHolder holder;
        private LayoutInflater inflater;

        public CreditListViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            myApp = (MyApp) context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return cartLists == null ? 0 : cartLists.size();
        }

        @Override
        public Object getItem(int position) {
            return cartLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<Object> getCartLists() {
            return cartLists;
        }

        public void setCartLists(ArrayList<Object> cartLists) {
            this.cartLists = cartLists;
        }

        public class ViewHolder {
            TextView credit_num, credit_time, credit_get;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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

            // pl_points is parsed as an int, and a non-numeric value throws NumberFormatException.
            // Positive values get a " + " prefix, while negative and zero values are shown as
            // received: "5" becomes " + 5", "-3" stays "-3".
            Credit credit = (Credit) cartLists.get(position);
            int point = Integer.valueOf(credit.getPl_points());
            if (point > 0) {
                holder.credit_num.setText(" + " + credit.getPl_points());
            } else {
                holder.credit_num.setText(credit.getPl_points());
            }

            holder.credit_time.setText(credit.getPl_addtime());
            holder.credit_get.setText(credit.getPl_desc());

            return convertView;
        }
    }

    /**
     * Asks for the points summary with the progress UI suppressed and the request encrypted. The
     * reply comes back through onResponseEvent as a MyCreditModle.
     */
    private void initData() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());

        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);

        Request request = new Request("act=member_center&op=user_points", params, op, MyCreditModle.class);
        request.setEncrypt(true);
        sendRequest(request);

    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        // Replies are matched by action string, which must equal the one used in initData exactly.
        if(response.isCodeOk()&&request.getAction().equals("act=member_center&op=user_points")){
            MyCreditModle myCreditModle=(MyCreditModle)response;
            if(myCreditModle.getDatas()!=null){
                // The strip is shown only when points_info has items. A new layout manager and
                // adapter are built on each reply.
                if(myCreditModle.getDatas().getPoints_info()!=null&&myCreditModle.getDatas().getPoints_info().size()>0){
                    recyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager manger=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
                    recyclerView.setLayoutManager(manger);
                    MyCreditTopAdapter myCreditTopAdapter=new MyCreditTopAdapter(myCreditModle.getDatas().getPoints_info(),this);
                    recyclerView.setAdapter(myCreditTopAdapter);
                }
                // Description and total are each updated only when the server supplies them, so an
                // absent value keeps the previous text.
                if(myCreditModle.getDatas().getMember_info()!=null){
                    if(myCreditModle.getDatas().getMember_info().getPoints_describe()!=null){
                        credit_total_tag.setText(myCreditModle.getDatas().getMember_info().getPoints_describe());
                    }
                    if(myCreditModle.getDatas().getMember_info() != null && myCreditModle.getDatas().getMember_info().getPoint()!=null){
                        creditTotal.setText(myCreditModle.getDatas().getMember_info().getPoint());
                    }
                }
            }
        }
    }

    /**
     * 获取积分列表
     *
     * @param pageNo 当前页
     */
    public void getCredit(int pageNo) {
        // Page number, page size 10 and login key are all sent in the query string of a GET
        // request.
        String BASE_URL = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_points&op=myPointsList&curpage=" + pageNo + "&page=10&key=" + myApp.getLoginKey();

        RemoteDataHandler.asyncStringGet(this, BASE_URL, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                mPullRefreshListViewWrapper.setLoadMore(data.isHasMore());
                mPullRefreshListViewWrapper.onRefreshComplete();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject object;
                    try {
                        object = new JSONObject(json);
                        // An "error" key ends the callback early, skipping updateEmptyView.
                        if(!object.isNull("error")){
                            error();
                            return;
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        int count = 0;
                        JSONObject objS = new JSONObject(json);
                        // The log array is read as a string and reparsed into a JSONArray.
                        JSONArray obj = new JSONArray(objS.getString("points_log"));

                        // Page 1 clears the list; later pages append to it.
                        if (mPullRefreshListViewWrapper.getPageNo() == 1) {
                            dataList.clear();
                            msgList.scrollBy(0, 0);
                        }
                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject creditItem = obj.getJSONObject(i);

                            Credit credit = new Credit();
                            credit.setPl_id(creditItem.getString("pl_id"));
                            credit.setPl_memberid(creditItem.getString("pl_memberid"));
                            credit.setPl_membername(creditItem.getString("pl_membername"));
                            credit.setPl_adminid(creditItem.getString("pl_adminid"));
                            credit.setPl_adminname(creditItem.getString("pl_adminname"));
                            credit.setPl_points(creditItem.getString("pl_points"));
                            // pl_addtime is in epoch seconds, so it is multiplied by 1000 and
                            // formatted with sdf before storing.
                            credit.setPl_addtime(sdf.format(new Date(Long.parseLong(creditItem.getString("pl_addtime")) * 1000)).toString());
                            credit.setPl_desc(creditItem.getString("pl_desc"));
                            credit.setPl_stage(creditItem.getString("pl_stage"));


                            dataList.add(credit);

                            count += Integer.valueOf(creditItem.getString("pl_points"));
                        }
                        if (dataList.size() > 0) {
                            adapter.setCartLists(dataList);
                        } else {
                            mPullRefreshListViewWrapper
                                    .setEmptyTextInfo(R.string.load_data_empty);
                        }
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // On a parse failure, this path both sets the empty message and hands the
                        // error to the wrapper.
                        mPullRefreshListViewWrapper
                                .setEmptyTextInfo(R.string.load_data_empty);
                        e.printStackTrace();
                        error();
                    }

                } else {
                    error();
                }

                // Runs after success, parse failure and non-200 replies alike.
                mPullRefreshListViewWrapper.updateEmptyView();
            }
        }, false);
    }

    /**
     * 错误处理
     */
    private void error() {
        mPullRefreshListViewWrapper.handleError();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume reloads page 1 and the summary, in addition to the focus-driven dataInit.
        getCredit(1);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
