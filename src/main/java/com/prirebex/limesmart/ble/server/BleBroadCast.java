/*
 * Reacts to Bluetooth adapter state broadcasts. When the adapter turns on, it starts BleManager
 * for a logged-in user; when it turns off, it stops BleManager and, if the user enabled notices,
 * posts one.
 */
package com.prirebex.limesmart.ble.server;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.AppUtils;

public class BleBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the extra is missing; that value, like the turning-on and turning-off states,
        // matches neither branch and is ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        String username = AppPrefs.getInstance(context).getUsername();
        String token = AppPrefs.getInstance(context).getToken();
        if (state == BluetoothAdapter.STATE_ON) {
            // Both a username and a token must be non-empty, so nothing starts while logged out.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
                BleManager.getInstance(context).start();
            }
        } else if (state == BluetoothAdapter.STATE_OFF) {
            BleManager.getInstance(context).stop();
            if (AppPrefs.getInstance(context).isNotifyAll(username)) {
                boolean withSound = AppPrefs.getInstance(context).isNotifyMusic(AppPrefs.getInstance(context).getUsername());
                // Uses notification id 1, so a repeated off event replaces the earlier notice
                // rather than stacking a new one.
                AppUtils.showNotification(context, 1, context.getString(R.string.app_name), context.getString(R.string.bluetooth_off), withSound);

            }
        }
    }
}
