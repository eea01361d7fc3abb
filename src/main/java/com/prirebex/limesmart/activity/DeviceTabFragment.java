/*
 * Device tab of MainActivity. On creation, and whenever the tab is selected or shown again,
 * refreshState reads the current device id and name from AppPrefs and sets the toolbar.
 * loadDeviceInfo then sends the status and version requests, whose handlers fill deviceModel and
 * versionInfo and toggle the two icons. A row click opens a device screen only when a device id
 * exists and the local record names the current user as owner; the unbind row asks for
 * confirmation before calling unbindDevice.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.ble.bean.DeviceInfo;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.DeviceModel;
import com.prirebex.limesmart.model.VersionInfoModel;

public class DeviceTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from getActivity in onActivityCreated; the requests, toasts and click code all use it,
     * so none of them may run before that point.
     */
    Context context;

    private LinearLayout infoLayout;
    private LinearLayout editLayout;
    private LinearLayout updateLayout;
    private LinearLayout wifiLayout;
    private LinearLayout unbindLayout;

    /**
     * Package-private so that the response handlers in this package can toggle the icons directly.
     */
    ImageView offlineIcon;
    ImageView updateBadge;


    /**
     * Filled by DeviceStatusResponseHandler, while versionInfo is filled by
     * VersionInfoResponseHandler and read by onClick to decide whether the update screen opens.
     */
    DeviceModel deviceModel;
    VersionInfoModel versionInfo;

    /**
     * Copied from AppPrefs in refreshState; an empty id skips the requests and blocks every row
     * click.
     */
    private String deviceId;
    private String deviceName;

    private void loadDeviceInfo() {
        // With no device id no request is sent, so both icons keep their last state.
        if (!TextUtils.isEmpty(deviceId)) {
            ApiRequests.getDevice(context, AppPrefs.getInstance(context).getUsername(), deviceId, new DeviceStatusResponseHandler(
                    this, TypeTokens.getDeviceBeanType()));
            ApiRequests.getVersionInfo(context, AppPrefs.getInstance(context).getUsername(), deviceId, new VersionInfoResponseHandler(
                    this, TypeTokens.getVersionInfoBeanType()));

        }
    }

    /**
     * Uses the deviceId from the last refreshState, and the reply goes to UnbindResponseHandler.
     */
    public void unbindDevice(){
        ApiRequests.deleteDevice(context,AppPrefs.getInstance(context).getUsername(),deviceId,new UnbindResponseHandler(this,TypeTokens.getBaseBeanType()));
    }

    @Override
    public void onSelected(int id) {
        // Runs refreshState first so that the requests target the device currently stored in
        // AppPrefs.
        refreshState(false);
        loadDeviceInfo();
        super.onSelected(id);
    }

    /**
     * With changeTitle true the toolbar is rebuilt through initToolbar; with false only the title
     * text is replaced. Both paths then call showIcon(0) and clear the toolbar click listener.
     */
    public void refreshState(boolean changeTitle) {
        deviceId = AppPrefs.getInstance(context).getDeviceId();
        deviceName = AppPrefs.getInstance(context).getDeviceName();
        if (changeTitle)
            ((MainActivity) getActivity()).initToolbar(deviceName, false);
        else
            ((MainActivity) getActivity()).setTitleText(deviceName);
        ((MainActivity) getActivity()).showIcon(0);
        ((MainActivity) getActivity()).getToolbarView().setOnClickListener(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // Runs before the views are looked up so deviceId and deviceName are ready for
        // loadDeviceInfo below.
        refreshState(true);

        ((MainActivity) getActivity()).setFooterVisible(true);

        infoLayout = (LinearLayout) getView().findViewById(R.id.fragment_device_info);
        editLayout = (LinearLayout) getView().findViewById(R.id.fragment_device_edit);
        updateLayout = (LinearLayout) getView().findViewById(R.id.fragment_device_update);
        wifiLayout = (LinearLayout) getView().findViewById(R.id.fragment_device_wifi);
        unbindLayout = (LinearLayout) getView().findViewById(R.id.fragment_device_unbind);

        offlineIcon = (ImageView) getView().findViewById(R.id.marker_offline);
        updateBadge = (ImageView) getView().findViewById(R.id.badge_update);

        if (!TextUtils.isEmpty(deviceName))
            ((MainActivity) getActivity()).setTitleText(deviceName);

        infoLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);

        ((MainActivity) getActivity()).hideFooter();
        // The handlers write offlineIcon and updateBadge, so the requests are sent only after
        // those views have been found.
        loadDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Two checks run in order: first a device id, then a local record whose owner equals the
        // current username. Failing either one shows a tip toast instead of opening a screen.
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceInfo deviceInfo = DeviceDao.getInstance(context)
                    .getDevice(deviceId);
            // Only the owner of the device may operate it
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getOwner())
                    && deviceInfo.getOwner().equals(AppPrefs.getInstance(context).getUsername())) {
                Intent intent = new Intent();
                if (id == R.id.fragment_device_info) {
                    intent.setClass(context, DeviceInfoActivity.class);
                    startActivity(intent);
                } else if (id == R.id.fragment_device_edit) {
                    intent.setClass(context, DeviceEditActivity.class);
                    startActivityForResult(intent,1);
                } else if (id == R.id.fragment_device_update) {
                    // For example, versionCode 3 with nVersionCode 4 opens the update screen with
                    // versionInfo as an extra. Equal codes, or no versionInfo received yet, make
                    // the tap do nothing.
                    if(versionInfo!=null && versionInfo.getnVersionCode()>versionInfo.getVersionCode()) {
                        intent.setClass(context, DeviceUpdate1Activity.class);
                        intent.putExtra("versionInfo",versionInfo);
                        startActivityForResult(intent,2);
                    }
                } else if (id == R.id.fragment_device_wifi) {
                    intent.setClass(context, DeviceWifi1Activity.class);
                    startActivityForResult(intent, 3);
                } else if (id == R.id.fragment_device_unbind) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getString(R.string.Tip));
                    builder.setMessage(getString(R.string.Confirm_Unbind_Device)+"?");
                    // DeleteConfirmClickListener sends the unbind request, while
                    // CancelClickListener only dismisses the dialog.
                    builder.setPositiveButton(getString(R.string.Unbind), new DeleteConfirmClickListener(this));
                    builder.setNegativeButton(getString(R.string.Cancel), new CancelClickListener(this));
                    builder.create().show();

                }
            } else {
                ToastUtils.showInfoToast(context, getString(R.string.Tip_Operate_Permission));
            }

        } else {
            ToastUtils.showInfoToast(context, getString(R.string.Tip_Add_Device_First));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_main_footer_tab_device,
                container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the tab again rereads AppPrefs and reloads, so any device id or name changed
        // while the tab was hidden is picked up.
        if (!hidden) {
            refreshState(false);
            loadDeviceInfo();
        }
    }
}
