/*
 * Serializable bean for one log entry, tying a user and a device to a status and two time strings;
 * its eight fields have plain getters and setters with no checks.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class LogModel implements Serializable {
    /**
     * ctime and stime are raw strings, not parsed times; sorting entries by them works only if
     * their format sorts as text.
     */
    private String ctime;
    private String deviceId;
    private int deviceType;
    private String nickname;
    private String no;
    /**
     * An unset status reads as 0, the same as a real status of 0.
     */
    private int status;
    private String stime;
    private String userId;

    public String getCtime() {
        return ctime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNo() {
        return no;
    }

    public int getStatus() {
        return status;
    }

    public String getStime() {
        return stime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
