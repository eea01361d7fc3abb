/*
 * Wraps a list of DeviceModel entries as obj; the field is null until setObj is called.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.DeviceModel;

import java.util.ArrayList;

public class DeviceListBean extends BaseBean {

    private ArrayList<DeviceModel> obj;

    public ArrayList<DeviceModel> getObj() {
        return obj;
    }

    public void setObj(ArrayList<DeviceModel> obj) {
        this.obj = obj;
    }
}
