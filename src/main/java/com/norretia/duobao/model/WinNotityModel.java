/*
 * A Model response whose data is an ArrayList of SingleWinNotifyModel entries; the setter stores
 * the given list itself.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class WinNotityModel extends Model {
    public ArrayList<SingleWinNotifyModel> data;

    public ArrayList<SingleWinNotifyModel> getData() {
        return data;
    }

    public void setData(ArrayList<SingleWinNotifyModel> data) {
        this.data = data;
    }
}
