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
        // 刷新密钥列表
        if (activity.currentTab == 0) {
            activity.fragments[activity.currentTab].onSelected(2);
        }
    }

}
