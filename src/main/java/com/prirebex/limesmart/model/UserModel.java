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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
