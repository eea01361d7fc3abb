package com.prirebex.limesmart.view;

import android.os.Handler;

import java.util.Timer;

/**
 * Periodically posts messages to the handler; at most one task is scheduled at a time.
 */
class PullTimer {
    final PullToRefreshLayout owner;

    private Handler handler;

    private ScheduledTask task;
    private Timer timer;

    public PullTimer(PullToRefreshLayout pullToRefreshLayout, Handler handler) {
        owner = pullToRefreshLayout;
        this.handler = handler;
    }

    /**
     * Also ends the timer's thread; start makes a new one.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any previous task before scheduling, so ticks never double up; the first tick fires
     * at once, then every periodMillis milliseconds.
     */
    public void start(long periodMillis) {
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new ScheduledTask(this, handler);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 0, periodMillis);
    }
}
