/*
 * Handles a tap on a record row's buy button: wraps the record at this row's position in a
 * ShoppingListModel and opens the adapter's shared pay popup, anchored on the row's append button.
 * It then sends a tracking code. All data is read from adapter.records at the position captured
 * when the listener was made, so that position must still match the list.
 */
package com.norretia.duobao.adapter;

import android.text.TextUtils;
import android.view.View;

import com.norretia.duobao.model.PayModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.StatsReporter;

class BuyNowClickListener implements View.OnClickListener {

    final DuobaoRecordRecyclerViewAdapter adapter;
    final int position;
    final DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder;

    BuyNowClickListener(DuobaoRecordRecyclerViewAdapter adapter, int position, DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {


        PayModel payModel = new PayModel();


        payModel.setGoodsBaseModel(adapter.records.get(position));
        payModel.setCommodityName(adapter.records.get(position).getG_name());
        payModel.setOverplus(Integer.parseInt(TextUtils.isEmpty(adapter.records.get(position).getG_buy_limit()) ?
                "0" : adapter.records.get(position).getG_buy_limit()));
        payModel.setTotalNum(Integer.parseInt(TextUtils.isEmpty(adapter.records.get(position).getG_buy_total()) ?
                "0" : adapter.records.get(position).getG_buy_total()));
        payModel.setGid(adapter.records.get(position).getG_id());
        payModel.setDataCode(adapter.records.get(position).getPeriod());
        payModel.setValue(Integer.parseInt(TextUtils.isEmpty(adapter.records.get(position).getG_buy_copies()) ?
                "1" : adapter.records.get(position).getG_buy_copies()));

        ShoppingListModel shoppingListModel = new ShoppingListModel();
        shoppingListModel.setGoods(adapter.records.get(position));

        // The popup is anchored to holder.appendButton, so the holder must be the one bound to
        // this position.
        adapter.payPopup.show(adapter.context, holder.appendButton, shoppingListModel, true);


        // Tracking code: page prefix by record type, item index offset by 501, then the action code
        String pageCode = "9".equalsIgnoreCase(adapter.sourceTag) ? "102"
                : "2".equalsIgnoreCase(adapter.sourceTag) ? "103" : "3".equalsIgnoreCase(adapter.sourceTag) ? "104" : "";
        int index = position + 501;
        // Worked example: sourceTag "2" and position 0 give "103" + 501 + "103" = "103501103";
        // with an unknown sourceTag the same row gives "501103".
        StatsReporter.getInstance().reportPageDetail("", "", pageCode + index + "103", adapter.records.get(position).getG_id(), false);

    }
}
