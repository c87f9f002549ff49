/*
 * Holds the recharge reward text and its reward_url. Both are Strings that stay null until set,
 * and the accessors keep the underscore names.
 */
package com.norretia.duobao.model;

/**
 * 充值奖励说明
 */
public class RechargeInfoModel {
    private String reward_desc;
    private String reward_url;

    public String getReward_desc() {
        return reward_desc;
    }

    public void setReward_desc(String reward_desc) {
        this.reward_desc = reward_desc;
    }

    public String getReward_url() {
        return reward_url;
    }

    public void setReward_url(String reward_url) {
        this.reward_url = reward_url;
    }
}
