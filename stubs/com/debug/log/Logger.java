package com.debug.log;

import android.util.Log;

/**
 * Stand-in for the app's logger, which is not served: writes to android.util.Log.
 */
public class Logger {

    private static final String TAG = "limesmart";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
