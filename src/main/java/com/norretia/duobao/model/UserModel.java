/*
 * Describes one ranked user. hit_times and total_earnings are Strings, so they must be parsed
 * before sorting or adding; as text, "9" sorts after "10". The fields are public, so writing them
 * directly and calling the setters have the same effect.
 */
package com.norretia.duobao.model;

/**
 * 达人榜用户
 */
public class UserModel {
    public String uid;
    public String uname;
    public String avatar;
    public String hit_times;
    public String total_earnings;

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

    public String getHit_times() {
        return hit_times;
    }

    public void setHit_times(String hit_times) {
        this.hit_times = hit_times;
    }

    public String getTotal_earnings() {
        return total_earnings;
    }

    public void setTotal_earnings(String total_earnings) {
        this.total_earnings = total_earnings;
    }
}
