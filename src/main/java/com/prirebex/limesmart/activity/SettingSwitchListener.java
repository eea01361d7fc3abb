/*
 * Stores the checked state as the notification-sound preference for the current username;
 * MineFragment creates one in its constructor as switchListener.
 */
package com.prirebex.limesmart.activity;

import android.widget.CompoundButton;

import com.prirebex.limesmart.common.AppPrefs;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MineFragment fragment;

    SettingSwitchListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.getInstance(this.fragment.context).setNotifyMusic(AppPrefs.getInstance(this.fragment.context).getUsername(), isChecked);
    }
}
