package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Umeng push service, which is not served: it registers this phone under a fresh
 * id and keeps the alias it is given; no push server is reached.
 */
public class PushAgent {

    private static PushAgent instance;

    private Class<? extends UmengBaseIntentService> serviceClass;
    private String registrationId;
    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public Class<? extends UmengBaseIntentService> getPushIntentServiceClass() {
        return serviceClass;
    }

    /**
     * The Umeng SDK gets its device token from Umeng's servers; this makes a local random UUID and
     * calls back at once on the caller's thread.
     */
    public void enable(IUmengRegisterCallback callback) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        callback.onRegistered(registrationId);
    }

    public boolean isEnabled() {
        return registrationId != null;
    }

    public boolean isRegistered() {
        return registrationId != null;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean setAlias(String alias, String aliasType) throws Exception {
        if (registrationId == null) {
            throw new IllegalStateException("not registered");
        }
        this.alias = alias;
        return true;
    }

    public String getAlias() {
        return alias;
    }
}
