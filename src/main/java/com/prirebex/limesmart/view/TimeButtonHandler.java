/*
 * Each message shows the remaining whole seconds plus the suffix, then subtracts 1000 ms. Below
 * zero, the button re-enables and shows retryText. Example: from 3000 the text reads 3, 2, 1, then
 * shows retry on the fourth message.
 */
package com.prirebex.limesmart.view;

import android.os.Handler;
import android.os.Message;

class TimeButtonHandler extends Handler {
    final TimeButton owner;

    TimeButtonHandler(final TimeButton timeButton) {
        owner = timeButton;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.setText(owner.remainingTime / 1000 + owner.waitingSuffix);
        owner.remainingTime -= 1000;
        if (owner.remainingTime < 0) {
            owner.setEnabled(true);
            owner.setText(owner.retryText);
            owner.clearTimer();
        }
    }
}
