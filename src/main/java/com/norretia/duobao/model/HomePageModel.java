/*
 * Response for the whole home page: the payload combines banner images, recommended sections as
 * HomeGoodsListModel items, and toolbar entries.
 */
package com.norretia.duobao.model;

import java.util.List;

/**
 * 首页商品总bean
 */
public class HomePageModel extends BaseModel<HomePageModel.HomePageDataModel> {

    /**
     * Non-static inner class tied to an enclosing HomePageModel. Each list stays null until set,
     * and toString prints banner, recommend and toolbar in declaration order.
     */
    public class HomePageDataModel {
        private List<HomeBannerModel> banner;
        /**
         * Each element is one titled section carrying its own goods and advert lists.
         */
        private List<HomeGoodsListModel> recommend;
        private List<HomeSecondEntranceModel> toolbar;

        public List<HomeBannerModel> getBanner() {
            return banner;
        }

        public void setBanner(List<HomeBannerModel> banner) {
            this.banner = banner;
        }

        public List<HomeGoodsListModel> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<HomeGoodsListModel> recommend) {
            this.recommend = recommend;
        }

        public List<HomeSecondEntranceModel> getToolbar() {
            return toolbar;
        }

        public void setToolbar(List<HomeSecondEntranceModel> toolbar) {
            this.toolbar = toolbar;
        }

        @Override
        public String toString() {
            return "HomePageDataModel{" +
                    "banner=" + banner +
                    ", recommend=" + recommend +
                    ", toolbar=" + toolbar +
                    '}';
        }
    }
}
