/*
 * A Model that also implements Serializable. Its data field wraps a RefreshShoppingListModel,
 * which in turn holds period_list as a List of RefreshShoppingModel.
 */
package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.List;

public class RefreshShoppingResponseModel extends Model implements Serializable {

    private RefreshShoppingListModel data;

    public RefreshShoppingListModel getData() {
        return data;
    }

    public void setData(RefreshShoppingListModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so it is tied to an enclosing RefreshShoppingResponseModel
     * instance.
     */
    public class RefreshShoppingListModel implements Serializable {

        private List<RefreshShoppingModel> period_list;

        public List<RefreshShoppingModel> getPeriod_list() {
            return period_list;
        }

        public void setPeriod_list(List<RefreshShoppingModel> period_list) {
            this.period_list = period_list;
        }
    }

}
