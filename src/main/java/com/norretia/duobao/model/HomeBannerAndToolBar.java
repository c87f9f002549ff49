/*
 * Response for the home page's banner ads and second-level entrances: the payload holds a list of
 * HomeBannerModel images and a list of HomeSecondEntranceModel toolbar entries.
 */
package com.norretia.duobao.model;

import java.util.List;

/**
 * 首页图片广告栏、二层入口bean
 */
public class HomeBannerAndToolBar extends BaseModel<HomeBannerAndToolBar.HomeBannerAndToolBarDataModel> {
    public class HomeBannerAndToolBarDataModel {
        private List<HomeSecondEntranceModel> toolbar; // 二级入口
        private List<HomeBannerModel> banner; // 图片广告

        public List<HomeSecondEntranceModel> getToolbar() {
            return toolbar;
        }

        public void setToolbar(List<HomeSecondEntranceModel> toolbar) {
            this.toolbar = toolbar;
        }

        public List<HomeBannerModel> getBanner() {
            return banner;
        }

        public void setBanner(List<HomeBannerModel> banner) {
            this.banner = banner;
        }

        @Override
        public String toString() {
            // Prints banner before toolbar, the reverse of the field order; both lists stay null
            // until set.
            return "HomeBannerAndToolBarDataModel{" +
                    "banner=" + banner +
                    ", toolbar=" + toolbar +
                    '}';
        }
    }
}
