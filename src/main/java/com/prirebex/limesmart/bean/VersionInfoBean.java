/*
 * Carries one VersionInfoModel in obj; TypeTokens.getVersionInfoBeanType gives its full type for
 * parsing.
 */
package com.prirebex.limesmart.bean;

import com.prirebex.limesmart.model.VersionInfoModel;

public class VersionInfoBean extends BaseBean {

    private VersionInfoModel obj;

    public VersionInfoModel getObj() {
        return obj;
    }

    public void setObj(VersionInfoModel obj) {
        this.obj = obj;
    }

}
