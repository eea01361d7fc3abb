/*
 * Saves the notification-sound switch for the current username and keeps that switch off while the
 * master notification switch is off.
 */
package com.prirebex.limesmart.activity;

import android.widget.CompoundButton;

import com.prirebex.limesmart.common.AppPrefs;

class NotifySoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MineFragment fragment;

    NotifySoundSwitchListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.getInstance(this.fragment.context).setNotifyMusic(AppPrefs.getInstance(this.fragment.context).getUsername(), isChecked);
        // If the master switch is off, an attempt to turn sound on is undone. That
        // setChecked(false) re-enters this listener, so false is stored as well.
        if (!this.fragment.notifySwitch.isChecked())
        {
            this.fragment.notifySoundSwitch.setChecked(false);
        }
    }
}
