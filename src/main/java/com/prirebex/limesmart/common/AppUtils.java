package com.prirebex.limesmart.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.prirebex.limesmart.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Helpers for notifications, the app's version, the network and text checks.
 */
public class AppUtils {

    private static final Random random = new Random();

    /**
     * On API 26+ a sounding and a silent channel are used, since a channel's sound is fixed.
     */
    public static void showNotification(Context context, int id, String title, String text, boolean sound) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Two fixed ids are used, so every notification shares one of two channels.
            String channelId = sound ? "notify_sound" : "notify_silent";
            // The channel is named after the title of the notification that creates it.
            manager.createNotificationChannel(new NotificationChannel(channelId, title,
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        if (sound) {
            // Before API 26 this default decides the sound. On 26 and later the channel's
            // importance also applies.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        builder.setSmallIcon(R.drawable.ic_app).setContentTitle(title).setContentText(text).setAutoCancel(true);
        // Reusing an id replaces the earlier notification with that id.
        manager.notify(id, builder.build());
    }

    public static int nextRandomInt() {
        // Any int can come back, negative ones included.
        return random.nextInt();
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        String id = prefs.getString("shared_device_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes before returning, so the id is stored by the time the caller gets it.
            prefs.edit().putString("shared_device_uuid", id).commit();
        }
        return id;
    }

    public static int getVersionCode(Context context) {
        try {
            // Asking for the app's own package, so the catch is not expected to run. In that case
            // the result is 0 here and "" below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The server's times are milliseconds since the epoch.
     */
    public static String formatTimestamp(String timestamp) {
        // The time is formatted in the device's time zone. A null or non-numeric string throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(timestamp)));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null.
        return info != null && info.isConnected();
    }

    /**
     * True for any character outside ASCII, which the lock's frames cannot carry.
     */
    public static boolean containsNonAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            // 0x7f is the last ASCII code, so for example "é" (0xE9) returns true.
            if (s.charAt(i) > 0x7f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judged from the name: 5G, -5G or _5G at the end, in any case.
     */
    public static boolean is5gNetwork(String ssid) {
        // Only the suffix counts, so "Home5g" matches and a 5 GHz network named without it does
        // not.
        return ssid.toUpperCase(Locale.US).endsWith("5G");
    }

}
