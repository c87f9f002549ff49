/*
 * Response model whose BaseModel data holds the lottery info (cp_info), the list of
 * UserBuyRecordModel purchase records and the hit code string. Each field is public and also has a
 * getter and setter.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class CalculationDetailModel extends BaseModel<CalculationDetailModel.CalculationDetailDataModel> {

    public class CalculationDetailDataModel {
        public LotteryInfoModel cp_info;
        public ArrayList<UserBuyRecordModel> buy_record;
        public String hit_code;

        public ArrayList<UserBuyRecordModel> getBuy_record() {
            return buy_record;
        }

        public void setBuy_record(ArrayList<UserBuyRecordModel> buy_record) {
            this.buy_record = buy_record;
        }

        public LotteryInfoModel getCp_info() {
            return cp_info;
        }

        public void setCp_info(LotteryInfoModel cp_info) {
            this.cp_info = cp_info;
        }

        public String getHit_code() {
            return hit_code;
        }

        public void setHit_code(String hit_code) {
            this.hit_code = hit_code;
        }
    }
}
