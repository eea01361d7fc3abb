/*
 * Drives the key screens of the app against the in-process lock server that AppTest keeps, and
 * checks both what the screens show and what the server holds afterwards. Each test seeds server
 * locks and keys directly with the helpers, builds activities with Robolectric, and lets the app
 * pick the data up on its next request. keysTab brings up the main screen and waits for the Keys
 * tab list to fill. Screens are chained by hand: the intent one screen starts is read back to
 * build the next, and results go back through receiveResult. Touch helpers send raw MotionEvents
 * so gestures pass through the views' own touch handling.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.model.KeyModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.LockServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyJobsTest extends AppTest {

    /**
     * Accounts are keyed by phone number, and ME is the signed-in user in every test here.
     */
    private static final String ME = "13800000001", FRIEND = "13800000002";

    /** A lock bound as registDevice binds it: the owner's own key, accepted. */
    private static void lock(String udid, String owner, String name) {
        LockServer.Lock l = new LockServer.Lock();
        l.udid = udid;
        l.owner = owner;
        l.name = name;
        l.kdata = "kdata";
        // Every read and write of the server's maps in these tests happens under the server's
        // monitor, so seeding does not interleave with requests the app is already making.
        synchronized (server) {
            server.locks.put(udid, l);
        }
        // The owner also gets an accepted type 3 key to their own lock, with no cycle time.
        key(udid, owner, owner, 3, null, 1);
    }

    /** A key as addKey makes it; status 0 offered, 1 accepted, 2 refused. Its id is udid/holder. */
    private static String key(String udid, String creator, String holder, int type, String cycle, int status) {
        LockServer.Key k = new LockServer.Key();
        // The id joins lock and holder, so a second key for the same pair replaces the first in
        // the map.
        k.keyId = udid + "/" + holder;
        k.udid = udid;
        k.creator = creator;
        k.holder = holder;
        k.type = type;
        k.cycleTime = cycle;
        k.status = status;
        k.created = System.currentTimeMillis();
        // Only an accepted key gets an agreed time, equal to its creation time; offered and
        // refused keys keep 0.
        k.agreed = status == 1 ? k.created : 0;
        synchronized (server) {
            server.keys.put(k.keyId, k);
        }
        return k.keyId;
    }

    private static LockServer.Key serverKey(String keyId) {
        synchronized (server) {
            return server.keys.get(keyId);
        }
    }

    /** The main screen on the Keys tab, once Home has selected my lock from the server and its keys are in. */
    private static MainActivity keysTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device id in prefs is set once Home has picked a lock from the server; switching
        // tabs before that would leave the Keys tab with no lock to load.
        waitFor(() -> AppPrefs.getInstance(main).getDeviceId() != null);
        main.selectTab(1);
        // The adapter can appear before the data does, so the wait also needs the first group's ":
        // Front door" child.
        waitFor(() -> list(main).getExpandableListAdapter() != null && shown(main).contains(": Front door"));
        return main;
    }

    private static ExpandableListView list(Activity main) {
        return (ExpandableListView) main.findViewById(R.id.keyList);
    }

    /** Group titles and child names as the list shows them. */
    private static String shown(Activity main) {
        ExpandableListAdapter a = list(main).getExpandableListAdapter();
        StringBuilder s = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Each group and child view is built fresh with a null convert view and parent, so the
            // text comes from the adapter's current data. For the first test the result reads
            // "consumes-title: Front door;shared-title: Friend;".
            s.append(((TextView) a.getGroupView(g, true, null, null).findViewById(R.id.group_name)).getText()).append(':');
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                s.append(' ').append(((TextView) a.getChildView(g, c, false, null, null).findViewById(R.id.key_name)).getText());
            }
            s.append(';');
        }
        return s.toString();
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, x1, y1}, {MotionEvent.ACTION_UP, x1, y1}}) {
            // All three events share one down time and event time t, so the view reads them as a
            // single gesture; the action code travels as a float in the step table and is cast
            // back.
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], step[1], step[2], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void keysTabListsTwoGroupsAndPullRefreshes() {
        signedIn(ME, "secret");
        // The nickname is what the shared group shows for the friend's key, in place of the phone
        // number.
        account(FRIEND, "secret").nickname = "Friend";
        lock("L1", ME, "Front door");
        key("L1", ME, FRIEND, 3, null, 1);
        MainActivity main = keysTab();
        String consumes = main.getString(R.string.key_consumes), shared = main.getString(R.string.key_shared_hosts);
        assertEquals(consumes + ": Front door;" + shared + ": Friend;", shown(main));

        account("13800000003", "secret").nickname = "Third";
        // A new offered key (status 0) shows only after a reload, which is why the pull below is
        // needed.
        key("L1", ME, "13800000003", 1, null, 0);
        // A downward drag of 390 px from near the top of the refresh layout makes the list reload.
        drag(main.findViewById(R.id.refresh_layout), 100, 10, 100, 400);
        waitFor(() -> shown(main).endsWith(" Friend Third;"));
    }

    @Test
    public void sendsWeeklyTemporaryAndPermanentKeys() {
        signedIn(ME, "secret");
        account(FRIEND, "secret");
        lock("L1", ME, "Front door");
        MainActivity main = keysTab();
        // The add item is visible here because the selected lock is ME's own.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_key_add).isVisible());
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_key_add));
        KeySend1Activity send1 = Robolectric.buildActivity(KeySend1Activity.class, nextStarted(main)).setup().get();
        click(send1, R.id.button_send_key_submit);
        // An empty phone field is caught on the screen itself, with a notice.
        assertEquals(send1.getString(R.string.notice_input_phone), toast());
        type(send1, R.id.input_send_key_phone, "13900000000");
        click(send1, R.id.button_send_key_submit);
        // An unknown phone is turned down by the server; its message becomes the toast and no next
        // screen opens.
        waitFor(() -> "This phone is not registered".equals(toast()));
        assertNull(nextStarted(send1));
        type(send1, R.id.input_send_key_phone, FRIEND);
        click(send1, R.id.button_send_key_submit);
        // A known phone is checked with the server first, so the next screen starts
        // asynchronously.
        waitFor(() -> shadowOf(send1).peekNextStartedActivity() != null);
        Intent to2 = nextStarted(send1);

        KeySend2Activity send2 = Robolectric.buildActivity(KeySend2Activity.class, to2).setup().get();
        // Option 2 leads to the weekly screen; options 1 and 3 go straight to the last screen, as
        // the loop below shows.
        click(send2, R.id.key_send_option_2);
        KeySendWeekActivity week = Robolectric.buildActivity(KeySendWeekActivity.class, nextStarted(send2)).setup().get();
        week.findViewById(R.id.input_limit_weekday_1).performClick(); // toggles: no click listener
        week.findViewById(R.id.input_limit_weekday_3).performClick();
        // The range tab makes the slider's minutes part of the cycle; the period tab uses the
        // whole day.
        click(week, R.id.tab_locker_range_activity);
        View slider = week.findViewById(R.id.input_limit_range_slider);
        // Minutes 0 to 1440 cover one day: the lower thumb goes from 0 to 480 (08:00) and the
        // upper one from 1440 to 1050 (17:30).
        slide(slider, 0, 480);
        slide(slider, 1440, 1050);
        String summary = ((TextView) week.findViewById(R.id.text_notice_summary)).getText().toString();
        assertTrue(summary, summary.endsWith("08:00" + week.getString(R.string.notice_range_dash) + "17:30"));
        click(week, R.id.button_lock_submit);
        Intent to3 = nextStarted(week);
        // intent_type carries the key type to the last screen, and the weekly option gives type 2.
        assertEquals(2, to3.getIntExtra("intent_type", 0));
        click(week, R.id.tab_locker_range_period); // back to whole day: the slider's range no longer counts
        click(week, R.id.button_lock_submit);
        // The cycle reads as weekdays, start, end: weekdays 1 and 3 give "13", and the whole day
        // runs from 0 to 1440. to3 was built before this switch and still carries 480 and 1050.
        assertEquals("13,0,1440", nextStarted(week).getStringExtra("intent_cycletime"));
        sendKey(to3);
        LockServer.Key weekly = sent(2);
        assertEquals("13,480,1050", weekly.cycleTime);
        assertEquals(ME, weekly.creator);
        // A sent key stays offered until the friend accepts it.
        assertEquals(0, weekly.status);

        for (int option : new int[]{R.id.key_send_option_1, R.id.key_send_option_3}) {
            // to2 is reused so that each option starts from the same first-screen result.
            KeySend2Activity again = Robolectric.buildActivity(KeySend2Activity.class, to2).setup().get();
            click(again, option);
            sendKey(nextStarted(again));
        }
        // Only the weekly key carries a cycle time.
        assertNull(sent(1).cycleTime);
        assertNull(sent(3).cycleTime);
    }

    @Test
    public void keyInfoAcceptsRefusesTakesBackAndDeletesOwnLock() {
        signedIn(ME, "secret");
        account(FRIEND, "secret").nickname = "Friend";
        lock("L1", ME, "Front door");
        String given = key("L1", ME, FRIEND, 3, null, 1);
        lock("L2", FRIEND, "Office");
        // This cycle is what the info screen later shows as "Mon Wed 08:00-17:30".
        String offered = key("L2", FRIEND, ME, 2, "13,480,1050", 0);
        lock("L3", FRIEND, "Garage");
        // The name comes from what the test does with this key: it is offered (status 0) like the
        // Office key and is refused later.
        String refused = key("L3", FRIEND, ME, 1, null, 0);
        MainActivity main = keysTab();
        ExpandableListView list = list(main);
        // Children are addressed by flat position, and the assertion pins the offered key at child
        // 1 of group 1 before it is clicked.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        assertEquals(offered, ((KeyModel) list.getItemAtPosition(flat)).getKeyId());
        // getChildAt counts only visible rows, so the flat position is made relative to the first
        // visible one.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Intent toInfo = nextStarted(main);

        KeyinfoActivity info = info(toInfo);
        // The grant line reads the giver's nickname, then the owner label, then the holder's
        // phone.
        assertEquals("Friend" + info.getString(R.string.key_info_owner) + ME, info.grantView.getText().toString());
        assertTrue(info.timeView.getText().toString().endsWith(":Mon Wed 08:00-17:30"));
        assertEquals(View.VISIBLE, info.primaryButton.getVisibility());
        press(info, R.id.button_key_info_primary);
        // The primary button accepts the key: its status goes from 0 to 1 on the server.
        assertEquals(1, serverKey(offered).status);
        shadowOf(main).receiveResult(toInfo, Activity.RESULT_OK, null);
        waitFor(() -> !shown(main).contains("Office")); // reloaded: an accepted key is listed under its own lock

        // On an offered key the secondary button refuses it: the status becomes 2 and the key
        // stays on the server.
        press(info(new Intent().putExtra("intent_keyId", refused)), R.id.button_key_info_secondary);
        assertEquals(2, serverKey(refused).status);

        KeyinfoActivity giver = info(new Intent().putExtra("intent_keyId", given));
        // A key ME gave away has nothing to accept, and its secondary button takes the key back by
        // removing it from the server.
        assertEquals(View.GONE, giver.primaryButton.getVisibility());
        press(giver, R.id.button_key_info_secondary);
        assertNull(serverKey(given));

        // "L1/" + ME is the id lock() gave the owner's own key. On that key the remark is shown
        // and the secondary button deletes the lock itself.
        KeyinfoActivity own = info(new Intent().putExtra("intent_keyId", "L1/" + ME));
        assertEquals(View.VISIBLE, own.remarkView.getVisibility());
        press(own, R.id.button_key_info_secondary);
        synchronized (server) {
            assertFalse(server.locks.containsKey("L1"));
        }
        // The own-key screen's result intent tells the main screen that the lock is gone.
        shadowOf(main).receiveResult(toInfo, Activity.RESULT_OK, shadowOf(own).getResultIntent());
        assertEquals(0, main.currentTab); // the main screen goes back to Home
    }

    private static KeyinfoActivity info(Intent intent) {
        KeyinfoActivity info = Robolectric.buildActivity(KeyinfoActivity.class, intent).setup().get();
        // The key is loaded from the server after setup, so the screen's fields are read only once
        // keyModel is set.
        waitFor(() -> info.keyModel != null);
        return info;
    }

    /** Presses a button of the key screen; it closes with RESULT_OK once the server has done it. */
    private static void press(KeyinfoActivity info, int id) {
        click(info, id);
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    /** Drags the slider thumb nearest the minute from to the minute to (its track: 16 dp in from each end). */
    private static void slide(View slider, int from, int to) {
        // w is pixels per minute: the track is the width less 16 dp at each end, spread over 1440
        // minutes. At density 1 and width 352, w is 320/1440, so minute 480 lies at 16 + 106.7 =
        // 122.7 px. y is the slider's vertical middle.
        float d = slider.getResources().getDisplayMetrics().density, w = (slider.getWidth() - 32 * d) / 1440, y = slider.getHeight() / 2f;
        drag(slider, 16 * d + w * from, y, 16 * d + w * to, y);
    }

    /** Taps the key on the last screen; it closes with RESULT_OK once the server has the key. */
    private static void sendKey(Intent intent) {
        KeySend3Activity send3 = Robolectric.buildActivity(KeySend3Activity.class, intent).setup().get();
        // The send is started by tapping the loading image, not a button.
        click(send3, R.id.gif_key_send_loading);
        waitFor(send3::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send3).getResultCode());
    }

    /** The key the server holds for the friend, of this type. */
    private static LockServer.Key sent(int type) {
        synchronized (server) {
            // The first key of the friend with that type is returned; each test sends at most one
            // key of each type, so the match is unique.
            for (LockServer.Key k : server.keys.values()) {
                if (k.holder.equals(FRIEND) && k.type == type) {
                    // Every key sent in these tests is for lock L1.
                    assertEquals("L1", k.udid);
                    return k;
                }
            }
        }
        throw new AssertionError("no key of type " + type);
    }
}
