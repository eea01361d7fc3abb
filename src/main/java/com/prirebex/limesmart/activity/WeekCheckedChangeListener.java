/*
 * Checkbox listener for the weekday choices on KeySendWeekActivity. A checked day gets white text
 * and an unchecked one black, and each change then asks the activity to refresh its summary.
 */
package com.prirebex.limesmart.activity;

import android.widget.CompoundButton;

import com.prirebex.limesmart.R;

class WeekCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final KeySendWeekActivity activity;

    WeekCheckedChangeListener(KeySendWeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            button.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            button.setTextColor(activity.getResources().getColor(R.color.black));
        }
        // Runs on both checking and unchecking, so the summary follows every toggle.
        activity.refreshSummary();
    }

}
