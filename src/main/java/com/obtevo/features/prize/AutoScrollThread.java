package com.obtevo.features.prize;

import android.os.Message;

import com.obtevo.features.prize.model.PrizeRewardLog;

import java.util.List;

/**
 * Scrolls the winners ticker of the prize-draw page: while isRunning, every two seconds it asks
 * the page's handler to scroll to the next position (msg.arg1). It does nothing until it has more
 * than three winners; the handler jumps back to the top at the end of the list.
 */
public class AutoScrollThread implements Runnable {
    private static final long INTERVAL = 2000;

    private final PrizeDrawActivity ctx;
    public volatile boolean isRunning;
    private volatile List<PrizeRewardLog> data;

    public AutoScrollThread(PrizeDrawActivity ctx) {
        this.ctx = ctx;
    }

    public void setData(List<PrizeRewardLog> data) {
        this.data = data;
    }

    @Override
    public void run() {
        while (isRunning) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            List<PrizeRewardLog> current = data;
            if (!isRunning || current == null || current.size() <= 3) {
                continue;
            }
            ctx.index++;
            Message msg = ctx.myHandler.obtainMessage();
            msg.arg1 = ctx.index;
            ctx.myHandler.sendMessage(msg);
        }
    }
}
