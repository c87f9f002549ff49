/*
 * Holds one home banner's img value, which stays null until setImg is called.
 */
package com.norretia.duobao.model;

/**
 * 首页图片广告
 */
public class HomeBannerModel {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
