/*
 * Wraps a single DeviceModel as the obj payload of a BaseBean.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.DeviceModel;

public class DeviceBean extends BaseBean {

    private DeviceModel obj;

    public DeviceModel getObj() {
        return obj;
    }

    public void setObj(DeviceModel obj) {
        this.obj = obj;
    }
}
