/*
 * Push registration callback that logs the agent's enabled and registered state and its
 * registration id; when push is enabled, it has MainActivity set the push alias.
 */
package com.prirebex.limesmart.activity;

import com.umeng.message.IUmengRegisterCallback;
import com.debug.log.Logger;

class PushRegisterCallback implements IUmengRegisterCallback {

    final MainActivity activity;

    PushRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        boolean enabled = activity.pushAgent.isEnabled();

        Logger.debug("----- mRegisterCallback push enabled:" + enabled + ", registered:" + activity.pushAgent.isRegistered() + ", token:" + activity.pushAgent.getRegistrationId());
        // With push disabled, no alias is set.
        if (enabled) {
            activity.setPushAlias();
        }
    }

}
