/*
 * On click, starts GestureLockActivity from SetCodeActivity with can_back set to true, under
 * request code 2, so the outcome comes back through the activity's onActivityResult.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;

class GestureLockClickListener implements View.OnClickListener {
    final SetCodeActivity activity;

    GestureLockClickListener(SetCodeActivity setCodeActivity) {
        this.activity = setCodeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity.context, GestureLockActivity.class);
        intent.putExtra("can_back", true);
        this.activity.startActivityForResult(intent, 2);
    }
}
