/*
 * A typed response for a payment result. BaseModel is parameterized with the nested data class,
 * which carries the create time, gold as a string and the buy result.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class ShoppingPayResultModel extends BaseModel<ShoppingPayResultModel.ShoppingResultDataModel> implements Serializable {
    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * ShoppingPayResultModel, and serializing it writes that outer object too.
     */
    public class ShoppingResultDataModel implements Serializable{
        private String createTime;
        private String gold;
        private ShoppingBuyResultDataModel buyresult;


        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public ShoppingBuyResultDataModel getBuyresult() {
            return buyresult;
        }

        public void setBuyresult(ShoppingBuyResultDataModel buyresult) {
            this.buyresult = buyresult;
        }
    }


}
