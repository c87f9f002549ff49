/*
 * Describes one shared order as a GoodsBaseModel. It adds many string fields, an ExpandModel and
 * an array of image strings, along with a corner value that this class stores itself. It
 * implements Parcelable. writeToParcel and the Parcel constructor walk the same fixed sequence,
 * which includes g_id and period inherited from GoodsBaseModel. CREATOR hands a Parcel to that
 * constructor to rebuild an instance.
 */
package com.norretia.duobao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ShareOrderInfoModel extends GoodsBaseModel implements Parcelable{

    /**
     * Most fields are public and also have accessors. times has no getter or setter, so it is
     * reached only directly or through parceling.
     */
    public String status;
    public String c_id;
    public String g_list_img;
    public String g_block_img;
    public String g_status;
    public ExpandModel expand;
    public String id;
    public String uid;
    public String[] imgs;
    public String content;
    public String goodsdesc;
    public String atime;
    public String uname;
    public String avatar;
    /**
     * This private corner belongs to this class, and the two overrides below read and write it in
     * place of the superclass's own implementation.
     */
    private String corner;
    public String times;
    public String bask_status_explain;

    public String getBask_status_explain() {
        return bask_status_explain;
    }

    public void setBask_status_explain(String bask_status_explain) {
        this.bask_status_explain = bask_status_explain;
    }

    /**
     * Because of this override, any code that calls getCorner on a ShareOrderInfoModel gets this
     * class's corner field.
     */
    @Override
    public String getCorner() {
        return corner;
    }

    @Override
    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getG_list_img() {
        return g_list_img;
    }

    public void setG_list_img(String g_list_img) {
        this.g_list_img = g_list_img;
    }

    public String getG_block_img() {
        return g_block_img;
    }

    public void setG_block_img(String g_block_img) {
        this.g_block_img = g_block_img;
    }

    public String getG_status() {
        return g_status;
    }

    public void setG_status(String g_status) {
        this.g_status = g_status;
    }

    public ExpandModel getExpand() {
        return expand;
    }

    public void setExpand(ExpandModel expand) {
        this.expand = expand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * imgs goes through Arrays.toString, so the output shows the elements, such as [a, b], or
     * null, rather than the array's identity. Inherited fields such as g_id are not printed.
     */
    @Override
    public String toString() {
        return "ShareOrderInfoModel{" +
                "status='" + status + '\'' +
                ", c_id='" + c_id + '\'' +
                ", g_list_img='" + g_list_img + '\'' +
                ", g_block_img='" + g_block_img + '\'' +
                ", g_status='" + g_status + '\'' +
                ", expand=" + expand +
                ", id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", imgs=" + Arrays.toString(imgs) +
                ", content='" + content + '\'' +
                ", goodsdesc='" + goodsdesc + '\'' +
                ", atime='" + atime + '\'' +
                ", uname='" + uname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", corner='" + corner + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence here has to match the Parcel constructor step by step: g_id, period, status,
     * c_id, g_list_img, g_block_img, g_status, expand, id, uid, imgs, content, goodsdesc, atime,
     * uname, avatar, corner, times.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // g_id and period are not declared in this class; they come from GoodsBaseModel.
        dest.writeString(this.g_id);
        dest.writeString(this.period);
        dest.writeString(this.status);
        dest.writeString(this.c_id);
        dest.writeString(this.g_list_img);
        dest.writeString(this.g_block_img);
        dest.writeString(this.g_status);
        // The expand object is written with its class name, so the reader can rebuild it as an
        // ExpandModel. A null expand is written as a null marker and reads back as null.
        dest.writeParcelable(this.expand, flags);
        dest.writeString(this.id);
        dest.writeString(this.uid);
        // A null imgs array is written as a null marker, and createStringArray turns it back into
        // null rather than an empty array.
        dest.writeStringArray(this.imgs);
        dest.writeString(this.content);
        dest.writeString(this.goodsdesc);
        dest.writeString(this.atime);
        dest.writeString(this.uname);
        dest.writeString(this.avatar);
        dest.writeString(this.corner);
        dest.writeString(this.times);
    }

    public ShareOrderInfoModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. If one read is out of place,
     * every later field receives the wrong value.
     */
    protected ShareOrderInfoModel(Parcel in) {
        this.g_id = in.readString();
        this.period = in.readString();
        this.status = in.readString();
        this.c_id = in.readString();
        this.g_list_img = in.readString();
        this.g_block_img = in.readString();
        this.g_status = in.readString();
        // ExpandModel's class loader is passed so the nested Parcelable can be found and created.
        this.expand = in.readParcelable(ExpandModel.class.getClassLoader());
        this.id = in.readString();
        this.uid = in.readString();
        // createStringArray allocates a new array sized from the stored length, matching
        // writeStringArray.
        this.imgs = in.createStringArray();
        this.content = in.readString();
        this.goodsdesc = in.readString();
        this.atime = in.readString();
        this.uname = in.readString();
        this.avatar = in.readString();
        this.corner = in.readString();
        this.times = in.readString();
    }

    /**
     * Android needs this static CREATOR field. It hands each Parcel straight to the protected
     * constructor.
     */
    public static final Creator<ShareOrderInfoModel> CREATOR = new Creator<ShareOrderInfoModel>() {
        @Override
        public ShareOrderInfoModel createFromParcel(Parcel source) {
            return new ShareOrderInfoModel(source);
        }

        @Override
        public ShareOrderInfoModel[] newArray(int size) {
            return new ShareOrderInfoModel[size];
        }
    };
}
