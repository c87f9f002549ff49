/*
 * Expands and collapses a goods-detail row's list of the user's codes. Each tap toggles
 * holder.buyRecord between GONE and VISIBLE and swaps the catBuyRecord label to match. A report
 * with code "106" is sent only when the list collapses. The code text is filled in once, the first
 * time the text view is found empty.
 */
package com.norretia.duobao.adapter;

import android.text.TextUtils;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.model.GoodsInfoDetailModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.viewholder.GoodsDetailViewHolder;

class CodesToggleClickListener implements View.OnClickListener {

    final GoodsDetailViewHolder holder;

    final GoodsInfoDetailModel model;
    final GoodsDetailContainerAdapter adapter;

    CodesToggleClickListener(GoodsDetailContainerAdapter adapter, GoodsDetailViewHolder holder, GoodsInfoDetailModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {

        // Only VISIBLE and GONE are toggled; an INVISIBLE view keeps its state and label.
        int visibility = holder.buyRecord.getVisibility();
        if (visibility == View.VISIBLE) {
            holder.buyRecord.setVisibility(View.GONE);
            holder.catBuyRecord.setText(R.string.goods_detail_cat_buy_record_tip);

            StatsReporter.getInstance().reportPageDetail("","","106",adapter.detailData.goods_detail.getG_id(),false );
        } else if (visibility == View.GONE) {
            holder.buyRecord.setVisibility(View.VISIBLE);
            holder.catBuyRecord.setText(R.string.retract);
        }
        // This runs on either direction of the first tap. For example, "1001,1002" is shown as
        // "1001 1002".
        if (TextUtils.isEmpty(holder.buyRecord.getText())) {
            String codes = model.g_u_codes.replace(",", " ");
            holder.buyRecord.setText(codes);
        }

    }
}
