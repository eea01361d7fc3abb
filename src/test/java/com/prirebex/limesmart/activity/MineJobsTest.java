/*
 * Tests the main screen's tabs, Bluetooth start and push alias, then the Mine tab's profile,
 * password and gesture-lock screens. Each test signs a user in on the server and builds
 * MainActivity or a settings screen with Robolectric. It follows the chain of screens by building
 * each one from the intent the previous one started. Bluetooth state and the app's process
 * importance are set on Robolectric shadows before the screen that reads them is built or resumed.
 * The gesture helpers send raw touch events laid out on the lock view's 3 by 3 grid.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.server.BleService;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.CryptoUtil;
import com.prirebex.limesmart.view.gesture.widget.CustomLockView;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.LockServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineJobsTest extends AppTest {

    private static final String PHONE = "13900000001";
    /**
     * The tab buttons are in the same order as main.fragments, so clicking TABS[i] shows
     * fragments[i].
     */
    private static final int[] TABS = {R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4};

    private static MainActivity main(boolean bluetoothOn) {
        // Set before building, because the tests check the service start or the Bluetooth dialog
        // right after setup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that `from` started last, from the intent it started it with. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // Fails early if the last started screen is not the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent startedService() {
        // Robolectric's getNextStartedService consumes the intent it returns, so each start is
        // seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Draws through the dots (0-8, row by row) with the finger, as the view's touch handling reads it. */
    private static void draw(CustomLockView view, int... dots) {
        // The grid is a centred square whose side is min(width, height), and each cell is a third
        // of it; the assertion needs the view to be measured.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue(cell > 0);
        for (int k = 0; k < dots.length; k++) {
            // Dot d sits in column d % 3 and row d / 3. In a 300 by 300 view, dot 5 is column 2,
            // row 1, at x 250, y 150.
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (dots[k] % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (dots[k] / 3 + 0.5f);
            // Event times rise with k from a down time of 0, and the first point starts the
            // gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(0, k, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift ends the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(0, dots.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void appImportance(int importance) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = RuntimeEnvironment.getApplication().getPackageName();
        p.importance = importance;
        Context app = RuntimeEnvironment.getApplication();
        // The app's process is the only one listed, with the given importance, and the tests below
        // use this to put the app in front of or behind others.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    @Test
    public void mainSwitchesTabsStartsBluetoothAndRegistersPushAlias() {
        signedIn(PHONE, "secret");
        MainActivity main = main(true);
        // With Bluetooth on, setup starts BleService at once.
        assertEquals(BleService.class.getName(), startedService().getComponent().getClassName());
        for (int tab : new int[]{1, 2, 3, 0}) {
            click(main, TABS[tab]);
            idle();
            for (int i = 0; i < TABS.length; i++) {
                // Only the clicked tab's fragment is visible, and all four are checked after each
                // click.
                assertEquals(i == tab, main.fragments[i].isVisible());
            }
        }
        // The alias is set asynchronously after sign-in, so the test waits for it.
        waitFor(() -> PHONE.equals(PushAgent.getInstance(main).getAlias()));

        // Bluetooth off: the screen asks to switch it on and starts the service once it is on
        MainActivity off = main(false);
        // Nothing is started while Bluetooth is off.
        assertNull(startedService());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent enable = nextStarted(off);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // RESULT_OK from the enable request is what starts the service.
        shadowOf(off).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(BleService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    public void mineShowsProfileAndSavesNewNickname() throws Exception {
        LockServer.User user = signedIn(PHONE, "secret");
        user.nickname = "Anna";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 image is used so that the avatar's width of 7 below shows the server's icon
        // arrived and was decoded.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        user.icon = png.toByteArray();
        MainActivity main = main(true);
        click(main, R.id.main_tab_4);
        TextView nickname = main.findViewById(R.id.nickname);
        ImageView avatar = main.findViewById(R.id.avatar);
        waitFor(() -> "Anna".equals(nickname.getText().toString()) && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 7);

        main.findViewById(R.id.profile).performClick();
        Intent toProfile = nextStarted(main);
        ActivityController<SetUserActivity> profileScreen = Robolectric.buildActivity(SetUserActivity.class, toProfile).setup();
        SetUserActivity profile = profileScreen.get();
        assertEquals("Anna", ((TextView) profile.findViewById(R.id.setUserNameText)).getText().toString());
        click(profile, R.id.setUserNameLayout);
        SetUserEditNameActivity edit = open(profile, SetUserEditNameActivity.class);
        type(edit, R.id.editNameEdit, "Bella");
        click(edit, R.id.editNameSaveButton);
        waitFor(edit::isFinishing);
        // The new nickname reaches the server before the edit screen closes.
        assertEquals("Bella", server.users.get(PHONE).nickname);
        // The profile screen reloads the name when it comes back to the front.
        profileScreen.pause().stop().restart().start().resume();
        waitFor(() -> "Bella".equals(((TextView) profile.findViewById(R.id.setUserNameText)).getText().toString()));

        // The main screen updates its nickname only on the profile screen's result.
        shadowOf(main).receiveResult(toProfile, Activity.RESULT_OK, null);
        waitFor(() -> "Bella".equals(nickname.getText().toString()));
    }

    @Test
    public void changedPasswordSignsInAndOldOneNoLonger() {
        signedIn(PHONE, "secret");
        MainActivity main = main(true);
        click(main, R.id.main_tab_4);
        idle();
        click(main, R.id.code);
        SetCodeActivity code = open(main, SetCodeActivity.class);
        click(code, R.id.setCodePasswordLayout);
        SetUserEditPwdActivity pwd = open(code, SetUserEditPwdActivity.class);
        type(pwd, R.id.editPwdOldEdit, "wrong");
        type(pwd, R.id.editPwdNewEdit, "newpass");
        type(pwd, R.id.editPwdConfirmEdit, "newpass");
        click(pwd, R.id.editPwdSaveButton);
        // The server rejects a wrong old password: its message is shown, the screen stays open and
        // the stored password is unchanged.
        waitFor(() -> "Wrong old password".equals(toast()));
        assertFalse(pwd.isFinishing());
        // Passwords are stored as CryptoUtil.encode of the plain text.
        assertEquals(CryptoUtil.encode("secret"), server.users.get(PHONE).password);

        type(pwd, R.id.editPwdOldEdit, "secret");
        click(pwd, R.id.editPwdSaveButton);
        waitFor(pwd::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_input_login_id, PHONE);
        type(login, R.id.text_input_login_password, "secret");
        click(login, R.id.button_login);
        // The old password no longer signs in.
        waitFor(() -> "Wrong account or password".equals(toast()));
        type(login, R.id.text_input_login_password, "newpass");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        // A successful sign-in saves the server's current token to prefs.
        assertEquals(server.users.get(PHONE).token, AppPrefs.getInstance(login).getToken());
    }

    @Test
    public void gestureSetAskedOnReturnFromBackgroundAndTurnedOff() {
        signedIn(PHONE, "secret");
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // The screen is built with no intent, and the switch starts off because no pattern is
        // stored.
        ActivityController<SetCodeActivity> controller = Robolectric.buildActivity(SetCodeActivity.class).setup();
        SetCodeActivity code = controller.get();
        Switch gesture = code.findViewById(R.id.setCodeGestureSwitch);
        assertFalse(gesture.isChecked());

        gesture.performClick();
        Intent toSet = nextStarted(code);
        GestureSetActivity set = Robolectric.buildActivity(GestureSetActivity.class, toSet).setup().get();
        draw(set.findViewById(R.id.lock_view), 0, 4, 8, 5);
        // The first draw only records the pattern and asks for it again.
        assertEquals(code.getString(R.string.pattern_again), set.tipText.getText().toString());
        draw(set.findViewById(R.id.lock_view), 0, 4, 8, 5);
        assertTrue(set.isFinishing());
        // The pattern is stored as each dot followed by a comma.
        assertEquals("0,4,8,5,", prefs.getGesturePwd());
        shadowOf(code).receiveResult(toSet, Activity.RESULT_OK, null);
        // The switch turns on only when the set screen returns RESULT_OK.
        assertTrue(gesture.isChecked());

        // Another screen of the app in front: not asked; the app back from the background: asked
        controller.pause().stop().restart().resume();
        // The screen went through stop and restart, but the app stayed in the foreground, so no
        // lock screen started.
        assertNull(nextStarted(code));
        // Cached is in place during stop and foreground again by restart, which the screen treats
        // as a return from the background.
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().resume();
        GestureLockActivity lock = open(code, GestureLockActivity.class);
        draw(lock.findViewById(R.id.gestureLockView), 0, 4, 8, 5);
        // Drawing the stored pattern correctly closes the lock screen.
        assertTrue(lock.isFinishing());

        // Change row: the old pattern is asked for, then a new one is set
        click(code, R.id.setCodeGestureLayout);
        Intent toVerify = nextStarted(code);
        GestureLockActivity verify = Robolectric.buildActivity(GestureLockActivity.class, toVerify).setup().get();
        draw(verify.findViewById(R.id.gestureLockView), 0, 4, 8, 5);
        // The verify screen's RESULT_OK is what makes the settings screen start the set screen.
        shadowOf(code).receiveResult(toVerify, Activity.RESULT_OK, null);
        GestureSetActivity reset = open(code, GestureSetActivity.class);
        draw(reset.findViewById(R.id.lock_view), 2, 4, 6);
        // It is drawn twice as before, with three dots this time.
        draw(reset.findViewById(R.id.lock_view), 2, 4, 6);
        assertEquals("2,4,6,", prefs.getGesturePwd());

        // Off: the pattern is asked for, then cleared
        gesture.performClick();
        Intent toCheck = nextStarted(code);
        GestureLockActivity check = Robolectric.buildActivity(GestureLockActivity.class, toCheck).setup().get();
        draw(check.findViewById(R.id.gestureLockView), 2, 4, 6);
        assertTrue(check.isFinishing());
        shadowOf(code).receiveResult(toCheck, Activity.RESULT_OK, null);
        // Once cleared, getGesturePwd gives null, the same as before any pattern was set.
        assertNull(prefs.getGesturePwd());
        assertFalse(gesture.isChecked());
    }
}
