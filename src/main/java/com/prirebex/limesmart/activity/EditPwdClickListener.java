/*
 * On click, opens SetUserEditPwdActivity from SetCodeActivity as a plain start with no result
 * expected back.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;

class EditPwdClickListener implements View.OnClickListener {
    final SetCodeActivity activity;

    EditPwdClickListener(SetCodeActivity setCodeActivity) {
        this.activity = setCodeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity.context, SetUserEditPwdActivity.class);
        this.activity.startActivity(intent);
    }
}
