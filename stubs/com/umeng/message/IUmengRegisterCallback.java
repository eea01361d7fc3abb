package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's registration callback, which is not served.
 */
public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
