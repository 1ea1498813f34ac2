/*
 * Paged list of recharge records grouped under month headers. onCreate binds the adapter, hands
 * the record_list request to Pagination and starts a refresh. Every response goes to
 * pagination.requestFinish; successful ones replace the list on page 1 and are appended on later
 * pages. The adapter flattens each month group into one header row followed by its records, and
 * dataType picks one of two row layouts.
 */
package com.obtevo.features.recharge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.StringHelper;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.Pagination;
import com.obtevo.network.Request;
import com.obtevo.network.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RechargeHistoryActivity extends BaseActivity {

    private XRefreshView xRefreshView;
    private ListView mListView;
    private ItemAdapter itemAdapter;
    private Pagination pagination;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_layou_charge);
        mListView = (ListView) findViewById(R.id.list_view);
        itemAdapter = new ItemAdapter();
        mListView.setAdapter(itemAdapter);

        xRefreshView = (XRefreshView) findViewById(R.id.x_refresh_view);
        pagination = new Pagination(this, xRefreshView);
        pagination.setRequest(getHistory());
        xRefreshView.startRefresh();
    }

    public Request getHistory() {
        return new Request("act=member_online_rcb&op=record_list", RechargeHistoryModel.class);
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        // requestFinish receives every response, failed ones included, before the success check.
        pagination.requestFinish(response);
        if (response.isCodeOk()) {
            RechargeHistoryModel rhm = (RechargeHistoryModel) response;
            // Page 1 replaces the rows and resets month tracking; any later page appends.
            if (response.getPage_now() == 1) {
                itemAdapter.setDatas(rhm.record_list);
            } else {
                itemAdapter.addDatas(rhm.record_list);
            }
        }
    }

    class ViewHolder {
        TextView timeTxt, amountTxt, descTxt, balanceTxt;
    }

    /*      思路先取当前系统时期的年份
    */
    public String getMonth(String dateStr) {

        // Builds a month label relative to today: the same month gives "本月", the same year gives
        // the month number with "月", and any other year prefixes the year and "年". The current
        // year and month are read before cal is moved to the parsed date.
        Calendar cal = Calendar.getInstance();
        int c_year = cal.get(Calendar.YEAR);//获取年份
        int c_month = cal.get(Calendar.MONTH) + 1;//获取月份
        try {
            // dateStr is taken as seconds and "000" makes milliseconds, so "1500000000" becomes
            // 1500000000000. If parsing fails, cal still holds the current time and the label is
            // "本月".
            Date dt = new Date(Long.parseLong(dateStr + "000"));
            cal.setTime(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int year = cal.get(Calendar.YEAR);//获取年份
        int month = cal.get(Calendar.MONTH) + 1;//获取月份
        String formatMonth;
        //同一年只显示月份，本月显示“本月”；不同年显示年和月
        if (year == c_year) {
            if (month == c_month) {
                formatMonth = "本月";
            } else {
                formatMonth = month + "月";
            }

        } else {
            formatMonth = year + "年" + month + "月";
        }
        return formatMonth;

    }


    class ItemAdapter extends BaseAdapter {
        private List<RechargeHistoryModel.RecordItem> datas = new ArrayList<>();
        /**
         * Title of the last header added. It is kept across addDatas calls, so a month split over
         * two pages gets one header, and setDatas clears it.
         */
        private String lastMonth = "";

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two row kinds, 0 for a record and 1 for a month header, so ListView recycles each
            // kind separately and convertView matches the type in getView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).dataType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                ViewHolder vh;
                if (convertView == null) {
                    vh = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.recharge_history_item, parent, false);
                    vh.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
                    vh.amountTxt = (TextView) convertView.findViewById(R.id.amount_txt);
                    vh.descTxt = (TextView) convertView.findViewById(R.id.desc_txt);
                    vh.balanceTxt = (TextView) convertView.findViewById(R.id.balance_txt);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // The space in the "MM-dd HH:mm" result becomes a newline, putting date and time
                // on two lines.
                vh.timeTxt.setText(StringHelper.dateFormat(datas.get(position).add_time, "MM-dd HH:mm")
                        .replace(" ", "\n"));
                vh.amountTxt.setText(datas.get(position).available_amount);
                vh.descTxt.setText(datas.get(position).description);
                vh.balanceTxt.setText("(剩余" + datas.get(position).total_balance + ")");
            } else {
                // Header rows carry the month title in add_time, and getMonth turns it into the
                // label. The inflated root is cast to TextView, so list_section_txt must be one.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_section_txt, parent, false);
                }
                ((TextView) convertView).setText(getMonth(datas.get(position).add_time));
            }
            return convertView;
        }

        public void setDatas(List<RechargeHistoryModel.RecordMonth> items) {
            lastMonth = "";
            datas.clear();
            addDatas(items);
        }

        public void addDatas(List<RechargeHistoryModel.RecordMonth> items) {
            if (items != null && items.size() > 0) {
                for (RechargeHistoryModel.RecordMonth monthItem : items) {
                    String monTitle = monthItem.record_title;
                    // A header is added only when the title changes; titles A, A, B over two pages
                    // give headers A and B, with all of A's records under the first.
                    if (!lastMonth.equals(monTitle)) {
                        RechargeHistoryModel.RecordItem recordItem = new RechargeHistoryModel.RecordItem();
                        recordItem.add_time = monTitle;
                        recordItem.dataType = 1;
                        lastMonth = monTitle;
                        datas.add(recordItem);
                    }
                    datas.addAll(monthItem.record_data);
                }
            }
            notifyDataSetChanged();
        }
    }
}
