/*
 * Shows nearby Wi-Fi networks in an expandable list for the user to pick from. onCreate registers
 * WifiScanReceiver for scan-result broadcasts, then starts a scan, and onDestroy unregisters the
 * receiver. Group and child clicks go to their own listeners, and stopScanAnimation hides the
 * scanning layout.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.WifiGroupAdapter;
import com.prirebex.limesmart.bean.WifiGroupListBean;

import java.util.ArrayList;

public class SelectWifiActivity extends BaseActivity {

    Context context;

    WifiManager wifiManager;
    ArrayList<WifiGroupListBean> wifiGroups;
    WifiGroupAdapter wifiAdapter;
    ExpandableListView wifiList;

    private View scanLayout;
    private WifiScanReceiver scanReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_wifi);
        context = this;

        initToolbar(getString(R.string.title_activity_select_wifi), true);
        setFooterVisible(true);

        scanLayout = findViewById(R.id.selectWifiScanLayout);
        wifiList = (ExpandableListView) findViewById(R.id.selectWifiList);
        wifiList.setOnGroupClickListener(new WifiGroupClickListener(this));
        wifiList.setOnChildClickListener(new WifiChildClickListener(this));

        // WifiScanReceiver fills the list when the scan results arrive.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new WifiScanReceiver(this);
        // Registered before startScan, so a result broadcast that arrives quickly is not missed.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The list stays empty, with the scan layout showing, until WifiScanReceiver handles the
        // results.
        wifiManager.startScan();

        hideFooter();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    /**
     * Uses GONE, so the scanning layout stops taking up space instead of only turning invisible.
     */
    void stopScanAnimation() {
        scanLayout.setVisibility(View.GONE);
    }
}
