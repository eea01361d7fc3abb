package com.c.a;

import android.util.Log;

/**
 * Stand-in for the app's shrunk debug logger, which is not served: writes to android.util.Log.
 */
public class b {

    private static final String TAG = "limesmart";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message) {
        Log.i(TAG, message);
    }
}
