/*
 * Basic goods data shown in lists, all as strings: id, category, image, buy totals and limits,
 * description address, name, condition, current period and corner status. It is both Parcelable
 * and Serializable, and GoodsInfoDetailModel and HomeGoodsModel extend it. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, or every later field is read
 * into the wrong slot.
 */
package com.norretia.duobao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品基本信息model（用于列表）
 */
public class GoodsBaseModel implements Parcelable, Serializable {

    /**
     * Public and not written to the parcel, so it resets to 0 after a parcel round trip, while
     * Java serialization keeps it. toString leaves it out as well.
     */
    public int position;
    /**
     * Protected, like period, so subclasses can assign it directly.
     */
    protected String g_id; // 商品ID
    private String g_cid; // 商品分类id
    private String g_img; // 商品图片url
    private String g_buy_total; // 每期商品夺宝次数
    private String g_buy_limit; // 每人次可购买夺宝码数量限制
    private String g_buy_copies; // 每次夺宝购买夺宝码数量
    private String g_web; // 商品描述文件访问地址
    private String g_name; // 商品名称
    private String g_condition; // 夺宝类型
    protected String period; //当前期数
    private String corner; // 夺宝状态


    /**
     * Sets only the nine listed fields; g_condition and corner stay null and position stays 0.
     */
    public GoodsBaseModel(String g_id, String g_cid, String g_img, String g_buy_total, String g_buy_limit, String g_buy_copies, String g_web, String g_name, String period) {
        this.g_id = g_id;
        this.g_cid = g_cid;
        this.g_img = g_img;
        this.g_buy_total = g_buy_total;
        this.g_buy_limit = g_buy_limit;
        this.g_buy_copies = g_buy_copies;
        this.g_web = g_web;
        this.g_name = g_name;
        this.period = period;
    }


    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_cid() {
        return g_cid;
    }

    public void setG_cid(String g_cid) {
        this.g_cid = g_cid;
    }

    public String getG_img() {
        return g_img;
    }

    public void setG_img(String g_img) {
        this.g_img = g_img;
    }

    public String getG_buy_total() {
        return g_buy_total;
    }

    public void setG_buy_total(String g_buy_total) {
        this.g_buy_total = g_buy_total;
    }

    public String getG_buy_limit() {
        return g_buy_limit;
    }

    public void setG_buy_limit(String g_buy_limit) {
        this.g_buy_limit = g_buy_limit;
    }

    public String getG_buy_copies() {
        return g_buy_copies;
    }

    public void setG_buy_copies(String g_buy_copies) {
        this.g_buy_copies = g_buy_copies;
    }

    public String getG_web() {
        return g_web;
    }

    public void setG_web(String g_web) {
        this.g_web = g_web;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getG_condition() {
        return g_condition;
    }

    public void setG_condition(String g_condition) {
        this.g_condition = g_condition;
    }

    @Override
    public String toString() {
        // The g_buy_copies value appears under the label g_buy_unit in this output, which matters
        // when searching logs.
        return "GoodsBaseModel{" +
                "g_id='" + g_id + '\'' +
                ", g_cid='" + g_cid + '\'' +
                ", g_img='" + g_img + '\'' +
                ", g_buy_total='" + g_buy_total + '\'' +
                ", g_buy_limit='" + g_buy_limit + '\'' +
                ", g_buy_unit='" + g_buy_copies + '\'' +
                ", g_web='" + g_web + '\'' +
                ", g_name='" + g_name + '\'' +
                ", g_condition='" + g_condition + '\'' +
                ", period='" + period + '\'' +
                ", corner='" + corner + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the fields declared in this class. GoodsInfoDetailModel and HomeGoodsModel do
     * not override this method, so their own fields are not carried through a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: corner is written before g_condition, unlike the
        // declaration order, and the constructor reads them the same way. A new field must be
        // added at the same position in both places.
        dest.writeString(this.g_id);
        dest.writeString(this.g_cid);
        dest.writeString(this.g_img);
        dest.writeString(this.g_buy_total);
        dest.writeString(this.g_buy_limit);
        dest.writeString(this.g_buy_copies);
        dest.writeString(this.g_web);
        dest.writeString(this.g_name);
        dest.writeString(this.period);
        dest.writeString(this.corner);
        dest.writeString(this.g_condition);
    }

    /**
     * No-arg constructor leaving every field null and position 0, so an instance can be filled one
     * field at a time.
     */
    public GoodsBaseModel() {
    }

    /**
     * Protected so subclasses can reuse it; reads strings in exactly the order writeToParcel wrote
     * them, ending with corner and then g_condition.
     */
    protected GoodsBaseModel(Parcel in) {
        this.g_id = in.readString();
        this.g_cid = in.readString();
        this.g_img = in.readString();
        this.g_buy_total = in.readString();
        this.g_buy_limit = in.readString();
        this.g_buy_copies = in.readString();
        this.g_web = in.readString();
        this.g_name = in.readString();
        this.period = in.readString();
        this.corner = in.readString();
        this.g_condition = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray supplies typed arrays
     * for Parcel array reads.
     */
    public static final Parcelable.Creator<GoodsBaseModel> CREATOR = new Parcelable.Creator<GoodsBaseModel>() {
        @Override
        public GoodsBaseModel createFromParcel(Parcel source) {
            return new GoodsBaseModel(source);
        }

        @Override
        public GoodsBaseModel[] newArray(int size) {
            return new GoodsBaseModel[size];
        }
    };
}
