/*
 * Handles the server reply to a collect or uncollect request on a hot-sale row. The tapped view's
 * selected state is the current collected flag. When the reply's result is "1" and user prefs
 * exist, the flag is flipped in AppHelper and on the view. The label, toast and tracking report
 * change to match.
 */
package com.norretia.duobao.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.DoCollectionModel;
import com.norretia.duobao.model.RankGoodsModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

/**
 * 收藏返回监听器
 */
class CollectListener extends JsonHttpListener<DoCollectionModel> {

    final HotSaleAdapter adapter;

    final View view;
    final RankGoodsModel model;

    CollectListener(HotSaleAdapter adapter, View view, RankGoodsModel model) {
        this.adapter = adapter;
        this.view = view;
        this.model = model;
    }

    @Override
    protected void onSuccess(DoCollectionModel response) {
        onCollectResult(response);
    }

    /**
     * Called only from onSuccess. A null response, null data or a result other than "1" changes
     * nothing.
     */
    protected void onCollectResult(DoCollectionModel collectModel) {


    // The index is this model's position in the list. Uncollect reports index + "104" and
    // collect reports index + "103", e.g. position 0 gives "501104" or "501103".
    int index=adapter.indexOfItem(model)+501;


        if (collectModel != null && collectModel.getData() != null) {
            if ("1".equals(collectModel.getData().getResult())) {
                // With no user prefs the server reply is ignored, and the view keeps its old
                // state.
                if (PreferenceProvider.getUserPrefs() != null) {
                    // Selected means the item was already collected, so this reply is taken as an
                    // uncollect.
                    if (view.isSelected()) {
                        //已经收藏,再次点击取消收藏 response 1 状态修改为 0
                        AppHelper.setCollected(model.getG_id(),false);
                        view.setSelected(false);
                        ((TextView) view).setText(adapter.resources.getString(R.string.uncollect));
                        UiHelper.showToastRes(adapter.context, R.string.toast_uncollect);
                        StatsReporter.getInstance().reportPageDetail("","",index+"104","",false );


                    } else {

                        AppHelper.setCollected(model.getG_id(),true);


                        // Selecting the view makes the next reply on this view take the uncollect
                        // branch.
                        view.setSelected(true);
                        ((TextView) view).setText(adapter.resources.getString(R.string.collected));

                        StatsReporter.getInstance().reportPageDetail("","",index+"103","",false );


                        UiHelper.showToastRes(adapter.context, R.string.collected);

                    }
                }
            }
        }
    }
}
