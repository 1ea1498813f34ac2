/*
 * Shows the member's experience points: a header with the current total, a level description and a
 * horizontal list of exp info, above a paged ledger of point changes. On start, and on every load
 * the pull-refresh wrapper asks for, two requests go out: initData for the header and
 * getPageRequest for one ledger page. Both answers arrive in onResponseEvent, which tells them
 * apart by the action string. The wrapper's current page number decides whether a ledger page
 * replaces the rows or is appended to them.
 */
package com.obtevo.features.mystore;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.obtevo.base.BaseActivity;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.activity.NewVipCenterActivity;
import com.obtevo.homeui.adapter.MyHistoryTopAdapter;
import com.obtevo.homeui.model.MyHistoryModle;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExperienceActivity extends BaseActivity {
    private  ItemAdapter itemAdapter;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    /**
     * The wrapper is given this list, while the rows actually shown are kept in itemAdapter's own
     * list.
     */
    private  ArrayList<Object> dataList ;
    private ListView mListView;
    private View headView;
    private RecyclerView mRecyclerView;
    private TextView currentExperience,rule_explan,experienceTag_1,experienceTag_2;
    private LinearLayout topView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_layout);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitleTxt("我的经验值");
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, null);
        mListView=mPullRefreshListViewWrapper.getListView();
        dataList= new ArrayList<>();
        // The adapter gets its own mutable list, because setDatas and addDatas clear and add to it
        // in place.
        itemAdapter=new ItemAdapter(new ArrayList<>());
        mListView.setAdapter(itemAdapter);
        // Inflating with the list as parent but not attaching gives the header ListView layout
        // params before addHeaderView adds it.
        headView= LayoutInflater.from(this).inflate(R.layout.my_experience_head,mListView,false);
        mRecyclerView=(RecyclerView) headView.findViewById(R.id.mRecyclerView);
        currentExperience=(TextView)headView.findViewById(R.id.currentExperience);
        rule_explan=(TextView)headView.findViewById(R.id.rule_explan);
        topView=(LinearLayout)headView.findViewById(R.id.topView);
        topView.setVisibility(View.VISIBLE);
        experienceTag_1=(TextView)headView.findViewById(R.id.experienceTag_1);
        experienceTag_2=(TextView)headView.findViewById(R.id.experienceTag_2);
        // With the header added, ListView positions run one ahead of adapter rows.
        mListView.addHeaderView(headView);
        mPullRefreshListViewWrapper.setDataList(dataList);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                // Every load, whether a refresh or a later page, also refetches the header data.
                initData();
                getPageRequest(pageNo);
            }
        });
        initData();
        getPageRequest(1);
        rule_explan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVipCenterActivity.star(ExperienceActivity.this,"?to=exp",null);
            }
        });

    }

    private void initData(){
        HashMap<String, String> params = new HashMap<>();
        // The current user's login key identifies the member. The request is sent encrypted and
        // without a progress indicator.
        params.put("key", myApp.getLoginKey());
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.IGNORE);
        Request request = new Request("act=member_center&op=user_exppoints",params,op,MyHistoryModle.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    public void getPageRequest(int page){
        Request request = new Request("act=member_index&op=exppointlog",
                ExperienceModel.class);
        // Page numbers start at 1, as in the first call from onCreate, and page is sent as the
        // fixed value 10.
        request.addParam("curpage",""+ page);
        request.addParam("page","10");
        sendRequest(request);
    }
    @Override
    public void onResponseEvent(Response response, Request request) {
        if(response.isCodeOk()){
            if(request.getAction().equals("act=member_center&op=user_exppoints")){
                MyHistoryModle modle=(MyHistoryModle)response;
                // Each level of the response is checked for null. A missing field leaves its
                // header view as the layout defines it, so experienceTag_1 appears only once a
                // level description arrives.
                if(modle.getDatas()!=null){
                    if(modle.getDatas().getMember_info()!=null){
                        if(modle.getDatas().getMember_info().getMember_exppoints()!=null){
                            currentExperience.setText(modle.getDatas().getMember_info().getMember_exppoints());
                        }
                        if(modle.getDatas().getMember_info().getLevel_describe()!=null){
                            experienceTag_1.setVisibility(View.VISIBLE);
                            experienceTag_1.setText(modle.getDatas().getMember_info().getLevel_describe());
                        }
                    }
                    // The horizontal list is rebuilt only when exp_info has entries, so an empty
                    // answer keeps any adapter set earlier.
                    if(modle.getDatas().getExp_info()!=null&&modle.getDatas().getExp_info().size()>0){
                        LinearLayoutManager manger= new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
                        mRecyclerView.setLayoutManager(manger);
                        mRecyclerView.setAdapter(new MyHistoryTopAdapter(modle.getDatas().getExp_info(),this));
                    }
                }
            }else if(request.getAction().equals("act=member_index&op=exppointlog")){
                // hasmore decides whether the wrapper offers another page.
                mPullRefreshListViewWrapper.setLoadMore(response.isHasmore());
                mPullRefreshListViewWrapper.onRefreshComplete();
                ExperienceModel experienceModel = (ExperienceModel)response;
                Log.e("111111re.getPage_now()",""+mPullRefreshListViewWrapper.getPageNo());
                // The wrapper's page number decides here, not the request: page 1 replaces the
                // rows and any other page appends.
                if(mPullRefreshListViewWrapper.getPageNo()==1){
                    itemAdapter.setDatas(experienceModel.exppoints_log);
                }else {
                    itemAdapter.addDatas(experienceModel.exppoints_log);
                }
                // the wrapper's stand-by text shows only while the ledger has no rows
                findViewById(R.id.listview_empty_view).setVisibility(itemAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }else if(request.getAction().equals("act=member_index&op=exppointlog")){
            // A failed ledger request still calls onRefreshComplete to end the wrapper's refresh.
            // A failed header request gets no handling.
            mPullRefreshListViewWrapper.onRefreshComplete();
        }
    }

    /**
     * Maps the level codes "0" to "3" to fixed label texts. Any other value, including null,
     * yields null.
     */
    private String getLevelDrawable(String downgrade_name){
        String levelDrawable=null;
        if("0".equals(downgrade_name)){
            levelDrawable="当前等级:V1白银";
        }else if("1".equals(downgrade_name)){
            levelDrawable="当前等级:V1黄金";
        }else if("2".equals(downgrade_name)){
            levelDrawable="当前等级:V1铂金";
        }else if("3".equals(downgrade_name)){
            levelDrawable="当前等级:V1钻石";
        }
        return levelDrawable;
    }
    /**
     * Caches the four text views of one ledger row, so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView timeTxt;
        TextView expTxt;
        TextView sourceTxt;
        TextView descTxt;
    }

    /**
     * Ledger adapter whose list is changed in place by setDatas, addDatas and clearDatas, each of
     * which notifies the ListView afterwards.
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
            if(convertView==null){
                vh = new ViewHolder();
                // Passing the parent with attach set to false gives the row the ListView's layout
                // params.
                convertView = mInflater.inflate(R.layout.my_store_experience_item,parent,false);
                vh.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
                vh.expTxt = (TextView) convertView.findViewById(R.id.exp_txt);
                vh.sourceTxt = (TextView) convertView.findViewById(R.id.source_txt);
                vh.descTxt = (TextView) convertView.findViewById(R.id.desc_txt);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            // Every space in the add time becomes a line break plus two spaces, so a date-and-time
            // string shows the date over an indented time.
            vh.timeTxt.setText(datas.get(position).exp_addtime.replace(" ","\n  "));
            // Points, stage and description are shown exactly as the server's strings.
            vh.expTxt.setText(datas.get(position).exp_points);
            vh.sourceTxt.setText(datas.get(position).exp_stage);
            vh.descTxt.setText(datas.get(position).exp_desc);

            return convertView;
        }

        public void addDatas(List<ExperienceModel.ExperienceInfo> list){
            // addAll needs a non-null list. Ten existing rows plus a page of ten gives twenty.
            this.datas.addAll(list);
            notifyDataSetChanged();
        }

        public void setDatas(List<ExperienceModel.ExperienceInfo> list){
            this.datas.clear();
            this.datas.addAll(list);
            notifyDataSetChanged();
        }

        public void clearDatas(){
            this.datas.clear();
            notifyDataSetChanged();
        }

    }


}
