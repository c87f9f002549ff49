/*
 * Fills the home header from the banner-and-toolbar response. The banner view gets the banners,
 * and the entrance grid gets the toolbar entries, with its column count set to their number.
 * onStart decides whether the loading overlay appears, using flags that HomeFragment shares with
 * HomeRefreshListener and HomeGoodsListener.
 */
package com.norretia.duobao.ui;

import android.view.View;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.HomeBannerAndToolBar;
import com.norretia.duobao.util.CollectionUtils;

class HomeBannerListener extends JsonHttpListener<HomeBannerAndToolBar> {

    final HomeFragment owner;

    HomeBannerListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSuccess(HomeBannerAndToolBar result) {
        bindData(result);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A pull-to-refresh has its own indicator, so the flag is only cleared here. Otherwise a
        // full reload shows the overlay, and HomeGoodsListener hides it when the goods load ends.
        if (owner.pendingRefresh) {
            owner.pendingRefresh = false;
        } else if (owner.needsReload) {
            owner.stateHelper.holder.loadingView.bringToFront();
            owner.stateHelper.holder.loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void bindData(HomeBannerAndToolBar result) {
        if (result != null && result.getData() != null) {
            HomeBannerAndToolBar.HomeBannerAndToolBarDataModel data = result.getData();
            if (!CollectionUtils.isNullOrEmpty(data.getBanner())) {
                owner.bannerView.setBanners(result.getData().getBanner());
            }

            // The span count equals the entry count, so with SingleSpanSizeLookup all entries fit
            // in one row; for example, 4 entries give 4 columns. The empty check also keeps the
            // span count at least 1, as GridLayoutManager requires.
            if (!CollectionUtils.isNullOrEmpty(data.getToolbar())) {
                int size = data.getToolbar().size();
                owner.entranceLayoutManager.setSpanCount(size);
                owner.entranceAdapter.setEntrances(data.getToolbar());
            }

        }
    }
}
