/*
 * Returns true for every group click, which consumes it, so tapping a header never collapses or
 * expands a group; WifiScanReceiver expands them all.
 */
package com.prirebex.limesmart.activity;

import android.view.View;
import android.widget.ExpandableListView;

class WifiGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectWifiActivity activity;

    WifiGroupClickListener(SelectWifiActivity selectWifiActivity) {
        this.activity = selectWifiActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
