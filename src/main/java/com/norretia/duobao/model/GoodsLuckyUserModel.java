/*
 * Makes the lucky-user data Parcelable so it can travel in Intents and Bundles. writeToParcel
 * writes eight inherited string fields, and the Parcel constructor reads them back in the same
 * order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.norretia.duobao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 本期幸运用户; the fields are those of LuckyUserModel.
 */
public class GoodsLuckyUserModel extends LuckyUserModel implements Parcelable, Serializable {

    public GoodsLuckyUserModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * only one side shifts every later value into the wrong field.
     */
    protected GoodsLuckyUserModel(Parcel in) {
        this.uid = in.readString();
        this.uname = in.readString();
        this.avatar = in.readString();
        this.hit_code = in.readString();
        this.buy_count = in.readString();
        this.ip = in.readString();
        this.ip_city = in.readString();
        this.kj_time = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.avatar);
        dest.writeString(this.hit_code);
        dest.writeString(this.buy_count);
        dest.writeString(this.ip);
        dest.writeString(this.ip_city);
        dest.writeString(this.kj_time);
    }

    /**
     * Android looks up this public static field by name when unparcelling; newArray backs typed
     * arrays of the model.
     */
    public static final Parcelable.Creator<GoodsLuckyUserModel> CREATOR = new Parcelable.Creator<GoodsLuckyUserModel>() {
        @Override
        public GoodsLuckyUserModel createFromParcel(Parcel source) {
            return new GoodsLuckyUserModel(source);
        }

        @Override
        public GoodsLuckyUserModel[] newArray(int size) {
            return new GoodsLuckyUserModel[size];
        }
    };
}
