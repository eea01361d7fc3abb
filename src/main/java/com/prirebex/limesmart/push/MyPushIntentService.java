/*
 * For each push message, the JSON body is parsed, each of the two optional fields gets its own
 * work, and ACTION_PUSH is broadcast at the end. That broadcast goes out for every message, even
 * one carrying neither field.
 */
package com.prirebex.limesmart.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.PushModel;
import com.umeng.message.UmengBaseIntentService;

/**
 * Push messages: delkey names a lock whose key was taken from this user, doorstate the lock's new
 * door state ("1" open). The main screen is told with ACTION_PUSH.
 */
public class MyPushIntentService extends UmengBaseIntentService {

    public static final String ACTION_PUSH = "com.prirebex.limesmart.action.PUSH";

    @Override
    protected void onMessage(Context context, Intent intent) {
        PushModel push = new Gson().fromJson(intent.getStringExtra(BODY), TypeTokens.getPushModelType());
        AppPrefs prefs = AppPrefs.getInstance(context);
        // Only the local key data for that lock is cleared here.
        if (!TextUtils.isEmpty(push.getDelkey())) {
            DeviceDao.getInstance(context).clearKeyData(push.getDelkey());
            // If the lock that lost its key is the one selected in the preferences, the selection
            // is emptied so no stored choice names it.
            if (push.getDelkey().equals(prefs.getDeviceId())) {
                prefs.setDeviceId(null);
                prefs.setDeviceName(null);
            }
        }
        // A door-state notification appears only when the signed-in user's notify-all setting is
        // on. Its sound follows the same user's notify-music setting.
        if (!TextUtils.isEmpty(push.getDoorstate()) && prefs.isNotifyAll(prefs.getUsername())) {
            String text = context.getString("1".equals(push.getDoorstate()) ? R.string.unlocked : R.string.locked);
            // A random id makes each notification a new entry instead of replacing the last one.
            AppUtils.showNotification(context, AppUtils.nextRandomInt(), context.getString(R.string.app_name), text,
                    prefs.isNotifyMusic(prefs.getUsername()));
        }
        context.sendBroadcast(new Intent(ACTION_PUSH));
    }

}
