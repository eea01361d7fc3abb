/*
 * Counts taps on the About screen's version view, keeping the window start and the count on the
 * activity, and shows the version code in a toast on the fifth tap.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.ToastUtils;

class AboutVersionClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutVersionClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Five taps within three seconds show the version code
        long now = System.currentTimeMillis();
        // A tap more than 3000 ms after the window opened starts a new window. For taps at 0, 500
        // and 3600 ms the count goes 1, 2, then resets to 1.
        if (now - activity.tapWindowStart > 3000) {
            activity.tapWindowStart = now;
            activity.tapCount = 0;
        }
        activity.tapCount++;
        // The test is for exactly 5, so a sixth or later tap in the same window shows nothing.
        if (activity.tapCount == 5) {
            ToastUtils.showInfoToast(activity.context, activity.getString(R.string.update_cur_version) + AppUtils.getVersionCode(activity.context));
        }
    }

}
