/*
 * Opens the repurchase pay popup for the record at a fixed position. It fills a PayModel from the
 * record's limit, total, copies, id and period. It then shows the popup for a new
 * ShoppingListModel that wraps the same record, anchored on the row's follow button.
 */
package com.norretia.duobao.adapter;

import android.text.TextUtils;
import android.view.View;

import com.norretia.duobao.model.PayModel;
import com.norretia.duobao.model.ShoppingListModel;

/**
 * 点击再次买事件，打开再次支付弹窗
 */
class ReBuyClickListener implements View.OnClickListener {
    final PerDuobaoRecordAdapter adapter;
    /**
     * Fixed when the listener is created, so a row rebound to another record needs a new listener.
     */
    final int position;
    final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder;

    ReBuyClickListener(final PerDuobaoRecordAdapter adapter, final int position,
            final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        final PayModel payModel = new PayModel();
        payModel.setGoodsBaseModel(adapter.records.get(position));
        payModel.setCommodityName(adapter.records.get(position).getG_name());
        // An empty limit or total defaults to "0" before parsing. Non-numeric text still throws
        // NumberFormatException.
        final String buyLimit = TextUtils.isEmpty(adapter.records.get(position).getG_buy_limit()) ? "0"
                : adapter.records.get(position).getG_buy_limit();
        payModel.setOverplus(Integer.parseInt(buyLimit));
        final String buyTotal = TextUtils.isEmpty(adapter.records.get(position).getG_buy_total()) ? "0"
                : adapter.records.get(position).getG_buy_total();
        payModel.setTotalNum(Integer.parseInt(buyTotal));
        payModel.setGid(adapter.records.get(position).getG_id());
        // 设置第几期商品
        payModel.setDataCode(adapter.records.get(position).getPeriod());
        // An empty copies value defaults to "1", so the popup starts with at least one copy.
        final String buyCopies = TextUtils.isEmpty(adapter.records.get(position).getG_buy_copies()) ? "1"
                : adapter.records.get(position).getG_buy_copies();
        payModel.setValue(Integer.parseInt(buyCopies));
        // 打开再次支付
        final ShoppingListModel item = new ShoppingListModel();
        item.setGoods(adapter.records.get(position));
        adapter.payPopup.show(adapter.context, holder.followButton, item, false);

    }
}
