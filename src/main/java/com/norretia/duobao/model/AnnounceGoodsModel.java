/*
 * Response model whose BaseModel data is an AnnounceGoodsDataModel. That holds the list of
 * AnnounceGoodsBaseModel items under zxjx_list and the paging information under page_info.
 */
package com.norretia.duobao.model;

import java.util.List;

public class AnnounceGoodsModel extends BaseModel<AnnounceGoodsModel.AnnounceGoodsDataModel> {

    /**
     * A non-static inner class, so each instance belongs to an enclosing AnnounceGoodsModel.
     * toString includes each item's own toString, so the whole list prints on one line.
     */
    public class AnnounceGoodsDataModel {
        private List<AnnounceGoodsBaseModel> zxjx_list;
        private PageModel page_info;

        public List<AnnounceGoodsBaseModel> getZxjx_list() {
            return zxjx_list;
        }

        public void setZxjx_list(List<AnnounceGoodsBaseModel> zxjx_list) {
            this.zxjx_list = zxjx_list;
        }

        public PageModel getPage_info() {
            return page_info;
        }

        public void setPage_info(PageModel page_info) {
            this.page_info = page_info;
        }

        @Override
        public String toString() {
            return "AnnounceGoodsDataModel{" +
                    "zxjx_list=" + zxjx_list +
                    ", page_info=" + page_info +
                    '}';
        }
    }
}
