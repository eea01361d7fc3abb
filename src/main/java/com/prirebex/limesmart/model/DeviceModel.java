/*
 * Serializable bean describing one device, with owner, status, key and version details. Each of
 * its 19 fields has a plain getter and setter that store and return the value unchanged. Nothing
 * validates or links fields, so unset strings are null and unset ints are 0, which callers cannot
 * tell apart from a real 0. No serialVersionUID is declared, so adding, removing or retyping a
 * field changes the computed one and breaks reading instances serialized before.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class DeviceModel implements Serializable {

    private String deviceId;
    private String deviceName;
    private int deviceType;
    private int keyType;
    private int lockStatus;
    private int onlineStatus;
    /**
     * power, like the other int status fields, has no range check.
     */
    private int power;
    /**
     * Name kept as spelled; its getter and setter, getMangetStatus and setMangetStatus, use the
     * same spelling.
     */
    private int mangetStatus;
    private String owner;
    private int keyStatus;
    /**
     * A String here, while KeyModel holds its role as an int.
     */
    private String role;

    private String channel;
    private String createTime;
    /**
     * Key data is held as text, as it is in DeviceInfo and the local device table.
     */
    private String keyData;
    private String ownerNickname;
    private int status;
    /**
     * versionCode is a String here, unlike the int version codes of VersionInfoModel and
     * AppVersionInfoModel, so compare it as text or parse it first.
     */
    private String versionCode;
    private String versionName;
    private String wifissid;

    public String getChannel() {
        return channel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getKeyData() {
        return keyData;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getMangetStatus() {
        return mangetStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    public int getPower() {
        return power;
    }

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWifissid() {
        return wifissid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setMangetStatus(int mangetStatus) {
        this.mangetStatus = mangetStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }
}
