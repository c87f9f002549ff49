/*
 * A goods item for the home page that adds display data to GoodsBaseModel: a style type, a title,
 * a category id, and lists of adverts and second-level entrances.
 */
package com.norretia.duobao.model;

import java.util.List;

public class HomeGoodsModel extends GoodsBaseModel{
    /**
     * Defaults to 0 until setmGoodsType is called.
     */
    private int mGoodsType; //商品样式类型

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    private String mTitle;

    public int getmGoodsType() {
        return mGoodsType;
    }

    public void setmGoodsType(int mGoodsType) {
        this.mGoodsType = mGoodsType;
    }


    public List<HomeAdvertGoodsModel> getmAdvertGoodsList() {
        return mAdvertGoodsList;
    }

    public void setmAdvertGoodsList(List<HomeAdvertGoodsModel> mAdvertGoodsList) {
        this.mAdvertGoodsList = mAdvertGoodsList;
    }

    private List<HomeAdvertGoodsModel> mAdvertGoodsList;

    /**
     * The inherited writeToParcel does not write any of the fields added in this class, so they
     * are lost when the object goes through a parcel.
     */
    private List<HomeSecondEntranceModel> mHomeSecondEntranceList;

    public String getmCId() {
        return mCId;
    }

    public void setmCId(String mCId) {
        this.mCId = mCId;
    }

    private String mCId;


    public List<HomeSecondEntranceModel> getmHomeSecondEntranceList() {
        return mHomeSecondEntranceList;
    }

    public void setmHomeSecondEntranceList(List<HomeSecondEntranceModel> mHomeSecondEntranceList) {
        this.mHomeSecondEntranceList = mHomeSecondEntranceList;
    }





    @Override
    public String toString() {
        // Prints only the fields added here, not the inherited goods fields.
        return "HomeGoodsModel{" +
                "mGoodsType=" + mGoodsType +
                ", mAdvertGoodsList=" + mAdvertGoodsList +
                ", mHomeSecondEntranceList=" + mHomeSecondEntranceList +
                ", mTitle='" + mTitle + '\'' +
                ", mCId='" + mCId + '\'' +
                '}';
    }
}
