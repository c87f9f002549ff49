/*
 * Response for the goods list under one category: the payload combines the category's basic info,
 * a list of GoodsBaseModel items and PageModel paging.
 */
package com.norretia.duobao.model;

import java.util.List;

/**
 * 类别下商品列表返回的bean
 */
public class GoodsCategoryDetailModel extends BaseModel<GoodsCategoryDetailModel.GoodsCategoryDetailDataModel> {
    /**
     * Non-static inner class tied to an enclosing GoodsCategoryDetailModel. All three fields stay
     * null until set, so callers must check before use, and toString prints each nested model
     * through its own toString.
     */
    public class GoodsCategoryDetailDataModel {
        private CategoryBaseModel category_info; // 分类基本信息
        private List<GoodsBaseModel> goods_list; // 商品基本信息 list
        private PageModel page_info; // 分页信息


        public CategoryBaseModel getCategory_info() {
            return category_info;
        }

        public void setCategory_info(CategoryBaseModel category_info) {
            this.category_info = category_info;
        }

        public List<GoodsBaseModel> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsBaseModel> goods_list) {
            this.goods_list = goods_list;
        }

        public PageModel getPage_info() {
            return page_info;
        }

        public void setPage_info(PageModel page_info) {
            this.page_info = page_info;
        }

        @Override
        public String toString() {
            return "GoodsCategoryDetailDataModel{" +
                    "category_info=" + category_info +
                    ", goods_list=" + goods_list +
                    ", page_info=" + page_info +
                    '}';
        }
    }
}
