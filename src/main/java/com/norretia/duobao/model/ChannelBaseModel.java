package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response whose data is the list of PayChannelModel entries; recharge_info is the recharge reward note.
 */
public class ChannelBaseModel extends Model implements Serializable{
    private ArrayList<PayChannelModel> data;
    private RechargeInfoModel recharge_info;

    public RechargeInfoModel getRecharge_info() {
        return recharge_info;
    }

    public void setRecharge_info(RechargeInfoModel recharge_info) {
        this.recharge_info = recharge_info;
    }

    public ArrayList<PayChannelModel> getData() {
        return data;
    }

    public void setData(ArrayList<PayChannelModel> data) {
        this.data = data;
    }
}
