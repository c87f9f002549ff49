/*
 * Handles the action button of a collection row. In manage mode it queues the row's goods id and
 * asks the adapter to remove it. Otherwise it logs the click, marks the purchase as coming from
 * the collection and opens the adapter's cart popup for the row's goods. It reads and writes the
 * adapter's shared fields directly.
 */
package com.norretia.duobao.adapter;

import android.text.TextUtils;
import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.model.PayModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.StatsReporter;

class CollectionBuyClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final int position;
    final CollectionAdapter.CollectionViewHolder holder;

    CollectionBuyClickListener(CollectionAdapter adapter, int position, CollectionAdapter.CollectionViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.manageMode) {//管理模式，取消收藏
            // The id must be added before removeCollection, because that method sends
            // selectedIds.get(0).
            adapter.selectedIds.add(adapter.items.get(position).getG_id());
            adapter.removeCollection(position);
        } else { //直接购买
            Analytics.onEvent(adapter.context, "myCollectBuyRightNowBtnClick");

            final PayModel payModelInformation = new PayModel();
            payModelInformation.setCommodityName(adapter.items.get(position).getG_name());
            payModelInformation.setGoodsBaseModel(adapter.items.get(position));
            // Empty strings fall back to 0 for the remaining and total counts and to 1 for copies.
            // Any other non-numeric text makes parseInt throw NumberFormatException.
            payModelInformation.setOverplus(Integer.parseInt(
                    TextUtils.isEmpty(adapter.items.get(position).getG_buy_limit()) ? "0"
                            : adapter.items.get(position).getG_buy_limit()));
            payModelInformation.setTotalNum(Integer.parseInt(
                    TextUtils.isEmpty(adapter.items.get(position).getG_buy_total()) ? "0"
                            : adapter.items.get(position).getG_buy_total()));
            payModelInformation.setGid(adapter.items.get(position).getG_id());
            payModelInformation.setDataCode(adapter.items.get(position).getPeriod());
            payModelInformation.setValue(Integer.parseInt(
                    TextUtils.isEmpty(adapter.items.get(position).getG_buy_copies()) ? "1"
                            : adapter.items.get(position).getG_buy_copies()));
            ShoppingListModel model = new ShoppingListModel();
            model.setGoods(adapter.items.get(position));
            // Set before the popup opens, so code that reads this flag sees the purchase as
            // started from the collection.
            AppState.buyFromCollection = true;
            //统计
            int index = position + 501;
            StatsReporter.getInstance().reportPageDetail("", "", index+"101", adapter.items.get(position).getG_id(), false);

            adapter.cartHelper.show(adapter.context, holder.rightNowText, model);
        }
    }
}
