/*
 * Wraps a list of LogModel entries as obj; the field is null until setObj is called.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.LogModel;

import java.util.ArrayList;

public class LogListBean extends BaseBean {

    private ArrayList<LogModel> obj;

    public ArrayList<LogModel> getObj() {
        return obj;
    }

    public void setObj(ArrayList<LogModel> obj) {
        this.obj = obj;
    }
}
