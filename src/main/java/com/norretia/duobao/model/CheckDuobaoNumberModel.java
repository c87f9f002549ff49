/*
 * Response model whose data is a list of DuobaoNumberList entries, reachable as a public field or
 * through accessors.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class CheckDuobaoNumberModel extends Model {

    public ArrayList<DuobaoNumberList> data;

    public ArrayList<DuobaoNumberList> getData() {
        return data;
    }

    public void setData(ArrayList<DuobaoNumberList> data) {
        this.data = data;
    }
}
