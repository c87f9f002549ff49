/*
 * Parcelable holder for a single GoodsLuckyUserModel winner entry, so it can be passed inside a
 * Parcel.
 */
package com.norretia.duobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpandModel implements Parcelable {
    public GoodsLuckyUserModel win_info;

    public GoodsLuckyUserModel getWin_info() {
        return win_info;
    }

    public void setWin_info(GoodsLuckyUserModel win_info) {
        this.win_info = win_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes with flags 0 rather than the incoming flags. A null win_info is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.win_info, 0);
    }

    public ExpandModel() {
    }

    protected ExpandModel(Parcel in) {
        // Uses GoodsLuckyUserModel's class loader so the nested Parcelable's class can be resolved
        // when the parcel is read.
        this.win_info = in.readParcelable(GoodsLuckyUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExpandModel> CREATOR = new Parcelable.Creator<ExpandModel>() {
        @Override
        public ExpandModel createFromParcel(Parcel source) {
            return new ExpandModel(source);
        }

        @Override
        public ExpandModel[] newArray(int size) {
            return new ExpandModel[size];
        }
    };
}
