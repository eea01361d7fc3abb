/*
 * Gives each job test a running LockServer and helpers built on Robolectric shadows. The helpers
 * seed the server and the app's preferences, act on views by id, and read back toasts and started
 * intents, while waitFor lets queued work run. Server state lives in a static field, so
 * startServer empties its maps before every test.
 */
package com.prirebex.limesmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.LockServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server stand-in on the port of server_url, emptied before each test,
 * and the app's singletons dropped so each test starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static LockServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new LockServer().start(LockServer.DEFAULT_PORT);
        }
        // Holds the same monitor that account() takes when adding users.
        synchronized (server) {
            server.users.clear();
            server.locks.clear();
            server.keys.clear();
            server.logs.clear();
            server.formerUsers.clear();
        }
    }

    @After
    public void dropSingletons() throws Exception {
        // Each named class must have a static field called instance, or getDeclaredField throws
        // and the test fails in teardown.
        for (String name : new String[]{"com.prirebex.limesmart.common.AppPrefs", "com.prirebex.limesmart.ble.BleManager",
                "com.prirebex.limesmart.ble.core.PeripheralManager", "com.prirebex.limesmart.ble.db.DeviceDao",
                "com.umeng.message.PushAgent"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            // null is the target because the field is static.
            f.set(null, null);
        }
    }

    /** Idles the main looper, where replies arrive, until the condition holds or 10 s pass. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before the first check, so work already queued runs before the condition is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // After 10 s this assertion fails the test instead of looping on.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so the interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    /** An account on the server, signed in on this phone as LoginResponseHandler leaves it. */
    protected static LockServer.User signedIn(String phone, String password) {
        LockServer.User u = account(phone, password);
        // Each call makes a fresh random token, and account() puts a new user under the phone, so
        // a later signedIn replaces the session the server holds.
        u.token = UUID.randomUUID().toString();
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setGuideFlag(1);
        prefs.setUsername(phone);
        prefs.setPassword(password);
        prefs.setToken(u.token);
        return u;
    }

    protected static LockServer.User account(String phone, String password) {
        LockServer.User u = new LockServer.User();
        u.phone = phone;
        // The nickname is the phone, which lets a test wait for the phone number to appear in the
        // nickname view.
        u.nickname = phone;
        // Stored encoded, the form the tests compare against after registration and reset.
        u.password = CryptoUtil.encode(password);
        synchronized (server) {
            server.users.put(phone, u);
        }
        return u;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the newest toast, which ToastUtils shows in its own view. */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(v.performClick());
    }

    /** A finger dragging the pager a page width to the left, then the display's frames while it settles. */
    protected static void swipe(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        // Example, width 1080: down at x 1070, then ten moves of 106 px, 10 ms apart, to x 10,
        // then up at 110 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
        // Sixty 16 ms frames, about 0.96 s, each followed by computeScroll so the pager's scroll
        // advances with the clock.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }
}
