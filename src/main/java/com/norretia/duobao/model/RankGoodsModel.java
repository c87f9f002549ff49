/*
 * Extends GoodsBaseModel with two more string fields, g_buy_times and c_id, each with a getter and
 * setter.
 */
package com.norretia.duobao.model;

public class RankGoodsModel extends GoodsBaseModel {

    private String g_buy_times;
    private String c_id;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getG_buy_times() {
        return g_buy_times;
    }

    public void setG_buy_times(String g_buy_times) {
        this.g_buy_times = g_buy_times;
    }
}
