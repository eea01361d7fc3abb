/*
 * Hands out Gson Type objects for the response beans and PushModel, each built from its own
 * package-private named TypeToken subclass. A new token is created on every call and only its Type
 * is returned.
 */
package com.prirebex.limesmart.common;

import java.lang.reflect.Type;

public class TypeTokens {

    public static Type getBaseBeanType() {
        // A named TypeToken subclass keeps the type argument after erasure, so this Type is
        // BaseBean itself.
        return new BaseBeanTypeToken().getType();
    }

    public static Type getUserBeanType() {
        return new UserTypeToken().getType();
    }

    public static Type getDeviceBeanType() {
        return new DeviceTypeToken().getType();
    }

    public static Type getDeviceListBeanType() {
        return new DeviceListTypeToken().getType();
    }

    public static Type getVersionInfoBeanType() {
        return new VersionInfoTypeToken().getType();
    }

    public static Type getAppVersionInfoBeanType() {
        return new AppVersionInfoTypeToken().getType();
    }

    public static Type getKeyBeanType() {
        return new KeyTypeToken().getType();
    }

    public static Type getKeyListBeanType() {
        return new KeyListTypeToken().getType();
    }

    public static Type getLogListBeanType() {
        return new LogListTypeToken().getType();
    }

    /**
     * PushModel is returned as is, not wrapped in a bean with an obj field.
     */
    public static Type getPushModelType() {
        return new PushModelTypeToken().getType();
    }

}
