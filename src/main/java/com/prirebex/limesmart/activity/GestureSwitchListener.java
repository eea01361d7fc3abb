/*
 * Reacts to the gesture switch in SetCodeActivity. Turning it on starts GestureSetActivity with
 * request code 1. Turning it off starts GestureLockActivity with can_back true under request code
 * 3, and the activity receives the outcome through onActivityResult.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.widget.CompoundButton;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SetCodeActivity activity;

    GestureSwitchListener(SetCodeActivity setCodeActivity) {
        this.activity = setCodeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the activity's updating flag is set, a change to the switch launches nothing.
        if (!this.activity.updating) {
            Intent intent;
            if (isChecked) {
                intent = new Intent();
                intent.setClass(this.activity.context, GestureSetActivity.class);
                this.activity.startActivityForResult(intent, 1);
                return;
            }
            intent = new Intent();
            intent.setClass(this.activity.context, GestureLockActivity.class);
            intent.putExtra("can_back", true);
            this.activity.startActivityForResult(intent, 3);
        }
    }
}
