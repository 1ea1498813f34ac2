// Stand-in for badoo's com.badoo.mobile.util.WeakHandler (android-weak-handler): posts runnables on
// the main looper; the queued messages reach each runnable only through a weak reference, while
// this handler keeps the runnable until it has run or is removed, so the queue does not keep the
// owner (an activity) alive.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakHandler {

    private final Handler handler;
    /** Strong references to the pending runnables, keyed by the posted wrapper. */
    private final Map<Runnable, WeakRunnable> pending = new HashMap<Runnable, WeakRunnable>();

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        WeakRunnable w;
        synchronized (pending) {
            w = pending.remove(r);
        }
        if (w != null) {
            handler.removeCallbacks(w);
        }
    }

    /** token null: removes every pending runnable and message. */
    public final void removeCallbacksAndMessages(Object token) {
        if (token == null) {
            synchronized (pending) {
                pending.clear();
            }
        }
        handler.removeCallbacksAndMessages(token);
    }

    private WeakRunnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        WeakRunnable w = new WeakRunnable(this, r);
        synchronized (pending) {
            pending.put(r, w);
        }
        return w;
    }

    private void done(Runnable r, WeakRunnable w) {
        synchronized (pending) {
            if (pending.get(r) == w) {
                pending.remove(r);
            }
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> delegate;

        WeakRunnable(WeakHandler owner, Runnable delegate) {
            this.owner = new WeakReference<WeakHandler>(owner);
            this.delegate = new WeakReference<Runnable>(delegate);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            WeakHandler h = owner.get();
            if (h != null && r != null) {
                h.done(r, this);
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
