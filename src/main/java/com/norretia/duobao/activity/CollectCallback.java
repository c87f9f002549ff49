/*
 * Applies the result of a collect or uncollect request on the goods detail screen. The view's
 * selected state is read as the state before the request. When the server's result equals "1" and
 * user preferences exist, that state is flipped. The stored collected flag for the goods id is
 * updated, and the label, colour and toast are switched to match. A stats event is reported for
 * each direction.
 */
package com.norretia.duobao.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.DoCollectionModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class CollectCallback extends JsonHttpListener<DoCollectionModel> {
    final GoodsDetailActivity activity;
    final View view;

    CollectCallback(GoodsDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected void onSuccess(DoCollectionModel object) {
        handleCollectResult(object);
    }

    protected void handleCollectResult(DoCollectionModel response) {
        // A null response or missing data is ignored, leaving the view as it was.
        if (response != null && response.getData() != null) {

            if ("1".equals(response.getData().getResult())) {
                // Without user preferences nothing changes, even on a successful result.
                if (PreferenceProvider.getUserPrefs() == null) {
                } else {
                    // A selected view means the goods was collected, so a success here means it
                    // has just been uncollected.
                    if (view.isSelected()) {
                        AppHelper.setCollected(activity.goodsInfo.getG_id(), false);
                        view.setSelected(false);
                        ((TextView) view).setText(activity.getResources().getString(R.string.uncollect));
                        ((TextView) view).setTextColor(activity.getResources().getColor(R.color.text_86878c));
                        UiHelper.showToastRes(activity.context, R.string.toast_uncollect);
                        StatsReporter.getInstance().reportPageDetail("", "", "110", "", false);
                    } else {
                        AppHelper.setCollected(activity.goodsInfo.getG_id(), true);
                        view.setSelected(true);
                        ((TextView) view).setText(activity.getResources().getString(R.string.collected));
                        ((TextView) view).setTextColor(activity.getResources().getColor(R.color.text_ec5453));
                        UiHelper.showToastRes(activity.context, R.string.collected);
                        StatsReporter.getInstance().reportPageDetail("", "", "109", "", false);
                    }
                }
            }
        }
    }
}
