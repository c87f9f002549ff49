/*
 * One recommended section of the home page: a title, the section's class id, its goods as
 * HomeGoodsModel items and its adverts as HomeAdvertGoodsModel items. It is a plain bean with no
 * base class, and HomePageModel's payload holds a list of these as recommend.
 */
package com.norretia.duobao.model;

import java.util.List;

/**
 * 首页商品列表 bean
 */
public class HomeGoodsListModel  {
    private String title;
    private String recommend_class_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeGoodsModel> getRecommend_class_goods() {
        return recommend_class_goods;
    }

    public void setRecommend_class_goods(List<HomeGoodsModel> recommend_class_goods) {
        this.recommend_class_goods = recommend_class_goods;
    }

    public List<HomeAdvertGoodsModel> getRecommend_class_advert() {
        return recommend_class_advert;
    }

    public void setRecommend_class_advert(List<HomeAdvertGoodsModel> recommend_class_advert) {
        this.recommend_class_advert = recommend_class_advert;
    }

    public String getRecommend_class_id() {
        return recommend_class_id;
    }

    public void setRecommend_class_id(String recommend_class_id) {
        this.recommend_class_id = recommend_class_id;
    }

    /**
     * Both lists are declared after their accessors and stay null until set, so callers must check
     * before iterating.
     */
    private List<HomeGoodsModel> recommend_class_goods;
    private List<HomeAdvertGoodsModel> recommend_class_advert;


    @Override
    public String toString() {
        // Prints all four fields, quoting only the two string fields.
        return "HomeGoodsListModel{" +
                "title='" + title + '\'' +
                ", recommend_class_id='" + recommend_class_id + '\'' +
                ", recommend_class_goods=" + recommend_class_goods +
                ", recommend_class_advert=" + recommend_class_advert +
                '}';
    }
}
