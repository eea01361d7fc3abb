package com.prirebex.limesmart.activity;

import android.content.Intent;

import com.prirebex.limesmart.AppTest;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppTest {

    @Test
    public void splashRoutesToGuideThenSignInThenMain() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(first::isFinishing);
        assertEquals(GuideViewActivity.class.getName(), nextStarted(first).getComponent().getClassName());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(second::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setToken("token");
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(third::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(third).getComponent().getClassName());
    }

    @Test
    public void signInStoresTokenAndOpensMain() {
        account("13800000001", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_input_login_id, "13800000001");
        type(login, R.id.text_input_login_password, "wrong");
        click(login, R.id.button_login);
        waitFor(() -> toast() != null);
        assertNull(AppPrefs.getInstance(login).getToken());

        type(login, R.id.text_input_login_password, "secret");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        assertEquals(server.users.get("13800000001").token, AppPrefs.getInstance(login).getToken());
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
