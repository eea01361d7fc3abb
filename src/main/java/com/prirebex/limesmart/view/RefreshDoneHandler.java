/*
 * Handles every message the same way LoadDoneHandler does: it sets the layout to state 5, then
 * hides it.
 */
package com.prirebex.limesmart.view;

import android.os.Handler;
import android.os.Message;

class RefreshDoneHandler extends Handler {
    final PullToRefreshLayout owner;

    RefreshDoneHandler(final PullToRefreshLayout layout) {
        owner = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.changeState(5);
        owner.hide();
    }
}
