/*
 * Second step of adding a device. It holds the shared BLE manager in pairing mode while it is open
 * and receives events through a callback registered under a fixed key. resetSearch swaps the
 * searching layout for the result layout and schedules the progress task on the main-thread
 * handler. openAdd3 sends udid and kdata to the naming step and closes this one when that step
 * succeeds.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;
import com.prirebex.limesmart.view.RoundProgressBar;

public class DeviceAdd2Activity extends BaseActivity {

    Context context;

    /**
     * These are package-private so other classes in this package can fill them in. openAdd3 sends
     * both as extras, including any that are still null.
     */
    String udid;
    String kdata;

    LinearLayout searchingLayout;
    LinearLayout resultLayout;
    RoundProgressBar progressBar;

    /**
     * The Handler is created on the thread that builds the activity, so progress ticks posted to
     * it run on that thread.
     */
    Handler handler = new Handler();

    int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_add_2);
        context = this;

        initToolbar(getString(R.string.title_activity_device_add), true);
        setFooterVisible(true);

        searchingLayout = (LinearLayout) findViewById(R.id.addDevice2SearchingLayout);
        resultLayout = (LinearLayout) findViewById(R.id.addDevice2ResultLayout);
        progressBar = (RoundProgressBar) findViewById(R.id.addDevice2SearchProgress);
        progressBar.setProgress(progress);

        hideFooter();

        // Puts the shared BLE manager into pairing mode and registers under this class name.
        // onDestroy must remove the same key and set the manager back to unlock mode.
        BleManager.getInstance(context).setModePair();
        BleManager.getInstance(context).addCallback("DeviceAdd2Activity", new DeviceAdd2Callback(this));
    }

    @Override
    protected void onDestroy() {
        // Pending progress ticks are removed first, so none runs after the activity is torn down.
        handler.removeCallbacks(progressRunnable);
        BleManager.getInstance(context).setModeUnlock();
        BleManager.getInstance(context).removeCallback("DeviceAdd2Activity");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field initializers run when the object is built, before onCreate, so this runnable already
     * exists when resetSearch posts it and when onDestroy removes it.
     */
    Runnable progressRunnable = new ConnectProgressTask(this);

    public void resetSearch() {
        // kdata is cleared, so a value left over from an earlier search is never sent to the next
        // step.
        kdata = null;
        searchingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // The first tick runs after 100 ms. onDestroy removes this same runnable instance.
        handler.postDelayed(progressRunnable, 100);
    }

    public void openAdd3() {
        Intent intent = new Intent();
        intent.setClass(context, DeviceAdd3Activity.class);
        intent.putExtra("udid", udid);
        intent.putExtra("kdata", kdata);
        this.startActivityForResult(intent, 1);
    }
}
