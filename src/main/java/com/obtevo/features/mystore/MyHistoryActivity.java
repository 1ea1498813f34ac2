/*
 * Lists the member's browsed goods page by page, grouped under day headers, and can clear the
 * whole history. onCreate gives a Pagination the XRefreshView and the list request from
 * getPageRequest, then calls startRefresh. Each list response is passed back to
 * pagination.requestFinish. Page 1 replaces the adapter's data, later pages append to it, and a
 * successful delete empties it. The adapter keeps headers and goods in one list, marked by
 * dataType, and inserts a header whenever browsetime_day differs from the last header added.
 */
package com.obtevo.features.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.Pagination;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹
 */
public class MyHistoryActivity extends BaseActivity {

    private ListView mListView;
    private ItemAdapter itemAdapter;
    private XRefreshView xRefreshView;
    private Pagination pagination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_layou_charge);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitleTxt("我的足迹");
        // Tapping the clear action sends the delete request at once, with no confirmation.
        titleFragment.setOpTxt("清空");
        titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
            @Override
            public void onClick() {
                clearHistory();
            }
        });

        mListView = (ListView)findViewById(R.id.list_view);
        itemAdapter = new ItemAdapter();
        mListView.setAdapter(itemAdapter);

        xRefreshView = (XRefreshView) findViewById(R.id.x_refresh_view);
        pagination = new Pagination(this, xRefreshView);
        pagination.setRequest(getPageRequest());
        xRefreshView.startRefresh();

    }

    private void clearHistory(){
        Request request = new Request("act=member_goodsbrowse&op=del", Response.class);
        sendRequest(request);
    }

    /**
     * Builds a new Request on every call.
     */
    public Request getPageRequest() {
        return new Request("act=member_goodsbrowse&op=list", BrowserHistoryModel.class);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        if("act=member_goodsbrowse&op=list".equals(request.getAction())){
            // requestFinish runs before the code check, so Pagination is told about failed pages
            // too.
            pagination.requestFinish(response);
            if(response.isCodeOk()){
                BrowserHistoryModel browserHistory = (BrowserHistoryModel) response;
                // Page 1 goes through setDatas, which also resets lastDay so the headers start
                // over.
                if(response.getPage_now() == 1){
                    itemAdapter.setDatas(browserHistory.datas);
                }else{
                    itemAdapter.addDatas(browserHistory.datas);
                }
            }
        }else if("act=member_goodsbrowse&op=del".equals(request.getAction())){
            if(response.isCodeOk()){
                // setDatas(null) empties the list and resets lastDay; addDatas accepts null.
                itemAdapter.setDatas(null);
            }
        }
    }

    class ViewHolder{
        TextView goodsNameTxt;
        TextView goodsPriceTxt;
        ImageView goodsImg;
    }

    class ItemAdapter extends BaseAdapter {

        /**
         * Holds goods rows (dataType 0) and day header rows (dataType 1) in display order.
         */
        private List<BrowserHistoryModel.HistoryItem> datas = new ArrayList<>();
        /**
         * The day of the last header added. It persists across addDatas calls, so a page that
         * starts on the same day as the previous page's end gets no repeated header.
         */
        private String lastDay = "";

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is exposed; getView and the click listener index datas by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every dataType value, which has to stay 0 or 1, because getItemViewType
            // returns dataType unchanged for row recycling.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).dataType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Goods rows use a ViewHolder; header rows are a bare TextView from list_section_txt.
            if(getItemViewType(position) == 0){
                ViewHolder vh;
                if (convertView == null) {
                    vh = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.my_store_history_item, parent, false);
                    vh.goodsNameTxt = (TextView) convertView.findViewById(R.id.goods_name_txt);
                    vh.goodsPriceTxt = (TextView) convertView.findViewById(R.id.goods_price_txt);
                    vh.goodsImg = (ImageView) convertView.findViewById(R.id.goods_img);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                vh.goodsNameTxt.setText(datas.get(position).getGoods_name());
                // Shows goods_promotion_price with a currency prefix.
                vh.goodsPriceTxt.setText("￥"+datas.get(position).getGoods_promotion_price());
                PicassoLoader.ImageLoder(MyHistoryActivity.this,datas.get(position).getGoods_image(), vh.goodsImg);

            } else {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_section_txt, parent,  false);
                }
                ((TextView)convertView).setText(datas.get(position).browsetime_day);
            }
            // The listener is reattached on every bind because it captures this row's position;
            // day headers carry no goods.
            if (getItemViewType(position) == 0) convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        public void addDatas(List<BrowserHistoryModel.HistoryItem> items){
            if(items != null && items.size()>0) {
                for (BrowserHistoryModel.HistoryItem item: items) {
                    //日期变化时插入日期分组标题
                    if (!lastDay.equals(item.browsetime_day)) {
                        BrowserHistoryModel.HistoryItem bh = new BrowserHistoryModel.HistoryItem();
                        bh.dataType = 1;
                        bh.browsetime_day = item.browsetime_day;
                        lastDay = item.browsetime_day;
                        datas.add(bh);
                    }
                    datas.add(item);
                }
            }
            // Notifies even when nothing was added, so setDatas(null) redraws an empty list.
            notifyDataSetChanged();
        }

        public void setDatas(List<BrowserHistoryModel.HistoryItem> items){
            datas.clear();
            lastDay = "";
            addDatas(items);
        }
    }
}
