/*
 * Drives a countdown, once per second, for group-buy rows. start posts a Runnable that counts
 * ticks and reposts itself with drift correction while running is true. Each tick sends a message
 * whose handler refreshes every ViewHolderA in the shared list. A refresh adds the tick count to
 * the item's server time to get the current time, then picks a state from the end time, start time
 * and stock. It then shows either a day label or an hours-minutes-seconds countdown. The adapter
 * also calls updateViewHolderA directly when it binds a holder.
 */
package com.obtevo.features.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtevo.features.home.ViewHolder.ViewHolderA;
import com.obtevo.features.home.model.CellItem;

import java.util.List;

public class GroupBuyManager {

    private final int NOT_GROUPBY = 0; // 不是团购
    private final int GROUPBY_NOT_START = 1; // 未开始
    private final int GROUPBY_END = 2; // 已结束
    private final int GROUPBY_NORMAL = 3; // 正常
    private final int GROUPBY_NOT_STOCK = 4; // 已抢光

    /**
     * This is the same list object the adapter fills, so holders created after the manager is set
     * are ticked too.
     */
    public List<ViewHolderA> viewHolderAList;
    boolean running = false;
    /**
     * 执行任务间隔时间/毫秒
     */
    int delayed = 1000;
    /**
     * 任务已经执行的次数
     */
    int executeTimes = 0;

    long startTimestamp = 0;
    long milliSec = 10L;

    public void start() {
        running = true;
        // Drift is measured from here until setExecuteTimes takes the server time.
        startTimestamp = System.currentTimeMillis();
        mHandler.postDelayed(runnable, delayed);
    }

    public void stop() {
        // Stops the tick from reposting and removes a tick already posted.
        running = false;
        mHandler.removeCallbacks(runnable);
    }

    public List<ViewHolderA> getViewHolderAList() {
        return viewHolderAList;
    }

    public void setViewHolderAList(List<ViewHolderA> viewHolderAList) {
        this.viewHolderAList = viewHolderAList;
    }

    public int getExecuteTimes() {
        return executeTimes;
    }

    /**
     * Replaces the tick count and resets the time reference used for drift correction to this
     * moment.
     */
    public void setExecuteTimes(int executeTimes) {
        this.executeTimes = executeTimes;
        this.startTimestamp = System.currentTimeMillis();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A null or empty list makes the tick do nothing, while the Runnable keeps reposting
            // regardless.
            if (viewHolderAList == null || viewHolderAList.size() <= 0) return;
            for (int i = 0; i < viewHolderAList.size(); i++) {
                ViewHolderA viewHolderA = viewHolderAList.get(i);
                updateViewHolderA(viewHolderA);
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            try {
                executeTimes++;
                mHandler.sendEmptyMessage(1);
                if (running) {
                    // Shifts the next post by how far this tick ran behind its schedule. Example:
                    // if the first tick runs 1010 ms after startTimestamp, delay is 1010 - 1 ×
                    // 1000 = 10, so the next post waits 990 ms and aims at 2000 ms.
                    long delay = System.currentTimeMillis() - startTimestamp - executeTimes * delayed;
                    mHandler.postDelayed(this, delayed - delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void updateViewHolderA(ViewHolderA viewHolderA) {
        CellItem cellItem = viewHolderA.cellItem;
        if (cellItem == null || cellItem.isGroupbuy() == false) {
            setGroupbuyState(viewHolderA, NOT_GROUPBY, -1);
            return;
        }
        // The tick count is added as seconds, one per 1000 ms tick. Example: ui_sys_time 1000
        // after 5 ticks gives 1005; with start 1010 and end 2000, the item is not started and has
        // 5 seconds to go.
        long currentTime = cellItem.getUi_sys_time() + executeTimes;
        // The end check comes first, so an item past its end reads as ended even if it never
        // started or still has stock.
        if (currentTime >= cellItem.getEnd_time()) {
            setGroupbuyState(viewHolderA, GROUPBY_END, -1);
            return;
        }
        if (currentTime < cellItem.getStart_time()) {
            setGroupbuyState(viewHolderA, GROUPBY_NOT_START, cellItem.getStart_time() - currentTime);
            return;
        }
        // Stock arrives as a string and is parsed as a long; a value of zero or below shows the
        // sold-out image.
        if (Long.parseLong(cellItem.getGroupbuy_stock()) > 0) {
            setGroupbuyState(viewHolderA, GROUPBY_NORMAL, cellItem.getEnd_time() - currentTime);
            return;
        } else {
            setGroupbuyState(viewHolderA, GROUPBY_NOT_STOCK, -1);
            return;
        }
    }

    /**
     * l is the number of remaining seconds passed on to setCountdown; the -1 given for states
     * without a countdown is never read.
     */
    private void setGroupbuyState(ViewHolderA viewHolderA, int type, long l) {
        switch (type) {
            case NOT_GROUPBY:
                viewHolderA.llDayGroupBuy.setVisibility(View.GONE);
                viewHolderA.llHmsGroupBuy.setVisibility(View.GONE);
                viewHolderA.imgQiangGuangLe.setVisibility(View.GONE);
                viewHolderA.tvFinish.setVisibility(View.GONE);
                break;
            // For the not-started and running states, setCountdown chooses which of the day and
            // clock layouts is visible.
            case GROUPBY_NOT_START:
                viewHolderA.imgQiangGuangLe.setVisibility(View.GONE);
                viewHolderA.tvFinish.setVisibility(View.GONE);
                setCountdown(viewHolderA, type, l);
                break;
            case GROUPBY_END:
                viewHolderA.llDayGroupBuy.setVisibility(View.GONE);
                viewHolderA.llHmsGroupBuy.setVisibility(View.GONE);
                viewHolderA.imgQiangGuangLe.setVisibility(View.GONE);
                viewHolderA.tvFinish.setVisibility(View.VISIBLE);
                break;
            case GROUPBY_NORMAL:
                viewHolderA.imgQiangGuangLe.setVisibility(View.GONE);
                viewHolderA.tvFinish.setVisibility(View.GONE);
                setCountdown(viewHolderA, type, l);
                break;
            case GROUPBY_NOT_STOCK:
                viewHolderA.llDayGroupBuy.setVisibility(View.GONE);
                viewHolderA.llHmsGroupBuy.setVisibility(View.GONE);
                viewHolderA.imgQiangGuangLe.setVisibility(View.VISIBLE);
                viewHolderA.tvFinish.setVisibility(View.GONE);
                break;
        }
    }

    public void setCountdown(ViewHolderA viewHolder, int type, long l) {
        String typeStr = "";
        if (type == GROUPBY_NOT_START) {
            typeStr = "距开始";
        } else if (type == GROUPBY_NORMAL) {
            typeStr = "距结束";
        }
        // One full day or more shows only a whole-day count, rounded down; anything less shows a
        // zero-padded clock. Example: 90061 gives day 1 and "大于1天", while 3725 gives 01:02:05.
        long day = l / 60 / 60 / 24;
        if (day >= 1) {
            viewHolder.llDayGroupBuy.setVisibility(View.VISIBLE);
            viewHolder.llHmsGroupBuy.setVisibility(View.GONE);
            viewHolder.tvDayType.setText(typeStr);
            viewHolder.tvDayTime.setText("大于" + day + "天");
        } else {
            viewHolder.llDayGroupBuy.setVisibility(View.GONE);
            viewHolder.llHmsGroupBuy.setVisibility(View.VISIBLE);
            viewHolder.tvHmsType.setText(typeStr);
            long hour = l / 60 / 60 % 24; // 计算小时，避免天时返回76而不是4
            long min = (l / 60) % 60;
            long sec = l % 60;
            // 毫秒位
            long ms = l % 10;
            viewHolder.tHours.setText(hour > 9 ? hour + "" : "0" + hour);
            viewHolder.tMinites.setText(min > 9 ? min + "" : "0" + min);
            viewHolder.tSecond.setText(sec > 9 ? sec + "" : "0" + sec);
        }
    }
}
