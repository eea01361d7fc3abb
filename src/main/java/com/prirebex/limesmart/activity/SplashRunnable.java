/*
 * Picks the screen that follows the splash. On first launch it opens the guide and marks it as
 * shown. With no stored token it opens login, and otherwise it opens MainActivity. Each branch
 * waits about two seconds on the thread running this runnable, then finishes the splash activity.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.prirebex.limesmart.common.AppPrefs;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        // A guide flag below 1 means the guide has not been shown yet.
        if (AppPrefs.getInstance(this.activity).getGuideFlag() < 1) {
            try {
                // Interrupts are swallowed, so the navigation still happens if the sleep is cut
                // short.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
            }
            // Set before starting the guide, so later launches skip this branch.
            AppPrefs.getInstance(this.activity).setGuideFlag(1);
            this.activity.startActivity(new Intent(this.activity, GuideViewActivity.class));
            this.activity.finish();
        } else if (TextUtils.isEmpty(AppPrefs.getInstance(this.activity.context).getToken())) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
            }
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            this.activity.finish();
        } else {
            // loadingTime is the gap between two consecutive clock reads. The sleep is 2000 ms
            // minus that gap; for example, a gap of 0 gives a full 2000 ms wait.
            long currentTimeMillis = System.currentTimeMillis();
            long loadingTime = System.currentTimeMillis() - currentTimeMillis;
            if (2000 - loadingTime > 0) {
                try {
                    Thread.sleep(2000 - loadingTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
            this.activity.finish();
        }
    }
}
