package com.prirebex.limesmart.activity;

import com.prirebex.limesmart.ble.core.PeripheralListener;

/**
 * Receives BLE peripheral events during a firmware update and routes them to the activity.
 */
class DeviceUpdateCallback implements PeripheralListener {

    /**
     * Updates updateState and finished on the activity and runs UI work through runOnUiThread.
     */
    final DeviceUpdate2Activity activity;

    DeviceUpdateCallback(DeviceUpdate2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionStateChanged(int connectionState) {

    }

    @Override
    public void onCmdStateChanged(int cmdState, String data) {
        // 41 the update was sent, 42 the lock's answer ("00" refused), 43 the lock reports it done.
        if (cmdState == 41) {
            activity.updateState = cmdState;
            // startUpdate and the error dialog run on the main thread, whatever thread reports the
            // event.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startUpdate();
                }
            });
        } else if (cmdState == 42) {
            activity.runOnUiThread(new ErrorDialogTask(this, data));
        } else if (cmdState == 43) {
            // Set directly, not posted to the UI thread; other command states are ignored.
            activity.finished = true;
        }
    }

    @Override
    public void onAdvertiseResult(boolean success) {

    }
}
