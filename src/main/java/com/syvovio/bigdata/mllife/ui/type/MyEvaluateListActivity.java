/*
 * Shows the logged-in user's goods evaluations as a paged pull-to-refresh list that can be
 * filtered by rating kind. A radio group sets the type field and asks the wrapper to reload. The
 * wrapper calls back with a page number, and loadingEvaluateListData posts for that page and hands
 * the reply and listType back to the wrapper. The list is initialised each time the window gains
 * focus, and it is reloaded when a result with REQUEST_CODE_PHOTO and RESULT_OK comes back.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.EvaluateAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateItem;
import com.syvovio.bigdata.mllife.model.OrderGroupList2;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyEvaluateListActivity extends BaseActivity {

    private MyApp myApp;
    private ImageView imageBack;
    private EvaluateAdapter adapter;
    private RadioGroup typeRadioGroup;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    private TextView titleTextView;
    /**
     * -1 means all evaluations and sends no type parameter; 0, 1 and 2 come from the good, normal
     * and bad buttons.
     */
    private int type = -1;
    /**
     * Gson type token for the reply list, passed to onRefreshComplete along with each reply.
     */
    Type listType = new TypeToken<ArrayList<GoodsEvaluateItem>>() {
    }.getType();
    public static final int REQUEST_CODE_PHOTO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_evaluate_listview);
        myApp = (MyApp) getApplication();
        imageBack = (ImageView) findViewById(R.id.imageBack);
        typeRadioGroup = (RadioGroup) findViewById(R.id.eva_list_type);
        titleTextView = (TextView) findViewById(R.id.top_title);
        titleTextView.setText(R.string.title_my_evaluate);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.eva_list_all_radiobtn:
                        type = -1;
                        break;
                    case R.id.eva_list_good_radiobtn:
                        type = 0;
                        break;
                    case R.id.eva_list_normal_radiobtn:
                        type = 1;
                        break;
                    case R.id.eva_list_bad_radiobtn:
                        type = 2;
                        break;
                    default:
                        break;
                }
                // An id outside the four cases keeps the current type, but the list is still
                // reloaded.
                mPullRefreshListViewWrapper.loadData();
            }
        });
        adapter = new EvaluateAdapter(this);
        // These settings are read by EvaluateAdapter, and their effect is defined there.
        adapter.setDataType(1);
        adapter.setClickable(true);

        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, OrderGroupList2.class);
        mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            @Override
            public void onLoadData(int pageNo) {
                loadingEvaluateListData(pageNo);
            }
        });
        mPullRefreshListViewWrapper.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, including returns from another screen, not only the first
            // time.
            mPullRefreshListViewWrapper.dataInit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            mPullRefreshListViewWrapper.loadData();
        }
    }

    public void loadingEvaluateListData(final int pageNo) {
        // curpage carries the page number from the wrapper, and page is fixed at 10 in every
        // request.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_evaluate&op=evaluate_list&curpage=" + pageNo + "&page=10";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress", "");
        // For example, after tapping the normal button type is 1 and type=1 is added; with all
        // selected the key is left out.
        if (type >= 0) {
            params.put("type", String.valueOf(type));
        }
        RemoteDataHandler.asyncPost2(MyEvaluateListActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Every reply, whatever its code, is passed to the wrapper along with listType; no
                // checks are made here.
                mPullRefreshListViewWrapper.onRefreshComplete(data,listType);
            }
        });
    }
}
