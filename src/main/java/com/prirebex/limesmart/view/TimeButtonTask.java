/*
 * On each tick, logs the remaining seconds and posts message 0x001 to the button's handler, which
 * updates the text.
 */
package com.prirebex.limesmart.view;

import android.util.Log;

import java.util.TimerTask;

class TimeButtonTask extends TimerTask {
    final TimeButton owner;

    TimeButtonTask(final TimeButton timeButton) {
        owner = timeButton;
    }

    @Override
    public void run() {
        Log.e("TimeButton", owner.remainingTime / 1000 + "");
        owner.handler.sendEmptyMessage(0x001);
    }
}
