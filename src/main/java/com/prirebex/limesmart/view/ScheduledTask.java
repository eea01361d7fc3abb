/*
 * On each timer tick, posts an empty message to the handler, so the work runs on the handler's
 * thread rather than the Timer's.
 */
package com.prirebex.limesmart.view;

import android.os.Handler;

import java.util.TimerTask;

class ScheduledTask extends TimerTask {
    private Handler handler;
    final PullTimer owner;

    public ScheduledTask(PullTimer timer, Handler handler) {
        owner = timer;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.obtainMessage().sendToTarget();
    }
}
