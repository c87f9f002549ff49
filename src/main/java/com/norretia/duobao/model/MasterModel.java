/*
 * Binds BaseModel's payload type to MasterDataModel, which carries a list of UserModel entries in
 * users_list.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class MasterModel extends BaseModel<MasterModel.MasterDataModel> {

    /**
     * A non-static inner class, so every instance belongs to an enclosing MasterModel.
     */
    public class MasterDataModel {

        public ArrayList<UserModel> users_list;

        public ArrayList<UserModel> getUsers_list() {
            return users_list;
        }

        public void setUsers_list(ArrayList<UserModel> users_list) {
            this.users_list = users_list;
        }
    }
}
