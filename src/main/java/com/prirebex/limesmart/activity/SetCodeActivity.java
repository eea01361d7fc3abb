/*
 * Settings screen for the lock codes, with a row to change the password, a switch for the gesture
 * code and a row for the gesture. The switch shows whether AppPrefs holds a non-empty gesture
 * password. showGestureState sets the switch under the updating flag so the switch listener can
 * tell code changes from user taps. Results from started screens refresh that state.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Switch;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;

public class SetCodeActivity extends BaseActivity {

    Context context;

    // True while the code sets the switch, so GestureSwitchListener ignores it.
    boolean updating;

    private Switch gestureSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_code);
        context = this;

        initToolbar(getString(R.string.title_activity_set_code), true);
        setFooterVisible(true);

        gestureSwitch = (Switch) findViewById(R.id.setCodeGestureSwitch);
        showGestureState();

        findViewById(R.id.setCodePasswordLayout).setOnClickListener(new EditPwdClickListener(this));
        gestureSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
        findViewById(R.id.setCodeGestureLayout).setOnClickListener(new GestureLockClickListener(this));

        hideFooter();
    }

    private void showGestureState() {
        // The flag must wrap setChecked; without it, the listener would treat this refresh as a
        // user toggle.
        updating = true;
        // A null or empty stored gesture leaves the switch unchecked.
        gestureSwitch.setChecked(!TextUtils.isEmpty(AppPrefs.getInstance(context).getGesturePwd()));
        updating = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verified gesture: code 2 goes on to draw a new one, code 3 clears it.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Intent intent = new Intent();
            intent.setClass(context, GestureSetActivity.class);
            // Request code 1 is for the gesture drawing screen. Its result falls through to
            // showGestureState below.
            startActivityForResult(intent, 1);
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            // Storing null makes the following showGestureState uncheck the switch.
            AppPrefs.getInstance(context).setGesturePwd(null);
        }
        // Runs for every result except code 2 with RESULT_OK, including cancelled ones.
        showGestureState();
    }
}
