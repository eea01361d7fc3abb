/*
 * Disables itself and counts down from countdownMillis on a java.util.Timer that runs
 * TimeButtonTask once a second. The task and TimeButtonHandler are given the button, and its
 * package-private fields are open to them.
 */
package com.prirebex.limesmart.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;

/**
 * Button that counts down after a tap, disabled meanwhile, then shows its retry text.
 */
public class TimeButton extends Button {
    long remainingTime;
    Handler handler = new TimeButtonHandler(this);
    String waitingSuffix;
    String retryText;

    private long countdownMillis;
    private Timer timer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setRetryText(String text) {
        retryText = text;
        return this;
    }

    public TimeButton setWaitingText(String text) {
        waitingSuffix = text;
        return this;
    }

    public void setCountdownMillis(long millis) {
        countdownMillis = millis;
    }

    public void startCountdown() {
        // Cancels any running timer first, so a second start never leaves two tasks ticking.
        clearTimer();
        remainingTime = countdownMillis;
        setEnabled(false);
        timer = new Timer();
        // The first run is at once, then one every 1000 ms, on the Timer's own thread rather than
        // the main thread.
        timer.schedule(new TimeButtonTask(this), 0, 1000);
    }

    public void stopCountdown() {
        clearTimer();
    }

    void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
