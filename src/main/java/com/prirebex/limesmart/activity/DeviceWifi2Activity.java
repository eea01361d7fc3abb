/*
 * Sends Wi-Fi credentials to the device over BLE. It reads the SSID and password from its intent,
 * gives them to the shared BLE manager, switches the manager to Wi-Fi mode and registers a status
 * listener under a fixed key. It then starts a polling task on a background thread. onDestroy sets
 * the manager back to unlock mode and removes the listener.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;

public class DeviceWifi2Activity extends BaseActivity {

    Context context;

    /**
     * Most of these fields are package-private, so the listener and polling task in this package
     * can reach them.
     */
    String wifiName;
    private String wifiPassword;
    String connectionInfo;
    LinearLayout configLayout;
    LinearLayout statusLayout;
    LinearLayout doneLayout;
    ImageView statusImage;
    ImageView statusIcon;
    TextView statusText;
    private Button retryButton;

    /**
     * This class never sets connected. It is package-private for the callback and task classes.
     */
    boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_wifi_2);
        context = this;

        wifiName = getIntent().getStringExtra("wifi_name");
        wifiPassword = getIntent().getStringExtra("wifi_password");

        initToolbar(getString(R.string.title_activity_device_wifi), true);
        setFooterVisible(true);

        configLayout = (LinearLayout) findViewById(R.id.wifiResultLayoutOne);
        statusLayout = (LinearLayout) findViewById(R.id.wifiResultLayoutTwo);
        doneLayout = (LinearLayout) findViewById(R.id.wifiResultLayoutThree);

        statusImage = (ImageView) findViewById(R.id.wifiStatusImage);
        statusIcon = (ImageView) findViewById(R.id.wifiLoadingImage);

        statusText = (TextView) findViewById(R.id.wifiStatusText);
        retryButton = (Button) findViewById(R.id.wifiRetryButton);

        retryButton.setOnClickListener(new Wifi2DoneClickListener(this));

        hideFooter();

        // Credentials reach the manager before it enters Wi-Fi setup mode. The callback key
        // must match the one onDestroy removes.
        BleManager.getInstance(context).setWifiInfo(wifiName, wifiPassword);
        BleManager.getInstance(context).setModeWifi();
        BleManager.getInstance(context).addCallback("DeviceWifi2Activity", new DeviceStatusListener(this));
        startConnect();
    }

    @Override
    protected void onDestroy() {
        BleManager.getInstance(context).setModeUnlock();
        BleManager.getInstance(context).removeCallback("DeviceWifi2Activity");
        super.onDestroy();
    }

    final void startConnect() {
        // Each call starts a new thread, so calling startConnect again runs a second poller next
        // to any that is still running.
        new Thread(new WifiPollingTask(this)).start();
    }

    /**
     * This is package-private so the polling task or listener can trigger it. The dialog's only
     * button uses a dismiss-only listener.
     */
    void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.Tip));
        builder.setMessage(getString(R.string.Tip_Connect_Timeout));
        builder.setPositiveButton(getString(R.string.OK), new DismissClickListener());
        builder.create().show();
    }

}
