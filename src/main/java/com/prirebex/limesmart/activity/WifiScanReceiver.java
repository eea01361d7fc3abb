/*
 * Handles a scan-results broadcast for SelectWifiActivity. It stops the scan animation and splits
 * the networks into supported ones and unsupported ones, where an SSID with non-ASCII characters
 * or one that is5gNetwork flags counts as unsupported. It then builds up to two titled groups with
 * the supported group first, installs a new adapter and expands every group.
 */
package com.prirebex.limesmart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.WifiGroupAdapter;
import com.prirebex.limesmart.bean.WifiGroupListBean;
import com.prirebex.limesmart.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

class WifiScanReceiver extends BroadcastReceiver {
    final SelectWifiActivity activity;

    WifiScanReceiver(SelectWifiActivity selectWifiActivity) {
        this.activity = selectWifiActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast with another action is ignored.
        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            int i;
            this.activity.stopScanAnimation();
            List<ScanResult> results = this.activity.wifiManager.getScanResults();
            // When getScanResults returns null, the previous groups and adapter stay as they are.
            if (results != null) {
                ArrayList<ScanResult> supportedList = new ArrayList<>();
                ArrayList<ScanResult> unsupportedList = new ArrayList<>();
                for (i = 0; i < results.size(); i++) {
                    ScanResult scanResult = results.get(i);
                    // For example, an ASCII SSID that is5gNetwork flags goes to the gray group,
                    // while a plain ASCII SSID that it does not flag goes to the supported group.
                    if (AppUtils.containsNonAscii(scanResult.SSID) || AppUtils.is5gNetwork(scanResult.SSID)) {
                        unsupportedList.add(scanResult);
                    } else {
                        supportedList.add(scanResult);
                    }
                }
                // Replaced on every scan, so WifiChildClickListener always reads the groups
                // currently on screen.
                this.activity.wifiGroups = new ArrayList<>();
                // Empty groups are left out, so with no supported networks the gray group sits at
                // index 0.
                if (supportedList.size() > 0) {
                    WifiGroupListBean wifiGroupListBean = new WifiGroupListBean();
                    wifiGroupListBean.setTitle(this.activity.getString(R.string.wifi_list));
                    wifiGroupListBean.setObj(supportedList);
                    this.activity.wifiGroups.add(wifiGroupListBean);
                }
                if (unsupportedList.size() > 0) {
                    WifiGroupListBean wifiGroupListBean = new WifiGroupListBean();
                    wifiGroupListBean.setTitle(this.activity.getString(R.string.wifi_list_gray));
                    wifiGroupListBean.setObj(unsupportedList);
                    this.activity.wifiGroups.add(wifiGroupListBean);
                }
                this.activity.wifiAdapter = new WifiGroupAdapter(this.activity.context, this.activity.wifiGroups);
                this.activity.wifiList.setAdapter(this.activity.wifiAdapter);
                // Every group is expanded after the adapter is set, because WifiGroupClickListener
                // blocks manual expanding.
                for (i = 0; i < this.activity.wifiGroups.size(); i++) {
                    this.activity.wifiList.expandGroup(i);
                }
            }
        }
    }
}
