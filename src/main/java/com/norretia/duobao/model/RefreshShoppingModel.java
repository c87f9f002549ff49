/*
 * One cart entry keyed by g_id, with its remaining count. limit is text, so the "0" value is
 * matched as a string.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 购物车商品的剩余份数；limit 为 "0" 时移出购物车
 */
public class RefreshShoppingModel implements Serializable {
    private String g_id;
    private String limit;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
