/*
 * Carries the values for a payment step: commodity name, data code, goods id, balance, value, join
 * count, overplus, total count and an optional GoodsBaseModel. It implements Serializable. Java
 * serialization therefore succeeds only if goodsBaseModel is null or is itself serializable when
 * the object is written.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class PayModel implements Serializable {

    private String commodityName;
    private String dataCode;
    private String gid;
    /**
     * balance and joinTimes are longs, while the constructor accepts them as ints, and the setters
     * accept longs.
     */
    private long balance;
    private int value;
    private long joinTimes;
    private int overplus;
    private GoodsBaseModel goodsBaseModel;
    private int totalNum;

    public PayModel() {
    }

    /**
     * The int arguments for joinTimes and balance widen to long without loss. This constructor
     * never sets totalNum or goodsBaseModel, so they stay at 0 and null until their setters run.
     */
    public PayModel(String commodityName, int joinTimes, int overplus, int value, int balance, String gid,
                    String dataCode) {
        this.commodityName = commodityName;
        this.joinTimes = joinTimes;
        this.overplus = overplus;
        this.value = value;
        this.balance = balance;
        this.gid = gid;
        this.dataCode = dataCode;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getJoinTimes() {
        return joinTimes;
    }

    public void setJoinTimes(long joinTimes) {
        this.joinTimes = joinTimes;
    }

    public int getOverplus() {
        return overplus;
    }

    public void setOverplus(int overplus) {
        this.overplus = overplus;
    }

    public GoodsBaseModel getGoodsBaseModel() {
        return goodsBaseModel;
    }

    public void setGoodsBaseModel(GoodsBaseModel goodsBaseModel) {
        this.goodsBaseModel = goodsBaseModel;
    }
}
