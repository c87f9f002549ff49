/*
 * Handles a tap on a category cell: takes the CategoryBaseModel from the view's tag, reports its
 * list position offset by 501, then opens the detail screen for that category's id and name.
 */
package com.norretia.duobao.adapter;

import android.view.View;

import com.norretia.duobao.model.CategoryBaseModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class CategoryClickListener implements View.OnClickListener {

    final GoodsCategoryAdapter.CategoryViewHolder holder;
    final GoodsCategoryAdapter adapter;

    CategoryClickListener(GoodsCategoryAdapter.CategoryViewHolder holder, GoodsCategoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A null or foreign tag fails the instanceof test, so the tap does nothing.
        if (view.getTag() instanceof CategoryBaseModel) {
            CategoryBaseModel data = (CategoryBaseModel) view.getTag();
            if (data != null) {


                // indexOf matches with equals; a model not in adapter.categories gives -1, which
                // becomes 500.
                int index=adapter.categories.indexOf(data) + 501;


                StatsReporter.getInstance().reportPageDetail("","",index+"","",false );

                UiHelper.openGoodsCategoryDetail(adapter.context, data.getC_id(),
                        data.getC_name(), 0);
            }
        }
    }
}
