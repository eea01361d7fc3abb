/*
 * Carries one AppVersionInfoModel in obj alongside the BaseBean fields; TypeTokens supplies its
 * Gson type.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.AppVersionInfoModel;

public class AppVersionInfoBean extends BaseBean {

    private AppVersionInfoModel obj;

    public AppVersionInfoModel getObj() {
        return obj;
    }

    public void setObj(AppVersionInfoModel obj) {
        this.obj = obj;
    }

}
