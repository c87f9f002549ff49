/*
 * Payload of a duobao record list: SingleDuobaoRecordModel rows plus PageModel paging. Both fields
 * are public and are also exposed through accessors.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class DuobaoRecordListModel {


    public PageModel getPages() {
        return pages;
    }

    public void setPages(PageModel pages) {
        this.pages = pages;
    }

    public ArrayList<SingleDuobaoRecordModel> getRows() {

        return rows;
    }

    public void setRows(ArrayList<SingleDuobaoRecordModel> rows) {
        this.rows = rows;
    }

    public PageModel pages;
    public ArrayList<SingleDuobaoRecordModel> rows;


}
