/*
 * On any message, moves the pull-to-refresh layout into state 5 and then hides it, whatever the
 * message holds.
 */
package com.prirebex.limesmart.view;

import android.os.Handler;
import android.os.Message;

class LoadDoneHandler extends Handler {
    final PullToRefreshLayout owner;

    LoadDoneHandler(final PullToRefreshLayout layout) {
        owner = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.changeState(5);
        owner.hide();
    }
}
