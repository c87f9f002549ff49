/*
 * Carries the goods details for publishing a share order: id, name, period, buy count, hit code
 * and announce time, all as strings. It implements Parcelable so Android can pass it between
 * components. writeToParcel writes the six strings in a fixed order, and CREATOR reads them back
 * in the same order into a fresh instance.
 */
package com.norretia.duobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishShareOrderGoodsInfo implements Parcelable {

    private String goodsId;
    private String goodsName;
    private String period;
    private String buyCount;
    private String hitCode;
    private String announceTime;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getHitCode() {
        return hitCode;
    }

    public void setHitCode(String hitCode) {
        this.hitCode = hitCode;
    }

    public String getAnnounceTime() {
        return announceTime;
    }

    public void setAnnounceTime(String announceTime) {
        this.announceTime = announceTime;
    }

    /**
     * Returns 0 because the object holds only strings and no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is a contract with createFromParcel: goodsId, goodsName, period, buyCount,
     * hitCode, announceTime. Adding or moving a field means changing both places identically.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.period);
        dest.writeString(this.buyCount);
        dest.writeString(this.hitCode);
        dest.writeString(this.announceTime);
    }

    public PublishShareOrderGoodsInfo() {
    }

    protected PublishShareOrderGoodsInfo(Parcel in) {

    }

    /**
     * Android needs this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PublishShareOrderGoodsInfo> CREATOR = new Creator<PublishShareOrderGoodsInfo>() {
        @Override
        public PublishShareOrderGoodsInfo createFromParcel(Parcel source) {
            // This builds through the public no-arg constructor and the setters. Each readString
            // takes the next value, so the calls must keep the same order as writeToParcel.
            PublishShareOrderGoodsInfo goodsInfo = new PublishShareOrderGoodsInfo();
            goodsInfo.setGoodsId(source.readString());
            goodsInfo.setGoodsName(source.readString());
            goodsInfo.setPeriod(source.readString());
            goodsInfo.setBuyCount(source.readString());
            goodsInfo.setHitCode(source.readString());
            goodsInfo.setAnnounceTime(source.readString());
            return goodsInfo;
        }

        @Override
        public PublishShareOrderGoodsInfo[] newArray(int size) {
            return new PublishShareOrderGoodsInfo[size];
        }
    };
}
