/*
 * Shows a paged list of account balance changes, grouped under month headers. onCreate sets up a
 * pull-to-refresh wrapper whose load callback calls getCredit with the page number, and every gain
 * of window focus calls the wrapper's dataInit. getCredit posts the login key and paging values,
 * then parses the JSON reply into Balance rows in dataList, which the wrapper and the adapter
 * share. While parsing, it inserts a header row (dataType 1) before the first entry of each new
 * month. The adapter draws two row types: entry rows, whose icon comes from getIconResId by entry
 * type, and header rows, labelled by getMonth.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.common.StringHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.Balance;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.fragment.TitleFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {

    private BalanceListViewAdapter adapter;
    private TextView balance;
    private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
    /**
     * A single list instance is handed to both the wrapper and the adapter. Clearing or appending
     * here changes what both of them see.
     */
    private ArrayList<Balance> dataList;
    private ListView msgList;
    private MyApp myApp;
    private TextView balance_total;
    private Context mContext = null;
    private LinearLayout ll_credit;
    /**
     * Starts as the "balance" intent extra and is replaced by current_total_amount after each
     * successful load.
     */
    private String my_balance = "";
    /**
     * Builds the year-then-month key stored on each entry. The header logic compares these keys to
     * spot month changes.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_layout);
        msgList = (ListView) findViewById(R.id.pull_refresh_list);
        myApp = (MyApp) getApplicationContext();
        mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, null);

        dataList = new ArrayList<Balance>();
        // Replaces the view found above with the wrapper's own ListView, so the adapter is
        // attached to the list the wrapper controls.
        msgList = mPullRefreshListViewWrapper.getListView();
        mPullRefreshListViewWrapper.setDataList(dataList);
        // The adapter's list stays null until the first successful load, so it reports zero rows
        // before then.
        adapter = new BalanceListViewAdapter(BalanceActivity.this);
        msgList.setAdapter(adapter);

        mContext = this;

        balance_total = (TextView) findViewById(R.id.balance_total);
        ll_credit = (LinearLayout) findViewById(R.id.ll_credit);


        my_balance = getIntent().getStringExtra("balance");
        balance = (TextView) findViewById(R.id.balance);
        // With no extra passed, the balance view is hidden, although its text is still set just
        // below.
        if (my_balance == null) {
            balance.setVisibility(View.GONE);
        }
        balance.setText("￥" + my_balance);

        // Page 1 from the wrapper replaces the list contents; later pages are appended in
        // getCredit.
        mPullRefreshListViewWrapper
                .setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() {

                    @Override
                    public void onLoadData(int pageNo) {
                        getCredit(pageNo);
                    }
                });
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, not only the first display of the activity.
        if (hasFocus) {
            mPullRefreshListViewWrapper.dataInit();
        }
    }

    /**
     * Renders dataList rows: entries (type 0) through a ViewHolder, and month headers (type 1) as
     * a single TextView.
     */
    public class BalanceListViewAdapter extends BaseAdapter {

        private Context context;
        public ArrayList<Balance> cartLists;
        public ViewHolder holder;
        private LayoutInflater inflater;

        public BalanceListViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null before the first load is set, which gives an empty list rather than a crash.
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

        @Override
        public int getViewTypeCount() {
            // There are two view types, so getItemViewType must return only 0 or 1. ListView
            // recycles convertView per type, so each branch of getView only receives its own
            // layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return cartLists.get(position).getDataType();
        }

        public ArrayList<Balance> getCartLists() {
            return cartLists;
        }

        public void setCartLists(ArrayList<Balance> cartLists) {
            this.cartLists = cartLists;
        }

        public class ViewHolder {
            ImageView imgvIcon;
            TextView balance_time, balance_cause, balance_real, balance_total;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Balance balance = cartLists.get(position);
            if (getItemViewType(position) == 0) {
                // A resId of 0 means no icon has been resolved yet. The resolved id is cached on
                // the Balance, so the type lookup runs once per entry.
                if (balance.getResId() == 0) {
                    balance.setResId(getIconResId(balance.getType()));
                }
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.balance_item, null);
                    holder = new ViewHolder();
                    holder.balance_total = (TextView) convertView.findViewById(R.id.ttvw_balanceitem_balance);
                    holder.balance_time = (TextView) convertView.findViewById(R.id.ttvw_balanceitem_time);
                    holder.balance_cause = (TextView) convertView.findViewById(R.id.ttvw_balanceitem_cause);
                    holder.imgvIcon = (ImageView) convertView.findViewById(R.id.icon_img);
                    holder.balance_real = (TextView) convertView.findViewById(R.id.ttvw_balanceitem_real);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Formats the time as "MM-dd HH:mm", then swaps the space for a newline, so the
                // date sits on one line and the time on the next.
                holder.balance_time.setText(StringHelper.dateFormat(balance.getAdd_time(), "MM-dd HH:mm").replace(" ", "\n"));
                holder.balance_total.setText("¥" + balance.getAvailable_amount());
                // The text in parentheses is the total balance after this change; the main amount
                // is available_amount.
                holder.balance_real.setText("(剩余" + balance.getTotal_balance() + ")");
                holder.balance_cause.setText(balance.getDescription());
                holder.imgvIcon.setImageResource(balance.getResId());
            } else {
                if (convertView == null) {
                    // The section layout's root is used directly as a TextView, which the cast
                    // below relies on.
                    convertView = inflater.inflate(R.layout.list_section_txt, parent, false);
                }

                ((TextView) convertView).setText(getMonth(balance.getAdd_time()));
            }

            return convertView;

        }

        /**
         * Takes add_time in epoch seconds. Appending "000" turns it into milliseconds, so
         * "1700000000" becomes 1700000000000L. If parsing fails, cal keeps the current time and
         * the row is labelled as the current month.
         */
        public String getMonth(String dateStr) {
            Calendar cal = Calendar.getInstance();
            int c_year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so 1 is added to get the calendar month number.
            int c_month = cal.get(Calendar.MONTH) + 1;
            try {
                Date dt = new Date(Long.parseLong(dateStr + "000"));
                cal.setTime(dt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            String formatMonth;
            // Same year and month gives the current-month label. Same year only gives just the
            // month number, and a different year adds the year before the month.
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
    }

    /**
     * Maps an entry type to one of four icons for payments/freezes, refunds, recharges and cash
     * withdrawals. Any other type gets the generic icon. A null type would throw, because switch
     * on a String dereferences it.
     */
    public int getIconResId(String type) {
        int resId;
        switch (type) {
            case "order_pay":
            case "order_freeze":
            case "order_freeze_pay":
            case "order_freeze_pa":
            case "order_comb_pay":
            case "pure_card":
            case "pure_freeze":
            case "pure_freeze_pay":
            case "present_card":
            case "present_freeze":
            case "present_freeze_pay":
                resId = R.drawable.balance_xd_icon;
                break;
            case "order_cancel":
            case "refund":
            case "pure_card_refund":
            case "pre_card_refund":
                resId = R.drawable.balance_tk_icon;
                break;
            case "recharge":
            case "pure_recharge":
            case "present_recharge":
                resId = R.drawable.balance_cz_icon;
                break;
            case "cash_apply":
            case "cash_pay":
            case "cash_del":
                resId = R.drawable.balance_tx_icon;
                break;
            default:
                resId = R.drawable.balance_other_icon;
        }

        return resId;
    }

    /**
     * 获取余额列表
     *
     * @param pageNo 当前页
     */
    public void getCredit(int pageNo) {
        String BASE_URL = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_predeposit&op=balance_change_list_android";
        // A fixed page size of 10 is sent with every request.
        String pageSize = String.valueOf(10);
        String pageIndex = String.valueOf(pageNo);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The reply arrives in dataLoaded, which fills dataList and refreshes the adapter.
        RemoteDataHandler.asyncPost2(this, BASE_URL, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The load-more flag and refresh completion are set before the code check, so the
                // refresh indicator stops even when the request fails.
                mPullRefreshListViewWrapper.setLoadMore(data.isHasMore());
                mPullRefreshListViewWrapper.onRefreshComplete();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    JSONObject object;
                    Balance balance = null;
                    try {
                        object = new JSONObject(json);
                        // An "error" key marks a server-side failure. This path returns early, so
                        // updateEmptyView at the end is skipped.
                        if (!object.isNull("error")) {
                            error();
                            return;
                        }

                    } catch (JSONException e1) {
                        // Malformed JSON is only logged here; the second parse below then throws
                        // and lands in its own catch.
                        e1.printStackTrace();
                    }
                    try {

                        JSONObject obj = new JSONObject(json);
                        balance_total.setText("¥" + obj.getString("current_total_amount"));
                        my_balance = obj.getString("current_total_amount");
                        JSONArray arr = new JSONArray(obj.getString("list"));

                        // Page 1 starts a new list; other pages are appended after the existing
                        // rows.
                        if (mPullRefreshListViewWrapper.getPageNo() == 1) {
                            dataList.clear();
                            msgList.scrollBy(0, 0);

                        }
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject balanceItem = arr.getJSONObject(i);

                            // add_time is in seconds, so it is multiplied by 1000 before
                            // formatting into the month key.
                            String month = sdf.format(new Date(Long.parseLong(balanceItem.getString("add_time")) * 1000)).toString();

                            // Insert a month section header before the first entry of a new month
                            if (dataList.size() == 0 || (dataList.get(dataList.size() - 1).getDataType() == 0 && !month.equals(dataList.get(dataList.size() - 1).getMonth()))) {
                                Balance balance2 = new Balance();
                                balance2.setAdd_time(balanceItem.getString("add_time"));
                                balance2.setDataType(1);
                                dataList.add(balance2);

                            }


                            balance = new Balance();
                            balance.setTotal_balance(balanceItem.getString("total_balance"));
                            balance.setAvailable_amount(balanceItem.getString("available_amount"));
                            balance.setFreeze_amount(balanceItem.getString("freeze_amount"));
                            balance.setAdd_time(balanceItem.getString("add_time"));
                            // optString tolerates a missing type field, while every other field
                            // uses getString and throws if absent.
                            balance.setType(balanceItem.optString("type"));
                            balance.setDescription(balanceItem.getString("description"));
                            balance.setMonth(month);

                            dataList.add(balance);

                        }
                        // The shared list is given to the adapter only when it has rows; otherwise
                        // the wrapper's empty message is set.
                        if (dataList.size() > 0) {
                            adapter.setCartLists(dataList);
                        } else {
                            mPullRefreshListViewWrapper
                                    .setEmptyTextInfo(R.string.load_data_empty);
                        }
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Any missing field or bad number format in the reply ends parsing here
                        // and shows the empty message. Rows added before the failure stay in
                        // dataList.
                        mPullRefreshListViewWrapper
                                .setEmptyTextInfo(R.string.load_data_empty);
                        e.printStackTrace();

                    }

                } else {
                    error();
                }

                // Runs after success, parse failure and non-200 replies alike.
                mPullRefreshListViewWrapper.updateEmptyView();
            }
        });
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: it reads the "str1" extra and reloads the list through the
        // wrapper.
        switch (resultCode) {
            case RESULT_OK:
                Bundle b = data.getExtras();
                String str = b.getString("str1");//str即为回传的值
                System.out.println("===============" + str);
                mPullRefreshListViewWrapper.loadData();
                break;

        }

    }


}
