/*
 * Pairs a goods name with num, both Strings. It is Serializable, so a list of results can be
 * carried in an Intent or Bundle.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 购买结果中的一项商品
 */
public class ShoppingResultModel implements Serializable {
    private String g_name;
    private String num;

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
