/*
 * Holds one draw's expect and opencode as text. The fields are public, so direct writes and the
 * setters have the same effect.
 */
package com.norretia.duobao.model;

/**
 * 彩票开奖信息
 */
public class LotteryInfoModel {
    public String expect;
    public String opencode;

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getOpencode() {
        return opencode;
    }

    public void setOpencode(String opencode) {
        this.opencode = opencode;
    }
}
