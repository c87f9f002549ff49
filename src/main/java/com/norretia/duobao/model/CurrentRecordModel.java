/*
 * Carries one page of participation records for a single period of a goods item: the BaseModel
 * payload lists ParticipateUserModel rows alongside PageModel paging.
 */
package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某件商品的某一期夺宝记录
 */
public class CurrentRecordModel extends BaseModel<CurrentRecordModel.CurrentRecordDataModel> implements Serializable {
    /**
     * Serializable non-static inner class, so serializing it also writes its enclosing
     * CurrentRecordModel through the implicit outer reference.
     */
    public class CurrentRecordDataModel implements Serializable {
        public ArrayList<ParticipateUserModel> getRows() {
            return rows;
        }

        public void setRows(ArrayList<ParticipateUserModel> rows) {
            this.rows = rows;
        }

        public PageModel getPages() {
            return pages;
        }

        public void setPages(PageModel pages) {
            this.pages = pages;
        }

        public ArrayList<ParticipateUserModel> rows;
        public PageModel pages;
    }
}
