/*
 * Runs the firmware update screen. It holds the shared BLE manager in update mode, registers a
 * callback under a fixed key, and shows one of three layouts. startUpdate resets progress and
 * schedules ticks, cancelUpdate stops the ticks, and showDone shows the finished layout. The
 * package-private fields progress, finished and updateState hold the state that the tick task and
 * callback in this package work with.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;
import com.prirebex.limesmart.view.RoundProgressBar;

public class DeviceUpdate2Activity extends BaseActivity {

    Context context;

    private LinearLayout updatingLayout;
    private LinearLayout idleLayout;
    private LinearLayout doneLayout;
    private Button cancelButton;
    RoundProgressBar progressBar;

    String udid;
    /**
     * startUpdate resets finished to false. The rest of the writes to this field and to
     * updateState happen outside this class.
     */
    boolean finished;
    int updateState;

    Handler handler = new Handler();

    int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_update_2);
        context = this;

        initToolbar(getString(R.string.title_activity_device_update), true);
        setFooterVisible(true);

        updatingLayout = (LinearLayout) findViewById(R.id.updateUpdatingLayout);
        idleLayout = (LinearLayout) findViewById(R.id.updateIdleLayout);
        doneLayout = (LinearLayout) findViewById(R.id.updateDoneLayout);
        cancelButton = (Button) findViewById(R.id.updateCancelButton);

        progressBar = (RoundProgressBar) findViewById(R.id.updateProgress);
        progressBar.setProgress(progress);

        cancelButton.setOnClickListener(new UpdateDoneClickListener(this));

        hideFooter();

        // Puts the shared manager into firmware-update mode, unlike the add flow, which uses pairing
        // mode. onDestroy resets it to unlock mode and removes this key.
        BleManager.getInstance(context).setModeUpdate();
        BleManager.getInstance(context).addCallback("DeviceUpdate2Activity", new DeviceUpdateCallback(this));
    }

    @Override
    protected void onDestroy() {
        // The tick runnable is removed before the BLE mode is reset, so no tick runs after
        // teardown.
        handler.removeCallbacks(progressRunnable);
        BleManager.getInstance(context).setModeUnlock();
        BleManager.getInstance(context).removeCallback("DeviceUpdate2Activity");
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
     * This is built as the object is created, so it exists before onCreate, and startUpdate,
     * cancelUpdate and onDestroy all work on the same instance.
     */
    Runnable progressRunnable = new ProgressUpdateTask(this);

    /**
     * Shows the updating layout and cancels pending progress ticks. A non-zero updateState also
     * sends the lock the frame that stops the firmware update.
     */
    public void cancelUpdate() {
        // Only the layout held in updatingLayout stays visible. The other two are hidden.
        updatingLayout.setVisibility(View.VISIBLE);
        idleLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.GONE);

        handler.removeCallbacks(progressRunnable);

        if (updateState != 0) {
            BleManager.getInstance(context).stopUpdate();
        }
    }

    /**
     * Progress goes back to 0 and finished to false before the first tick, so a second start
     * begins from a clean state.
     */
    public void startUpdate() {
        progress = 0;
        finished = false;

        updatingLayout.setVisibility(View.GONE);
        idleLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);

        // The first tick runs 900 ms after this call. If startUpdate is called twice before that,
        // two ticks are queued.
        handler.postDelayed(progressRunnable, 900);
    }

    /**
     * This only changes visibility. It does not touch the handler, the progress or the BLE mode.
     */
    public void showDone() {
        updatingLayout.setVisibility(View.GONE);
        idleLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
    }
}
