/*
 * Serializable bean for one key record: who created and owns it, which device it is for, its
 * times, and its type, role and status. All 16 fields have plain getters and setters with no
 * checks, so unset strings stay null and unset ints 0. No serialVersionUID is declared, so
 * changing the fields breaks reading instances serialized before.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class KeyModel implements Serializable {
    private int accessType;
    /**
     * activeTime, agreeTime, createTime and cycleTime are kept as raw strings; nothing here parses
     * or orders them.
     */
    private String activeTime;
    private String agreeTime;
    private String createTime;
    private String creator;
    private String creatorNickname;
    private String cycleTime;
    /**
     * Links the key to a device by id; nothing here checks it against a DeviceModel.
     */
    private String deviceId;
    private String displayName;
    private String keyId;
    private String mdescription;
    private String owner;
    private String ownerNickname;
    /**
     * role is an int here but a String in DeviceModel, so the two cannot be compared directly.
     */
    private int role;
    private int status;
    /**
     * accessType, role, status and type are unrestricted ints; this class gives none of their
     * values a meaning.
     */
    private int type;



    public int getAccessType() {
        return accessType;
    }



    public String getActiveTime() {
        return activeTime;
    }



    public String getAgreeTime() {
        return agreeTime;
    }



    public String getCreateTime() {
        return createTime;
    }



    public String getCreator() {
        return creator;
    }



    public String getCreatorNickname() {
        return creatorNickname;
    }



    public String getCycleTime() {
        return cycleTime;
    }



    public String getDeviceId() {
        return deviceId;
    }



    public String getDisplayName() {
        return displayName;
    }



    public String getKeyId() {
        return keyId;
    }



    public String getMdescription() {
        return mdescription;
    }



    public String getOwner() {
        return owner;
    }



    public String getOwnerNickname() {
        return ownerNickname;
    }



    public int getRole() {
        return role;
    }



    public int getStatus() {
        return status;
    }



    public int getType() {
        return type;
    }



    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }



    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }



    public void setAgreeTime(String agreeTime) {
        this.agreeTime = agreeTime;
    }



    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



    public void setCreator(String creator) {
        this.creator = creator;
    }



    public void setCreatorNickname(String creatorNickname) {
        this.creatorNickname = creatorNickname;
    }



    public void setCycleTime(String cycleTime) {
        this.cycleTime = cycleTime;
    }



    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }



    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }



    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }



    public void setMdescription(String mdescription) {
        this.mdescription = mdescription;
    }



    public void setOwner(String owner) {
        this.owner = owner;
    }



    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }



    public void setRole(int role) {
        this.role = role;
    }



    public void setStatus(int status) {
        this.status = status;
    }



    public void setType(int type) {
        this.type = type;
    }

}
