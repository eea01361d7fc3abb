/*
 * Saves the master notification setting for the current username, then mirrors the new state onto
 * the sound switch. When that state changes, NotifySoundSwitchListener fires and stores the sound
 * setting too.
 */
package com.prirebex.limesmart.activity;

import android.widget.CompoundButton;

import com.prirebex.limesmart.common.AppPrefs;

class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MineFragment fragment;

    NotifySwitchListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.getInstance(this.fragment.context).setNotifyAll(AppPrefs.getInstance(this.fragment.context).getUsername(), isChecked);
        this.fragment.notifySoundSwitch.setChecked(isChecked);
    }
}
