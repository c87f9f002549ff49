/*
 * Response carrying a plain list of GoodsBaseModel items for a goods list.
 */
package com.norretia.duobao.model;

import java.util.List;

/**
 * 列表商品model
 */
public class HomeCommonGoods extends BaseModel<HomeCommonGoods.HomeNewGoodsData>{
    public class HomeNewGoodsData {
        private List<GoodsBaseModel> goods_list;

        public List<GoodsBaseModel> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsBaseModel> goods_list) {
            this.goods_list = goods_list;
        }

        @Override
        public String toString() {
            // The output is labelled HomeHotGoodsData rather than the class name, which matters
            // when searching logs.
            return "HomeHotGoodsData{" +
                    "goods_list=" + goods_list +
                    '}';
        }
    }
}
