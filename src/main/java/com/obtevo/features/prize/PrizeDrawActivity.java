/*
 * Drives a prize-draw screen: it loads a reward menu and lets the user switch between draw tabs
 * and a win-history tab. It spins a SpinLottery wheel over iv_reward and stops it on the sort
 * number the server returns. Requests go out through PrizeDrawRequest, and each reply comes back
 * through onResponseEvent, which dispatches on the request's action string. That method fills
 * shared fields (reward ids, counts, points, share data) that drawPrize and the wheel's end
 * listener read later. A background AutoScrollThread scrolls the winners list through myHandler, a
 * connectivity receiver gates clicks, and EventBus string events forward share results to
 * wxCallBack.
 */
package com.obtevo.features.prize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.widget.XListView;
import com.syvovio.bigdata.mllife.wz.utils.common.TimeTool;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.prize.model.PrizeMenu;
import com.obtevo.features.prize.model.PrizeMenuModel;
import com.obtevo.features.prize.model.PrizeModel;
import com.obtevo.features.prize.model.PrizeResultModel;
import com.obtevo.features.prize.model.PrizeWinModel;
import com.obtevo.features.prize.model.PrizeWinRecordModel;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.SpinLottery;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the rule text, the draw button and the tab views created from
 * prizeUtil.tvList.
 */
public class PrizeDrawActivity extends BaseActivity implements View.OnClickListener {

    public ImageView iv_bg, iv_reward;
    private TextView tv_count;
    private ImageView iv_draw;
    private ListView lv_person;
    public TextView tv_rule;		// 规则
    private PrizeWinScrollAdapter adapter;		// 适配器
    private PrizeWinAdapter recordAdapter;		// 适配器
    public XListView lv_record;
    public LinearLayout ll_draw_prize;
    public LinearLayout ll_title;
    /**
     * drawPrize sends flag + 1 as the reward type, so 0 becomes 1 and 1 becomes 2; onResponseEvent
     * reads flag to decide whether to show draw chances or points.
     */
    public int flag = 0;					// 标识，全局用于记录是满抽0还是积分抽1或者获奖2
    private SpinLottery spinLottery;
    /**
     * The "-1" value means not loaded yet; drawPrize refuses to draw while reward_state is null or
     * "-1".
     */
    private String reward_state = "-1";
    /**
     * Set to "-1" when a pending share blocks a draw, so lotteryEnd shows neither the win dialog
     * nor the retry dialog.
     */
    private String isValid = "-1";
    private String reward_grade_name = "-1";
    private String reward_log_id = "-1";
    private String reward_share = "-1";
    /**
     * Written in onClick when a menu item of type "1" or "2" is picked.
     */
    public String reward_id_manchou = null;//这两个字段保存的是 满抽的reward_id 和积分抽的 reward_id
    public String reward_id_jifen = null;
    /**
     * Created once and reused by showToast, so a new message replaces the one on screen.
     */
    private Toast toast = null;

    private AutoScrollThread autoScrollThread;		// 自动滚动

    private MyApp myApp;

    private PrizeModel prizeModel = null;
    /**
     * The latest takeOut reply; lotteryEnd reads its share data after the wheel stops.
     */
    PrizeResultModel drawModel;
    public PrizeDrawRequest prizeDrawRequest = null;
    private PrizeUtil prizeUtil = null;
    private String reward_id, reward_chance_id;
    private String reward_type;
    /**
     * One-based page of the win history; a winning_log reply for page 1 replaces the list and
     * later pages append to it.
     */
    private int pageNo = 1;
    /**
     * These values stay strings as received from the server and are converted with parseInt when
     * used, so bad data becomes -1.
     */
    String member_reward_count = null;
    String points_limit = null;						// 每次抽奖需要的积分
    String points_member = null;					// 会员拥有的积分
    String prize_number = null;						// 一张大图上数字的个数
    String default_reward_sort = null;				// 默认的中奖数

    /**
     * Holds the code status of the most recent response of any action; lotteryEnd reads it to
     * choose between a msg toast and the result dialogs.
     */
    private boolean isCodeOk = false;
    /**
     * Filled from the index reply's msg or from a failed takeOut reply, and shown by lotteryEnd
     * when isCodeOk is false.
     */
    private String msg = "";
    /**
     * Collects every page loaded so far; recordAdapter receives the whole list after each later
     * page.
     */
    List<PrizeWinRecordModel> prizeWinModelList = new ArrayList<PrizeWinRecordModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onDataSynEvent receive share callbacks; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setAutoLayout(true);
        setContentView(R.layout.prize_draw);
        myApp = (MyApp) getApplicationContext();

        // Must run before the list setup below, which uses lv_record.
        initView();

        // 第一次载入listView
        lv_record.setPullLoadEnable(false);
        // 实例化适配器
        recordAdapter = new PrizeWinAdapter(this);
        lv_record.setAdapter(recordAdapter);
        lv_record.setCacheColorHint(0);
        // Refresh resets to page 1 and load-more moves to the next page; onResponseEvent uses
        // pageNo to replace or append.
        lv_record.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新时间
                lv_record.setRefreshTime(TimeTool.nowTimeString());
                pageNo = 1;
                prizeDrawRequest.getPrizeRecord(pageNo);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed winning_log reply lowers it again when
                // it is above 1.
                pageNo++;
                prizeDrawRequest.getPrizeRecord(pageNo);
            }
        });


        // 让listView自动滚动
        autoScrollThread = new AutoScrollThread(this);
        // Set before the thread starts; onDestroy sets it false.
        autoScrollThread.isRunning = true;
        new Thread(autoScrollThread).start();

        // 实例化请求
        prizeDrawRequest = new PrizeDrawRequest(this);
        // Built after prizeDrawRequest so the menu request and title setup that follow can use
        // both.
        prizeUtil = new PrizeUtil(this);

        // 进入页面请求服务器数据
        prizeDrawRequest.getPrizeMenu(myApp.getCityCode());
        // 设置标题背景初始值
        prizeUtil.setTitleBG(2);
        // 注册网络监听服务
        registerReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDataSynEvent checks prizeDrawRequest for null, so share events that arrive after
        // destroy are ignored.
        prizeDrawRequest = null;
        prizeUtil = null;
        adapter = null;
        recordAdapter = null;
        // Cleared here so the scroll thread's flag no longer reads running once the screen is
        // gone.
        autoScrollThread.isRunning = false;
        unregisterReceiver();
        EventBus.getDefault().unregister(this);
    }

    // 初始化组件
    private void initView() {
        // 规则
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        // 背景
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        // 盒子
        iv_reward = (ImageView) findViewById(R.id.iv_reward);
        // 抽奖
        iv_draw = (ImageView) findViewById(R.id.iv_draw);
        // 次数
        tv_count = (TextView) findViewById(R.id.tv_count);
        // 中奖人列表
        lv_person = (ListView) findViewById(R.id.lv_person);
        // 历史记录
        lv_record = (XListView) findViewById(R.id.lv_record);
        // 抽奖界面
        ll_draw_prize = (LinearLayout) findViewById(R.id.ll_draw_prize);
        // 标题栏
        ll_title = (LinearLayout) findViewById(R.id.ll_title);

        tv_rule.setOnClickListener(this);
        iv_draw.setOnClickListener(this);
    }

    @Override
    public void showToast(String msg) {
        // Inflates the custom toast_msg layout again on each call, with llToast as the parent
        // lookup.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_msg, (ViewGroup) findViewById(R.id.llToast));

        TextView text = (TextView) layout.findViewById(R.id.tv);
        text.setText("Attention");

        // Both lookups return the same view, so the text finally shown is msg.
        text = (TextView) layout.findViewById(R.id.tv);
        text.setText(msg);

        if (toast == null)		// 避免多次创建Toast对象
            toast = new Toast(getApplicationContext());
        // Centered on screen and moved 120 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 120);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

    }

    /**
     * Returns -1 and shows a toast for any unparseable value, including null; for example "12"
     * gives 12 and "abc" gives -1, which then fails the later count checks.
     */
    private int parseInt(String value) {
        int fs;
        try {
            fs = Integer.parseInt(value);
        } catch (Exception e) {
            fs = -1;
            showToast("后台数据格式错误");
        }
        return fs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reloads the first page of the win history.
        if (requestCode == 100) {
            pageNo = 1;
            prizeDrawRequest.getPrizeRecord(pageNo);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: model present, default sort set,
     * at least two prizes, activity state known and active, then chances (flag 0) or points (flag
     * 1). Flag 2 skips the last check.
     */
    private void drawPrize(final int rewardType) {
        // 这一系列的数据
        if (prizeModel == null) {
            showToast("默认中奖数据设置错误");
            return;
        }
        if (prizeModel.getReward_grade_none() == null || default_reward_sort == null) {
            showToast("默认中奖数据设置错误");
            return;
        }
        // A wheel needs at least two positions, so "0" and "1" are rejected while "8" passes.
        if (prize_number == null || "0".equals(prize_number) || "1".equals(prize_number)) {
            showToast("奖项数设置出错");
            return;
        }
        if (reward_state == null || "-1".equals(reward_state)) {
            showToast("获取活动是否有效失败");
            return;
        } else if ("0".equals(reward_state)) {
            showToast("抽奖活动已经结束了");
            return;
        }
        if (flag == 0) {
            if (member_reward_count == null) {
                showToast("获取抽奖次数错误");
                return;
            }
            if (parseInt(member_reward_count) < 1) {
                showToast("没有抽奖机会了");
                return;
            }
        } else if (flag == 1) {
            if (points_limit == null || points_member == null) {
                showToast("获取抽积分错误");
                return;
            }
            // For example, a limit of "50" with "30" points is rejected, while "50" with "120"
            // passes.
            if (parseInt(points_limit) > parseInt(points_member)) {
                showToast("积分不够");
                return;
            }
        }

        // 转盘开始转动
        if (spinLottery == null) {
            // Created once and reused, so its listener is replaced on every draw.
            spinLottery = new SpinLottery(this, iv_reward);
        }

        // Sets the number of wheel positions from prize_number before each spin.
        spinLottery.setCheerAmount(parseInt(prize_number));

        // The wheel starts before the draw request is sent; onResponseEvent later calls stop with
        // the chosen or default sort.
        spinLottery.start();

        prizeDrawRequest.drawPrizeRequest(rewardType, myApp.getCityCode(), reward_chance_id, reward_id);
        spinLottery.setmLotteryListener(new SpinLottery.LotteryListener() {
            @Override
            public void lotteryEnd() {
                // msg holds the failure text set by the takeOut error branch.
                if (!isCodeOk) {
                    showToast(msg);
                } else {
                    // "1" opens the win dialog, "0" the retry dialog, and "-1" neither.
                    if ("1".equals(isValid)) {
                        // 有效次数
                        prizeDrawRequest.showDialog("分享小伙伴", "恭喜您\n抽到" + reward_grade_name
                                        + "\n", reward_log_id,
                                reward_grade_name, reward_share, rewardType);
                    } else if ("0".equals(isValid)) {
                        // 无效次数
                        prizeDrawRequest.showDialogNo("再来一次", "很遗憾\n换个姿势，再来一次\n",
                                rewardType);
                    }
                    // A pending unshared reward from the last takeOut reply opens a share prompt,
                    // which can follow the dialog above.
                    if (drawModel != null && drawModel.getReward_share_data() != null) {
                        prizeDrawRequest.showDialog("分享小伙伴", "您上次抽到的" + drawModel.getReward_share_data().getReward_grade_name()
                                        + "还未分享\n分享后才能继续抽奖哦\n", drawModel.getReward_share_data().getReward_log_id(),
                                drawModel.getReward_share_data().getReward_grade_name(),
                                drawModel.getReward_share_data().getReward_share(), rewardType);

                    }

                }
            }
        });
    }

    @Override
    public void onResponseEvent(Response response, Request request) {
        // Every reply re-enables clicks and records its request, which the connectivity receiver
        // checks on disconnect.
        isClickable = true;
        isCodeOk = response.isCodeOk();
        this.request = request;
        if (!response.isCodeOk()) {

            if ("act=member_reward&op=winning_log".equals(request.getAction())) {
                // 抽奖记录的错误监听
                lv_record.stopRefresh();
                // Undo the load-more increment so the same page is requested on the next try.
                if (pageNo > 1) {
                    pageNo--;
                }
            } else if ("act=member_reward&op=takeOut".equals(request.getAction())) {

                try {
                    msg = response.getMsg();
                    // If default_reward_sort is null or not a number, or the wheel was never
                    // created, the exception closes the screen.
                    spinLottery.stop(Integer.parseInt(default_reward_sort));
                } catch (Exception e) {
                    finish();
                }
            } else if ("act=member_reward&op=get_reward_menu".equals(request.getAction())) {

                // With no menu, the screen falls back to the default UI and the history tab.
                prizeUtil.setDefaultUI();
                flag = 2;                    // 刷新抽奖记录
                prizeDrawRequest.getPrizeRecord(1);
            }
        } else {
            if ("act=member_reward&op=index".equals(request.getAction())) {
                // Replies to act=member_reward&op=index hold the current draw's images, ids, state
                // and counts.
                prizeModel = (PrizeModel) response;

                PicassoLoader.ImageLoder(this, prizeModel.getReward_images().getReward_bg_image(), iv_bg);
                PicassoLoader.ImageLoder(this, prizeModel.getReward_images().getReward_image(), iv_reward);
                reward_id = prizeModel.getReward_id();
                reward_chance_id = prizeModel.getReward_chance_id();
                reward_state = prizeModel.getReward_state();
                msg = prizeModel.getMsg();
                prize_number = prizeModel.getPrize_number();
                // default_reward_sort keeps its previous value when the reply has no default
                // grade.
                if (prizeModel.getReward_grade_none() != null) {
                    default_reward_sort = prizeModel.getReward_grade_none().getReward_sort();
                }
                if (flag == 0) {
                    member_reward_count = prizeModel.getMember_reward_count();
                    tv_count.setText(Html.fromHtml("您还有<b><big><font color='red'>" + member_reward_count + "</font></big></b>次抽奖机会"));
                } else if (flag == 1) {
                    points_member = prizeModel.getPoints_data().getPoints_member();
                    points_limit = prizeModel.getPoints_data().getPoints_limit();
                    String pointsText = "您还有<b><big><font color='red'>" + points_member + "</font></big></b>积分<br>"
                            + "每次抽奖需要<b><big><font color='red'>" + points_limit + "</font></big></b>积分";


                    tv_count.setText(Html.fromHtml(pointsText), TextView.BufferType.SPANNABLE);
                }

                adapter = new PrizeWinScrollAdapter(this, prizeModel.getReward_log());
                lv_person.setAdapter(adapter);
                // Auto-scroll data is handed over only when there are more than three winners, and
                // the list jumps back to the top.
                if (prizeModel.getReward_log().size() > 3) {
                    autoScrollThread.setData(prizeModel.getReward_log());
                    index = 0;
                    lv_person.setSelection(index);
                }
                // Passing -1 as the reward type marks a share prompt raised by loading the page
                // rather than by a draw.
                if (prizeModel.getReward_share_data() != null) {
                    prizeDrawRequest.showDialog("分享小伙伴",
                            "恭喜您\n抽到" + prizeModel.getReward_share_data().getReward_grade_name() + "\n", prizeModel.getReward_share_data().getReward_log_id(),
                            prizeModel.getReward_share_data().getReward_grade_name(),
                            prizeModel.getReward_share_data().getReward_share(), -1);
                }
            } else if ("act=member_reward&op=winning_log".equals(request.getAction())) {
                // 抽奖历史记录
                PrizeWinModel recordModel = (PrizeWinModel) response;

                // Ends the pull-to-refresh animation; load-more stays enabled only while the
                // server reports more pages.
                lv_record.stopRefresh();
                // isHasmore
                lv_record.setPullLoadEnable(recordModel.isHasmore());

                // Page 1 replaces the list; a later page is appended and the whole list is passed,
                // so two pages of 10 give 20 rows.
                if (pageNo == 1) {
                    // 清空所有数据
                    prizeWinModelList.clear();
                    recordAdapter.setData(recordModel.getDatas());
                    prizeWinModelList.addAll(recordModel.getDatas());
                } else {
                    prizeWinModelList.addAll(recordModel.getDatas());
                    recordAdapter.setData(prizeWinModelList);
                }
                recordAdapter.notifyDataSetChanged();

            } else if ("act=member_reward&op=takeOut".equals(request.getAction())) {

                drawModel = (PrizeResultModel) response;
                try {
                    // A pending unshared reward blocks the draw. The wheel stops on the default
                    // sort and the method returns here, so no draw result is shown and the remaining
                    // count or points are left unchanged.
                    if (drawModel.getReward_share_data() != null) {
                        isValid = "-1";
                        spinLottery.stop(parseInt(default_reward_sort));
                        return;
                    }
                    // A missing sort stops the wheel on the default prize.
                    String reward_sort = drawModel.getReward_sort();
                    if (reward_sort == null) {
                        spinLottery.stop(parseInt(default_reward_sort));
                        return;
                    }
                    int intSort = parseInt(reward_sort);
                    int count = parseInt(prize_number);
                    int intDefaultSort = parseInt(default_reward_sort);
                    // Sorts above prize_number are rejected; with prize_number "8", a sort of "9"
                    // shows a toast and stops on the default.
                    if (intDefaultSort > count || intSort > count) {
                        showToast("抽奖排序号错误");
                        spinLottery.stop(intDefaultSort);
                        return;
                    }
                    spinLottery.stop(intSort);
                } catch (Exception e) {
                    // Any exception while choosing the stop position falls back to the default
                    // sort.
                    spinLottery.stop(parseInt(default_reward_sort));
                }
                // These fields feed the dialog that lotteryEnd shows.
                isValid = drawModel.getIs_valid();
                reward_log_id = drawModel.getReward_log_id();
                reward_grade_name = drawModel.getReward_grade_name();
                reward_share = drawModel.getReward_share();
                if (flag == 0) {
                    // The remaining chances are updated locally, so "3" becomes "2" without
                    // another request.
                    int count = parseInt(member_reward_count);
                    member_reward_count = (count - 1) + "";
                    tv_count.setText(Html.fromHtml("您还有<b><big><font color='red'>" + member_reward_count + "</font></big></b>次抽奖机会"));
                } else if (flag == 1) {
                    // Points drop by one draw's cost; 120 points with a limit of 50 leaves 70.
                    int intPoints = parseInt(points_member);
                    int intLimit = parseInt(points_limit);
                    intPoints = intPoints - intLimit;
                    points_member = intPoints + "";

                    String pointsText = "您还有<b><big><font color='red'>" + points_member + "</font></big></b>积分<br>"
                            + "每次抽奖需要<b><big><font color='red'>" + points_limit + "</font></big></b>积分";


                    tv_count.setText(Html.fromHtml(pointsText), TextView.BufferType.SPANNABLE);
                }

            } else if ("act=member_reward&op=get_award".equals(request.getAction())) {
                // 提示
                showToast(response.getMsg());
                // After claiming an award, the first history page is reloaded to show its new
                // state.
                pageNo = 1;
                prizeDrawRequest.getPrizeRecord(pageNo);
            } else if ("act=member_reward&op=get_reward_menu".equals(request.getAction())) {

                // This local variable shadows the drawModel field; only menuList and the tab UI
                // change.
                PrizeMenuModel drawModel = (PrizeMenuModel) response;
                menuList = drawModel.getReward_list();
                prizeUtil.setUIByOrigin(menuList);
            }
        }
    }

    /**
     * Indexed by tab position in onClick, so its order must match prizeUtil.tvList without the
     * last, history, tab.
     */
    List<PrizeMenu> menuList;
    Request request;
    ConnectionChangeReceiver myReceiver;
    /**
     * False until the receiver's first broadcast arrives, so clicks before then only show the
     * connect-to-network toast.
     */
    private boolean isNetWorkConnected = false;

    @Override
    public void onClick(View view) {
        // Clicks are ignored without a network, while a request is pending, or while the wheel
        // spins.
        if (!isNetWorkConnected) {
            showToast("请连接网络");
        } else {
            if (!isClickable)
                return;
            if (spinLottery != null && spinLottery.isWorking()) {
                return;
            }
            // Tab views use their list position as their id, so the view whose id equals i is tab
            // i.
            for (int i = 0; i < prizeUtil.tvList.size(); i++) {
                if (view.getId() == i) {
                    prizeUtil.setTitleBG(i);
                    // The last tab opens the history and blocks further clicks until the reply
                    // arrives.
                    if (view.getId() == prizeUtil.tvList.size() - 1) {
                        // 进入获奖记录
                        flag = 2;
                        pageNo = 1;
                        prizeDrawRequest.getPrizeRecord(pageNo);
                        isClickable = false;
                    } else {
                        if (menuList == null) {
                            showToast("菜单数据错误");
                            return;
                        }
                        // Type "1" selects flag 0 and type "2" selects flag 1; any other type
                        // keeps the current flag but still loads that reward's page.
                        if ("1".equals(menuList.get(i).getReward_type())) {
                            flag = 0;
                            reward_id_manchou = menuList.get(i).getReward_id();
                        } else if ("2".equals(menuList.get(i).getReward_type())) {
                            flag = 1;
                            reward_id_jifen = menuList.get(i).getReward_id();
                        }
                        prizeDrawRequest.loadPrizeHome(menuList.get(i).getReward_id());
                    }
                }
            }

            switch (view.getId()) {
                case R.id.tv_rule:
                    // 跳转到规则；活动数据未加载时不跳转
                    if (prizeModel == null) {
                        break;
                    }
                    // The rule text from the loaded model goes to PrizeRuleActivity under the
                    // "ruleContent" extra.
                    Intent intent = new Intent(this, PrizeRuleActivity.class);
                    intent.putExtra("ruleContent", prizeModel.getReward_desc());
                    startActivity(intent);
                    break;
                case R.id.iv_draw:
                    // flag 0 sends type 1 and flag 1 sends type 2; on the history tab flag 2 sends
                    // type 3.
                    drawPrize(flag + 1);
                    break;
                default:
                    break;
            }
        }
    }

    // 滚动到底部；
    public int index = 0;

    /**
     * Each message's arg1 is the row to scroll to; once the last row is fully shown, the list
     * jumps back to row 0.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lv_person.smoothScrollToPositionFromTop(msg.arg1, 0);
            if (isListViewReachBottomEdge(lv_person)) {
                index = 0;
                lv_person.setSelection(index);
            }
        }
    };

    /**
     * Cleared when the history tab is requested and set again by every reply in onResponseEvent.
     */
    boolean isClickable = true;

    /**
     * True only when the last item is visible and its bottom fits within the list height; with 10
     * items shown from 6 to 9, child index 3 is checked.
     */
    private boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        if (listView == null)
            return result;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (bottomChildView != null)
                result = bottomChildView != null && listView.getHeight() >= bottomChildView.getBottom();
        }
        return result;
    }


    /**
     * Listens for CONNECTIVITY_ACTION to keep isNetWorkConnected current; the receiver is removed
     * in onDestroy.
     */
    private void registerReceiver() {
        // 注册广播接收者，监听网络变化
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, mFilter);
    }

    private void unregisterReceiver() {
        // 销毁广播接收者
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
    }

    /**
     * Either a mobile or a Wi-Fi connection counts as connected.
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 检查网络连接，需要网络权限
            NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    isNetWorkConnected = true;
                } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    isNetWorkConnected = true;
                } else {
                    isNetWorkConnected = false;
                    // 网络断开；这个时候要注意处理转转盘这个事件
                    if (request != null && "act=member_reward&op=takeOut".equals(request.getAction())) {
                        showToast("网络已断开连接，不能进行抽奖活动");
                        PrizeDrawActivity.this.finish();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread; "SHARESDK_CALLBACK_OK" sends result 1, while cancel and refuse both
     * send 3, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String event) {
        if (event.equals("SHARESDK_CALLBACK_OK")) {
            if (prizeDrawRequest != null){
                prizeDrawRequest.wxCallBack(1);
            }
        }else if (event.equals("SHARESDK_CALLBACK_CANCEL")){
            if (prizeDrawRequest != null){
                prizeDrawRequest.wxCallBack(3);
            }
        }else if (event.equals("SHARESDK_CALLBACK_REFUSE")){
            if (prizeDrawRequest != null){
                prizeDrawRequest.wxCallBack(3);
            }
        }
    }

}
