/*
 * Handles each page of a goods category detail response for GoodsCategoryDetailActivity and keeps
 * the activity's paging state in step. isLoading is set on start and cleared on both success and
 * failure. isLastPage follows the page info, and pageIndex advances only when a page reaches the
 * adapter. An empty result with an empty adapter shows the no-content placeholder, and the first
 * page that reaches the adapter also sets the screen title.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.GoodsCategoryDetailModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

class DetailResponseCallback extends EmptyViewController.BaseModelJsonListener<GoodsCategoryDetailModel> {
    final GoodsCategoryDetailActivity activity;

    DetailResponseCallback(GoodsCategoryDetailActivity activity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.isLoading = true;
    }

    /**
     * Reports silent once the adapter already holds goods, and not silent while it is empty.
     */
    @Override
    protected boolean isSilent() {
        return !activity.adapter.isEmpty();
    }

    @Override
    protected void onDataReceived(GoodsCategoryDetailModel model) {
        activity.isLoading = false;
        activity.refreshView.setFooterState(LoadingFooter.LoadingState.Normal);
        if (model.getData().getPage_info() != null) {
            activity.isLastPage = model.getData().getPage_info().isLastPage();
        }
        // The placeholder appears only when both this page and the adapter are empty. An empty
        // later page falls through to the else branch and still advances pageIndex.
        if (CollectionUtils.isNullOrEmpty(model.getData().getGoods_list()) && activity.adapter.isEmpty()) {
            activity.loadingHelper.holder.rootView.bringToFront();
            activity.loadingHelper.holder.rootView.setVisibility(View.VISIBLE);
            activity.loadingHelper.holder.toastView.setText(activity.context.getResources().getString(R.string.announce_about_me_no_content));
        } else {
            if (activity.isFirstPage) {
                // set title
                if (model.getData().getCategory_info() != null) {
                    activity.titleView.setText(model.getData().getCategory_info().getC_name());
                }

                activity.isFirstPage = false;
            }
            activity.adapter.setGoods(model.getData().getGoods_list(), activity.isRefresh);
            // isRefresh is cleared after one use, so every following page is passed to setGoods
            // with false.
            activity.isRefresh = false;
            activity.pageIndex++;
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
        activity.isLoading = false;
        activity.refreshView.setFooterState(LoadingFooter.LoadingState.Normal);
    }
}
