/*
 * Done button on DeviceWifi2Activity: it sets RESULT_OK and finishes, so the caller receives a
 * success result.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.view.View;

class Wifi2DoneClickListener implements View.OnClickListener {
		final DeviceWifi2Activity activity;

		Wifi2DoneClickListener(DeviceWifi2Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
}
