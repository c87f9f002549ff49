/*
 * Winning-information response built on Model rather than BaseModel: it keeps its own data field,
 * whose payload holds a single LotteryInfoBaseModel in zjxx.
 */
package com.norretia.duobao.model;

/**
 * 商品中奖信息bean
 */
public class GoodsLotteryInfoModel extends Model {
    private GoodsLotteryInfoData data;


    public GoodsLotteryInfoData getData() {
        return data;
    }

    public void setData(GoodsLotteryInfoData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "GoodsLotteryInfoModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class tied to an enclosing GoodsLotteryInfoModel; toString nests zjxx's own
     * output.
     */
    public class GoodsLotteryInfoData {
        private LotteryInfoBaseModel zjxx;

        public LotteryInfoBaseModel getZjxx() {
            return zjxx;
        }

        public void setZjxx(LotteryInfoBaseModel zjxx) {
            this.zjxx = zjxx;
        }


        @Override
        public String toString() {
            return "GoodsLotteryInfoData{" +
                    "zjxx=" + zjxx +
                    '}';
        }
    }
}
