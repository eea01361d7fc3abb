/*
 * Renames the device whose id and name are stored in AppPrefs. The current name is pre-filled.
 * save trims the input, rejects an empty name or one longer than 15 characters, and then sends the
 * modify request. The new name goes both to the request and to its response handler.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;

public class DeviceEditActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private String deviceId;
    private String deviceName;

    private EditText nameEdit;

    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_edit);
        context = this;

        deviceId = AppPrefs.getInstance(context).getDeviceId();
        deviceName = AppPrefs.getInstance(context).getDeviceName();

        initToolbar(getString(R.string.title_activity_device_edit_name), true);
        setFooterVisible(true);

        nameEdit = (EditText) findViewById(R.id.editDeviceNameEdit);
        saveButton = (Button) findViewById(R.id.editDeviceSaveButton);
        // The field is only pre-filled when a stored name exists. Otherwise the edit box keeps its
        // layout default.
        if (!TextUtils.isEmpty(deviceName)) nameEdit.setText(deviceName);
        saveButton.setOnClickListener(this);

        hideFooter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editDeviceSaveButton) {
            save();
        }
    }

    public void save() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_device_edit_no_name));
            nameEdit.requestFocus();
            return;
        }
        // The limit counts trimmed characters. A 15-character name passes and a 16-character one
        // is rejected with a toast.
        if (name.length() > 15) {
            ToastUtils.showInfoToast(context, getString(R.string.error_device_name_too_long));
            nameEdit.requestFocus();
            return;
        }

        // The "editing" label doubles as a busy flag. A second tap while a request is pending does
        // nothing.
        if (!getString(R.string.string_btn_editing).equals(saveButton.getText())) {
            saveButton.setText(getString(R.string.string_btn_editing));
            // The response handler is given the new name as well as this activity, because the
            // request itself returns a base bean type.
            ApiRequests.modifyDevice(context, AppPrefs.getInstance(context).getUsername(), deviceId, name, new EditDeviceResponseHandler(this, TypeTokens.getBaseBeanType(), name));
        }
    }
}
