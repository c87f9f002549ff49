/*
 * Describes one participation record and is Serializable, so rows can travel in an Intent or
 * Bundle. Every value, counts and times included, is a String, so a caller that needs num or
 * atime_msec as a number must parse it.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 本期参与记录
 */
public class ParticipateUserModel implements Serializable {
    /**
     * All fields are public and the accessors only read or write them, so code may use either form
     * with the same result.
     */
    public String uid;
    public String uname;
    public String avatar;
    public String ip;
    public String ip_city;
    public String num;
    public String atime;
    public String atime_msec;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp_city() {
        return ip_city;
    }

    public void setIp_city(String ip_city) {
        this.ip_city = ip_city;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getAtime_msec() {
        return atime_msec;
    }

    public void setAtime_msec(String atime_msec) {
        this.atime_msec = atime_msec;
    }
}
