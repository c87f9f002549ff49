/*
 * Binds BaseModel's payload type to PreviousLuckyUserDataModel, which pairs a list of
 * LuckyUserModel rows in wqjx_list with a PageModel.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class PreviousLuckyUserModel extends BaseModel<PreviousLuckyUserModel.PreviousLuckyUserDataModel> {

    public class PreviousLuckyUserDataModel {

        public ArrayList<LuckyUserModel> wqjx_list;
        /**
         * Callers can ask this page_info for isLastPage to decide whether more rows remain.
         */
        public PageModel page_info;

        public ArrayList<LuckyUserModel> getWqjx_list() {
            return wqjx_list;
        }

        public void setWqjx_list(ArrayList<LuckyUserModel> wqjx_list) {
            this.wqjx_list = wqjx_list;
        }

        public PageModel getPage_info() {
            return page_info;
        }

        public void setPage_info(PageModel page_info) {
            this.page_info = page_info;
        }
    }
}
