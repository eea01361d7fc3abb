/*
 * Asks for the stored gesture pattern before the user can go on. canBack comes from the can_back
 * extra, which defaults to false, and it controls two things: whether the logout link is shown and
 * whether key presses are handled. The stored gesture string is turned into point indexes. The
 * lock view is set up, with three attempts and a completion listener, only when more than one
 * index results.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.view.gesture.util.GestureAngles;
import com.prirebex.limesmart.view.gesture.widget.CustomLockView;

public class GestureLockActivity extends BaseActivity {

    Context context;

    /**
     * This is package-private, so the gesture and logout listeners in this package can read it.
     */
    boolean canBack;

    private int[] passwordIndexes;

    TextView titleText;
    private TextView logoutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gesture_lock);
        context = this;

        canBack = getIntent().getBooleanExtra("can_back", false);

        initToolbar(getString(R.string.string_gesture_activity_title), false);
        setFooterVisible(true);

        initViews();

        String gesturePwd = AppPrefs.getInstance(context).getGesturePwd();
        passwordIndexes = GestureAngles.stringToInts(context, gesturePwd);

        // With zero or one index, no limit, status or listener is set on the lock view, so drawing
        // a pattern does nothing.
        if (passwordIndexes.length > 1) {
            CustomLockView customLockView = (CustomLockView) findViewById(R.id.gestureLockView);
            customLockView.setmIndexs(passwordIndexes);
            // The view is allowed three failed attempts.
            customLockView.setErrorTimes(3);
            customLockView.setStatus(1);
            customLockView.setShow(false);
            customLockView.setOnCompleteListener(new GestureLockListener(this, customLockView));
        }

        hideFooter();
    }


    private void initViews() {
        titleText = (TextView) findViewById(R.id.gestureTitleText);
        logoutText = (TextView) findViewById(R.id.gestureLogoutText);
        // Logout is shown only when the user cannot go back, which gives the locked-in user a way
        // out.
        if (canBack) {
            logoutText.setVisibility(View.GONE);
        } else {
            logoutText.setVisibility(View.VISIBLE);
        }
        logoutText.setOnClickListener(new GestureLogoutClickListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (canBack) {
            return super.onKeyDown(keyCode, event);
        } else {
            // This returns false without calling super, so when canBack is false the activity's
            // default key handling is skipped for every key.
            return false;
        }
    }
}
