/*
 * Typed reply of a recharge. Its payload PayResultDataModel holds gold and detail as Strings.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 充值结果
 */
public class PayResultModel extends BaseModel<PayResultModel.PayResultDataModel> {

    /**
     * This is an inner, not static, class, so creating one in code needs an enclosing
     * PayResultModel, e.g. reply.new PayResultDataModel().
     */
    public class PayResultDataModel implements Serializable {
        private String gold;
        private String detail;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
