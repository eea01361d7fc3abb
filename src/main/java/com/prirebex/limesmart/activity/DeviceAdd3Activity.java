/*
 * Last step of adding a device, where the user names it. It reads udid and kdata from the intent
 * that step two built. submit checks that the name is not blank and then sends the register
 * request, with the current username, device id, name and kdata. A RESULT_OK from a child is
 * passed up to step two.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;

public class DeviceAdd3Activity extends BaseActivity {

    Context context;

    String udid;
    String kdata;

    private EditText nameEdit;

    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_add_3);
        context = this;

        // Either extra can be null here if step two never set it. The value goes to the request
        // unchanged.
        udid = getIntent().getStringExtra("udid");
        kdata = getIntent().getStringExtra("kdata");

        initToolbar(getString(R.string.title_activity_device_name), true);
        setFooterVisible(true);

        nameEdit = (EditText) findViewById(R.id.addDevice3NameEdit);

        submitButton = (Button) findViewById(R.id.addDeviceNextButton);
        submitButton.setOnClickListener(new NextStepClickListener(this));

        hideFooter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void submit() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed before this check, so a name made only of spaces is rejected.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_device_no_name));
            nameEdit.requestFocus();
            return;
        }

        // The button label works as an in-flight flag. While it reads the loading string, more
        // taps send nothing. Submission only works again once something sets a different label.
        if (!getString(R.string.string_btn_loading).equals(submitButton.getText())) {
            submitButton.setText(getString(R.string.string_btn_loading));
            // The stored username is passed as both of the first two arguments.
            ApiRequests.registDevice(context, AppPrefs.getInstance(context).getUsername(), AppPrefs.getInstance(context).getUsername(), udid, name, kdata, new BindDeviceResponseHandler(this, TypeTokens.getBaseBeanType()));
        }
    }
}
