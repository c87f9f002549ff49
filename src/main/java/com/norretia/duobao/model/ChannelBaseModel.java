package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response whose data is the list of PayChannelModel entries.
 */
public class ChannelBaseModel extends Model implements Serializable{
    private ArrayList<PayChannelModel> data;

    public ArrayList<PayChannelModel> getData() {
        return data;
    }

    public void setData(ArrayList<PayChannelModel> data) {
        this.data = data;
    }
}
