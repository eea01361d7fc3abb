/*
 * Wraps a plain list of KeyModel entries as obj, without the title and group id of
 * KeyGroupListBean.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.KeyModel;

import java.util.ArrayList;

public class KeyListBean extends BaseBean {

    private ArrayList<KeyModel> obj;

    public ArrayList<KeyModel> getObj() {
        return obj;
    }

    public void setObj(ArrayList<KeyModel> obj) {
        this.obj = obj;
    }
}
