/*
 * Lists the keys of the device chosen on the home screen in an expandable list with
 * pull-to-refresh. refreshKeys reads that device from AppPrefs, clears the toolbar icon and click
 * listener, and sets the title. loadKeys sends the request with a mode number that
 * KeyListResponseHandler receives. The add-key menu item is shown only when the local DeviceDao
 * record names the logged-in user as the owner.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.KeyGroupAdapter;
import com.prirebex.limesmart.bean.KeyGroupListBean;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.ble.bean.DeviceInfo;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.view.PullActionListener;
import com.prirebex.limesmart.view.PullToRefreshLayout;

import java.util.ArrayList;

public class KeyListFragment extends BaseFragment implements View.OnClickListener, PullActionListener {

    /**
     * Key groups shown in the list; the fragment's helper listeners and response handler are given
     * this fragment.
     */
    ArrayList<KeyGroupListBean> keyGroups;

    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyLabel;
    private PullToRefreshLayout refreshLayout;
    ExpandableListView keyList;
    /**
     * Device ID read from AppPrefs in refreshKeys; loadKeys sends it and onPrepareOptionsMenu
     * checks its owner.
     */
    private String keyDeviceId;
    private String keyDeviceName;
    Context context;
    KeyGroupAdapter keyAdapter;

    /**
     * Mode 0 is the initial or tab load, 1 a pull refresh and 2 load-more. Only mode 0 shows the
     * activity footer; the mode is also passed to the response handler.
     */
    private void loadKeys(int type) {

        if (type == 0) {
            ((MainActivity) getActivity()).showFooter();
        }

        ApiRequests.getKeys(context, AppPrefs.getInstance(context).getUsername(), keyDeviceId, new KeyListResponseHandler(this, TypeTokens.getKeyListBeanType(), type));

    }


    @Override
    public void onSelected(int tab) {
        // Reloads the selection first, so the keys fetched belong to the device currently saved in
        // AppPrefs.
        refreshKeys(false);
        loadKeys(0);
        // On tab 3 the activity is sent to tab 0 after the reload is started.
        if (tab == 3) {
            ((MainActivity) getActivity()).selectTab(0);
        }
        super.onSelected(tab);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // finishRefresh runs as soon as the request is sent, not when its reply arrives.
        loadKeys(1);
        pullToRefreshLayout.finishRefresh(0);
    }

    public void refreshKeys(boolean change) {
        // Re-read on each activation, so a device chosen on the home screen is the one whose keys
        // load here.
        keyDeviceId = AppPrefs.getInstance(context).getDeviceId();
        keyDeviceName = AppPrefs.getInstance(context).getDeviceName();
        if (change) {
            ((MainActivity) getActivity()).initToolbar(keyDeviceName, false);
        } else {
            ((MainActivity) getActivity()).setTitleText(keyDeviceName);
        }
        ((MainActivity) getActivity()).showIcon(0);
        ((MainActivity) getActivity()).getToolbarView().setOnClickListener(null);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Like onRefresh, finishLoadMore runs right after the request is sent.
        loadKeys(2);
        pullToRefreshLayout.finishLoadMore(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        refreshKeys(true);

        ((MainActivity) getActivity()).setFooterVisible(true);

        emptyView = getView().findViewById(R.id.emptyLayout);
        emptyIcon = (ImageView) getView().findViewById(R.id.emptyImage);
        emptyLabel = (TextView) getView().findViewById(R.id.emptyHint);
        emptyIcon.setImageResource(R.mipmap.ic_key_empty);
        emptyLabel.setText(getString(R.string.empty_key));
        // The empty view gets a touch listener that holds this fragment.
        emptyView.setOnTouchListener(new ConsumeTouchListener(this));

        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.refresh_layout);
        keyList = (ExpandableListView) getView().findViewById(R.id.keyList);
        // The list shows emptyView, with the key icon and the empty_key text, whenever its adapter
        // has no groups.
        keyList.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(this);

        keyList.setOnGroupClickListener(new ConsumeGroupClickListener(this));
        keyList.setOnChildClickListener(new ChildClickListener(this));

        // Initial load in mode 0, with the footer shown.
        loadKeys(0);

    }

    @Override
    public void onClick(View v) {
        new Intent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_key, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_key_list, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshKeys(false);
            loadKeys(0);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menu_key_add);
        // With no selected device the add-key item is hidden. Otherwise it is shown only if
        // DeviceDao has a record for the device whose owner is non-empty and equals the stored
        // username; a missing record or any other owner hides it.
        if (TextUtils.isEmpty(keyDeviceId)) {
            menuItem.setVisible(false);
        } else {
            DeviceInfo deviceInfo = DeviceDao.getInstance(context).getDevice(keyDeviceId);
            if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getOwner()) || !deviceInfo.getOwner().equals(AppPrefs.getInstance(context).getUsername())) {
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.menu_key_add) {
            Intent intent = new Intent();
            intent.setClass(context, KeySend1Activity.class);
            // Opens the key-sending screen with request code 1.
            startActivityForResult(intent, 1);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
