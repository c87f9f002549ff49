/*
 * Response for fetching the user's addresses: the payload holds a show_dialog string and a list of
 * AddressModel entries.
 */
package com.norretia.duobao.model;

import java.util.List;

/**
 * 获取地址
 */
public class GetAddressModel extends BaseModel<GetAddressModel.GetAddressDataModel> {

    /**
     * The overridden getData and setData read and write this field, so the payload lives here
     * rather than in any storage BaseModel keeps.
     */
    private GetAddressDataModel data;


    @Override
    public GetAddressDataModel getData() {
        return data;
    }

    @Override
    public void setData(GetAddressDataModel data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "GetAddressModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class tied to an enclosing GetAddressModel; toString prints both fields
     * with show_dialog quoted and the list through its own toString.
     */
    public class GetAddressDataModel {
        private String show_dialog;
        private List<AddressModel> u_address;

        public String getShow_dialog() {
            return show_dialog;
        }

        public void setShow_dialog(String show_dialog) {
            this.show_dialog = show_dialog;
        }

        public List<AddressModel> getU_address() {
            return u_address;
        }

        public void setU_address(List<AddressModel> u_address) {
            this.u_address = u_address;
        }


        @Override
        public String toString() {
            return "GetAddressDataModel{" +
                    "show_dialog='" + show_dialog + '\'' +
                    ", u_address=" + u_address +
                    '}';
        }
    }
}
