/*
 * Shows the user's screen inside MainActivity: avatar, nickname, two notification switches stored
 * per username in AppPrefs, and rows for profile, code settings, help, version check, about and
 * logout. User info is requested when the activity is created, when the fragment is shown again
 * and when onSelected is called. UserInfoHandler then stores the reply in user and calls
 * refreshUserView. A version check goes through VersionCheckHandler, and its dialog listeners read
 * and write this fragment's context and progressDialog fields directly.
 */
package com.prirebex.limesmart.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.prirebex.limesmart.LockApplication;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.AvatarFadeInListener;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.BitmapUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.UserModel;
import com.prirebex.limesmart.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private RoundImageView avatarView;
    /**
     * Master notification switch; its listener copies each change onto notifySoundSwitch.
     */
    Switch notifySwitch;
    private Button logoutButton;
    Context context;
    private View codeRow;
    private View helpRow;
    private AvatarFadeInListener avatarListener;
    /**
     * Sound switch, kept off by its listener whenever notifySwitch is off.
     */
    Switch notifySoundSwitch;
    private TextView nicknameView;
    CompoundButton.OnCheckedChangeListener switchListener;
    /**
     * Null until the first successful user-info reply; profile clicks are ignored while it is
     * null.
     */
    UserModel user;
    /**
     * Created by UpdateConfirmListener when a download starts and dismissed by ApkDownloadHandler;
     * null before any update.
     */
    ProgressDialog progressDialog;
    private View profileRow;
    private View aboutRow;
    private View versionRow;

    public MineFragment() {
        this.switchListener = new SettingSwitchListener(this);
    }

    @Override
    public void onSelected(int pos) {
        loadUserInfo();
        super.onSelected(pos);
    }

    /**
     * With firstTime true the toolbar is built; with false only the title is reset, as in
     * onHiddenChanged. Both paths call showIcon(0) and remove the toolbar's click listener.
     */
    public void initHeader(boolean firstTime) {
        if (firstTime) {
            ((MainActivity) getActivity()).initToolbar(getString(R.string.tab_bt4_text), false);
        } else {
            ((MainActivity) getActivity()).setTitleText(getString(R.string.tab_bt4_text));
        }
        ((MainActivity) getActivity()).showIcon(0);
        ((MainActivity) getActivity()).getToolbarView().setOnClickListener(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every later use of context, including by the handlers and listeners, depends on this
        // method having run.
        this.context = getActivity();
        this.avatarListener = new AvatarFadeInListener();
        initHeader(true);
        ((MainActivity) getActivity()).setFooterVisible(true);
        this.profileRow = getView().findViewById(R.id.profile);
        this.codeRow = getView().findViewById(R.id.code);
        this.versionRow = getView().findViewById(R.id.version);
        this.helpRow = getView().findViewById(R.id.helper);
        this.aboutRow = getView().findViewById(R.id.about);
        this.notifySwitch = (Switch) getView().findViewById(R.id.autologin);
        this.notifySoundSwitch = (Switch) getView().findViewById(R.id.gesturelogin);
        this.avatarView = (RoundImageView) getView().findViewById(R.id.avatar);
        this.nicknameView = (TextView) getView().findViewById(R.id.nickname);
        this.logoutButton = (Button) getView().findViewById(R.id.logout);
        // The sound switch shows on only when both preferences are set for the stored username.
        // With notifications off it shows off, whatever its stored value.
        if (AppPrefs.getInstance(this.context).isNotifyAll(AppPrefs.getInstance(this.context).getUsername())) {
            this.notifySwitch.setChecked(true);
            if (AppPrefs.getInstance(this.context).isNotifyMusic(AppPrefs.getInstance(this.context).getUsername())) {
                this.notifySoundSwitch.setChecked(true);
            }else{
                this.notifySoundSwitch.setChecked(false);
            }
        } else {
            this.notifySwitch.setChecked(false);
            this.notifySoundSwitch.setChecked(false);
        }
        this.profileRow.setOnClickListener(this);
        this.codeRow.setOnClickListener(this);
        this.versionRow.setOnClickListener(this);
        this.helpRow.setOnClickListener(this);
        this.aboutRow.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // does not write preferences back or trigger the switch cascade.
        this.notifySwitch.setOnCheckedChangeListener(new NotifySwitchListener(this));
        this.notifySoundSwitch.setOnCheckedChangeListener(new NotifySoundSwitchListener(this));
        ((MainActivity) getActivity()).hideFooter();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.profile) {
            // Passes the loaded user as intent_user under request code 1; the click does nothing
            // while user is null.
            if (this.user != null) {
                intent.setClass(this.context, SetUserActivity.class);
                intent.putExtra("intent_user", this.user);
                startActivityForResult(intent, 1);
            }
        } else if (v.getId() == R.id.code) {
            intent.setClass(this.context, SetCodeActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.helper) {
            intent.setClass(this.context, WebActivity.class);
            intent.putExtra("intent_title", getString(R.string.helper));
            intent.putExtra("intent_url", ApiRequests.getHelperUrl());
            startActivity(intent);
        } else if (v.getId() == R.id.version) {
            checkVersion();
        } else if (v.getId() == R.id.about) {
            intent.setClass(this.context, AboutActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.logout) {
            // Logs out and clears user data before opening LoginActivity.
            LockApplication.getInstance().logout(this.context);
            LockApplication.getInstance().clearUserData();
            intent.setClass(this.context, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            initHeader(false);
            loadUserInfo();
        }
    }

    /**
     * Sends an asynchronous request keyed by the stored username; the result arrives later in
     * UserInfoHandler.
     */
    private void loadUserInfo() {
        ApiRequests.getUserInfo(this.context, AppPrefs.getInstance(this.context).getUsername(), new UserInfoHandler(this, TypeTokens.getUserBeanType()));
    }

    /**
     * Does nothing while user is null; otherwise loads the avatar through ImageLoader with the
     * fade-in listener and sets the nickname.
     */
    final void refreshUserView() {
        if (this.user != null) {
            ImageLoader.getInstance().displayImage(this.user.getIcon(), this.avatarView, BitmapUtils.createImageOptions(), this.avatarListener);
            this.nicknameView.setText(this.user.getNickname());
        }
    }

    /**
     * The reply goes to VersionCheckHandler, which decides between an update dialog and an
     * up-to-date toast.
     */
    private void checkVersion() {
        ApiRequests.getAppVersion(this.context, AppPrefs.getInstance(this.context).getUsername(), new VersionCheckHandler(this, TypeTokens.getAppVersionInfoBeanType()));
    }
}
