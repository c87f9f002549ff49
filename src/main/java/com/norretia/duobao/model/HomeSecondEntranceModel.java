/*
 * Holds one second-level home entry. type is text, so the values listed below are matched as
 * strings such as "3", not as the int 3. The setters accept any value, null included.
 */
package com.norretia.duobao.model;

/**
 * 首页二级入口；type 1 全部分类，2 网页，3 晒单，4 十元专区
 */
public class HomeSecondEntranceModel {
    private String img;
    private String title;
    private String type;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
