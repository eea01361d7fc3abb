package com.prirebex.limesmart.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;

/**
 * Self-rescheduling progress tick; one full run takes 100 steps of 100 ms, about 10 seconds,
 * before success or failure is decided.
 */
class ConnectProgressTask implements Runnable {

    final DeviceAdd2Activity activity;

    ConnectProgressTask(DeviceAdd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Advances the progress by one step every 100 ms until it reaches 100
        if (activity.progress < 100) {
            activity.progress++;
            activity.progressBar.setProgress(activity.progress);
            // BleManager.resetIdleTimer keeps the peripheral from going idle, so lock commands are
            // still handled while the progress runs.
            BleManager.getInstance(activity.context).resetIdleTimer();
            // Reposts the activity's progress runnable, so the loop stops only when progress
            // reaches 100.
            activity.handler.postDelayed(activity.progressRunnable, 100);
        } else {
            activity.progressBar.setProgress(activity.progress);
            // A result received from the device means the configuration succeeded
            if (!TextUtils.isEmpty(activity.kdata)){
                activity.openAdd3();
            }else {
                // On failure the fail view replaces the progress view before the dialog is shown.
                activity.searchingLayout.setVisibility(View.VISIBLE);
                activity.resultLayout.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle(activity.getString(R.string.Tip));
                builder.setMessage(activity.getString(R.string.Tip_Config_Wifi_Fail));
                builder.setPositiveButton(activity.getString(R.string.OK), new ConnectFailClickListener(this));
                builder.create().show();
            }

        }
    }
}
