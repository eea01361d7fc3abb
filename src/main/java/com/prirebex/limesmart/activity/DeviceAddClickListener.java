/*
 * Click listener that calls the activity's openAdd2 for any click, without checking which view was
 * clicked.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

class DeviceAddClickListener implements View.OnClickListener {
    final DeviceAdd1Activity activity;

    DeviceAddClickListener(DeviceAdd1Activity deviceAdd1Activity) {
        this.activity = deviceAdd1Activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openAdd2();
    }
}
