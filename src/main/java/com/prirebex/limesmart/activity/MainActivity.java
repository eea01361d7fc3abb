/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, never
 * replacing, while colouring the current tab's label. Creation also registers a push-action
 * receiver and a BLE callback under the key "MainActivity", starts BleManager if Bluetooth is on
 * (otherwise it asks the user), and enables the push agent. onDestroy removes the receiver and the
 * callback. Results from started screens make the current tab's fragment reload through
 * onSelected.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;
import com.prirebex.limesmart.push.MyPushIntentService;
import com.umeng.message.PushAgent;

/**
 * Main screen: four tab fragments, added once and then shown or hidden.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    /**
     * Index into fragments and tabViews of the tab now shown. selectTab hides
     * fragments[currentTab], so this must always match the visible fragment.
     */
    int currentTab;
    BaseFragment[] fragments;
    PushAgent pushAgent;

    private TextView[] tabViews;
    private MainActivityReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        context = this;

        // fragments and tabViews line up by index and must keep the same length, because the loops
        // index one array by the other's positions.
        fragments = new BaseFragment[]{new DeviceHomeFragment(), new KeyListFragment(), new DeviceTabFragment(), new MineFragment()};
        tabViews = new TextView[]{(TextView) findViewById(R.id.main_tab_1), (TextView) findViewById(R.id.main_tab_2),
                (TextView) findViewById(R.id.main_tab_3), (TextView) findViewById(R.id.main_tab_4)};

        // Added last to first: each fragment sets up the toolbar when created, so the first tab's goes last.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = fragments.length - 1; i >= 0; i--) {
            transaction.add(R.id.main_container, fragments[i]);
            if (i > 0) {
                transaction.hide(fragments[i]);
            }
            // Clicks on every tab land in onClick, which maps the view back to its index.
            tabViews[i].setOnClickListener(this);
        }
        transaction.commit();
        // Only sets currentTab and colours tab 0. Fragment 0 is already the one left unhidden.
        selectTabView(0);

        receiver = new MainActivityReceiver(this);
        // Matched by unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(MyPushIntentService.ACTION_PUSH));

        // The key lets onDestroy remove exactly this callback.
        BleManager.getInstance(context).addCallback("MainActivity", new MainBleCallback(this));
        if (BleManager.getInstance(context).isBluetoothEnabled()) {
            BleManager.getInstance(context).start();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.info_title));
            builder.setMessage(getString(R.string.bluetooth_off));
            builder.setPositiveButton(getString(R.string.ok), new EnableBluetoothClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new BluetoothCancelClickListener(this));
            builder.create().show();
        }

        pushAgent = PushAgent.getInstance(context);
        // PushRegisterCallback receives the outcome of enabling push.
        pushAgent.enable(new PushRegisterCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Both removals mirror registrations made in onCreate. Without them, the destroyed
        // activity would stay registered for broadcasts and BLE events.
        unregisterReceiver(receiver);
        BleManager.getInstance(context).removeCallback("MainActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Compares views by identity. A view that is not a tab matches nothing and leaves the tab
        // unchanged.
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the old tab and shows the new one in a single transaction. Selecting the current
        // tab hides and then shows the same fragment.
        transaction.hide(fragments[currentTab]);
        transaction.show(fragments[index]);
        transaction.commit();
        selectTabView(index);
    }

    private void selectTabView(int index) {
        // Recorded before recolouring so that the next selectTab hides the right fragment.
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.common_main_orange : R.color.black));
        }
    }

    public void setPushAlias() {
        // Runs SetAliasRunnable on a new thread, off the UI thread.
        new Thread(new SetAliasRunnable(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is tested first, so a delete_device extra on that result is never read.
        if (requestCode == 1) {
            // Back from the Bluetooth switch-on request
            if (resultCode == RESULT_OK) {
                BleManager.getInstance(context).start();
            }
        } else if (data != null && data.getBooleanExtra("delete_device", false)) {
            // The user's own lock was deleted from the key screen: reload, then back to Home
            fragments[currentTab].onSelected(3);
        } else {
            // A screen started by a tab came back: reload that tab
            fragments[currentTab].onSelected(currentTab);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
