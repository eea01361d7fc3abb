/*
 * Click handler that passes each tap straight to DeviceAdd3Activity.submit and keeps no state
 * apart from the activity.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {

    final DeviceAdd3Activity activity;

    NextStepClickListener(DeviceAdd3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
