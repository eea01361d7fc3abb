/*
 * First step of the add-device flow, which only offers a next button. openAdd2 starts the second
 * step for a result. When any later step reports RESULT_OK, this screen passes RESULT_OK up and
 * finishes, so one success closes every screen in the chain.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.prirebex.limesmart.R;

public class DeviceAdd1Activity extends BaseActivity {

    private Context context;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_add_1);
        context = this;

        initToolbar(getString(R.string.title_activity_device_add), true);
        setFooterVisible(true);

        nextButton = (Button) findViewById(R.id.addDeviceNextButton);
        nextButton.setOnClickListener(new DeviceAddClickListener(this));

        hideFooter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child that returns RESULT_OK ends this step. Any
        // other result leaves the user here.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void openAdd2() {
        Intent intent = new Intent();
        intent.setClass(context, DeviceAdd2Activity.class);
        // Request code 1 is used, but onActivityResult does not look at it.
        this.startActivityForResult(intent, 1);
    }
}
