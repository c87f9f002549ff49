/*
 * Holds the list of address entries under result, with a getter and setter, as the data of
 * AddressListModel.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class AddressListDateModel {

    public ArrayList<SingleAddressCellModel> result;

    public ArrayList<SingleAddressCellModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<SingleAddressCellModel> result) {
        this.result = result;
    }
}
