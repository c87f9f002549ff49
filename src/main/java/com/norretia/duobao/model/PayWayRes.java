/*
 * A Model whose data field holds a list of PayWayModel entries; data is null until set.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class PayWayRes extends Model {


    private ArrayList<PayWayModel> data;


    public ArrayList<PayWayModel> getData() {
        return data;
    }

    public void setData(ArrayList<PayWayModel> data) {
        this.data = data;
    }
}
