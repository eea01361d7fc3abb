/*
 * Wraps a list of UserModel entries as obj, the list form of UserBean's single user.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.UserModel;

import java.util.ArrayList;

public class UserListBean extends BaseBean {

    private ArrayList<UserModel> obj;

    public ArrayList<UserModel> getObj() {
        return obj;
    }

    public void setObj(ArrayList<UserModel> obj) {
        this.obj = obj;
    }
}
