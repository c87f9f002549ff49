/*
 * Handles taps on a home grid item and on its add-to-list button, told apart by view id. Both taps
 * read the GoodsBaseModel from the view tag. Both send a report built from adapter.sortType and
 * the item's index offset by 500. The button also logs an analytics event and adds the goods to
 * the shopping list.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

/**
 * 首页商品点击监听器
 */
class HomeGridClickListener implements View.OnClickListener {

    final HomeGridAdapter.GoodsViewHolder holder;

    HomeGridClickListener(HomeGridAdapter.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int widgetId = view.getId();
        GoodsBaseModel model = (GoodsBaseModel) view.getTag();


        if (model != null) {
            // The offset here is 500, not 501, so position 0 gives 500. A model not found in
            // adapter.goods gives 499.
            int index=holder.adapter.goods.indexOf(model) + 500;
            if (widgetId == R.id.ll_goods_item) {
                UiHelper.openGoodsDetail(holder.adapter.context, model.getG_id(),
                        model.getPeriod());
                StatsReporter.getInstance().reportPageDetail("","",holder.adapter.sortType+index+"",model.getG_id(),false );




            } else if (widgetId == R.id.tv_add_buy_list_btn) {
                Analytics.onEvent(holder.adapter.context, "homeAddBuyListBtnClick");
                // This code is the one the item tap sends, with "102" added at the end.
                StatsReporter.getInstance().reportPageDetail("","",holder.adapter.sortType+index+"102",model.getG_id(),false );

                AppHelper.addToShoppingList(model);


                }
            }

        }
    }
