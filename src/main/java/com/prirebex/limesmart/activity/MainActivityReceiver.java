/*
 * Broadcast receiver that calls onSelected(2) on the current tab's fragment only when tab 0 is
 * showing; broadcasts that arrive on any other tab are ignored.
 */
package com.prirebex.limesmart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivityReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A push message reloads the logs while Home is showing
        if (activity.currentTab == 0) {
            activity.fragments[activity.currentTab].onSelected(2);
        }
    }

}
