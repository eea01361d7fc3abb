/*
 * Peripheral listener for MainActivity that logs connection-state changes, command-state changes
 * and advertising results. Only a failed advertise reaches the user, as a warning toast.
 */
package com.prirebex.limesmart.activity;

import com.debug.log.Logger;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.core.PeripheralListener;
import com.prirebex.limesmart.common.ToastUtils;

class MainBleCallback implements PeripheralListener {

    final MainActivity activity;

    MainBleCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionStateChanged(int state) {
        // States are logged as raw ints, and nothing here acts on them.
        Logger.info("MainActivity-onConnectionStateChange state:" + state);
    }

    @Override
    public void onCmdStateChanged(int state, String message) {
        Logger.info("MainActivity-onCmdStateChange state:" + state + ", msg:" + message);
    }

    @Override
    public void onAdvertiseResult(boolean success) {
        Logger.info("MainActivity-onStartStateChange success:" + success);
        // A successful advertise is only logged.
        if (!success) {
            ToastUtils.showWarningToast(activity.context, activity.getString(R.string.home_advertise_failure1));
        }
    }

}
