/*
 * Shows details for the device whose id is stored in AppPrefs. onCreate binds the text views and
 * then calls loadInfo, which shows the footer and asks the API for the device. The response is
 * parsed as the device bean type and handed to a handler that holds this activity.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.DeviceModel;

public class DeviceInfoActivity extends BaseActivity {

    Context context;

    private String udid;

    /**
     * These views and deviceModel are package-private, so classes in this package, such as the
     * response handler given this activity, can reach them.
     */
    TextView nameText;
    TextView versionText;
    TextView statusText;
    TextView deviceIdText;
    TextView wifiText;
    TextView ownerText;

    DeviceModel deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_info);
        context = this;

        udid = AppPrefs.getInstance(context).getDeviceId();

        initToolbar(getString(R.string.title_activity_device_info), true);
        setFooterVisible(true);

        nameText = (TextView) findViewById(R.id.deviceInfoNameText);
        versionText = (TextView) findViewById(R.id.deviceInfoVersionText);
        statusText = (TextView) findViewById(R.id.deviceInfoStatusText);
        deviceIdText = (TextView) findViewById(R.id.deviceInfoMacText);
        wifiText = (TextView) findViewById(R.id.deviceInfoIpText);
        ownerText = (TextView) findViewById(R.id.deviceInfoTimeText);

        loadInfo();
    }

    /**
     * This method is public and can be called again to reload. Each call shows the footer and
     * sends a new request.
     */
    public void loadInfo() {
        showFooter();
        ApiRequests.getDevice(context, AppPrefs.getInstance(context).getUsername(), udid, new DeviceInfoResponseHandler(this, TypeTokens.getDeviceBeanType()));
    }

}
