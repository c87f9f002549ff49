/*
 * Plain holder for a category's c_id, c_name and c_img strings. It has one getter and setter per
 * field and no checks, so each value stays null until set.
 */
package com.norretia.duobao.model;

/**
 * 商品分类基本信息
 */
public class CategoryBaseModel {
    private String c_id;
    private String c_name;
    private String c_img;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_img() {
        return c_img;
    }

    public void setC_img(String c_img) {
        this.c_img = c_img;
    }
}
