/*
 * Shows a progress indicator, requests the circle class list from the server, and on a successful
 * reply fills a two-column grid with those classes. The reply is matched to its request by the
 * action string, and the grid stays empty if the request fails.
 */
package com.obtevo.homeui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.homeui.adapter.QuanziClassAdapter;
import com.obtevo.homeui.model.QuanziClassModle;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

public class PostMessageActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_message);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        getQuanziClass();
    }

    private void getQuanziClass() {
        // Paired with closeProgress in onResponseEvent, which runs for every response before the
        // action check.
        showProgress();
        Request request = new Request("act=circle_index&op=circle_class_list", QuanziClassModle.class);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        super.onResponseEvent(response, request);
        closeProgress();
        // The action must equal the string used in getQuanziClass exactly, or this response is not
        // handled here.
        if (response.isCodeOk() && request.getAction().equals("act=circle_index&op=circle_class_list")) {
            // The cast matches the model class given when the request was built.
            QuanziClassModle calsse = (QuanziClassModle) response;
            RecyclerView.LayoutManager layoutManager=new GridLayoutManager(this,2);
            QuanziClassAdapter adapter=new QuanziClassAdapter(calsse,this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);


        }
    }
}
