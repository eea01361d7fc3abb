/*
 * Posted to the UI thread by DeviceAdd2Callback on command state 23; it calls the activity's
 * resetSearch.
 */
package com.prirebex.limesmart.activity;

class RetryConnectRunnable implements Runnable {

    final DeviceAdd2Callback callback;

    RetryConnectRunnable(DeviceAdd2Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.resetSearch();
    }
}
