/*
 * First screen of the firmware update. It needs a serializable versionInfo extra, shows the new
 * version name and its release notes, and the upgrade button starts the second update screen for a
 * result. When that screen returns RESULT_OK, this one passes it up and finishes.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.model.VersionInfoModel;

public class DeviceUpdate1Activity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private VersionInfoModel versionInfo;

    private TextView versionNameText;
    private TextView versionInfoText;
    private Button upgradeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_update_1);
        context = this;

        versionInfo = (VersionInfoModel) getIntent().getSerializableExtra("versionInfo");
        // Without versionInfo the activity finishes and returns before the toolbar and views are
        // set up, so nothing below this point runs for it.
        if (versionInfo == null) {
            finish();
            return;
        }

        initToolbar(getString(R.string.title_activity_device_update), true);
        setFooterVisible(true);

        versionNameText = (TextView) findViewById(R.id.updateNewVersionText);
        versionInfoText = (TextView) findViewById(R.id.updateInfoText);
        upgradeButton = (Button) findViewById(R.id.updateUpgradeButton);
        upgradeButton.setOnClickListener(this);

        // The version text is the prefix string followed by the new version name from the model.
        versionNameText.setText(getString(R.string.prefix_version) + versionInfo.getnVersionName());
        versionInfoText.setText(versionInfo.getVersionInfo());

        hideFooter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updateUpgradeButton) {
            Intent intent = new Intent();
            intent.setClass(context, DeviceUpdate2Activity.class);
            // The request code 1 is not checked. Any RESULT_OK from the child closes this screen.
            this.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
