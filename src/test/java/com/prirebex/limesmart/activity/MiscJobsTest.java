/*
 * Drives the signed-in app through Robolectric to check notification switches, the app update
 * offer and download, the help and about pages, push messages and Bluetooth state changes. Four of
 * the six tests reach the Mine tab through mine(). They act through its views and then read back
 * AppPrefs, shown dialogs, toasts, started intents or posted notifications. bluetooth() plays the
 * system broadcast and push() runs the push service by hand, so their effects are in place before
 * the assertions. The inherited server object supplies accounts, locks, logs and the app version
 * on offer.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.ble.server.BleService;
import com.prirebex.limesmart.common.AppPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.LockServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-26, 28, 29: notification switches, app update, help, about, push messages, Bluetooth on/off. */
public class MiscJobsTest extends AppTest {

    private static final String PHONE = "13800000009";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the server back to offering version 1, with no notes and no package, after every test,
     * so the version 2 that the update test offers is not seen by tests that run later.
     */
    @After
    public void oldAppVersion() {
        server.setAppVersion(1, "1.0", "", null);
    }

    /** The main screen of a signed-in user on the Mine tab. */
    private MainActivity mine() {
        signedIn(PHONE, "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main_tab_4 is the Mine tab; the main looper is idled so the tab switch and its fragment
        // are done before callers look up Mine views.
        click(main, R.id.main_tab_4);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void bluetooth(int state) {
        // Plays the system's Bluetooth state broadcast with the given state in EXTRA_STATE; idling
        // the main looper afterwards lets the registered receivers run before the caller asserts.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        // Notifications posted and not cancelled, as the shadow NotificationManager keeps them;
        // the tests read index 0 as the one they expect.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notificationSwitchesAreStoredAndObeyed() {
        MainActivity main = mine();
        AppPrefs prefs = AppPrefs.getInstance(app);
        // The view with id gesturelogin acts as the music switch here: one tap stores it off for
        // this phone.
        main.findViewById(R.id.gesturelogin).performClick();
        assertFalse(prefs.isNotifyMusic(PHONE));
        // With music off, the Bluetooth-off notice is still posted, but on the notify_silent
        // channel.
        bluetooth(BluetoothAdapter.STATE_OFF);
        Notification n = notifications().get(0);
        assertEquals(app.getString(R.string.bluetooth_off), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("notify_silent", n.getChannelId());

        // The view with id autologin acts as the switch for all notifications.
        main.findViewById(R.id.autologin).performClick();
        assertFalse(prefs.isNotifyAll(PHONE));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        bluetooth(BluetoothAdapter.STATE_OFF);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndRefusedWhenNotSignedLikeTheApp() {
        // Offers version 2 with the notes "fixes" and a 4096-byte package that the app is expected
        // to refuse.
        server.setAppVersion(2, "2.0", "fixes", new byte[4096]);
        MainActivity main = mine();
        // Opening the app checks for updates on its own and shows a dialog naming 2.0; that dialog
        // is dismissed so the version row's dialog can be told apart from it.
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("2.0"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(main, R.id.version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The row's dialog puts the version and the notes on two lines joined by \r\n.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0\r\nfixes"));
        // The positive button starts the download into MineFragment's progress dialog;
        // main.fragments[3] is that fragment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MineFragment fragment = (MineFragment) main.fragments[3];
        waitFor(() -> main.getString(R.string.update_failed).equals(toast()));
        // The download runs to 100 before the package is refused, and no activity is started to
        // install it.
        assertEquals(100, fragment.progressDialog.getProgress());
        assertNull(nextStarted(main));
    }

    @Test
    public void helpRowOpensTheHelpPage() {
        MainActivity main = mine();
        click(main, R.id.helper);
        Intent intent = nextStarted(main);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity loads the server_url string with "help" appended and titles its toolbar with
        // the helper string.
        assertEquals(main.getString(R.string.server_url) + "help", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(main.getString(R.string.helper), ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndFiveTapsTheCode() throws Exception {
        MainActivity main = mine();
        click(main, R.id.about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(main)).setup().get();
        assertEquals("v" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.aboutVersionText)).getText().toString());
        // Five taps on the version text show a toast of the update_cur_version string followed by
        // 1.
        for (int i = 0; i < 5; i++) {
            click(about, R.id.aboutVersionText);
        }
        assertEquals(about.getString(R.string.update_cur_version) + "1", toast());
    }

    @Test
    public void pushMessagesActAndReloadTheMainScreen() {
        signedIn(PHONE, "secret");
        // A lock owned by the signed-in phone, so the home screen has a lock whose logs it can
        // show.
        LockServer.Lock lock = new LockServer.Lock();
        lock.udid = "LOCK1";
        lock.owner = PHONE;
        lock.name = "Front";
        lock.kdata = "table";
        server.locks.put(lock.udid, lock);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceHomeFragment home = (DeviceHomeFragment) main.fragments[0];
        // logAdapter stays null until the home fragment has loaded the lock's logs, and none exist
        // yet.
        waitFor(() -> home.logAdapter != null);
        assertEquals(0, home.logAdapter.getCount());

        LockServer.Log log = new LockServer.Log();
        log.udid = "LOCK1";
        log.user = PHONE;
        log.status = 1;
        log.stime = System.currentTimeMillis();
        server.logs.add(log);
        // A doorstate push makes the app reload the log list, which now holds the one log, and
        // post an unlocked notice.
        push("{\"doorstate\":\"1\"}");
        waitFor(() -> home.logAdapter.getCount() == 1);
        assertEquals(app.getString(R.string.unlocked), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        assertEquals("LOCK1", AppPrefs.getInstance(app).getDeviceId());
        // LOCK1 is the current device after loading. A delkey push for it clears the current
        // device id and empties its stored key data, while its row stays in DeviceDao.
        push("{\"delkey\":\"LOCK1\"}");
        waitFor(() -> AppPrefs.getInstance(app).getDeviceId() == null);
        assertEquals("", DeviceDao.getInstance(app).getDevice("LOCK1").getKeyData());
    }

    /** Hands a message to the service the push stand-in names, as the push channel does. */
    private void push(String body) {
        // The push payload travels in the UmengBaseIntentService.BODY extra.
        Intent intent = new Intent().putExtra(UmengBaseIntentService.BODY, body);
        // Robolectric does not start services by itself, so the class PushAgent reports is created
        // and given one start command by hand.
        Robolectric.buildService(PushAgent.getInstance(app).getPushIntentServiceClass(), intent).create().startCommand(0, 1);
    }

    @Test
    public void bluetoothOnStartsTheServiceOffStopsItAndNotifies() {
        // Before sign-in, Bluetooth turning on starts no service.
        bluetooth(BluetoothAdapter.STATE_ON);
        assertNull(shadowOf(app).getNextStartedService());
        signedIn(PHONE, "secret");
        bluetooth(BluetoothAdapter.STATE_ON);
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Turning Bluetooth off stops BleService and posts the bluetooth_off notice.
        bluetooth(BluetoothAdapter.STATE_OFF);
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.bluetooth_off), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
