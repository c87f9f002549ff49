/*
 * Listener for the goods category request, bound to an EmptyViewController, that hands the
 * received category list to the activity's adapter.
 */
package com.norretia.duobao.activity;

import com.norretia.duobao.model.GoodsCategoryModel;
import com.norretia.duobao.util.EmptyViewController;

class GoodsCategoryLoadListener extends EmptyViewController.BaseModelJsonListener<GoodsCategoryModel> {
    final GoodsCategoryActivity activity;

    GoodsCategoryLoadListener(GoodsCategoryActivity activity, EmptyViewController emptyViewController) {
        // This qualified super call makes the controller the enclosing instance of the inner base
        // listener.
        emptyViewController.super();
        this.activity = activity;
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected void onDataReceived(GoodsCategoryModel model) {
        activity.adapter.setCategories(model.getData().getCategory_list());
    }
}
