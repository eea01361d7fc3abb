/*
 * Has no binding, and each start command does all the sign-out work in order and then ends the
 * service.
 */
package com.prirebex.limesmart.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prirebex.limesmart.ble.BleManager;
import com.prirebex.limesmart.ble.db.DeviceDao;

/**
 * Sign-out work: stops the Bluetooth service, forgets the stored locks and stops itself.
 */
public class LogoutService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BleManager.getInstance(getApplicationContext()).stop();
        DeviceDao.getInstance(getApplicationContext()).clearDevices();
        stopSelf();
        // START_NOT_STICKY keeps the system from restarting the service if it is killed after this
        // point.
        return START_NOT_STICKY;
    }

}
