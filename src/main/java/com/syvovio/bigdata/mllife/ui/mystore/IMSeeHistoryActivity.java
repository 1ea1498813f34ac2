/*
 * Shows the message history with one chat partner (t_id) and loads older pages by pull-to-refresh.
 * The refresh listener posts message 0 to mHandler, which increments pageno and requests that
 * page. The request prepends each returned batch to the list shared with the adapter. A failed
 * request rolls pageno back, and pull-to-refresh is turned off once the server reports no more
 * pages.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.SendMsgListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.IMMemberInFo;
import com.syvovio.bigdata.mllife.model.IMMsgList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.google.gson.reflect.TypeToken;
import com.obtevo.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSeeHistoryActivity extends BaseActivity {
    private ListView listViewGetUserList;
    private SendMsgListViewAdapter adapter;
    private MyApp myApp;
    private String t_id;
    private ArrayList<IMMsgList> lists;
    private IMMemberInFo imMemberInFo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_see_history_list);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        xRefreshView = (XRefreshView) this.findViewById(R.id.xrefreshview);
        myApp = (MyApp) getApplication();
        // The caller must supply the "t_id" and "im_member_info" extras; the member info goes
        // straight to the adapter.
        t_id = getIntent().getStringExtra("t_id");
        imMemberInFo = (IMMemberInFo) getIntent().getSerializableExtra("im_member_info");
        listViewGetUserList = (ListView) findViewById(R.id.listViewGetUserList);
        adapter = new SendMsgListViewAdapter(this);
        adapter.setMemberId(myApp.getMember_id());
        // Messages are inserted into this same list instance, so the adapter sees them after
        // notifyDataSetChanged.
        lists = new ArrayList<IMMsgList>();
        adapter.setIMMsgList(lists);
        adapter.setImMemberInFo(imMemberInFo);
        listViewGetUserList.setAdapter(adapter);
        adapter.setSmiliesLists(Constants.smiliesLists);
        adapter.notifyDataSetChanged();
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessage(0);
            }
        });
        // Starting a refresh triggers onRefresh, so page 1 loads without a manual pull.
        xRefreshView.startRefresh();
    }

    /**
     * Last page requested. It is 0 before any load, incremented before each request and
     * decremented when a request fails, so the next pull retries the same page.
     */
    private int pageno = 0;
    private XRefreshView xRefreshView;
    private Boolean list_flag = false;
    /**
     * Created at field initialisation on the main thread, so messages are handled on the main
     * looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pageno++;
                    GetSeeHistoryInFo(myApp.getLoginKey(), t_id);
                    break;
            }
        }
    };

    public void GetSeeHistoryInFo(String key, String t_id) {
        // curpage carries pageno and page=10 sets the page size.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=get_chat_log_mobile&curpage=" + pageno + "&page=10";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("t_id", t_id);
        params.put("t", "30");
        RemoteDataHandler.asyncPost2(null, url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // The spinner is stopped before any result check, so it ends on both
                        // success and failure.
                        xRefreshView.stopRefresh();
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            // Once the server reports no further pages, pulling no longer triggers
                            // loads.
                            if (!data.isHasMore()) {
                                xRefreshView.setPullRefreshEnable(false);
                            }
                            try {
                                JSONObject obj2 = new JSONObject(json);
                                String list = obj2.getString("list");
                                ArrayList<IMMsgList> historyLists = (ArrayList<IMMsgList>) JsonUtil.fromJson(list, new TypeToken<ArrayList<IMMsgList>>() {
                                }.getType());
                                if (historyLists != null && historyLists.size() > 0) {
                                    // Older messages go in at index 0, above those already shown.
                                    lists.addAll(0, historyLists);
                                    adapter.notifyDataSetChanged();
                                    // On the first page the list jumps to its last, newest row. On
                                    // later pages it selects the last row of the inserted batch;
                                    // with 10 new rows that is index 9, just above the rows shown
                                    // before the load.
                                    if (pageno == 1) {
                                        listViewGetUserList.setSelection(listViewGetUserList.getCount() - 1);
                                    } else
                                        listViewGetUserList.setSelection(historyLists.size() - 1);
                                }
                                // getString throws when "error" is absent, which is caught below;
                                // by then the messages have already been added.
                                String error = obj2.getString("error");
                                if (error != null)
                                    Toast.makeText(IMSeeHistoryActivity.this, error, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            pageno--;
                        }
                    }
                });
    }

}
