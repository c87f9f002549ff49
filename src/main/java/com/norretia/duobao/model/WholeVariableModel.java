/*
 * A typed response whose data is the nested WholeVariableModelData, a set of reward settings all
 * held as strings; the outer class is Serializable.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class WholeVariableModel extends BaseModel<WholeVariableModel.WholeVariableModelData> implements Serializable {
    /**
     * This is a non-static inner class, so each instance needs an enclosing WholeVariableModel,
     * and serializing one also writes that outer object.
     */
    public class WholeVariableModelData implements Serializable{

        public String goods_bask_award; // 晒单分享赠送的夺宝币
        public String regist_reward_gold_num; // 注册账号赠送金币
        /**
         * The switch is a String, not a boolean; this class neither interprets its value nor
         * applies a default.
         */
        public String regist_reward_gold_open; // 注册奖励夺宝币开关
        public String regist_reward_gold_desc; // 开关关闭时,未领取奖励的提示文字

        /**
         * The fields are public as well, so these accessors and direct field access reach the same
         * values.
         */
        public String getRegist_reward_gold_num() {
            return regist_reward_gold_num;
        }

        public void setRegist_reward_gold_num(String regist_reward_gold_num) {
            this.regist_reward_gold_num = regist_reward_gold_num;
        }

        public String getGoods_bask_award() {
            return goods_bask_award;
        }

        public void setGoods_bask_award(String goods_bask_award) {
            this.goods_bask_award = goods_bask_award;
        }

        public String getRegist_reward_gold_open() {
            return regist_reward_gold_open;
        }

        public void setRegist_reward_gold_open(String regist_reward_gold_open) {
            this.regist_reward_gold_open = regist_reward_gold_open;
        }

        public String getRegist_reward_gold_desc() {
            return regist_reward_gold_desc;
        }

        public void setRegist_reward_gold_desc(String regist_reward_gold_desc) {
            this.regist_reward_gold_desc = regist_reward_gold_desc;
        }
    }
}
