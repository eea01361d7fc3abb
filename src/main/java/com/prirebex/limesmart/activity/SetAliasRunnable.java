/*
 * Runnable that sets the push agent's alias to the username saved at login, with alias type
 * android-default, and logs it. Any exception from reading preferences or setting the alias is
 * caught and printed, so run never throws.
 */
package com.prirebex.limesmart.activity;

import com.debug.log.Logger;
import com.prirebex.limesmart.common.AppPrefs;

class SetAliasRunnable implements Runnable {

    final MainActivity activity;

    SetAliasRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String alias = AppPrefs.getInstance(activity.context).getUsername();
            activity.pushAgent.setAlias(alias, "android-default");

            Logger.debug("----- push setAlias alias:" + alias + ", aliasType:android-default");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
