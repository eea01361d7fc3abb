/*
 * Runs the lock jobs end to end over Bluetooth: unlocking with own and shared keys, unbinding,
 * pairing, sending Wi-Fi settings and updating firmware. Every test signs a user in and uses
 * bound() where it needs locks already on the server. It then starts the main screen and
 * BleService with startApp(), drives the screens, and calls touch() to bring a LockDevice near the
 * phone. The Air shadow is the radio in between: it records the phone's GATT server when the app
 * installs its callback and routes every characteristic notification to the lock touched last.
 * Outcomes are read from the LockDevice flags, server state, DeviceDao, dialogs, toasts and
 * notifications.
 */
package com.prirebex.limesmart.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.activity.*;
import com.prirebex.limesmart.ble.bean.DeviceInfo;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.ble.server.BleService;
import com.prirebex.limesmart.ble.util.BleUtils;
import com.prirebex.limesmart.common.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import backend.LockServer;
import device.LockDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puts Air in place of Robolectric's BluetoothGattServer shadow for every test in this class.
 */
@Config(shadows = BleJobsTest.Air.class)
public class BleJobsTest extends AppTest {

    /** The radio: the phone's GATT server notifications reach the lock stand-in near it. */
    @Implements(BluetoothGattServer.class)
    public static class Air extends ShadowBluetoothGattServer {
        /**
         * The GATT server the app opened; it is null until the app installs a callback, so touch()
         * only works after that.
         */
        static BluetoothGattServer phone;
        /**
         * The lock that receives the phone's notifications; touch() sets it before each exchange.
         */
        static LockDevice near;
        @RealObject
        BluetoothGattServer real;

        @Override
        public void setGattServerCallback(BluetoothGattServerCallback callback) {
            // Keeps the callback in the parent shadow, where touch() reads it back, and remembers
            // which server holds it.
            super.setGattServerCallback(callback);
            phone = real;
        }

        @Implementation
        protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c, boolean confirm) {
            // Hands the characteristic's bytes straight to the nearby lock instead of sending them
            // over a radio, and reports the send as done; near must already be set, as touch()
            // does.
            near.onNotified(device, c.getValue());
            return true;
        }
    }

    private static final String OWNER = "13900000001", HOLDER = "13900000002";

    @Test
    public void unlockOwnerKeyOfflineSharedKeyAfterServerCheckLoggedAndNotified() throws Exception {
        // OWNER has an account but HOLDER is the one signed in, so HOLDER reaches the shared lock
        // only through the key created below.
        account(OWNER, "pw");
        signedIn(HOLDER, "pw");
        LockDevice shared = bound(OWNER), own = bound(HOLDER);
        LockServer.Key key = new LockServer.Key();
        key.keyId = "1";
        key.udid = shared.udid;
        key.creator = OWNER;
        key.holder = HOLDER;
        key.type = 3;
        key.status = 1;
        server.keys.put(key.keyId, key);
        MainActivity main = startApp();

        touch(shared);
        // Opening the shared lock needs the server to confirm the key, and it leaves one log made
        // of shared's udid, HOLDER and status 1.
        waitFor(() -> shared.opened && logs() == 1);
        LockServer.Log log = server.logs.get(0);
        assertEquals(shared.udid + HOLDER + 1, log.udid + log.user + log.status);
        assertEquals(1, unlockedNotices(main));

        // With the key gone from the server the check fails, the app logs "key check error" under
        // the limesmart tag and the lock does not open.
        server.keys.clear();
        touch(shared);
        waitFor(() -> ShadowLog.getLogsForTag("limesmart").stream().anyMatch(l -> l.msg.equals("key check error")));
        assertFalse(shared.opened);

        // With the server down, HOLDER's own lock still opens and posts a second unlocked notice;
        // the finally block restarts the server on its default port so later tests have it.
        server.stop();
        try {
            touch(own);
            waitFor(() -> own.opened && unlockedNotices(main) == 2);
        } finally {
            server.start(LockServer.DEFAULT_PORT);
        }
    }

    @Test
    public void unbindRemovesTheLockFromServerListAndPhoneSoItNoLongerOpens() {
        signedIn(OWNER, "pw");
        // Two locks, so that after front is unbound the app moves on to back, which is named Back
        // so the toolbar shows the change.
        LockDevice front = bound(OWNER), back = bound(OWNER);
        server.locks.get(back.udid).name = "Back";
        MainActivity main = startApp();
        // front is touched first to show that it opens before the unbind.
        touch(front);
        waitFor(() -> front.opened);
        // main_tab_3 holds the device page with the unbind row; idling lets the page show before
        // the click.
        click(main, R.id.main_tab_3);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.fragment_device_unbind);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Unbinding removes front from DeviceDao and from the server's locks, toasts Suc_Unbind
        // and makes Back the current lock in the toolbar.
        waitFor(() -> DeviceDao.getInstance(main).getDevice(front.udid) == null);
        assertFalse(server.locks.containsKey(front.udid));
        assertEquals(main.getString(R.string.Suc_Unbind), toast());
        waitFor(() -> "Back".equals(((TextView) main.findViewById(R.id.toolbar_title)).getText().toString()));
        // Touching front again, after the looper idles, leaves it shut.
        touch(front);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(front.opened);
    }

    @Test
    public void pairReceivesKeyTableBindsOnServerStoresLocallyAndGoesOnToWifi() {
        signedIn(OWNER, "pw");
        MainActivity main = startApp();
        click(main, R.id.addButton);
        DeviceAdd1Activity add1 = Robolectric.buildActivity(DeviceAdd1Activity.class, nextStarted(main)).setup().get();
        click(add1, R.id.addDeviceNextButton);
        DeviceAdd2Activity add2 = Robolectric.buildActivity(DeviceAdd2Activity.class, nextStarted(add1)).setup().get();
        // A lock in setup mode whose setup window has ended, so pairing fails with the connect
        // timeout dialog.
        LockDevice lock = new LockDevice();
        lock.setup = true;
        lock.setupExpired = true;
        touch(lock);
        waitFor(() -> dialogSays(R.string.Tip_Connect_Timeout));

        // The same lock with its window open, so pairing completes.
        lock.setupExpired = false;
        touch(lock);
        waitFor(() -> lock.paired);
        // Eleven seconds of main looper time pass before add2's next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        DeviceAdd3Activity add3 = Robolectric.buildActivity(DeviceAdd3Activity.class, nextStarted(add2)).setup().get();
        type(add3, R.id.addDevice3NameEdit, "Front door");
        click(add3, R.id.addDeviceNextButton);
        waitFor(() -> shadowOf(add3).peekNextStartedActivity() != null);
        assertEquals(DeviceWifi1Activity.class.getName(), nextStarted(add3).getComponent().getClassName());
        LockServer.Lock l = server.locks.get(lock.udid);
        // The server keeps the name, the owner and key data whose BleUtils.encrypt is the lock's
        // table, the same form that bound() builds with decrypt.
        assertEquals("Front door" + OWNER + lock.table, l.name + l.owner + BleUtils.encrypt(l.kdata));
        DeviceInfo local = DeviceDao.getInstance(add3).getDevice(lock.udid);
        // On the phone the device keeps the owner, type 1 and the same key data as the server.
        assertEquals(OWNER + 1 + l.kdata, local.getOwner() + local.getType() + local.getKeyData());
    }

    @Test
    public void wifiPickedFromScanSentToLockDoneOrTimeout() {
        signedIn(OWNER, "pw");
        LockDevice lock = bound(OWNER);
        MainActivity main = startApp();
        click(main, R.id.main_tab_3);
        click(main, R.id.fragment_device_wifi);
        DeviceWifi1Activity wifi1 = Robolectric.buildActivity(DeviceWifi1Activity.class, nextStarted(main)).setup().get();
        // only unsupported networks around: none can be picked
        shadowOf(wifi1.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(scan("Home-5G"), scan("家里")));
        // Only Home-5G and 家里 are in the scan, so the pick at flat position 1 selects nothing and
        // SelectWifiActivity stays open.
        click(wifi1, R.id.wifiSsidLayout);
        Intent pick = nextStarted(wifi1);
        SelectWifiActivity select = Robolectric.buildActivity(SelectWifiActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = select.findViewById(R.id.selectWifiList);
        list.performItemClick(null, 1, 0);
        assertFalse(select.isFinishing());

        // With HomeNet added, group 0 holds HomeNet and group 1, titled wifi_list_gray, holds the
        // other two; position 1 then picks HomeNet.
        shadowOf(wifi1.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(scan("HomeNet"), scan("Home-5G"), scan("家里")));
        select = Robolectric.buildActivity(SelectWifiActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = select.findViewById(R.id.selectWifiList);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(select.getString(R.string.wifi_list_gray), groups.getGroup(1));
        assertEquals("HomeNet Home-5G 家里", ((ScanResult) groups.getChild(0, 0)).SSID + " "
                + ((ScanResult) groups.getChild(1, 0)).SSID + " " + ((ScanResult) groups.getChild(1, 1)).SSID);
        list.performItemClick(null, 1, 0);
        // Robolectric does not return activity results by itself, so select's result intent is
        // handed to wifi1 under the pick request.
        shadowOf(wifi1).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        type(wifi1, R.id.wifiPasswordEdit, "secret123");
        click(wifi1, R.id.submitButton);
        // The intent that submit starts is kept and reused below for a second attempt.
        Intent connect = nextStarted(wifi1);

        DeviceWifi2Activity wifi2 = Robolectric.buildActivity(DeviceWifi2Activity.class, connect).setup().get();
        lock.setup = true;
        // The lock's network hook is server::lockOnline, so joining reaches the server; the check
        // below finds HomeNet as the server's wifissid.
        lock.network = server::lockOnline;
        touch(lock);
        waitFor(() -> wifi2.findViewById(R.id.wifiResultLayoutThree).getVisibility() == View.VISIBLE);
        assertEquals("HomeNet secret123 HomeNet", lock.ssid + " " + lock.password + " " + server.locks.get(lock.udid).wifissid);
        assertFalse(dialogSays(R.string.Tip_Connect_Timeout));
        click(wifi2, R.id.wifiRetryButton);

        // Now the lock does not join and the server shows onlineStatus 2, so the new screen waits
        // until it times out.
        lock.joinsWifi = false;
        server.locks.get(lock.udid).onlineStatus = 2;
        DeviceWifi2Activity again = Robolectric.buildActivity(DeviceWifi2Activity.class, connect).setup().get();
        touch(lock);
        // waitFor may give up before the 24 s poll ends, so each failure is retried; a third
        // failure, with i at 2, fails the test with "timed out".
        for (int i = 0; !dialogSays(R.string.Tip_Connect_Timeout); i++) {
            try {
                waitFor(() -> dialogSays(R.string.Tip_Connect_Timeout)); // the phone polls the lock for 24 s
            } catch (AssertionError e) {
                assertTrue("timed out", i < 2);
            }
        }
        assertEquals(again.getString(R.string.wifi_timeout), ((TextView) again.findViewById(R.id.wifiStatusText)).getText().toString());
    }

    @Test
    public void firmwareUpdateStartedProgressDoneOrRefused() {
        signedIn(OWNER, "pw");
        LockDevice lock = bound(OWNER);
        // The server offers firmware 2.0, which makes badge_update show on the device tab.
        server.setFirmwareVersion(2, "2.0", "Faster opening");
        MainActivity main = startApp();
        click(main, R.id.main_tab_3);
        waitFor(() -> main.findViewById(R.id.badge_update).getVisibility() == View.VISIBLE);
        click(main, R.id.fragment_device_update);
        DeviceUpdate1Activity update1 = Robolectric.buildActivity(DeviceUpdate1Activity.class, nextStarted(main)).setup().get();
        click(update1, R.id.updateUpgradeButton);
        DeviceUpdate2Activity update2 = Robolectric.buildActivity(DeviceUpdate2Activity.class, nextStarted(update1)).setup().get();
        lock.setup = true;
        touch(lock);
        // The lock starts updating and the screen shows its idle layout; after 12 s of looper time
        // the done layout shows.
        waitFor(() -> lock.updating && update2.findViewById(R.id.updateIdleLayout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.VISIBLE, update2.findViewById(R.id.updateDoneLayout).getVisibility());

        // A lock that refuses the update brings up the update_error dialog, and the screen stays
        // on its updating layout.
        lock.acceptsUpdate = false;
        touch(lock);
        waitFor(() -> dialogSays(R.string.update_error));
        assertEquals(View.VISIBLE, update2.findViewById(R.id.updateUpdatingLayout).getVisibility());
    }

    /** The app as it starts after sign-in: Bluetooth on, main screen, its Bluetooth service created. */
    private static MainActivity startApp() {
        // Bluetooth is on, so the main screen starts BleService when it is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(BleService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start, so the service is created and given a start command
        // here.
        Robolectric.buildService(BleService.class, service).create().startCommand(0, 1);
        // Returns once the app has chosen a current device, or at once when the server has no
        // locks.
        waitFor(() -> server.locks.isEmpty() || AppPrefs.getInstance(main).getDeviceId() != null);
        return main;
    }

    /** A lock bound on the server as pairing leaves it, its key table as the app stores it. */
    private static LockDevice bound(String owner) {
        // A fresh LockDevice whose udid and key table become the server lock's.
        LockDevice lock = new LockDevice();
        LockServer.Lock l = new LockServer.Lock();
        l.udid = lock.udid;
        l.owner = owner;
        l.name = "Door of " + owner;
        // The server keeps kdata as BleUtils.decrypt of the table; the pairing test checks that
        // encrypt turns it back into the table.
        l.kdata = BleUtils.decrypt(lock.table);
        server.locks.put(l.udid, l);
        return lock;
    }

    private static void touch(LockDevice lock) {
        // near is set first so that notifications sent during the exchange go to this lock;
        // Air.phone must already be set.
        Air.near = lock;
        lock.touch(Air.phone, shadowOf(Air.phone).getGattServerCallback());
    }

    private static int logs() {
        // Counted under the server's monitor, the same lock ApiRequestsTest takes around its
        // change to server.locks.
        synchronized (server) {
            return server.logs.size();
        }
    }

    private static long unlockedNotices(Activity a) {
        // Counts posted notices whose text is the unlocked string; cancelled notices are not
        // counted.
        return shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> a.getString(R.string.unlocked).equals(n.extras.getString(Notification.EXTRA_TEXT))).count();
    }

    private static boolean dialogSays(int message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // False when there is no dialog, when it is hidden, or when its message differs from the
        // given string.
        return d != null && d.isShowing() && RuntimeEnvironment.getApplication().getString(message).equals(shadowOf(d).getMessage().toString());
    }

    private static ScanResult scan(String ssid) {
        // Only SSID is set; every other scan field keeps its default.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        return r;
    }
}
