/*
 * Response model whose data field carries the AddressListDateModel that holds the address entries.
 */
package com.norretia.duobao.model;

/**获取地址列表
 */
public class AddressListModel extends Model {

    public AddressListDateModel data;

    public AddressListDateModel getData() {
        return data;
    }

    public void setData(AddressListDateModel data) {
        this.data = data;
    }
}
