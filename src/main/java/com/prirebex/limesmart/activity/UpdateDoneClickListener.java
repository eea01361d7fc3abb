/*
 * Finish-button handler for DeviceUpdate2Activity: it sets RESULT_OK and then closes the screen,
 * returning that result to whatever started it.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.view.View;

class UpdateDoneClickListener implements View.OnClickListener {

    final DeviceUpdate2Activity activity;

    UpdateDoneClickListener(DeviceUpdate2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
