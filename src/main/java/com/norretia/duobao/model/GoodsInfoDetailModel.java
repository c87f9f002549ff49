/*
 * Adds the user's purchased codes, status and draw time to the list-level goods data, and splits
 * the comma-separated codes into an array on demand.
 */
package com.norretia.duobao.model;

import android.text.TextUtils;

/**
 * 商品详情信息bean
 */
public class GoodsInfoDetailModel extends GoodsBaseModel {

    public String g_u_codes; // 已购买的夺宝码，以逗号分隔
    public String g_status; //当前夺宝码状态
    public String kj_time; // 开奖时间
    private String[] codes = null;


    public String getG_u_codes() {
        return g_u_codes;
    }

    public void setG_u_codes(String g_u_codes) {
        this.g_u_codes = g_u_codes;
    }

    public String getG_status() {
        return g_status;
    }

    public void setG_status(String g_status) {
        this.g_status = g_status;
    }

    public String getKj_time() {
        return kj_time;
    }

    public void setKj_time(String kj_time) {
        this.kj_time = kj_time;
    }


    /**
     * Splits once and caches the result; for "12,34," it returns ["12","34"], because split drops
     * trailing empty strings. It returns null while g_u_codes is null or empty, and a later
     * setG_u_codes does not refresh an array already cached.
     */
    public String[] getCodes() {
        if (codes == null && !TextUtils.isEmpty(g_u_codes)) {
            codes = g_u_codes.split(",");
        }
        return codes;
    }
}
