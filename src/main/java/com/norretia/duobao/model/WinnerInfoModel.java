/*
 * Describes a round's winner. hit_code, buy_count and kj_time are kept as raw Strings with no
 * parsing or checks. The public fields and the accessors read and write the same values, so code
 * may use either form.
 */
package com.norretia.duobao.model;

/**
 * 中奖者信息
 */
public class WinnerInfoModel {
    public String uid;
    public String uname;
    public String hit_code;
    public String buy_count;
    public String kj_time;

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

    public String getHit_code() {
        return hit_code;
    }

    public void setHit_code(String hit_code) {
        this.hit_code = hit_code;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getKj_time() {
        return kj_time;
    }

    public void setKj_time(String kj_time) {
        this.kj_time = kj_time;
    }
}
