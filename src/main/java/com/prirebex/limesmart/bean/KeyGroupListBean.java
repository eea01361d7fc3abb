/*
 * Groups KeyModel entries under a display title and a numeric group id, with the list itself held
 * in obj.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.KeyModel;

import java.util.ArrayList;

public class KeyGroupListBean extends BaseBean {

    private ArrayList<KeyModel> obj;
    private String title;
    /**
     * Reads as 0 until setGroupId is called, so an unset group looks like group 0.
     */
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<KeyModel> getObj() {
        return obj;
    }

    public String getTitle() {
        return title;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setObj(ArrayList<KeyModel> obj) {
        this.obj = obj;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
