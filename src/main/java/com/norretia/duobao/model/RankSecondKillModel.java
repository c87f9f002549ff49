/*
 * Binds BaseModel's payload type to RankData, whose public goods_list holds RankGoodsModel
 * entries; the list is null until set.
 */
package com.norretia.duobao.model;

import java.util.ArrayList;

public class RankSecondKillModel extends BaseModel<RankSecondKillModel.RankData> {

    public class RankData {

        public ArrayList<RankGoodsModel> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(ArrayList<RankGoodsModel> goods_list) {
            this.goods_list = goods_list;
        }

        public ArrayList<RankGoodsModel> goods_list;

    }
}
