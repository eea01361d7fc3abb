package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service, which is not served: the screens report their
 * sessions here and nothing is sent anywhere.
 */
public class MobclickAgent {

    /**
     * Does nothing in this stub, unlike Umeng's agent, which records the session.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
