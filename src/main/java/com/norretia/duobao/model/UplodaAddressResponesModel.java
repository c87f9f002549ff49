/*
 * A Model response whose data field holds one SimpleResultModel, reached through the public field
 * or its accessors.
 */
package com.norretia.duobao.model;

public class UplodaAddressResponesModel extends Model {
    public SimpleResultModel data;

    public SimpleResultModel getData() {
        return data;
    }

    public void setData(SimpleResultModel data) {
        this.data = data;
    }
}
