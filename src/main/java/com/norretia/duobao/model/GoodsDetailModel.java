/*
 * Response for a goods detail page: the payload combines full goods info, the lucky-user entry and
 * the latest period string.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 商品详情信息返回Model
 */
public class GoodsDetailModel extends BaseModel<GoodsDetailModel.GoodsDetailDataModel> implements Serializable {

    /**
     * Non-static inner class; its fields are public and also reachable through the accessors, and
     * all stay null until set.
     */
    public class GoodsDetailDataModel {
        public GoodsInfoDetailModel getGoods_detail() {
            return goods_detail;
        }

        public void setGoods_detail(GoodsInfoDetailModel goods_detail) {
            this.goods_detail = goods_detail;
        }

        public GoodsLuckyUserModel getLucky_user() {
            return lucky_user;
        }

        public void setLucky_user(GoodsLuckyUserModel lucky_user) {
            this.lucky_user = lucky_user;
        }

        public String getLatest_period() {
            return latest_period;
        }

        public void setLatest_period(String latest_period) {
            this.latest_period = latest_period;
        }

        public GoodsInfoDetailModel goods_detail;
        public GoodsLuckyUserModel lucky_user;
        /**
         * Held as a string next to goods_detail, whose inherited period field is separate from it.
         */
        public String latest_period;
    }

}
