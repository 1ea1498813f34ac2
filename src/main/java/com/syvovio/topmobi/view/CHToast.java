/*
 * Shows a Toast for a caller-chosen number of milliseconds by re-showing it on a timer and
 * cancelling it once that time is up. makeText builds the instance and a Handler on the context's
 * main looper. show() then starts the timers. Their tasks run on timer threads and post Runnables
 * to that handler, so the Toast is touched only on the main thread. An instance can be shown once,
 * because CancelRunnable cancels both timers and a cancelled Timer rejects new tasks.
 */
package com.syvovio.topmobi.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class CHToast {
    private int time;
    private Timer showTimer = new Timer();
    private Timer cancelTimer = new Timer();
    private Toast toast;
    /**
     * Static, so the latest makeText call replaces the handler that every instance posts to.
     */
    private static Handler handler;

    private CHToast() {
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

    public static CHToast makeText(Context context, String text, int location, int time) {
        CHToast customToast = new CHToast();
        customToast.setTime(time);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The location is used as the gravity, with a 10-pixel vertical offset.
        toast.setGravity(location, 0, 10);
        customToast.setToast(toast);
        handler = new Handler(context.getMainLooper());
        return customToast;
    }

    public void show() {
        toast.show();
        // For times above 2000 ms, the toast is re-shown every 1900 ms, starting at once. For
        // example, a time of 5000 gives re-shows at 0, 1900 and 3800 ms before the cancel at 5000.
        if (time > 2000) {
            showTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new ShowRunnable());
                }
            }, 0, 1900);
        }
        // The cancel task always runs after time ms, whether or not the repeat timer was started.
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new CancelRunnable());
            }
        }, time);
    }

    private class ShowRunnable implements Runnable {
        @Override
        public void run() {
            toast.show();
        }
    }

    private class CancelRunnable implements Runnable {
        @Override
        public void run() {
            showTimer.cancel();
            cancelTimer.cancel();
            toast.cancel();
        }
    }
}
