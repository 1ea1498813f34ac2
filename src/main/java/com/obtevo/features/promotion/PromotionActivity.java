/*
 * Shows a timed-sale screen: encrypted requests fetch promotion data, and each successful response
 * builds a row of time-slot radio buttons plus one ViewPager page per slot, each page being a
 * goods list with a header that holds banner and countdown. A TimeThread posts a tick to handler
 * once a second; the tick decrements the visible countdown and the per-slot counters, and it
 * reloads everything when a counter reaches -1. Tab checks, page swipes and row scrolling all
 * route through onCheckedChanged, which updates viewPagerIndex and topIndex together (topIndex =
 * viewPagerIndex + 1, because rbList slot 0 is a label button) and then loads that slot's goods.
 * Alarm set/remove responses adjust a per-adapter count, and they add or delete a calendar event
 * on a worker thread.
 */
package com.obtevo.features.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.model.AdvertList;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.promotion.adapter.GoodsAdapter;
import com.obtevo.features.goods.adapter.MyPagerAdapter;
import com.obtevo.features.promotion.model.Goods;
import com.obtevo.features.promotion.model.PromotionModel;
import com.obtevo.features.promotion.model.Time;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.MyHeaderViewClickListener;
import com.obtevo.utils.StringUtil;
import com.obtevo.views.RollHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PromotionActivity extends BaseActivity implements MyScrollView.OnScrollListener, View.OnClickListener {

    /**
     * Request code for NoticeActivity; onActivityResult reloads the current slot when it returns.
     */
    private static final int NOTICE_ACTIVITY = 110;
    RadioGroup llTitle;
    MyScrollView sw;
    ViewPager vPager;
    ImageView iv_frame;
    /**
     * Index 0 holds the wide label button (id 10000); the button for slot i sits at index i + 1.
     */
    Vector<RadioButton> rbList = new Vector<RadioButton>();

    RelativeLayout rl_no_goods;

    ImageView imageBack;

    ImageView iv_notice;

    private MyApp myApp;
    private List<Time> timeList = null;

    private String special_id;

    List<View> listViews = new ArrayList<View>();
    List<GoodsAdapter> adapterList = new ArrayList<>();

    private int screenWidth = 0;
    private int itemWidth = 0;
    /**
     * Stays true until the first response with slots has built the tabs and pages; after that,
     * responses refresh only the current page.
     */
    private boolean isFirstComing = true;
    /**
     * Set when a countdown ends. The next response re-inflates the layout, rebuilds tabs and
     * pages, and reselects the slot whose start time equals startTimeStr.
     */
    private boolean freshAllPage = false;
    private int colorWhite = 0;
    private int oldColor = 0;

    private boolean isFrontWindow = true;
    /**
     * Counts countdowns that reached -1 while the screen was not in front; onPause zeroes it and
     * onResume reloads if it is positive.
     */
    private int endCount = 0;

    private String startTimeStr = "";
    /**
     * Width of one slot button in pixels. It converts a scroll offset into a slot index and back
     * again.
     */
    private float rbWidth = 0;

    private PromotionModel promotionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("整点抢购");
        myApp = (MyApp) getApplicationContext();
        city_id = myApp.getCityCode();
        colorWhite = getResources().getColor(R.color.white);
        oldColor = getResources().getColor(R.color.txt_old);
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Five slot widths fill the screen, so a 1080-pixel display gives 216 per slot, and the
        // label button takes two of them.
        itemWidth = screenWidth / 5;
        rbWidth = itemWidth;
        special_id = getIntent().getStringExtra("special_id");
        initViewObject();
        loadDataRequest(null);
        // The ticker starts before any data has arrived; handler returns early until
        // headerHolderList has been filled.
        thread = new TimeThread();
        thread.setFlag(true);
        new Thread(thread).start();
        calendarEvent = new CalendarEvent(this);
    }

    /**
     * Inflates a fresh layout and rebinds every view field and listener. A full refresh calls it
     * again, which replaces the old views; rbList still holds the old buttons until setTimeView
     * clears it.
     */
    private void initViewObject() {

        View view = LayoutInflater.from(this).inflate(R.layout.promotion_activity, null);
        setContentView(view);
        llTitle = (RadioGroup) view.findViewById(R.id.rg);
        sw = (MyScrollView) view.findViewById(R.id.sw);
        iv_frame = (ImageView) view.findViewById(R.id.iv_frame);
        vPager = (ViewPager) view.findViewById(R.id.vPager);
        rl_no_goods = (RelativeLayout) view.findViewById(R.id.rl_no_goods);
        fl = (RelativeLayout) view.findViewById(R.id.fl);
        imageBack = (ImageView) view.findViewById(R.id.imageBack);
        iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
        imageBack.setOnClickListener(this);
        iv_notice.setOnClickListener(this);
        sw.setOnScrollListener(this);

        // Right padding of two slot widths makes the row's scroll range wider than the buttons
        // alone would allow.
        llTitle.setPadding(0, 0, itemWidth*2, 0);

        llTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Ignores the label button. Slot buttons use their slot index as id, so checkedId
                // is the slot index: with checkedId 3 and rbWidth 216 the row scrolls to 648, page
                // 3 is shown and slot 3's data is requested.
                if (checkedId != 10000) {
                    rbList.get(topIndex).setTextColor(oldColor);
                    viewPagerIndex = checkedId;
                    topIndex = viewPagerIndex + 1;
                    // The scroll is posted to the view's queue instead of running inside the check
                    // callback.
                    sw.post(new Runnable() {
                        public void run() {
                            sw.smoothScrollTo((int) (rbWidth * checkedId), 0);
                        }
                    });
                    rbList.get(topIndex).setTextColor(colorWhite);
                    vPager.setCurrentItem(checkedId);
                    loadDataRequest(timeList.get(viewPagerIndex).getStart_time());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFrontWindow = true;
        // Reloads the whole screen when countdowns ended while it was paused.
        if (endCount > 0) {
            freshAllPage = true;
            loadDataRequest(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFrontWindow = false;
        endCount = 0;
    }

    /**
     * Rebuilds rbList and the radio group: the label button goes first, then one button per slot
     * from generateItem. On the first load the loop does not break, so the last slot with is_on 1
     * becomes selected. A null list leaves timeList null and the views untouched.
     */
    private void setTimeView(List<Time> list) {
        timeList = list;
        if (list != null) {
            rbList.clear();
            llTitle.removeAllViews();
            View item = LayoutInflater.from(this).inflate(R.layout.promotion_time_item, null);
            RadioButton radioBtn = (RadioButton) item.findViewById(R.id.rb);
            radioBtn.setPadding(0, 0, 0, 0);
            radioBtn.setId(10000);
            radioBtn.setText("低价好货,限时快抢");
            radioBtn.setWidth(itemWidth*2);
            rbList.add(radioBtn);
            llTitle.addView(item);
            for (int i = 0; i < list.size(); i++) {
                rbList.add(generateItem(list.get(i).getTime_zone(), i, list.get(i).getIs_on()));
                llTitle.addView(rbList.get(i + 1));
                if (isFirstComing && list.get(i).getIs_on() == 1) {
                    viewPagerIndex = i;
                    topIndex = i + 1;
                }
            }
        }
    }

    /**
     * Searches linearly for the slot whose start time matches the one shown before the refresh,
     * and falls back to 0 when none matches.
     */
    private int getIndexByStartTime() {
        int index = 0;
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getStart_time().equals(startTimeStr)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sends the list request; its response comes back through onResponseEvent. curr_time is put
     * into the params even when it is null.
     */
    private void loadDataRequest(String curr_time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", city_id);
        params.put("special_id", special_id);
        params.put("firstpage", "true");
        params.put("curr_time", curr_time);
        RequestOption op = new RequestOption();
        op.setProgressState(RequestOption.ProgressState.ONLY_CLOSE);
        Request request = new Request("act=zd_groupbuy&op=index", params, op, PromotionModel.class);
        request.setEncrypt(true);
        sendRequest(request);
    }

    @Override
    public void onResponseEvent(Response resp, Request req) {
        super.onResponseEvent(resp, req);
        if (resp.isCodeOk()) {
            // Responses are matched on the action string that was used to send them.
            if ("act=zd_groupbuy&op=index".equals(req.getAction())) {
                promotionModel = (PromotionModel) resp;
                Log.e("promotion", "getAdv_list(): " + promotionModel.getDatas().getAdv_list());
                if (freshAllPage) {
                    // A full refresh starts from a freshly inflated layout before the tabs and
                    // pages are rebuilt.
                    initViewObject();
                }

                // With no slots it shows the empty view and returns, leaving tabs, pages and
                // countdown as they were.
                if (promotionModel.getDatas().getTime_arr()==null||promotionModel.getDatas().getTime_arr().size()==0) {
                    fl.setVisibility(View.GONE);
                    rl_no_goods.setVisibility(View.VISIBLE);
                    return;
                }
                fl.setVisibility(View.VISIBLE);
                rl_no_goods.setVisibility(View.GONE);

                curr_time = promotionModel.getDatas().getCurr_time();
                // Tabs and pages are rebuilt only on the first load or on a full refresh; other
                // responses just refill the current page.
                if (isFirstComing || freshAllPage) {

                    setTimeView(promotionModel.getDatas().getTime_arr());

                    initViewPager();

                    if (freshAllPage) {
                        // setTimeView leaves the index alone once isFirstComing is false, so the
                        // slot shown before the refresh is found again by its start time.
                        viewPagerIndex = getIndexByStartTime();
                        topIndex = viewPagerIndex + 1;
                    }
                    isFirstComing = false;
                    freshAllPage = false;
                }
                setViewPager(promotionModel);
                // Checking a button that is not yet checked fires onCheckedChanged, which requests
                // that slot again. Checking an already-checked button fires nothing, and that ends
                // the cycle.
                rbList.get(topIndex).setChecked(true);
            } else if ("act=zd_groupbuy&op=addAlarmClock".equals(req.getAction())) {
                // Setting an alarm reloads the current slot and increments its adapter's count;
                // only the step from 0 to 1 starts a MyThread that adds a calendar event.
                loadDataRequest(timeList.get(viewPagerIndex).getStart_time());
                showToast("提醒设置成功");
                adapterList.get(viewPagerIndex).count++;
                if (adapterList.get(viewPagerIndex).count == 1) {
                    //添加事件
                    MyThread thread = new MyThread(0);
                    thread.setStartTime(adapterList.get(viewPagerIndex).getStartTime());
                    thread.setEndTime(adapterList.get(viewPagerIndex).getEndTime());
                    thread.setCalendarEvent(calendarEvent);
                    new Thread(thread).start();
                }
            } else if ("act=zd_groupbuy&op=delAlarmClock".equals(req.getAction())) {
                loadDataRequest(timeList.get(viewPagerIndex).getStart_time());
                showToast("取消提醒成功");
                adapterList.get(viewPagerIndex).count--;
                // When the count drops back to 0, the calendar event is looked up by the slot's
                // start time with "000" appended plus the fixed title, and it is deleted on a
                // worker thread only if an id was found.
                if (adapterList.get(viewPagerIndex).count == 0) {
                    //删除事件
                    String eventId = calendarEvent.getEventIdByTimeAndTitle(adapterList.get(viewPagerIndex).getStartTime() + "000", "购食汇整点抢购提醒");
                    if (!StringUtil.isEmpty(eventId)) {
                        MyThread thread = new MyThread(1);
                        thread.setStartTime(adapterList.get(viewPagerIndex).getStartTime());
                        thread.setEndTime(adapterList.get(viewPagerIndex).getEndTime());
                        thread.setCalendarEvent(calendarEvent);
                        thread.setEventId(eventId);
                        new Thread(thread).start();
                    }
                }
            }
        } else {
            showToast(resp.getMsg());
        }
    }

    private String city_id;
    private long curr_time;

    @Override
    public void onScroll(float xOffset, int ScrollState) {
        // Converts the offset to a slot index by rounding: 500 / 216 is about 2.31, which gives
        // slot 2, so button 3 is checked. This happens only while dragging and only when that
        // button exists.
        int i = Math.round(xOffset / rbWidth);
        Log.e("pppXXXX",xOffset+"");
        Log.e("pppiii",i+"");
        if (i >= 0 && (i + 1) < rbList.size() && ScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            rbList.get(i + 1).setChecked(true);
        }
    }

    /**
     * Uses the slot index as the button id, which onCheckedChanged relies on. The second text line
     * depends on whether the slot is running (state 1), and the width is one slot.
     */
    private RadioButton generateItem(String time, int i, int state) {
        View item = LayoutInflater.from(this).inflate(R.layout.promotion_time_item, null);
        RadioButton radioBtn = (RadioButton) item.findViewById(R.id.rb);
        radioBtn.setId(i);
        if (state == 1)
            radioBtn.setText(time + "\n抢购中");
        else
            radioBtn.setText(time + "\n即将开始");
        radioBtn.setWidth(itemWidth);
        return radioBtn;
    }

    TimeThread thread;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker: the loop checks the flag after each one-second sleep.
        if (thread != null) thread.setFlag(false);
    }

    /**
     * Updates only the current page's header. The banner is hidden when there are no ads;
     * otherwise it is sized from the first ad's dimensions. The countdown is reset afterwards.
     */
    private void setHeaderView(List<AdvertList> adlist, List<Time> timeList, long curr_time) {
        if (adlist == null || adlist.size() == 0) {
            headerHolderList.get(viewPagerIndex).rollHeaderView.setVisibility(View.GONE);
        } else {
            headerHolderList.get(viewPagerIndex).rollHeaderView.setVisibility(View.VISIBLE);
            headerHolderList.get(viewPagerIndex).rollHeaderView.setImgUrlData(adlist);
            headerHolderList.get(viewPagerIndex).rollHeaderView.setWidthHeight(adlist.get(0).getImage_width(), adlist.get(0).getImage_height());
            headerHolderList.get(viewPagerIndex).rollHeaderView.setOnHeaderViewClickListener(new MyHeaderViewClickListener(this, "33", null));
        }
        setCountDown(timeList, curr_time);
    }

    /**
     * Posts a message with arg1 0 to handler once a second for as long as flag is true. The flag
     * is volatile, so the loop sees setFlag calls made from the main thread, and an interrupt only
     * prints the stack trace before the loop continues.
     */
    class TimeThread implements Runnable {
        private volatile boolean flag = false;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    RelativeLayout fl;
    int topIndex = 0;// 距离顶部线条的位置索引
    int viewPagerIndex = 0;//ViewPager所在位置的索引

    /**
     * Rebuilds four lists that share the slot's index (holder, header holder, adapter, page view),
     * one entry per slot. Each header's texts depend on whether the slot is running. A page change
     * checks button position + 1, which leads into onCheckedChanged.
     */
    private void initViewPager() {
        listViews.clear();
        adapterList.clear();

        holderList.clear();
        headerHolderList.clear();

        LayoutInflater mInflater = getLayoutInflater();

        for (int i = 0; i < timeList.size(); i++) {
            View view = mInflater.inflate(R.layout.promotion_view_pager_item, null);
            ViewHolder vh = new ViewHolder(view);
            holderList.add(vh);

            View header = mInflater.inflate(R.layout.promotion_view_pager_listview_header, null);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(header);
            if (timeList.get(i).getIs_on() == 1) {
                headerViewHolder.tv_state_title.setText("抢购中 先下单先得哦");
                headerViewHolder.tv_end.setText("距结束");
            } else {
                headerViewHolder.tv_state_title.setText("即将开始 先下单先得哦");
                headerViewHolder.tv_end.setText("距开始");
            }
            headerHolderList.add(headerViewHolder);
            vh.pullRefreshList.addHeaderView(header);
            GoodsAdapter adapter = new GoodsAdapter(this, "PromotionActivity");
            adapter.setSpecial_id(special_id);
            vh.pullRefreshList.setAdapter(adapter);
            adapterList.add(adapter);
            listViews.add(view);

        }

        vPager.setAdapter(new MyPagerAdapter(listViews));
        vPager.setCurrentItem(0);// 设置当前页
        vPager.setOnPageChangeListener(new MyOnPageChangeListener(new MyOnPageChangeListener.Callback() {
            @Override
            public void doIt(int position) {
                PromotionActivity.this.rbList.get(position + 1).setChecked(true);
            }
        }));
    }

    List<ViewHolder> holderList = new ArrayList<>();
    List<HeaderViewHolder> headerHolderList = new ArrayList<>();

    static class ViewHolder {
        @Bind(R.id.pull_refresh_list)
        ListView pullRefreshList;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class HeaderViewHolder {
        @Bind(R.id.rollHeaderView)
        RollHeaderView rollHeaderView;
        @Bind(R.id.tv_hours)
        TextView tvHours;
        @Bind(R.id.tv_minutes)
        TextView tvMinutes;
        @Bind(R.id.tv_seconds)
        TextView tvSeconds;
        @Bind(R.id.ll_time)
        LinearLayout llTime;
        @Bind(R.id.ll)
        LinearLayout ll;
        @Bind(R.id.tv_state_title)
        TextView tv_state_title;
        @Bind(R.id.tv_end)
        TextView tv_end;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private CalendarEvent calendarEvent;
    /**
     * Each tick reads these values back from the current header's text views; if parsing fails,
     * the previous values stay.
     */
    int hours = 1, minutes = 0, seconds = 8;
    /**
     * Each tick decrements the displayed time by one second, borrowing across fields: 01:00:00
     * becomes 00:59:59, and 00:00:00 stays as it is. It then lowers every slot counter by one and
     * writes the time back, zero-padded.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {//you can handle more message here
                case 0:
                    if (headerHolderList == null || headerHolderList.size() == 0)
                        return;
                    // The header is picked by viewPagerIndex, so after a page switch the tick
                    // counts down whatever values that page shows.
                    HeaderViewHolder holder = headerHolderList.get(viewPagerIndex);
                    try {
                        hours = Integer.parseInt(holder.tvHours.getText().toString());
                        minutes = Integer.parseInt(holder.tvMinutes.getText().toString());
                        seconds = Integer.parseInt(holder.tvSeconds.getText().toString());
                    } catch (Exception e) {
                    }
                    if (seconds > 0) {
                        seconds--;
                    } else if (seconds == 0) {
                        if (minutes > 0) {
                            seconds = 59;
                            minutes--;
                        } else if (minutes == 0 && hours > 0) {
                            minutes = 59;
                            seconds = 59;
                            hours--;
                        }
                    }

                    if (countDownTimeList != null) {
                        for (int i = 0; i < countDownTimeList.size(); i++) {
                            long timer = countDownTimeList.get(i);
                            timer = timer - 1;
                            // Vector holds boxed Longs, so the new value replaces the old one by
                            // removing it and inserting at the same index.
                            countDownTimeList.removeElementAt(i);
                            countDownTimeList.add(i, timer);
                            // The first counter that reaches exactly -1 triggers a full reload
                            // when in front and stops the loop. In the background every counter at
                            // -1 increments endCount instead.
                            if (countDownTimeList.get(i) == -1) {
                                if (isFrontWindow) {
                                    freshAllPage = true;
                                    loadDataRequest(null);//刷新所有页面
                                    break;
                                } else {
                                    endCount++;
                                }
                            }
                        }
                    }
                    holder.tvHours.setText(hours + "");
                    holder.tvMinutes.setText(minutes + "");
                    holder.tvSeconds.setText(seconds + "");
                    // Pads single digits, so 7 becomes "07".
                    if (hours < 10) holder.tvHours.setText("0" + hours);
                    if (minutes < 10) holder.tvMinutes.setText("0" + minutes);
                    if (seconds < 10) holder.tvSeconds.setText("0" + seconds);
                    break;
            }
        }
    };

    private void setGoodsData(List<Goods> list) {
        // With no goods it shows a toast and leaves the current page's list unchanged.
        if (list == null || list.size() == 0) {
            showToast("没有商品信息");
            return;
        }
        // Fills only the current page's adapter and passes the slot's running state along with the
        // goods.
        adapterList.get(viewPagerIndex).setData(list);
        adapterList.get(viewPagerIndex).setIsOn(timeList.get(viewPagerIndex).getIs_on());
        adapterList.get(viewPagerIndex).notifyDataSetChanged();
    }

    private void setViewPager(PromotionModel promotionModel) {
        // The header and countdown are set before the goods list.
        setHeaderView(promotionModel.getDatas().getAdv_list(), promotionModel.getDatas().getTime_arr(), promotionModel.getDatas().getCurr_time());
        setGoodsData(promotionModel.getDatas().getGoods_info());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NOTICE_ACTIVITY:
                // Returning from NoticeActivity reloads the current slot, but only once slots have
                // loaded.
                if (timeList != null)
                    loadDataRequest(timeList.get(viewPagerIndex).getStart_time());
                break;
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.iv_notice:
                // Without a login key the notice icon opens LoginActivity, whose result is not
                // waited for; otherwise it opens NoticeActivity for a result.
                if (StringUtil.isEmpty(myApp.getLoginKey())) {
                    intent = new Intent(PromotionActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(PromotionActivity.this, NoticeActivity.class);
                    startActivityForResult(intent, NOTICE_ACTIVITY);
                }
                break;
        }
    }

    /**
     * Seconds left for each slot, in the same order as timeList; every countdown reset rebuilds
     * it.
     */
    private Vector<Long> countDownTimeList;

    /**
     * An upcoming slot counts down to its start and a running slot to its start plus 86400. For
     * example, start 36000 and curr_time 35000 on an upcoming slot give 1000.
     */
    private void setCountDownTimeList(List<Time> timeList, long curr_time) {
        countDownTimeList = new Vector<>();
        for (int i = 0; i < timeList.size(); i++) {
            long startTime = Long.parseLong(timeList.get(i).getStart_time());
            long endTime = startTime + 24 * 60 * 60;
            long timer = 0;
            if (timeList.get(i).getIs_on() == 0) {// 还没开始
                timer = startTime - curr_time;
            } else {// 已开始
                timer = endTime - curr_time;
            }
            countDownTimeList.add(timer);
        }
    }

    /**
     * Rebuilds the per-slot counters, stores the current slot's start time in startTimeStr for
     * getIndexByStartTime, and shows the remaining time as padded hours, minutes and seconds. Any
     * exception, such as an unparsable start time, skips the remaining steps without notice.
     */
    private void setCountDown(List<Time> timeList, long curr_time) {
        if (timeList == null)
            return;
        try {
            setCountDownTimeList(timeList, curr_time);
            startTimeStr = timeList.get(viewPagerIndex).getStart_time();
            long startTime = Long.parseLong(startTimeStr);
            Map<String, Long> map = timeGap(timeList.get(viewPagerIndex).getIs_on(), startTime, curr_time);

            String hour = "" + map.get("hour");
            String min = "" + map.get("min");
            String s = "" + map.get("s");

            if (map.get("hour") < 10) {
                hour = "0" + map.get("hour");
            }
            if (map.get("min") < 10) {
                min = "0" + map.get("min");
            }
            if (map.get("s") < 10) {
                s = "0" + map.get("s");
            }
            headerHolderList.get(viewPagerIndex).tvHours.setText(hour);
            headerHolderList.get(viewPagerIndex).tvMinutes.setText(min);
            headerHolderList.get(viewPagerIndex).tvSeconds.setText(s);


        } catch (Exception e) {
        }
    }

    /**
     * Works out the same remaining seconds as setCountDownTimeList, converts them to milliseconds
     * and splits them up: 3725 s becomes 3725000 ms, which is 0 days, 1 hour, 2 minutes and 5
     * seconds. Whole days are left out of the returned map.
     */
    private Map<String, Long> timeGap(int is_on, long startTime, long curr_time) {
        Map<String, Long> map = new HashMap<>();
        long endTime = startTime + 24 * 60 * 60;
        long dis = 0;
        if (is_on == 0) {// 还没开始
            dis = startTime - curr_time;
        } else {// 已开始
            dis = endTime - curr_time;
        }
        dis *= 1000;
        Log.d("curr_time分", curr_time + "");
        Log.d("startTime分", startTime + "");
        Log.d("endTime分", endTime + "");
        long day = dis / (24 * 60 * 60 * 1000);
        long hour = (dis / (60 * 60 * 1000) - day * 24);
        long min = ((dis / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (dis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long ms = (dis - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);
        System.out.println(day + "天" + hour + "小时" + min + "分" + s + "秒" + ms + "毫秒");
        map.put("hour", hour);
        map.put("min", min);
        map.put("s", s);
        return map;
    }
}
