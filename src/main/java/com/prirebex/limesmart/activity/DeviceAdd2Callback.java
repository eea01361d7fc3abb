/*
 * Maps peripheral command states onto DeviceAdd2Activity. States 1 and 24 store the payload in
 * udid and kdata directly, while states 2, 22 and 23 post an error dialog, a timeout dialog or a
 * search reset through runOnUiThread.
 */
package com.prirebex.limesmart.activity;

import com.prirebex.limesmart.ble.core.PeripheralListener;

class DeviceAdd2Callback implements PeripheralListener {

    final DeviceAdd2Activity activity;

    DeviceAdd2Callback(DeviceAdd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionStateChanged(int connectionState) {

    }

    @Override
    public void onCmdStateChanged(int cmdState, String data) {
        // Any state not listed below is ignored, and connection and advertise events are ignored
        // as well.
        if (cmdState == 2) {
            activity.runOnUiThread(new ErrorDialogRunnable(this));
        } else if (cmdState == 1) {
            activity.udid = data;
        } else if (cmdState == 22) {
            activity.runOnUiThread(new TimeoutDialogRunnable(this));
        } else if (cmdState == 23) {
            activity.runOnUiThread(new RetryConnectRunnable(this));
        } else if (cmdState == 24) {
            // ConnectProgressTask reads kdata once its progress reaches 100, and a non-empty value
            // there lets the flow continue to the next step.
            activity.kdata = data;
        }
    }

    @Override
    public void onAdvertiseResult(boolean success) {

    }
}
