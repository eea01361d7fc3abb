/*
 * Runs the account flows end to end against LockServer: splash routing, the guide pager, sign-in,
 * registration, password reset and three ways of being signed out. Each test builds activities
 * with Robolectric, fills in and clicks views through AppTest's helpers, and waits on server
 * replies with waitFor. It then checks the server's maps, AppPrefs, toasts and the intents each
 * screen starts. Tests that leave a TimeButton counting call stopCountdown after the screen
 * finishes.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.CryptoUtil;
import com.prirebex.limesmart.service.LogoutService;
import com.prirebex.limesmart.view.TimeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /**
     * Shared by the registration, reset and sign-out tests, each of which starts from an emptied
     * server.
     */
    private static final String PHONE = "13800000002";

    @Test
    public void splashRoutesToGuideThenSignInThenMain() {
        // With fresh preferences the first launch goes to the guide.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(first::isFinishing);
        assertEquals(GuideViewActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        // Only a splash was built before this, so state left by the first splash run alone sends
        // the second one past the guide to sign-in.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(second::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        // With a stored token the splash goes to the main screen.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setToken("token");
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(third::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(third).getComponent().getClassName());
    }

    @Test
    public void guidePagesChangeBackgroundAndLeadOn() {
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        Set<String> backgrounds = new HashSet<>();
        // Four pages; on each, the current item, the background and the big dot are checked before
        // swiping on.
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            // the first bitmap drawn is the page's background, at full strength
            backgrounds.add(drawn(guide.findViewById(R.id.backimg_guide)).getDescription().split("\n")[1]);
            ShadowCanvas dots = drawn(guide.findViewById(R.id.indicator_guide));
            int big = 0;
            // Finds the index of the largest of the four drawn circles, keeping the earlier one on
            // a tie; it must equal the page.
            for (int dot = 1; dot < 4; dot++) {
                big = dots.getDrawnCircle(dot).radius > dots.getDrawnCircle(big).radius ? dot : big;
            }
            assertEquals(page, big);
            // Nothing is started until the swipe past the last page.
            assertNull(nextStarted(guide));
            swipe(pager);
        }
        // Four distinct descriptions mean each page drew a different background.
        assertEquals(4, backgrounds.size());
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // With a token, leaving the guide opens the main screen instead of sign-in.
        AppPrefs.getInstance(guide).setToken("token");
        GuideViewActivity again = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        for (int page = 0; page < 4; page++) {
            swipe(again.findViewById(R.id.viewpager_guide));
        }
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** What the view draws, as Robolectric's canvas records it. */
    private static ShadowCanvas drawn(View view) {
        // The view needs a non-zero size from layout, or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void signInStoresTokenAndOpensMain() {
        account("13800000001", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_input_login_id, "13800000001");
        click(login, R.id.button_login);
        // Asserted right after the click with no waiting, so the missing-password tip is shown
        // within the click itself.
        assertEquals(login.getString(R.string.login_password_tips), toast());
        type(login, R.id.text_input_login_password, "wrong");
        click(login, R.id.button_login);
        // With the wrong password, the reply's toast arrives through the main looper and no token
        // is stored.
        waitFor(() -> "Wrong account or password".equals(toast()));
        assertNull(AppPrefs.getInstance(login).getToken());

        type(login, R.id.text_input_login_password, "secret");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        assertEquals(server.users.get("13800000001").token, AppPrefs.getInstance(login).getToken());
        // No value stored in the saveInfo preferences may equal the plain password.
        assertFalse(login.getSharedPreferences("saveInfo", 0).getAll().containsValue("secret"));
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void registerMakesAccountAndSignInGoesOnToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button starts RegisterActivity by an intent, which is reused below to
        // deliver its result.
        click(login, R.id.button_login_register);
        Intent toRegister = nextStarted(login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.registerPhoneEdit, PHONE);
        click(register, R.id.registerCodeButton);
        // The code is taken from what the server issued for the phone.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(register, R.id.registerCodeEdit, server.lastCode(PHONE));
        type(register, R.id.registerPasswordEdit, "secret");
        type(register, R.id.registerConfirmPasswordEdit, "secret");
        click(register, R.id.registerSubmitButton);
        waitFor(register::isFinishing);
        ((TimeButton) register.findViewById(R.id.registerCodeButton)).stopCountdown();
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(CryptoUtil.encode("secret"), server.users.get(PHONE).password);
        assertEquals(server.users.get(PHONE).token, AppPrefs.getInstance(login).getToken());

        // Feeds RESULT_OK to the sign-in screen as if registration had returned; this must open
        // the main screen and finish sign-in.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndSignsIn() {
        account(PHONE, "old");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_login_forgot);
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, nextStarted(login)).setup().get();
        TimeButton codeButton = forget.findViewById(R.id.forgetCodeButton);
        String before = codeButton.getText().toString();
        type(forget, R.id.forgetPhoneEdit, PHONE);
        click(forget, R.id.forgetCodeButton);
        // Waits for both the code on the server and a changed button text, which marks the
        // countdown as started.
        waitFor(() -> server.lastCode(PHONE) != null && !before.equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        type(forget, R.id.forgetCodeEdit, server.lastCode(PHONE));
        type(forget, R.id.forgetNewPasswordEdit, "newpass");
        type(forget, R.id.forgetConfirmPasswordEdit, "newpass");
        click(forget, R.id.submitButton);
        waitFor(forget::isFinishing);
        codeButton.stopCountdown();
        assertEquals(CryptoUtil.encode("newpass"), server.users.get(PHONE).password);

        // The sign-in screen was never finished by the reset flow, so it is reused with the new
        // password.
        type(login, R.id.text_input_login_id, PHONE);
        type(login, R.id.text_input_login_password, "newpass");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        assertEquals(server.users.get(PHONE).token, AppPrefs.getInstance(login).getToken());
    }

    @Test
    public void signOutByMineButtonByServerResult3AndByGestureLockOut() {
        signedIn(PHONE, "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The nickname equals the phone, as account() sets it, so this waits until the main screen
        // has loaded the user.
        waitFor(() -> PHONE.equals(((TextView) main.findViewById(R.id.nickname)).getText().toString()));
        click(main, R.id.main_tab_4);
        click(main, R.id.logout);
        assertSignedOut(main);

        // the token replaced by a sign-in on another phone: the next call is answered with result 3
        signedIn(PHONE, "secret").token = "elsewhere";
        MainActivity stale = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppPrefs.getInstance(stale).getToken() == null);
        assertEquals(stale.getString(R.string.account_exit), toast());
        assertSignedOut(stale);

        signedIn(PHONE, "secret");
        // The stored pattern is the top row: dots 0, 1 and 2.
        AppPrefs.getInstance(main).setGesturePwd("0,1,2,");
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        View dots = lock.findViewById(R.id.gestureLockView);
        // Dot 4 lies at the view's exact centre, so each tap yields the path 4 alone, which is not
        // the top row; the test expects the third such error to sign out.
        for (int wrong = 0; wrong < 3; wrong++) { // a tap on the middle dot alone
            dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dots.getWidth() / 2f, dots.getHeight() / 2f, 0));
            dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dots.getWidth() / 2f, dots.getHeight() / 2f, 0));
        }
        assertSignedOut(lock);
    }

    /** Session cleared, every screen closed, LogoutService and the sign-in screen started. */
    private static void assertSignedOut(Activity screen) {
        assertNull(AppPrefs.getInstance(screen).getToken());
        assertNull(AppPrefs.getInstance(screen).getPassword());
        assertTrue(screen.isFinishing());
        Set<String> started = new HashSet<>();
        // Drains every started activity and service, so the set holds all of them and none is left
        // over for a later check.
        for (Intent i; (i = nextStarted(screen)) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        for (Intent i; (i = shadowOf(screen.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(LoginActivity.class.getName()));
        assertTrue(started.contains(LogoutService.class.getName()));
    }
}
