package com.prirebex.limesmart.activity;

import android.widget.CompoundButton;

import com.prirebex.limesmart.common.AppPrefs;

class GestureSubSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MineFragment fragment;

    GestureSubSwitchListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.getInstance(this.fragment.context).setNotifyMusic(AppPrefs.getInstance(this.fragment.context).getUsername(), isChecked);
        if (!this.fragment.autoLoginSwitch.isChecked())
        {
            this.fragment.gestureSwitch.setChecked(false);
        }
    }
}
