/*
 * A plain buyer record with public string fields for the buy time in three forms, plus the user
 * name and user id, each with a getter and setter.
 */
package com.norretia.duobao.model;

public class UserBuyRecordModel {
    public String buy_time;
    public String buy_time_format;
    /**
     * This is kept as a String like the other times, so any numeric use needs parsing by the
     * caller.
     */
    public String buy_time_int;
    public String uname;
    public String uid;

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getBuy_time_format() {
        return buy_time_format;
    }

    public void setBuy_time_format(String buy_time_format) {
        this.buy_time_format = buy_time_format;
    }

    public String getBuy_time_int() {
        return buy_time_int;
    }

    public void setBuy_time_int(String buy_time_int) {
        this.buy_time_int = buy_time_int;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
