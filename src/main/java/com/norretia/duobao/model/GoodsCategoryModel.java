/*
 * Response listing goods categories: the payload holds one list of CategoryBaseModel entries, and
 * toString prints that list.
 */
package com.norretia.duobao.model;

import java.util.List;

public class GoodsCategoryModel extends BaseModel<GoodsCategoryModel.GoodsCategoryDataModel> {
    public class GoodsCategoryDataModel {
        /**
         * Stays null until set, so callers iterating it must handle null.
         */
        private List<CategoryBaseModel> category_list;

        public List<CategoryBaseModel> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryBaseModel> category_list) {
            this.category_list = category_list;
        }

        @Override
        public String toString() {
            return "GoodsCategoryDataModel{" +
                    "category_list=" + category_list +
                    '}';
        }
    }
}
