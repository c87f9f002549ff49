/*
 * Response wrapping a DuobaoRecordListModel payload; its own pages field is separate from the
 * pages inside that payload.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class DuobaoRecordModel extends BaseModel<DuobaoRecordListModel> implements Serializable{
    public PageModel getPages() {
        return pages;
    }

    public void setPages(PageModel pages) {
        this.pages = pages;
    }

    public PageModel pages;


}
