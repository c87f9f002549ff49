/*
 * Applies the goods detail response to GoodsDetailActivity. It stores the goods and the latest
 * period, and starts the first participant page when no period was set. It reveals and binds the
 * bottom bar the first time, then renders the goods and hands the whole model to the adapter.
 */
package com.norretia.duobao.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.GoodsDetailModel;
import com.norretia.duobao.util.EmptyViewController;

class GoodsDetailCallback extends EmptyViewController.BaseModelJsonListener<GoodsDetailModel> {
    final GoodsDetailActivity activity;

    GoodsDetailCallback(GoodsDetailActivity activity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = activity;
    }

    /**
     * Silent once goods info is already loaded, that is, on every reload after the first success.
     */
    @Override
    protected boolean isSilent() {
        return activity.goodsInfo != null;
    }

    @Override
    protected void onDataReceived(GoodsDetailModel model) {
        // A missing goods_detail goes through failWith instead of being rendered.
        if (model.getData().goods_detail == null) {
            failWith("data has error");
        } else {
            activity.goodsInfo = model.getData().goods_detail;
            activity.currentPeriod = model.getData().latest_period;
            // Only when no period was given does it adopt the goods' period and load the first
            // buy-list page at the current pageIndex.
            if (TextUtils.isEmpty(activity.period)) {
                activity.period = activity.goodsInfo.getPeriod();
                activity.loadBuyListPage(activity.pageIndex, true);
            }
            if (activity.bottomBar.getVisibility() != View.VISIBLE) {
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.bindBottomButtons();
            }
            // goodsInfo and goods_detail are the same object, so this default is what the parse
            // below reads.
            if (TextUtils.isEmpty(activity.goodsInfo.g_status)) {
                activity.goodsInfo.g_status = "1";
            }
            try {
                // an announced period must come with a winner
                if (Integer.parseInt(model.getData().goods_detail.g_status) >= 3) {

                    if (model.getData().lucky_user == null) {
                        failWith("data has error");
                        // Returning here skips rendering, the adapter update and stopRefresh.
                        return;
                    }
                }
            } catch (NumberFormatException e) {
                // A non-numeric status skips the winner check, and rendering continues.
                e.printStackTrace();
            }
            activity.renderGoodsInfo(activity.goodsInfo);

            activity.adapter.setDetailModel(model);

            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
        activity.refreshView.stopRefresh();
    }
}
