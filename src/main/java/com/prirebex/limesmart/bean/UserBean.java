/*
 * Wraps a single UserModel as the obj payload of a BaseBean.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.UserModel;

public class UserBean extends BaseBean {

    private UserModel obj;

    public UserModel getObj() {
        return obj;
    }

    public void setObj(UserModel obj) {
        this.obj = obj;
    }
}
