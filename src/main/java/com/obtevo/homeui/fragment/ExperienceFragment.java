/*
 * Shows a member's experience-points screen: a pull-to-refresh list of point log entries under a
 * header with the current total, a level description and a horizontal strip of level items. Each
 * load triggered by the refresh wrapper sends two requests through one NetWork instance: a summary
 * request that fills the header, and a paged log request that fills the list. Replies come back
 * through onNetWorkComplete. It drops everything while isNowLook is false, applies the progress
 * and error options, and asks for a new token after failures. Other replies go to onResponseEvent,
 * matched by action string, where page 1 replaces the rows and later pages append.
 */
package com.obtevo.homeui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.obtevo.base.BaseFragment;
import com.obtevo.features.mystore.ExperienceModel;
import com.obtevo.homeui.adapter.MyHistoryTopAdapter;
import com.obtevo.homeui.model.MyHistoryModle;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExperienceFragment extends BaseFragment {

    private ListView mListView;

    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;

    private ItemAdapter itemAdapter;

    /**
     * Optional host callback; while it is null, taps on the rule text do nothing.
     */
    private JumpToH5Listener mJumpToH5Listener;

    private RecyclerView mRecyclerView;

    private View headView;

    private TextView currentExperience ;

    private TextView rule_explan;

    private LinearLayout topView;

    private TextView experienceTag_1 ;

    private TextView experienceTag_2 ;

    /**
     * Handed to the refresh wrapper; the rows shown are kept in itemAdapter's own list.
     */
    private ArrayList<Object> dataList;

    private ImageView back_img;

    // 仅在页面可见时处理网络响应
    private boolean isNowLook  = false;

    /**
     * 网络请求接口
     */
    private NetWork mNetWork = new NetWork() {

        // Called for every finished request sent through mNetWork, including token refreshes.
        @Override
        public void onNetWorkComplete(Response response, Request request) {
            // While the page is hidden the reply is dropped entirely, so onRefreshComplete and the
            // adapter updates below never run for it.
            if(isNowLook){
                RequestOption requestOption = request.getRequestOption();
                if (requestOption != null) {
                    // Only the states that include closing hide the progress indicator, matching
                    // sendRequest, which shows it for ONLY_SHOW and SHOW_CLOSE.
                    if (requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE || requestOption.getProgressState() == RequestOption.ProgressState.ONLY_CLOSE) {
                        closeProgress();
                    }

                    if (!response.isCodeOk()) {
                        // A toast needs both isShowMsg and a non-blank message; the expired-login
                        // text also closes the host activity.
                        if (requestOption.isShowMsg() && response.getMsg() != null && !"".equals(response.getMsg().trim())) {
                            Toast.makeText(getActivity(), response.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                            if(response.getMsg().equals("亲，你的登录信息已过期，请重新登录!")){
                                getActivity().finish();
                            }
                        }
                        // CLOSE_ACTIVITY closes the host whether or not a message was shown.
                        if (requestOption.getErrorAction() == RequestOption.ErrorAction.CLOSE_ACTIVITY) {
                            getActivity().finish();
                        } else if (requestOption.getErrorAction() == RequestOption.ErrorAction.SHOW_REFRESH_VIEW) {
                        }
                    }
                }

                // 请求失败且带有token时重新获取token
                if (!response.isCodeOk() && request.getParams() != null && request.getParams().containsKey("token")) {
                    // Any failed request whose params carry a token key triggers a fresh token
                    // request.
                    getToken();
                }

                // Token replies only update the token field inherited from the base class and
                // never reach onResponseEvent.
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

    /**
     * Takes no arguments; all data is loaded after the view is built.
     */
    public static ExperienceFragment newInstance() {
        ExperienceFragment fragment = new ExperienceFragment();
        return fragment;
    }


    @Override
    protected int getLayoutID() {
        return R.layout.list_fragment_layout;
    }

    /**
     * Builds the list and header, wires loading and clicks, then starts the first load.
     */
    @Override
    protected void initView() {
        Log.e("fragment-->","ExperienceFragment");
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(getActivity(),view,null);
        mListView = mPullRefreshListViewWrapper.getListView();
        dataList = new ArrayList<Object>();
        // The adapter owns this empty mutable list; setDatas and addDatas change it in place.
        itemAdapter = new ItemAdapter(new ArrayList<ExperienceModel.ExperienceInfo>());
        mListView.setAdapter(itemAdapter);




        headView = LayoutInflater.from(getActivity()).inflate(R.layout.my_experience_head, mListView, false);
        mRecyclerView = (RecyclerView)headView.findViewById(R.id.mRecyclerView);
        currentExperience = (TextView)headView.findViewById(R.id.currentExperience);
        rule_explan = (TextView)headView.findViewById(R.id.rule_explan);
        topView = (LinearLayout)headView.findViewById(R.id.topView);
        topView.setVisibility(View.VISIBLE);
        experienceTag_1 = (TextView)headView.findViewById(R.id.experienceTag_1);
        experienceTag_2 = (TextView)headView.findViewById(R.id.experienceTag_2);




        mListView.addHeaderView(headView);

        mPullRefreshListViewWrapper.setDataList(dataList);

        // Every page load, including later pages, resends the summary request along with the log
        // page.
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                initDatas();
                getPageRequest(pageNo);
            }
        });

        rule_explan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJumpToH5Listener!=null){
                    mJumpToH5Listener.JumpH5Exp();
                }
            }
        });
        // Starts the first load through the listener above.
        mPullRefreshListViewWrapper.onRefresh();

        back_img = (ImageView)view.findViewById(R.id.back_img);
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
     * Requests the header summary using the login key held by MyApp; the request is encrypted and
     * IGNORE keeps the progress indicator hidden.
     */
    private void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", ((MyApp)getActivity().getApplicationContext()).getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_center&op=user_exppoints", params, op, MyHistoryModle.class);
        request.setEncrypt(true);
        sendRequest(request);

    }


    /**
     * curpage carries the page number and page carries the page size, so page 3 sends curpage "3"
     * with page "10".
     */
    public void getPageRequest(int page) {
        Request request = new Request("act=member_index&op=exppointlog", ExperienceModel.class);
        request.addParam("curpage", page + "");
        request.addParam("page", "10");
        sendRequest(request);
    }


    /**
     * Shows progress only for ONLY_SHOW or SHOW_CLOSE before handing the request to mNetWork;
     * closing happens in the completion callback.
     */
    public void sendRequest(Request request) {
        RequestOption requestOption = request.getRequestOption();
        if (requestOption != null) {
            if (requestOption.getProgressState() == RequestOption.ProgressState.ONLY_SHOW || requestOption.getProgressState() == RequestOption.ProgressState.SHOW_CLOSE)
                showProgress();
        }
        mNetWork.sendRequest(request);
    }

    /**
     * Fetches a new token with the progress indicator suppressed.
     */
    private void getToken() {
        Request request = new Request("act=member_index&op=token", Response.class);
        request.getRequestOption().setProgressState(RequestOption.ProgressState.IGNORE);
        sendRequest(request);
    }


    /**
     * Routes successful replies by action; each cast relies on the response class given when the
     * request was built.
     */
    public void onResponseEvent(Response response, Request request) {
        if (response.isCodeOk()) {
            if (request.getAction().equals("act=member_center&op=user_exppoints")){
               MyHistoryModle modle =(MyHistoryModle) response;

                if(modle.getDatas()!=null) {

                    if(modle.getDatas().getMember_info()!=null) {
                        if (modle.getDatas().getMember_info().getMember_exppoints() != null) {
                            currentExperience.setText(modle.getDatas().getMember_info().getMember_exppoints());
                        }

                        if(modle.getDatas().getMember_info().getLevel_describe()!=null){
                            experienceTag_1.setVisibility(View.VISIBLE);
                            experienceTag_1.setText(modle.getDatas().getMember_info().getLevel_describe());
                        }


                    }


                    if(modle.getDatas().getExp_info()!=null&&modle.getDatas().getExp_info().size()>0) {
                        LinearLayoutManager manger = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        mRecyclerView.setLayoutManager(manger);
                        mRecyclerView.setAdapter(new MyHistoryTopAdapter(modle.getDatas().getExp_info(), getActivity()));
                    }
                }
            }else if(request.getAction().equals("act=member_index&op=exppointlog")){
                // The has-more flag is set before the refresh ends, so the wrapper knows whether
                // to offer the next page.
                mPullRefreshListViewWrapper.setLoadMore(response.isHasmore());
                mPullRefreshListViewWrapper.onRefreshComplete();
                ExperienceModel experienceModel = (ExperienceModel)response;
                Log.e("111111re.getPage_now()",""+mPullRefreshListViewWrapper.getPageNo());

                // The wrapper's current page number decides replace or append, not anything in the
                // reply; page 1 replaces the rows.
                if(mPullRefreshListViewWrapper.getPageNo()==1){
                    if(experienceModel.exppoints_log!=null)
                        itemAdapter.setDatas(experienceModel.exppoints_log);
                }else{
                    // Null log lists are skipped, because addAll would throw on null.
                    if (experienceModel.exppoints_log != null)
                        itemAdapter.addDatas(experienceModel.exppoints_log);
                }
            }
        } else if ("act=member_index&op=exppointlog".equals(request.getAction())) {
            mPullRefreshListViewWrapper.onRefreshComplete();
        }
    }



    /**
     * Left empty, so progress states have no visible effect here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    /**
     * Disposes the network helper when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mNetWork.dispose();
    }

    /**
     * Caches a row's four text views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView timeTxt;
        TextView expTxt;
        TextView sourceTxt;
        TextView descTxt;
    }

    /**
     * Backs the log list; getItem returns null and getItemId returns 0 for every row.
     */
    class ItemAdapter extends BaseAdapter {

        private List<ExperienceModel.ExperienceInfo> datas;

        public ItemAdapter(List<ExperienceModel.ExperienceInfo> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and tags a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.my_store_experience_item, parent, false);
                vh.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
                vh.expTxt = (TextView) convertView.findViewById(R.id.exp_txt);
                vh.sourceTxt = (TextView) convertView.findViewById(R.id.source_txt);
                vh.descTxt = (TextView) convertView.findViewById(R.id.desc_txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Every space in the timestamp becomes a line break plus two spaces, so "A B" shows as
            // "A" with "  B" on the next line.
            vh.timeTxt.setText(datas.get(position).exp_addtime.replace(" ", "\n  "));

            vh.expTxt.setText(datas.get(position).exp_points);
            vh.sourceTxt.setText(datas.get(position).exp_stage);
            vh.descTxt.setText(datas.get(position).exp_desc);

            return convertView;
        }

        /**
         * Appends a page and redraws; the caller must not pass null.
         */
        public void addDatas(List<ExperienceModel.ExperienceInfo> datas) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored, leaving the current rows in place.
         */
        public void setDatas(List<ExperienceModel.ExperienceInfo> datas) {
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the rows and redraws the list.
         */
        public void clearDatas() {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Must be set to true by the host, or no reply is handled; the log prints the previous value
     * before it is replaced.
     */
    public void setVisi(boolean isLook){
        Log.e("isNowLook-e",""+isNowLook);
        isNowLook = isLook;
    }

    /**
     * Only JumpH5Exp is called here, from the rule text click.
     */
    public interface JumpToH5Listener{
        void JumpH5Cred();
        void JumpH5Exp();
    }

    /**
     * Passing null turns off the rule text click.
     */
    public void setJumpToH5Listener( JumpToH5Listener jumpToH5Listener){
        mJumpToH5Listener = jumpToH5Listener;
    }
}
