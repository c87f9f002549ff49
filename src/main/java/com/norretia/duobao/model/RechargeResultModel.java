/*
 * A Model whose data field holds a RechargeResultDataModel with three strings: the balance, the
 * getDuobaoCoin value and the getCouponNum value. None of them is parsed here.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class RechargeResultModel extends Model {

    private RechargeResultDataModel data;

    public RechargeResultDataModel getData() {
        return data;
    }

    public void setData(RechargeResultDataModel data) {
        this.data = data;
    }


    /**
     * It is a non-static inner class, so every instance keeps a reference to the
     * RechargeResultModel that created it.
     */
    public class RechargeResultDataModel implements Serializable {

        private String balance;
        /**
         * The field names already begin with get, so their getters read getGetDuobaoCoin and
         * getGetCouponNum.
         */
        private String getDuobaoCoin;
        private String getCouponNum;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGetDuobaoCoin() {
            return getDuobaoCoin;
        }

        public void setGetDuobaoCoin(String getDuobaoCoin) {
            this.getDuobaoCoin = getDuobaoCoin;
        }

        public String getGetCouponNum() {
            return getCouponNum;
        }

        public void setGetCouponNum(String getCouponNum) {
            this.getCouponNum = getCouponNum;
        }
    }
}
