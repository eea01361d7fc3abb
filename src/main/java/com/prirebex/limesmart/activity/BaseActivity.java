/*
 * Base activity that sets up a custom toolbar with a title, an optional back arrow and an icon,
 * toggles a footer, reports pause and resume to the analytics agent, and registers each instance
 * with LockApplication for logout. It also guards returns from the background: onStop clears
 * skipGestureLock when the app has left the foreground, and the next onResume opens
 * GestureLockActivity if a gesture password is stored. initToolbar must run before the toolbar
 * getters and setters, and setFooterVisible must run before showFooter or hideFooter, because
 * those calls use views looked up there.
 */
package com.prirebex.limesmart.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.limesmart.LockApplication;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 基础activity
 */
public class BaseActivity extends AppCompatActivity {
    private TextView titleView;
    private View toolbarContainer;
    private ImageView iconView;
    private Toolbar toolbar;
    private View footerView;

    /**
     * Starts true so the lock never shows on the first resume after creation; onResume sets it
     * back to true after acting on it, so the lock opens at most once per return.
     */
    private boolean skipGestureLock = true;

    /**
     * A positive id shows the icon; 0 or a negative id hides it. This needs initToolbar first,
     * since iconView is assigned there.
     */
    public void showIcon(int resId) {
        if(resId > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void handleResponse(int result, String message) {
        // Result 3 shows a warning, logs out, clears user data and opens LoginActivity; any other
        // code only shows the given message as a warning.
        if(result == 3) {
            //被人登录，清空登录状态
            ToastUtils.showWarningToast(this, getString(R.string.account_exit));
            LockApplication.getInstance().logout(this);
            LockApplication.getInstance().clearUserData();
            //跳转到登录界面
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivity(intent);
        }else {
            ToastUtils.showWarningToast(this, message);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void initToolbar(String title, boolean backButton) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the built-in title so only the custom toolbar_title view shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if(backButton) {
            toolbar.setNavigationIcon(R.drawable.back_icon);
            //点击退出
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }

        toolbarContainer = toolbar.findViewById(R.id.toolbar_fragment_layout);

        titleView = (TextView)toolbar.findViewById(R.id.toolbar_title);

        // A null or empty title leaves titleView with whatever visibility the layout gives it.
        if(title != null && !"".equals(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        iconView = (ImageView)toolbar.findViewById(R.id.toolbar_icon);
    }

    public void setFooterVisible(boolean visible) {
        // The footer is looked up on each call, so the current layout must contain
        // main_footer_layout; passing null clears any earlier click listener.
        footerView = findViewById(R.id.main_footer_layout);
        footerView.setOnClickListener(null);

        if(visible){
            showFooter();
        }else {
            hideFooter();
        }

    }

    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background. The loop below needs a process named exactly
        // as the package that reports IMPORTANCE_FOREGROUND.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    public View getToolbarView() {
        return toolbarContainer;
    }

    /**
     * 关闭Activity，供被调用函数使用
     */
    public void closeActivity(){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so logout can close every screen.
        LockApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockApplication.getInstance().popActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is false only after onStop saw the app in the background; with no stored
        // gesture password nothing opens, but the flag still resets.
        if(!skipGestureLock) {
            String gesturePwd = AppPrefs.getInstance(this).getGesturePwd();
            if(!TextUtils.isEmpty(gesturePwd)) {
                Intent intent = new Intent();
                intent.setClass(this, GestureLockActivity.class);
                this.startActivity(intent);
            }

            skipGestureLock = true;
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When another screen of this app is now in front, the process is still foreground, so the
        // flag stays true.
        if(!isAppInForeground()) {
            //set flag for onResume
            skipGestureLock = false;
        }
    }
}
