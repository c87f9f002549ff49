/*
 * Plain bean pairing a WinnerInfoModel with a status string; both fields are public and are also
 * exposed through accessors.
 */
package com.norretia.duobao.model;

/**
 * 开奖信息bean
 */
public class KaijiangxinxiModel {
    public WinnerInfoModel win_info;
    public String status;

    public WinnerInfoModel getWin_info() {
        return win_info;
    }

    public void setWin_info(WinnerInfoModel win_info) {
        this.win_info = win_info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
