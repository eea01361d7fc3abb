/*
 * Read-only user data: token, icon and nickname have getters but no setters, and Serializable lets
 * an instance travel inside an Intent or Bundle.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    private String token;
    private String icon;
    private String nickname;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }
}
