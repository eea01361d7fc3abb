/*
 * Wraps a single KeyModel as the obj payload of a BaseBean.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.KeyModel;

public class KeyBean extends BaseBean {

    private KeyModel obj;

    public KeyModel getObj() {
        return obj;
    }

    public void setObj(KeyModel obj) {
        this.obj = obj;
    }

}
