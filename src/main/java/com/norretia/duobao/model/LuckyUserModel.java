/*
 * Describes one lucky-user entry as strings only: goods id, name and image, the period, the user's
 * uid, uname and avatar, kj_time, hit_code, buy count, and ip with ip_city. Every field is public
 * and also has a getter and setter, so callers can use either and reach the same value. No
 * conversion or validation happens here.
 */
package com.norretia.duobao.model;

public class LuckyUserModel {
    /**
     * Because these fields are public, code that assigns them directly skips the setters; both
     * routes write the same storage.
     */
    public String g_id;
    public String period;
    public String avatar;
    public String g_name;
    public String kj_time;
    public String g_img;
    public String uid;
    public String buy_count;
    public String uname;
    public String hit_code;
    /**
     * ip and ip_city are stored exactly as supplied, with no check that one matches the other.
     */
    public String ip;
    public String ip_city;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getKj_time() {
        return kj_time;
    }

    public void setKj_time(String kj_time) {
        this.kj_time = kj_time;
    }

    public String getG_img() {
        return g_img;
    }

    public void setG_img(String g_img) {
        this.g_img = g_img;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHit_code() {
        return hit_code;
    }

    public void setHit_code(String hit_code) {
        this.hit_code = hit_code;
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
}
