/*
 * Checks the user's locks as the main screen and the lock screens show them: Home's lock list and
 * picker, the Device tab's offline and firmware marks, the details and rename screens, and the
 * paged full log. Helpers seed the in-process server with locks, owner keys and logs under its
 * monitor. The tests then build MainActivity and wait on fragment fields that are set once replies
 * arrive. main is kept in a field because home() builds it and later helpers read the intents it
 * started. The log tests drive the pull layout with raw touch events on the window and let the
 * main looper run until the layout settles.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.core.PeripheralManager;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.LockServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 11-13, 16: the user's locks on Home and the Device tab, and a lock's full log. */
public class LockJobsTest extends AppTest {

    private static final String ME = "13800000001";
    /**
     * Set by home(); clickRow and the tests read it only after home() or deviceTab() has run.
     */
    private MainActivity main;

    /** A lock of ME as the server's registDevice leaves it: the lock and the owner's accepted key. */
    private static LockServer.Lock lock(String udid, String name) {
        LockServer.Lock l = new LockServer.Lock();
        l.udid = udid;
        l.owner = ME;
        l.name = name;
        l.kdata = "table";
        LockServer.Key k = new LockServer.Key();
        // Key ids here are "k" plus the lock id, and the key is the owner's accepted type 3 key.
        k.keyId = "k" + udid;
        k.udid = udid;
        k.creator = k.holder = ME;
        k.type = 3;
        k.status = 1;
        k.created = System.currentTimeMillis();
        synchronized (server) {
            server.locks.put(udid, l);
            server.keys.put(k.keyId, k);
        }
        return l;
    }

    /** n unlock logs of the lock, stime 1..n, the newest last as writeLockLogs appends them. */
    private static void logs(String udid, int n) {
        synchronized (server) {
            for (int i = 1; i <= n; i++) {
                LockServer.Log g = new LockServer.Log();
                g.udid = udid;
                g.user = ME;
                g.no = "1";
                g.deviceType = 1;
                g.status = 1;
                // stime counts up from 1, so log n is the newest, and a screen listing newest
                // first starts with "n".
                g.stime = i;
                server.logs.add(g);
            }
        }
    }

    /** The main screen on Home once the locks have come. */
    private DeviceHomeFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // fragments[0] is Home, and its devices field stays null until the lock list reply has
        // been handled.
        DeviceHomeFragment home = (DeviceHomeFragment) main.fragments[0];
        waitFor(() -> home.devices != null);
        return home;
    }

    /** The Device tab once the selected lock's status and firmware have come. */
    private DeviceTabFragment deviceTab() {
        home();
        main.selectTab(2);
        DeviceTabFragment tab = (DeviceTabFragment) main.fragments[2];
        // The lock's status and its firmware info come in separate replies, so the wait needs
        // both.
        waitFor(() -> tab.deviceModel != null && tab.versionInfo != null);
        return tab;
    }

    private Intent clickRow(DeviceTabFragment tab, int id) {
        // performClick returns true only when the row has a click listener, so this also checks
        // that the row is wired.
        assertTrue(tab.getView().findViewById(id).performClick());
        return nextStarted(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheLocksAndThePickerSwitches() throws Exception {
        signedIn(ME, "secret1");
        home();
        // With no locks on the server Home offers the add button, and that button starts the first
        // add screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.addButton).getVisibility());
        click(main, R.id.addButton);
        assertEquals(DeviceAdd1Activity.class.getName(), nextStarted(main).getComponent().getClassName());

        LockServer.Lock a = lock("A1", "Front");
        a.onlineStatus = 1;
        a.power = 45;
        lock("B2", "Back");
        logs("A1", 3);
        // Moving off Home and back makes it ask the server again, which now has two locks.
        main.selectTab(1);
        main.selectTab(0);
        ListView list = main.findViewById(R.id.deviceList);
        // A count of 3 is the three logs of Front, the first lock and so the one selected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.addButton).getVisibility());
        assertEquals("Front", text(main, R.id.toolbar_title));
        // A lock with power 45 shows the insufficient-power text.
        assertEquals(main.getString(R.string.device_status_insufficient), text(main, R.id.powerText));
        assertEquals(View.VISIBLE, main.findViewById(R.id.powerText).getVisibility());

        click(main, R.id.toolbar_fragment_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView locks = picker.findViewById(R.id.scan_result_list);
        // The picker lists both locks, and item 1 is Back.
        assertEquals(2, locks.getAdapter().getCount());
        server.stop(); // the server is down while Back's logs are asked for: Front's logs go
        // Stopping frees the port. Another server on the same loopback port then answers each
        // request with 503 and no body (-1), so Back's log request fails instead of hanging.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), LockServer.DEFAULT_PORT), 0);
        down.createContext("/", ex -> ex.sendResponseHeaders(503, -1));
        down.start();
        try {
            locks.performItemClick(null, 1, 1);
            // When the log request fails the list is emptied; Front's logs are not kept.
            waitFor(() -> list.getAdapter().getCount() == 0);
        } finally {
            down.stop(0);
            // finally brings the real server back even if the wait times out, so later steps can
            // still reach it.
            server.start(LockServer.DEFAULT_PORT);
        }
        assertEquals("Back", text(main, R.id.toolbar_title));
        // The picked lock is saved to prefs even though its logs failed.
        assertEquals("B2", AppPrefs.getInstance(main).getDeviceId());

        // The main screen closed before its first replies come: they find no screen, and Home's
        // Bluetooth listener has gone with it.
        ActivityController<MainActivity> closed;
        synchronized (server) {
            // Holding the server's monitor from setup to destroy keeps the replies from coming
            // back until the screen is destroyed.
            closed = Robolectric.buildActivity(MainActivity.class).setup();
            closed.pause().stop().destroy();
        }
        // Home registers its Bluetooth listener under "HomeFragment", and destroy must have
        // removed it.
        assertFalse(PeripheralManager.getInstance(main).listeners.containsKey("HomeFragment"));
        // The test ends only after those late replies have been handled, so whatever they do to
        // the closed screen happens inside this test.
        waitForReplies(closed.get());
    }

    /** Idles the main looper until every request sent for the screen has had its typed reply handled. */
    @SuppressWarnings("unchecked")
    private static void waitForReplies(Activity screen) throws Exception {
        // ApiRequests.client is static, hence get(null); requestMap of AsyncHttpClient maps a
        // Context to the request handles sent for it.
        Field client = ApiRequests.class.getDeclaredField("client"), requests = AsyncHttpClient.class.getDeclaredField("requestMap");
        client.setAccessible(true);
        requests.setAccessible(true);
        // The list is copied so later requests don't change what is waited for. The screen must
        // have sent at least one request, since a screen with no entry gives null here.
        List<RequestHandle> sent = new ArrayList<>(((Map<Context, List<RequestHandle>>) requests.get(client.get(null))).get(screen));
        // Threads alive now are left alone; only threads started after this point are joined
        // below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        waitFor(() -> sent.stream().allMatch(RequestHandle::isFinished));
        // The first idle runs what the finished requests posted to the main looper, which can
        // start the parser threads.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread parser : Thread.getAllStackTraces().keySet()) { // TypedResponseHandler parses each reply on a thread of its own
            if (!before.contains(parser)) {
                // Each new thread gets up to 2 seconds, and one that outlives that is not waited
                // for any further.
                parser.join(2000);
            }
        }
        // The second idle handles the results the parser threads posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceTabMarksOfflineAndFirmwareUpdate() {
        signedIn(ME, "secret1");
        LockServer.Lock a = lock("A1", "Front");
        // The server now offers version 2 while the lock has no versionCode or onlineStatus set
        // yet, so the tab shows both the update badge and the offline icon.
        server.setFirmwareVersion(2, "2.0", "fixes");
        DeviceTabFragment tab = deviceTab();
        assertEquals(View.VISIBLE, tab.offlineIcon.getVisibility());
        assertEquals(View.VISIBLE, tab.updateBadge.getVisibility());

        synchronized (server) {
            a.onlineStatus = 1;
            // These fields change under the monitor because the server may be reading the lock
            // while it handles a request.
            a.versionCode = 2;
        }
        main.selectTab(0);
        // Selecting the tab again makes it fetch the status and firmware again.
        main.selectTab(2);
        waitFor(() -> tab.offlineIcon.getVisibility() == View.INVISIBLE && tab.updateBadge.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void lockDetailsShowTheServersLock() {
        LockServer.User me = signedIn(ME, "secret1");
        me.nickname = "Ann";
        LockServer.Lock a = lock("A1", "Front");
        a.wifissid = "home-net";
        // A mangetStatus of 0 is shown as the Error_Clean text checked below.
        a.versionName = "1.3";
        a.mangetStatus = 0;
        Intent info = clickRow(deviceTab(), R.id.fragment_device_info);
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        waitFor(() -> screen.deviceModel != null);
        assertEquals(screen.getString(R.string.Device_Name_Tip) + "Front", text(screen, R.id.deviceInfoNameText));
        // The manager line shows the signed-in owner's nickname, Ann, not the phone.
        assertEquals(screen.getString(R.string.Manager_Tip) + "Ann", text(screen, R.id.deviceInfoTimeText));
        assertEquals(screen.getString(R.string.Firmware_Version_Tip) + "1.3", text(screen, R.id.deviceInfoVersionText));
        assertEquals(screen.getString(R.string.Device_ID_Tip) + "A1", text(screen, R.id.deviceInfoMacText));
        assertEquals(screen.getString(R.string.Wifi_Tip) + "home-net", text(screen, R.id.deviceInfoIpText));
        assertEquals(screen.getString(R.string.Error_Clean), text(screen, R.id.deviceInfoStatusText));
    }

    @Test
    public void renameALock() {
        signedIn(ME, "secret1");
        LockServer.Lock a = lock("A1", "Front");
        Intent edit = clickRow(deviceTab(), R.id.fragment_device_edit);
        DeviceEditActivity screen = Robolectric.buildActivity(DeviceEditActivity.class, edit).setup().get();
        assertEquals("Front", text(screen, R.id.editDeviceNameEdit));

        // Blank names are rejected, and two spaces count as empty.
        type(screen, R.id.editDeviceNameEdit, "  ");
        click(screen, R.id.editDeviceSaveButton);
        assertEquals(screen.getString(R.string.error_device_edit_no_name), toast());
        // Sixteen characters is one too many; the 15 used below is the longest accepted.
        type(screen, R.id.editDeviceNameEdit, "0123456789abcdef");
        click(screen, R.id.editDeviceSaveButton);
        assertEquals(screen.getString(R.string.error_device_name_too_long), toast());

        type(screen, R.id.editDeviceNameEdit, "0123456789abcde");
        click(screen, R.id.editDeviceSaveButton);
        waitFor(screen::isFinishing);
        // a is the same object the server keeps in its map, so the rename shows on it directly.
        assertEquals("0123456789abcde", a.name);
        assertEquals("0123456789abcde", AppPrefs.getInstance(main).getDeviceName());
        // The main screen's title changes only after the edit result comes back.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("0123456789abcde", text(main, R.id.toolbar_title));
    }

    /** A finger on the log screen's window, 200 px into the pull layout, dragged by dy. */
    private static void pull(Activity screen, float dy) {
        // Events go to the decor view so the window routes them to whatever view lies under the
        // finger, as a real touch would.
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        screen.findViewById(R.id.deviceLogRefreshLayout).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The finger starts 100 px right of and 200 px below the pull layout's top-left corner, in
        // window coordinates.
        float x = at[0] + 100, y = at[1] + 200;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten move steps of dy/10 each. A negative dy pulls up to load more logs at the bottom,
        // and a positive dy pulls down to refresh.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The user waits until the header or footer has gone back. */
    private static void settle(View content) {
        waitFor(() -> {
            // Each check moves the clock 50 ms so the header or footer animation can run; a top of
            // 0 means the content is back in place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return content.getTop() == 0;
        });
    }

    @Test
    public void fullLogIsPagedRefreshedAndEmpty() {
        signedIn(ME, "secret1");
        lock("A1", "Front");
        logs("A1", 25);
        home();
        ListView homeLogs = main.findViewById(R.id.deviceList);
        // Home shows only the first 20 of the 25 logs.
        waitFor(() -> homeLogs.getAdapter() != null && homeLogs.getAdapter().getCount() == 20);
        // Tapping a log row opens the lock's full log.
        homeLogs.performItemClick(null, 0, 0);
        Intent started = nextStarted(main);
        assertEquals(DeviceLogActivity.class.getName(), started.getComponent().getClassName());

        DeviceLogActivity screen = Robolectric.buildActivity(DeviceLogActivity.class, started).setup().get();
        waitFor(() -> screen.logList.size() == 20);
        // The newest log, stime 25, comes first.
        assertEquals("25", screen.logList.get(0).getStime());
        // The list is scrolled to the last loaded row so that an upward pull loads the next page.
        screen.listView.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(screen, -400);
        waitFor(() -> screen.logList.size() == 25);
        // The second page brings the remaining 5, ending with the oldest.
        assertEquals("1", screen.logList.get(24).getStime());

        // A new pull can start only once the earlier footer has gone back.
        settle(screen.listView);
        synchronized (server) {
            server.logs.clear();
        }
        screen.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With the server's logs cleared, a refresh from the top gives an empty list and shows the
        // empty view.
        pull(screen, 400);
        waitFor(() -> screen.logList.isEmpty());
        View empty = screen.findViewById(R.id.emptyViewLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // a pull on the empty view refreshes too
        settle(empty);
        logs("A1", 1);
        // Only one log exists now, so this refresh ends with a single row.
        pull(screen, 400);
        waitFor(() -> screen.logList.size() == 1);
        // Once logs come back the empty view is hidden again.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
