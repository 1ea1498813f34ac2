/*
 * Lists the member's virtual orders page by page, filtered by a type code chosen with radio
 * buttons. PullRefreshListViewWrapper asks for each page through onLoadData. That posts the
 * current type and page to the server and hands the response back to the wrapper under the
 * order_list key. The first load waits for window focus. Later reloads come from a radio change,
 * from a successful evaluate or refund result picked up in onResume, or from a pay event on the
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.VirtualOrderListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VirtualList;
import com.obtevo.common.EventBusModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class VirtualListActivity extends BaseActivity {
    /**
     * Types that go() can request; each one carries the filter code sent as the extra, and
     * initFirstBtn acts only on "20".
     */
    public enum VirtualOrderListType{
        order_list_pay_radiobtn("20");
        public String type = "0";
        VirtualOrderListType(String type) {
            this.type = type;
        }
    }

    /**
     * Starts from the activity that MyApp holds as currAct, so one must be current when this is
     * called.
     */
    public static void go(VirtualOrderListType orderListType){
        Intent intent =new Intent(MyApp.getIntance().currAct, VirtualListActivity.class);
        intent.putExtra(key_extra_type,orderListType.type);
        MyApp.getIntance().currAct.startActivity(intent);
    }


    /**
     * Extra key shared by go and initFirstBtn.
     */
    public static final String key_extra_type = "type";

    /**
     * A result with either code and RESULT_OK sets reLoad for the next onResume.
     */
    public final static int REQUEST_CODE_EVALUATE = 1;
    public final static int REQUEST_CODE_REFUND = 2;

    private ImageView imageBack;
    private RadioGroup typeRadioGroup;
    private RadioButton payRadioButton;
    private PullRefreshListViewWrapper mRefreshListViewWrapper;
    private MyApp myApp;
    private VirtualOrderListViewAdapter adapter;

    private ListView listViewOrder;
    /**
     * Filter code sent as the type parameter: 10, 20, 1 or 50, one per radio button. 10 applies
     * until a radio change or the extra sets another value.
     */
    private int type = 10;

    private boolean reLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.virtual_list_view);

        myApp = (MyApp) getApplication();
        typeRadioGroup = (RadioGroup) findViewById(R.id.order_list_type);
        payRadioButton = (RadioButton) findViewById(R.id.order_list_pay_radiobtn);

        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs before the radio listener and the wrapper exist, so the check() inside it sets the
        // radio without triggering a load; the first load still waits for focus.
        initFirstBtn();

        mRefreshListViewWrapper = new PullRefreshListViewWrapper(this, VirtualList.class);
        mRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {
            public void onLoadData(int pageNo) {
                loadingfavoritesListData(pageNo);
            }
        });

        adapter = new VirtualOrderListViewAdapter(this);
        mRefreshListViewWrapper.setAdapter(adapter);

        listViewOrder = mRefreshListViewWrapper.getListView();
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id leaves type unchanged but still reloads.
                switch (checkedId) {
                    case R.id.order_list_no_pay_radiobtn:
                        type = 10;
                        break;
                    case R.id.order_list_pay_radiobtn:
                        type = 20;
                        break;
                    case R.id.order_list_all_radiobtn:
                        type = 1;
                        break;
                    case R.id.order_list_refund_radiobtn:
                        type = 50;
                        break;
                }

                // Reloads with the new type, which loadingfavoritesListData reads each time the
                // wrapper requests a page.
                mRefreshListViewWrapper.loadData();
            }
        });

        EventBus.getDefault().register(this);
    }


    public void initFirstBtn() {
        // Only "20" is recognized; it sets both the field and the radio so the filter and the UI
        // agree. Any other or missing extra keeps type 10.
        String typeTem = getIntent().getStringExtra(key_extra_type);
        System.out.println("type: " + typeTem);
        //paysuccess
        if (typeTem != null && "20".equals(typeTem)) {
            type = 20;
            typeRadioGroup.check(R.id.order_list_pay_radiobtn);
        }
    }

    /**
     * 第一次加载
     * onCreate方法中使用无效, 因为那时还无法获取到ListViewHeight
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // dataInit runs on every focus gain, not only the first one.
        if (hasFocus) mRefreshListViewWrapper.dataInit();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //评价 或退款
        if ((REQUEST_CODE_EVALUATE == requestCode || REQUEST_CODE_REFUND == requestCode) && resultCode == RESULT_OK) {
            reLoad = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reLoad) {
            // Scrolls to the top only when rows exist, then clears the flag and forces a fresh
            // first-page load.
            if (listViewOrder.getCount() > 0) {
                listViewOrder.setSelection(0);
            }
            reLoad = false;
            mRefreshListViewWrapper.setFirstRefresh(true);
            mRefreshListViewWrapper.dataInit();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MainThread mode lets the reload touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payComplete(EventBusModel.PayModel payModel) {
        // Only a status of 1 reloads the list; other pay statuses are ignored.
        if (payModel.getStatus() == 1) {
            mRefreshListViewWrapper.loadData();
        }
    }

    /**
     * 获取网络数据
     */
    public void loadingfavoritesListData(int pageNo) {
        // curpage is the page number the wrapper passes in; page is fixed at 10.
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_order&op=order_list&curpage=" + pageNo + "&page=10";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress", "");
        params.put("type", "" + type);
        // The adapter gets the same type code that the request sends.
        adapter.setType("" + type);

        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Every response, whatever its code, goes to the wrapper with the order_list key;
                // handling of failures is left to onRefreshComplete.
                mRefreshListViewWrapper.onRefreshComplete(data, "order_list");
            }
        });

    }


}
