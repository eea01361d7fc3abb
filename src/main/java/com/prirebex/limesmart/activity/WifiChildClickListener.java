/*
 * Handles a tap on a network in SelectWifiActivity's list. A tap in the supported group returns
 * that network's SSID to the caller under "ssid" with RESULT_OK and closes the activity. Taps in
 * any other group do nothing.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ExpandableListView;

import com.prirebex.limesmart.R;

class WifiChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectWifiActivity activity;

    WifiChildClickListener(SelectWifiActivity selectWifiActivity) {
        this.activity = selectWifiActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The group is matched by its title rather than its index, because the supported group is
        // missing when a scan finds no supported networks.
        if (this.activity.wifiGroups != null && this.activity.getString(R.string.wifi_list).equals(this.activity.wifiGroups.get(groupPosition).getTitle())) {
            ScanResult wifi = this.activity.wifiGroups.get(groupPosition).getObj().get(childPosition);
            Intent intent = new Intent();
            intent.putExtra("ssid", wifi.SSID);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
        // Returning false leaves the list's default child-click handling in place.
        return false;
    }
}
