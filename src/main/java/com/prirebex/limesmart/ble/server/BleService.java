/*
 * Runs a started foreground service that keeps the device acting as a BLE peripheral. onCreate
 * takes a partial wake lock, shows an ongoing notification and starts the PeripheralManager with
 * the stored username and a per-device key before advertising. onDestroy undoes those three steps.
 * Each step sits in its own try block, so one failing does not skip the others.
 */
package com.prirebex.limesmart.ble.server;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.activity.MainActivity;
import com.prirebex.limesmart.ble.core.PeripheralManager;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.AppUtils;

public class BleService extends Service {
    private PeripheralManager peripheralManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

            // A partial wake lock keeps the CPU running with the screen off; it is held from here
            // until onDestroy releases it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BleService.class.getName());
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final Intent notifyIntent = new Intent(this, MainActivity.class);
            // The activity is launched through a PendingIntent from outside any activity, which
            // needs a new task.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_app);
            builder.setContentIntent(pendingIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_app));
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.con_BLE_server));
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setWhen(0);
            // Integer.MAX_VALUE is this notification's id; being ongoing and not auto-cancelled
            // keeps it shown until stopForeground removes it.
            startForeground(Integer.MAX_VALUE, builder.getNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            peripheralManager = PeripheralManager.getInstance(getApplicationContext());
            peripheralManager.startPeripheral();
            peripheralManager.setUserName(AppPrefs.getInstance(getApplication()).getUsername());
            peripheralManager.setAuthKey(AppUtils.getDeviceUuid(getApplication()));
            // Advertising starts last, after the username and auth key have been set on the
            // manager.
            peripheralManager.startAdvertising();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing to serve: stop, so the wake lock is released and a later start tries again.
            stopSelf();
        }


    }

    /**
     * Null when acquisition failed or after onDestroy released it, which the null check there
     * relies on.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    public void onDestroy() {
        try {
            if (peripheralManager != null) {
                peripheralManager.stopSensor();
                peripheralManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent, which
        // may then be null, is not read.
        return START_STICKY;
    }
}
