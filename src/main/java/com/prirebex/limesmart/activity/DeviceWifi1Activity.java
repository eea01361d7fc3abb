/*
 * Collects Wi-Fi credentials for the device. The SSID field is pre-filled from the phone's current
 * connection, or with a placeholder string when none can be read. submitWifi checks both fields
 * and opens the connect screen with request code 2. Request code 1 returns a chosen SSID from a
 * selection screen. Leaving this screen, by back or close, always reports RESULT_OK to its caller.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.ToastUtils;

public class DeviceWifi1Activity extends BaseActivity {

    Context context;

    private String defaultSsid;

    private RelativeLayout wifiLayout;
    private EditText ssidEdit;
    private EditText passwordEdit;

    private Button submitButton;
    private Button laterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_wifi_1);
        context = this;

        initToolbar(getString(R.string.title_activity_device_wifi), true);
        setFooterVisible(true);

        // The placeholder comes from a string resource. submitWifi rejects it as an SSID, so the
        // user must change it.
        defaultSsid = getString(R.string.string_default_ssid);

        wifiLayout = (RelativeLayout) findViewById(R.id.wifiSsidLayout);

        ssidEdit = (EditText) findViewById(R.id.wifiSsidEdit);
        passwordEdit = (EditText) findViewById(R.id.wifiPasswordEdit);

        submitButton = (Button) findViewById(R.id.submitButton);
        laterButton = (Button) findViewById(R.id.wifiSecondButton);

        if (getString(R.string.string_default_ssid).equals(defaultSsid)) {
            if (AppUtils.isNetworkAvailable(context)) {
                String currentSsid = getCurrentSsid();
                // Android reports "<unknown ssid>" when the SSID cannot be read, and that is
                // treated the same as no SSID.
                if (TextUtils.isEmpty(currentSsid) || "<unknown ssid>".equals(currentSsid)) {
                    ssidEdit.setText(defaultSsid);
                } else {
                    // Android wraps a readable SSID in double quotes, so "HomeNet" with quotes is
                    // shown as HomeNet. Every quote character is removed, including any inside the
                    // name.
                    ssidEdit.setText(currentSsid.replace("\"", ""));
                }
            } else {
                ssidEdit.setText(defaultSsid);
            }
        }

        wifiLayout.setOnClickListener(new Wifi1SelectClickListener(this));
        submitButton.setOnClickListener(new Wifi1SubmitClickListener(this));
        laterButton.setOnClickListener(new Wifi1DoneClickListener(this));

        hideFooter();
    }

    /**
     * This returns null when the system gives no connection info. onCreate treats that like an
     * empty SSID.
     */
    private String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            return info.getSSID();
        }
        return null;
    }

    /**
     * Back goes through closeActivity, so it also sets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        this.closeActivity();
    }

    @Override
    public void closeActivity() {
        // The caller gets RESULT_OK even when the user leaves without submitting anything.
        setResult(Activity.RESULT_OK);
        super.closeActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 2 is the connect screen. Its success closes this screen and passes RESULT_OK
            // up.
            if (requestCode == 2) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 1) {
                // A request 1 result must carry a data intent. An empty or missing ssid extra
                // leaves the field unchanged.
                String ssid = data.getStringExtra("ssid");
                if (!TextUtils.isEmpty(ssid)) ssidEdit.setText(ssid);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void submitWifi() {
        // Both values are trimmed, so spaces at either end of the SSID or password are dropped
        // before checking and sending.
        String wifiSsid = ssidEdit.getText().toString().trim();
        String wifiPassword = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(wifiSsid) || getString(R.string.string_default_ssid).equals(wifiSsid)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_ssid));
            ssidEdit.requestFocus();
            return;
        }
        // An SSID with any non-ASCII character is rejected.
        if (AppUtils.containsNonAscii(wifiSsid)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_ssid_has_chinese));
            ssidEdit.requestFocus();
            return;
        }
        // The limit is 30 characters after trimming. A 31-character SSID is rejected. The password
        // below has the same limit.
        if (wifiSsid.length() > 30) {
            ToastUtils.showInfoToast(context, getString(R.string.error_ssid_too_long));
            ssidEdit.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(wifiPassword)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_wifi_password));
            passwordEdit.requestFocus();
            return;
        }
        if (wifiPassword.length() > 30) {
            ToastUtils.showInfoToast(context, getString(R.string.error_wifi_password_too_long));
            passwordEdit.requestFocus();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, DeviceWifi2Activity.class);
        intent.putExtra("wifi_name", wifiSsid);
        intent.putExtra("wifi_password", wifiPassword);
        // Request code 2 is the branch in onActivityResult that passes success up.
        this.startActivityForResult(intent, 2);
    }
}
