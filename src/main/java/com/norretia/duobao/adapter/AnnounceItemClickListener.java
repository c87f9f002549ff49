/*
 * Opens the goods detail page when an announce row is tapped, after reporting the click. The row's
 * model is read from the clicked view's tag, and its list position comes from the adapter's models
 * list.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.model.AnnounceGoodsBaseModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class AnnounceItemClickListener implements View.OnClickListener {
    final AnnounceAdapter.AnnounceViewHolder holder;
    final AnnounceAdapter adapter;

    AnnounceItemClickListener(AnnounceAdapter.AnnounceViewHolder holder, AnnounceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        //统计
        if (v.getTag() != null && v.getTag() instanceof AnnounceGoodsBaseModel) {
            AnnounceGoodsBaseModel model = (AnnounceGoodsBaseModel) v.getTag();
            // The position is offset by 501, so the first model gives 501. A model missing from
            // the list makes indexOf return -1, which gives 500.
            int index = adapter.models.indexOf(model) + 501;
            StatsReporter.getInstance().reportPageDetail("", "", index + "", model.getG_id(), false);

            UiHelper.openGoodsDetail(adapter.context, model.getG_id(), model.getPeriod());
        }
    }
}
