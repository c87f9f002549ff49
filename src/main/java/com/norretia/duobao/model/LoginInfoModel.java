/*
 * Keeps the logged-in user's profile and is Serializable, so it can be passed as an Intent or
 * Bundle extra. Every figure, credits and gold included, is a String.
 * MineCreditsListener.onLocalRefresh overwrites credits through setCredits.
 */
package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息
 */
public class LoginInfoModel implements Serializable {
    private String uid;
    private String phone;
    private String uname;
    private String avatar;
    private String credits;
    private String gold;
    /**
     * The list given to setU_address is kept as that same object and stays null until set. The
     * accessors keep the u_address spelling.
     */
    private List<AddressModel> u_address;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public List<AddressModel> getU_address() {
        return u_address;
    }

    public void setU_address(List<AddressModel> u_address) {
        this.u_address = u_address;
    }
}
