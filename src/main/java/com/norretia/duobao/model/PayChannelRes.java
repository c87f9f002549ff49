/*
 * A Model whose data field holds a list of PayChannelModel entries; data is null until setData is
 * called.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class PayChannelRes extends Model {

    private ArrayList<PayChannelModel> data;

    public PayChannelRes() {
    }

    public ArrayList<PayChannelModel> getData() {
        return data;
    }

    public void setData(ArrayList<PayChannelModel> data) {
        this.data = data;
    }
}
