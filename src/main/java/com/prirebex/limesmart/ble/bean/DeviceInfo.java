/*
 * Serializable holder for one row of the local device table, filled field by field when DeviceDao
 * looks a device up by udid; id can be set but has no getter, so callers read only udid, owner,
 * type and keyData.
 */
package com.prirebex.limesmart.ble.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private int id;
    private String udid;
    private String owner;
    private int type;
    private String keyData;

    public String getUdid() {
        return udid;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }


    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    public String getKeyData() {
        return keyData;
    }
}
