/*
 * Touch listener for DeviceLogActivity whose onTouch returns true. This consumes every touch, so
 * the attached view's own touch handling never runs.
 */
package com.prirebex.limesmart.activity;

import android.view.MotionEvent;
import android.view.View;

class LogListTouchListener implements View.OnTouchListener {

    final DeviceLogActivity activity;

    LogListTouchListener(DeviceLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
