package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 注册用户信息
 */
public class RegisterInfoModel implements Serializable {
    private String uid;
    private String uname;
    private String avatar;
    private String credits;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }
}
