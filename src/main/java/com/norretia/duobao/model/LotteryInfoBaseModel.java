/*
 * Holds one lottery record as plain strings: a user's uid, avatar and uname, the kj_time and
 * hit_code values, a buy count and a goods id. Each field has its own getter and setter. Nothing
 * is parsed or checked, so a field stays null until its setter is called.
 */
package com.norretia.duobao.model;

public class LotteryInfoBaseModel {

    private String uid;
    private String avatar;
    private String uname;
    private String kj_time;
    private String hit_code;
    private String buy_count;
    /**
     * mGoodsId keeps its m prefix in the accessors too, which are named getmGoodsId and
     * setmGoodsId.
     */
    private String mGoodsId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getKj_time() {
        return kj_time;
    }

    public void setKj_time(String kj_time) {
        this.kj_time = kj_time;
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

    /**
     * Puts mGoodsId first, then the remaining fields in declaration order, each wrapped in single
     * quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "LotteryInfoBaseModel{" +
                "mGoodsId='" + mGoodsId + '\'' +
                ", uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uname='" + uname + '\'' +
                ", kj_time='" + kj_time + '\'' +
                ", hit_code='" + hit_code + '\'' +
                ", buy_count='" + buy_count + '\'' +
                '}';
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getmGoodsId() {
        return mGoodsId;
    }

    public void setmGoodsId(String mGoodsId) {
        this.mGoodsId = mGoodsId;
    }
}
