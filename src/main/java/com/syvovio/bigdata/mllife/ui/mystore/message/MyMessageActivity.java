/*
 * Lists the member's messages of one type in a pull-to-refresh list and opens them one at a time.
 * onCreate ties the wrapper's list view, the shared dataList and the adapter together. The wrapper
 * calls back with a page number, loadData requests that page, and success merges it into dataList.
 * openMsg, given a list position, sends a show request for that message, then marks it opened,
 * starts the detail screen and broadcasts "changemsgnum".
 */
package com.syvovio.bigdata.mllife.ui.mystore.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.MessageListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.utils.HttpRequestCH;
import com.syvovio.bigdata.mllife.utils.parent.ViewHolderCH;
import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;
import com.syvovio.bigdata.mllife.wz.utils.http.HttpUiCallBack;
import com.obtevo.fragment.TitleFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyMessageActivity extends BaseActivity {
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private String message_type;
    private ArrayList<MessageData.Datas.Message_list> dataList;
    MyMessageActivityViewHolder holder;

    private MyApp myApp;
    private String name;
    private boolean edit = false;
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        // The message_type extra filters the list request, and the name extra becomes the title.
        message_type = getIntent().getStringExtra("message_type");
        name = getIntent().getStringExtra("name");
        titleFragment.setTitleTxt(name);
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, null);

        myApp = (MyApp) getApplicationContext();
        holder = new MyMessageActivityViewHolder(getWindow().getDecorView(),null);
        // msgList is replaced by the wrapper's own list view, so the adapter set below goes onto
        // the list the wrapper refreshes.
        holder.msgList = mPullRefreshListViewWrapper.getListView();

        dataList = new ArrayList<>();

        adapter = new MessageListViewAdapter(this);
        // The adapter and the wrapper share this one dataList instance, and success changes it in
        // place and then only notifies. Replacing the list object would leave the views pointing
        // at the old one.
        adapter.setCartLists(dataList);
        holder.msgList.setAdapter(adapter);
        mPullRefreshListViewWrapper.setDataList(dataList);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadData(pageNo);
            }
        });
    }

    private MessageListViewAdapter adapter;

    public void openMsg(View v, final int position) {
        final MessageData.Datas.Message_list mlist = (MessageData.Datas.Message_list) holder.msgList.getItemAtPosition(position);
        //请求
        HttpRequestCH httpRequest = HttpRequestCH.url("https://www.mall.example/mobile/v_5.7.2/index.php?act=member_message&op=message_show")
                .addQueryParams("message_id",mlist.message_id).addQueryParams("key",myApp.getLoginKey()).addQueryParams("drop_type",("1".equals(mlist.message_type)?"msg_system":"msg_list"));
        // drop_type is msg_system when message_type is "1", msg_list otherwise. Inside the
        // callback the item captured at tap time is used.
        httpRequest.send(String.class, new HttpUiCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    //刷新列表
                    final MessageData.Datas.Message_list msg = mlist;
                    // This changes the shared record inside dataList directly, so
                    // notifyDataSetChanged redraws the row with its new message_open value.
                    msg.message_open = "1";
                    adapter.notifyDataSetChanged();
                    //跳转
                    Intent intent = new Intent();
                    intent.setClass(MyMessageActivity.this,MessageDetailActivity.class);
                    intent.putExtra("body",msg.message_body);
                    intent.putExtra("time",msg.message_time);
                    startActivity(intent);
                    //发送广播
                    Intent i = new Intent("changemsgnum");
                    sendBroadcast(i);
                } catch (Exception e) {
                    LogTool.ex(e);
                    // Any exception while updating the row or starting the detail screen ends up
                    // here as a short toast.
                    Toast.makeText(MyMessageActivity.this, getString(R.string.load_data_error_up), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * dataInit runs each time the window gains focus, which includes the first display after
     * onCreate and the return from the detail screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mPullRefreshListViewWrapper.dataInit();
        }
    }

    private void loadData(final int pageNo) {
        String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_message&op=message_list";
        // Asks for 10 messages per page (page=10) at curpage=pageNo, with readtype 0 and the
        // stored login key. The reply is decoded into MessageData by sendWithEncrypt.
        HttpRequestCH request = HttpRequestCH.url(url).addQueryParams("curpage",pageNo).addQueryParams("page",10).addQueryParams("readtype",0)
                .addQueryParams("message_type",message_type).addQueryParams("key",myApp.getLoginKey());
        request.sendWithEncrypt(MessageData.class, new HttpUiCallBack<MessageData>() {
            @Override
            public void onSuccess(MessageData result) {
                try {
                    success(result, pageNo);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
                // This runs after success even if success throws, so the wrapper's refresh state
                // is reset for every delivered reply.
                mPullRefreshListViewWrapper.onRefreshComplete();
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append. For example, loading pages 1 and 2 with 10
     * messages each leaves 20 rows, and a new pull back to page 1 drops to its 10.
     */
    public void success(MessageData result, int pageNo) {
        // The has-more flag is applied before the code check, so even a failed reply sets whether
        // more pages can load.
        mPullRefreshListViewWrapper.setLoadMore(result.isHasmore());
        if (result.isCodeOk()) {
            if (pageNo == 1) {
                dataList.clear();
            }
            if (result.datas.message_list != null) {
                dataList.addAll(result.datas.message_list);
            } else {
                // A page with a null message list only sets the empty text, and rows already in
                // dataList stay.
                mPullRefreshListViewWrapper.setEmptyTextInfo(R.string.load_data_empty);
            }
            adapter.notifyDataSetChanged();
        } else {
            // 显示错误视图
            mPullRefreshListViewWrapper.handleError();
        }
        // Runs on both the success and the error path, so the empty view matches the final list.
        mPullRefreshListViewWrapper.updateEmptyView();
    }
    public void back(View v){
        finish();
    }
    /**
     * Holds the message list view, which onCreate takes from the wrapper.
     */
    public static class MyMessageActivityViewHolder extends ViewHolderCH {

        public MyMessageActivityViewHolder(View root, View.OnClickListener listener) {
            super(root, listener);
        }


        public ListView msgList;

    }
}
