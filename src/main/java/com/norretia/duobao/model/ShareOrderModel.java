/*
 * Binds BaseModel's payload type to ShareOrderDataModel, which pairs a list of ShareOrderInfoModel
 * rows with a PageModel.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class ShareOrderModel extends BaseModel<ShareOrderModel.ShareOrderDataModel>{

    public class ShareOrderDataModel {
        public ArrayList<ShareOrderInfoModel> rows;

        public ArrayList<ShareOrderInfoModel> getRows() {
            return rows;
        }

        public void setRows(ArrayList<ShareOrderInfoModel> rows) {
            this.rows = rows;
        }

        public PageModel getPages() {
            return pages;
        }

        public void setPages(PageModel pages) {
            this.pages = pages;
        }

        /**
         * Callers can use isLastPage on this PageModel to tell whether another page of rows
         * remains.
         */
        public PageModel pages;

    }
}
