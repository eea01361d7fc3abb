/*
 * Home screen for the chosen lock device. On creation it shows a placeholder, fetches the user's
 * device list and checks the server for a newer app build. loadDevices keeps only devices with
 * status 1, syncs DeviceDao with the list, picks the saved selection or the first device, and
 * stores it in AppPrefs. showDevice then sets the visible widgets and, for key type 1, calls
 * loadLogs. The toolbar opens a blurred device picker whose item clicks go through the same
 * store-and-show path, and BLE callbacks stay registered only while the fragment is visible.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.network.async.http.TypedResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.DeviceAdapter;
import com.prirebex.limesmart.adapter.LogAdapter;
import com.prirebex.limesmart.bean.AppVersionInfoBean;
import com.prirebex.limesmart.bean.DeviceListBean;
import com.prirebex.limesmart.bean.LogListBean;
import com.prirebex.limesmart.ble.BleManager;
import com.prirebex.limesmart.ble.core.PeripheralListener;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.BitmapUtils;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.AppVersionInfoModel;
import com.prirebex.limesmart.model.DeviceModel;
import com.prirebex.limesmart.model.LogModel;
import com.prirebex.limesmart.view.BlurListDialog;
import com.prirebex.limesmart.view.DialogCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;

public class DeviceHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Active devices (status 1) from the last successful loadDevices; null until then. The picker
     * adapter is built from this list, so a picker row position is used directly as an index into
     * it.
     */
    ArrayList<DeviceModel> devices;

    /**
     * Logs from the last loadLogs call; set to null when the request or its result fails, which
     * empties the list view.
     */
    ArrayList<LogModel> logs;

    /**
     * Built anew on each update click; the download callbacks dismiss whichever instance is stored
     * here.
     */
    ProgressDialog progressDialog;
    private ImageView powerIcon;
    private TextView powerText;

    ImageView statusImage;
    private Button addButton;
    private TextView emptyText;
    ListView logListView;

    /**
     * Mirrors the device ID saved in AppPrefs: refreshSelection reloads it, the selection paths
     * write both at once, and loadLogs sends it.
     */
    String selectedDeviceId;
    /**
     * When empty or equal to the hint_device string, showDevice treats the screen as having no
     * device and shows the add button.
     */
    String selectedDeviceName;
    /**
     * The hosting activity, set first in onActivityCreated; every method here uses it, so none may
     * run before that.
     */
    Context context;
    LogAdapter logAdapter;
    /**
     * Created once in initDeviceDialog; its list adapter is replaced each time the picker opens.
     */
    private BlurListDialog deviceDialog;
    private DeviceAdapter deviceAdapter;

    /**
     * Resets the BLE manager to unlock mode, then registers under the key "HomeFragment";
     * onHiddenChanged and onDestroy remove the same key, so all places must use the same string.
     */
    private void startBleListening() {
        BleManager.getInstance(context).setModeUnlock();
        BleManager.getInstance(context).addCallback("HomeFragment", new PeripheralListener() {
            @Override
            public void onAdvertiseResult(boolean success) {

            }

            @Override
            public void onConnectionStateChanged(int newState) {

            }

            @Override
            public void onCmdStateChanged(int cmdState, String data) {
                // Only command state 2 raises a dialog; every other state is ignored.
                switch (cmdState) {
                    case 2:
                        // The BLE callback may arrive off the main thread, so the dialog is posted
                        // to the UI thread. onDestroy removes this callback before getActivity()
                        // can return null.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is built from the activity context, because an
                                // AlertDialog needs a window token.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(getString(R.string.info_title));
                                builder.setMessage(getString(R.string.ble_connection_error));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });
                                builder.create().show();
                            }
                        });
                        break;
                }

            }
        });
    }


    /**
     * Sets the status image, add button, battery widgets and log list for one device. With no real
     * selected name it shows the grey lock and the add button. With a name but a null device, as
     * in the placeholder call from onActivityCreated, it shows the plain lock with everything else
     * hidden. With a device, key type 1 shows the battery and logs, and any other key type shows
     * the family lock and the empty text.
     */
    private void showDevice(DeviceModel device) {
        // loadDevices clears selectedDeviceName before calling showDevice(null) when no device is
        // active, so that case lands here and offers the add button.
        if (TextUtils.isEmpty(selectedDeviceName) || getString(R.string.hint_device).equals(selectedDeviceName)) {
            // Re-reads the stored name so the title matches what AppPrefs holds.
            selectedDeviceName = AppPrefs.getInstance(context).getDeviceName();
            ((MainActivity) getActivity()).setTitleText(selectedDeviceName);
            statusImage.setImageResource(R.mipmap.lock_grey);
            addButton.setVisibility(View.VISIBLE);
            powerIcon.setVisibility(View.INVISIBLE);
            powerText.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            logListView.setVisibility(View.INVISIBLE);
        } else {
            ((MainActivity) getActivity()).setTitleText(selectedDeviceName);
            addButton.setVisibility(View.INVISIBLE);
            if (device == null) {
                statusImage.setImageResource(R.mipmap.lock);
                logListView.setVisibility(View.INVISIBLE);
                powerIcon.setVisibility(View.INVISIBLE);
                powerText.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
            } else {
                if (device.getKeyType() == 1) {
                    // Online status decides only whether the battery widgets are visible; their
                    // icon and text are still set below either way.
                    if (device.getOnlineStatus() == 1) {
                        powerIcon.setVisibility(View.VISIBLE);
                        powerText.setVisibility(View.VISIBLE);
                    } else {
                        powerIcon.setVisibility(View.INVISIBLE);
                        powerText.setVisibility(View.INVISIBLE);
                    }
                    emptyText.setVisibility(View.INVISIBLE);
                    // Power bands: 75 gives the full battery and "normal", 45 the half battery and
                    // "insufficient", and 10 the empty battery. The boundaries 60 and 30 fall into
                    // the higher band.
                    if (device.getPower() >= 60) {
                        powerIcon.setImageResource(R.mipmap.battery_full);
                        powerText.setText(getString(R.string.device_status_normal));
                    } else if (device.getPower() < 60 && device.getPower() >= 30) {
                        powerIcon.setImageResource(R.mipmap.battery_half);
                        powerText.setText(getString(R.string.device_status_insufficient));
                    } else {
                        powerIcon.setImageResource(R.mipmap.battery_empty);
                        powerText.setText(getString(R.string.device_status_power_empty));
                    }
                    statusImage.setImageResource(R.mipmap.lock);
                    logListView.setVisibility(View.VISIBLE);
                    // Callers set selectedDeviceId before calling showDevice, so the logs fetched
                    // here belong to the device just shown.
                    loadLogs();
                } else {
                    statusImage.setImageResource(R.mipmap.lock_family);
                    logListView.setVisibility(View.INVISIBLE);
                    powerIcon.setVisibility(View.INVISIBLE);
                    powerText.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Accepts a downloaded APK only when its package name equals this app's and its signature
     * array matches the installed app's. A file that cannot be parsed, an archive with no
     * signatures, or a failed lookup of the installed package each returns false.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element and in order, so both arrays need the same
            // length and matching signatures at each position.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the server for the latest app version under the stored username. A result of 1 with a
     * higher version code shows an update dialog, and the update button downloads the APK, checks
     * its signature and hands it to the package installer.
     */
    private void loadAppVersion() {
        String username = AppPrefs.getInstance(context).getUsername();
        ApiRequests.getAppVersion(context, username, new TypedResponseHandler(TypeTokens.getAppVersionInfoBeanType()) {
            @Override
            public void onSuccess(int code, Header[] headers, Object result) {
                // The screen may be gone by the time the reply arrives.
                if (!isAdded()) {
                    return;
                }
                AppVersionInfoBean response = (AppVersionInfoBean) result;
                if (response != null && response.getResult() == 1 && response.getObj() != null) {
                    final AppVersionInfoModel model = response.getObj();
                    // The server code must be strictly higher: a server code of 12 against
                    // installed 11 prompts, while 11 against 11 does nothing.
                    if (model.getAppVersionCode() > AppUtils.getVersionCode(context)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(getString(R.string.info_title));
                        // The message shows the current version name, the new version name and the
                        // server's change notes on three lines joined by CRLF.
                        builder.setMessage(getString(R.string.update_current_version) + AppUtils.getVersionName(context) + "\r\n" +
                                getString(R.string.update_new_version) + model.getAppVersionName() + "\r\n" + model.getAppVersionInfo());
                        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                progressDialog = new ProgressDialog(context);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setMessage(getString(R.string.downloading));
                                // Not cancelable, so the user cannot back out of the dialog while
                                // the download runs; only the success or failure callbacks close
                                // it.
                                progressDialog.setCancelable(false);
                                progressDialog.setMax(100);
                                progressDialog.show();

                                // The millisecond timestamp gives each download its own file name
                                // under BitmapUtils.LOCK_DIR, so a later download does not write
                                // over an earlier file.
                                String apkPath = BitmapUtils.LOCK_DIR + System.currentTimeMillis() + ".apk";
                                File file = new File(apkPath);
                                ApiRequests.sendRequest(context, model.getAppUrl(), new FileAsyncHttpResponseHandler(file) {

                                    @Override
                                    public void onSuccess(int code, Header[] headers, File file) {
                                        progressDialog.dismiss();
                                        // A file that fails the signature check is deleted, and
                                        // the user sees the same warning as for a failed download.
                                        if (file == null || !hasMatchingSignature(file)) {
                                            if (file != null) {
                                                file.delete();
                                            }
                                            ToastUtils.showWarningToast(context, getString(R.string.failed_download));
                                            return;
                                        }
                                        // The file is passed to the system's package installer
                                        // through ACTION_VIEW with the APK MIME type;
                                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from this
                                        // callback.
                                        Intent intent = new Intent();
                                // 执行动作

                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Intent.ACTION_VIEW);
                                // 执行的数据类型
										
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int code, Header[] headers, Throwable e, File file) {
                                        progressDialog.dismiss();
                                        ToastUtils.showWarningToast(context, getString(R.string.failed_download));
                                    }

                                    @Override
                                    public void onProgress(int current, int total) {
                                        // Scales to 0-100 to match setMax(100). For example, 512
                                        // of 2048 bytes gives 25. Without a content length (total
                                        // 0 or -1) the progress is left as it is.
                                        if (total > 0) {
                                            progressDialog.setProgress((int) (current * 1.0 / total * 100));
                                        }
                                    }
                                });
                            }

                        });
                        // An ifMandatory value of 0 adds a cancel button and allows
                        // back-dismissal. Any other value leaves only the update button and blocks
                        // dismissal, so the user must update to continue.
                        if (model.getIfMandatory() == 0) {
                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            });
                            builder.setCancelable(true);
                        } else {
                            builder.setCancelable(false);
                        }
                        builder.create().show();
                    }
                }
            }

            // A failed version check is ignored and the screen carries on unchanged.
            @Override
            public void onFailure(int code, Header[] headers, Throwable e, Object result) {
            }
        });
    }


    /**
     * Shows the activity footer while the request runs; both callbacks hide it. Page 0 with a size
     * of Integer.MAX_VALUE asks for every device in one request.
     */
    private void loadDevices() {
        ((MainActivity) getActivity()).showFooter();
        ApiRequests.getDevices(context, AppPrefs.getInstance(context).getUsername(), 0, Integer.MAX_VALUE, new TypedResponseHandler(TypeTokens.getDeviceListBeanType()) {
            @Override
            public void onSuccess(int code, Header[] headers, Object result) {
                // The screen may be gone by the time the reply arrives.
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).hideFooter();
                DeviceListBean response = (DeviceListBean) result;

                if (response != null && response.getResult() == 1) {

                    ArrayList<DeviceModel> fetchedDevices = response.getObj();
                    devices = new ArrayList<DeviceModel>();

                    // A null or empty list from the server is handled like a list with no active
                    // devices: the selection is cleared.
                    if (fetchedDevices != null && fetchedDevices.size() > 0) {
                        for (int i = 0; i < fetchedDevices.size(); i++) {
                            DeviceModel device = fetchedDevices.get(i);
                            // Devices with status 1 are kept and saved to DeviceDao. Every other
                            // device is deleted there, so the local store tracks what the server
                            // reports as active.
                            if (device.getStatus() == 1) {
                                devices.add(device);
                                DeviceDao.getInstance(context).saveDevice(device.getDeviceId(), device.getOwner(), device.getKeyType(), device.getKeyData());
                            } else {
                                DeviceDao.getInstance(context).deleteDevice(device.getDeviceId());
                            }
                        }

                        if (devices != null && devices.size() > 0) {

                            // Without a saved ID the first device is chosen below; with one, the
                            // loop looks for it in the filtered list.
                            if (!TextUtils.isEmpty(selectedDeviceId)) {
                                int i = 0;
                                for (; i < devices.size(); i++) {
                                    DeviceModel device = devices.get(i);
                                    if (selectedDeviceId.equals(device.getDeviceId())) {
                                        break;
                                    }
                                }
                                // Fall back to the first device when the saved one is gone
                                if (i >= devices.size()) {
                                    i = 0;
                                }
                                // An index of 0 means either the saved device is first or it is
                                // gone. Both cases select devices.get(0). For example, a saved ID
                                // matching the second of two devices gives an index of 1 and keeps
                                // that device, while an unknown ID gives 0 and switches to the
                                // first.
                                if (i == 0) {
                                    DeviceModel defaultDevice = devices.get(0);
                                    selectedDeviceId = defaultDevice.getDeviceId();
                                    selectedDeviceName = defaultDevice.getDeviceName();
                                    AppPrefs.getInstance(context).setDeviceId(selectedDeviceId);
                                    AppPrefs.getInstance(context).setDeviceName(selectedDeviceName);
                                    showDevice(defaultDevice);
                                } else {
                                    DeviceModel device = devices.get(i);
                                    selectedDeviceId = device.getDeviceId();
                                    selectedDeviceName = device.getDeviceName();
                                    AppPrefs.getInstance(context).setDeviceId(selectedDeviceId);
                                    AppPrefs.getInstance(context).setDeviceName(selectedDeviceName);
                                    showDevice(device);
                                }
                            } else {
                                DeviceModel defaultDevice = devices.get(0);
                                selectedDeviceId = defaultDevice.getDeviceId();
                                selectedDeviceName = defaultDevice.getDeviceName();
                                AppPrefs.getInstance(context).setDeviceId(selectedDeviceId);
                                AppPrefs.getInstance(context).setDeviceName(selectedDeviceName);
                                showDevice(defaultDevice);
                            }
                        } else {
                            // All devices returned were inactive, so the selection is cleared in
                            // memory and in AppPrefs. showDevice(null) then shows the add-device
                            // state.
                            selectedDeviceId = null;
                            selectedDeviceName = null;
                            AppPrefs.getInstance(context).setDeviceId(selectedDeviceId);
                            AppPrefs.getInstance(context).setDeviceName(selectedDeviceName);
                            showDevice(null);
                        }
                    } else {
                        selectedDeviceId = null;
                        selectedDeviceName = null;
                        AppPrefs.getInstance(context).setDeviceId(selectedDeviceId);
                        AppPrefs.getInstance(context).setDeviceName(selectedDeviceName);
                        showDevice(null);
                    }
                } else {
                    // The server's message is used when it is non-empty, otherwise a default text.
                    // With no response at all the code passed to MainActivity.handleResponse is 0.
                    String message = getString(R.string.load_device_list_fail);
                    int resultCode = 0;
                    if (response != null) {
                        resultCode = response.getResult();
                        message = response.getMessage();
                        if (message == null || "".equals(message)) {
                            message = getString(R.string.load_device_list_fail);
                        }
                    }
                    ((MainActivity) getActivity()).handleResponse(resultCode, message);
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable e, Object result) {
                // Like onSuccess, the callback stops if the fragment is no longer attached, before
                // touching the activity or resources.
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).hideFooter();
                ToastUtils.showWarningToast(context, getString(R.string.load_device_list_fail));
            }
        });
    }


    /**
     * Requests logs for selectedDeviceId, passing null and 20 through to ApiRequests. It rebuilds
     * the log adapter from the result and may switch the status image.
     */
    private void loadLogs() {

        ApiRequests.getDeviceLogs(context, AppPrefs.getInstance(context).getUsername(), selectedDeviceId, null, 20,
                new TypedResponseHandler(TypeTokens.getLogListBeanType()) {
                    @Override
                    public void onSuccess(int code, Header[] headers, Object result) {
                        LogListBean response = (LogListBean) result;

                        if (response != null && response.getResult() == 1) {
                            logs = response.getObj();
                            logAdapter = new LogAdapter(context, logs);
                            logListView.setAdapter(logAdapter);
                            // The first log with device type 2 decides the image: status 1 gives
                            // the cat-eye lock, anything else the plain lock. Later logs are not
                            // checked, and with no type-2 log the image stays as showDevice set
                            // it.
                            if (logs != null) {
                                for (int j = 0; j < logs.size(); j++) {
                                    if (logs.get(j).getDeviceType() == 2) {

                                        if (logs.get(j).getStatus() == 1) {
                                            statusImage.setImageResource(R.mipmap.cat_eye_lock);
                                        } else {
                                            statusImage.setImageResource(R.mipmap.lock);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // On a failed result the adapter is rebuilt over null, which clears
                            // the previous device's logs.
                            logs = null;
                            logAdapter = new LogAdapter(context, logs);
                            logListView.setAdapter(logAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] headers, Throwable e, Object result) {
                        // As with a failed result, the previous device's logs are cleared.
                        logs = null;
                        logAdapter = new LogAdapter(context, logs);
                        logListView.setAdapter(logAdapter);
                    }
                });
    }


    /**
     * Builds the picker dialog once. Its action callback toggles the dialog, and a row tap selects
     * that device the same way loadDevices does: in memory, in AppPrefs, then showDevice.
     */
    private void initDeviceDialog() {
        deviceDialog = new BlurListDialog(context, R.style.blur_dialog);
        deviceDialog.initViews(new DialogCallback() {
            @Override
            public void onAction() {
                toggleDeviceDialog();
            }
        });
        deviceDialog.setCancelable(true);
        deviceDialog.getListView().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // devices is null until the first successful load; until then a tap does nothing
                // and the dialog stays open.
                if (devices != null) {
                    dismissDeviceDialog();
                    DeviceModel device = devices.get(position);
                    selectedDeviceId = device.getDeviceId();
                    selectedDeviceName = device.getDeviceName();
                    AppPrefs.getInstance(context).setDeviceId(selectedDeviceId);
                    AppPrefs.getInstance(context).setDeviceName(selectedDeviceName);
                    showDevice(device);
                }
            }
        });
    }

    /**
     * Opens or closes the picker, with the toolbar arrow pointing up while it is open. Each
     * opening builds a fresh adapter over the current devices, so the rows always match the
     * indexes used by the item click.
     */
    final void toggleDeviceDialog() {
        if (deviceDialog.isShowing()) {
            dismissDeviceDialog();
        } else {
            deviceDialog.show();
            ((MainActivity) getActivity()).showIcon(R.mipmap.arrow_up);
            // The blur is applied only after show(), once the dialog is on screen.
            deviceDialog.applyBlurBackground(getActivity());
            deviceAdapter = new DeviceAdapter(context, devices);
            deviceDialog.getListView().setAdapter(deviceAdapter);
        }
    }

    /**
     * The toolbar arrow is set back to down whenever the picker closes, whether from a row tap or
     * a toolbar toggle.
     */
    final void dismissDeviceDialog() {
        deviceDialog.dismiss();
        ((MainActivity) getActivity()).showIcon(R.mipmap.arrow_down);
    }

    @Override
    public void onSelected(int tab) {
        // Tab 2 only reloads logs for the current selection. Any other tab re-reads the selection
        // from AppPrefs, resets the toolbar and reloads the devices.
        if (tab == 2) {
            loadLogs();
        } else {
            refreshSelection(false);
            loadDevices();
        }
        super.onSelected(tab);
    }

    /**
     * Re-reads the selection from AppPrefs, so a choice saved elsewhere takes effect here. A
     * change value of true rebuilds the toolbar instead of only setting its title. It also makes
     * this fragment the toolbar's click listener, which KeyListFragment clears; that is why this
     * runs each time the screen becomes active.
     */
    public void refreshSelection(boolean change) {
        selectedDeviceId = AppPrefs.getInstance(context).getDeviceId();
        selectedDeviceName = AppPrefs.getInstance(context).getDeviceName();
        if (change) {
            ((MainActivity) getActivity()).initToolbar(selectedDeviceName, false);
        } else {
            ((MainActivity) getActivity()).setTitleText(selectedDeviceName);
        }
        ((MainActivity) getActivity()).showIcon(R.mipmap.arrow_down);
        ((MainActivity) getActivity()).getToolbarView().setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before refreshSelection and every later step, since they all read
        // it.
        context = getActivity();
        setHasOptionsMenu(true);
        refreshSelection(true);
        ((MainActivity) getActivity()).setFooterVisible(true);
        powerIcon = (ImageView) getView().findViewById(R.id.powerIcon);
        powerText = (TextView) getView().findViewById(R.id.powerText);
        statusImage = (ImageView) getView().findViewById(R.id.statusImageView);
        addButton = (Button) getView().findViewById(R.id.addButton);
        emptyText = (TextView) getView().findViewById(R.id.emptyText);
        addButton.setBackgroundResource(R.drawable.home_button_background);

        logListView = (ListView) getView().findViewById(R.id.deviceList);
        logListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, DeviceLogActivity.class);
                startActivity(intent);
            }
        });

        initDeviceDialog();
        startBleListening();
        addButton.setText(getString(R.string.device_add));
        addButton.setOnClickListener(this);

        // The placeholder is shown while loadDevices waits for its reply, which replaces it.
        showDevice(null);
        loadDevices();
        loadAppVersion();

        // The usage notice appears only while the stored alert flag is below 1; setting it to 1
        // right after keeps it from showing again.
        if (AppPrefs.getInstance(getActivity()).getAlertFlag() < 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.info_title));
            builder.setMessage(getString(R.string.use_info1));
            builder.setPositiveButton(getString(R.string.ok), new DismissClickListener());
            builder.create().show();
            AppPrefs.getInstance(getActivity()).setAlertFlag(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the toolbar view arrive here because refreshSelection registers this fragment
        // as its listener.
        if (v.getId() == R.id.toolbar_fragment_layout) {
            toggleDeviceDialog();
        } else if (v.getId() == R.id.addButton) {
            Intent intent = new Intent();
            intent.setClass(context, DeviceAdd1Activity.class);
            // Request code 1 is the same one the menu_add item uses.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_device_home, container, false);
    }


    /**
     * When shown again, the fragment reloads the selection and devices and re-registers the BLE
     * callback. When hidden, it resets the BLE mode and removes the callback, so connection-error
     * dialogs no longer appear from a hidden screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshSelection(false);
            loadDevices();
            startBleListening();
        } else {
            BleManager.getInstance(context).setModeUnlock();
            BleManager.getInstance(context).removeCallback("HomeFragment");
        }
    }


    @Override
    public void onDestroy() {
        // Removes the BLE callback before super.onDestroy(), so its dialog code cannot run against
        // a destroyed fragment.
        BleManager.getInstance(context).removeCallback("HomeFragment");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The menu item opens the same add-device flow as the add button.
        if (item.getItemId() == R.id.menu_add) {
            Intent intent = new Intent();
            intent.setClass(context, DeviceAdd1Activity.class);
            startActivityForResult(intent, 1);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
