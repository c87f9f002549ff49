/*
 * One listener serves both the category-detail row and its add-to-list button, told apart by view
 * id. The GoodsBaseModel comes from the view's tag, and its track index is its stored position
 * plus 501.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class GoodsDetailClickListener implements View.OnClickListener {

    final GoodsCategoryDetailAdapter.CategoryDetailViewHolder holder;

    GoodsDetailClickListener(GoodsCategoryDetailAdapter.CategoryDetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        int widgetId = view.getId();
        // A missing tag gives null, and the tap is ignored.
        GoodsBaseModel model = (GoodsBaseModel) view.getTag();

        if (model != null) {
            // For example, model.position 2 gives 503. A row tap passes 503 to the detail screen,
            // and the add button reports "503102".
            int index=model.position+501;
            if (widgetId == R.id.rl_category_detail_item) {
                UiHelper.openGoodsDetailWithTrack(holder.adapter.context,
                        model.getG_id(),model.getPeriod(),index);
            } else if (widgetId == R.id.tv_add_buy_list_btn) {
                StatsReporter.getInstance().reportPageDetail("","", index+"102"+"","",false);
                AppHelper.addToShoppingList(model);
            }
        }
    }
}
