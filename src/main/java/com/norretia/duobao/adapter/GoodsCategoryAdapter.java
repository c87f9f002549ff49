/*
 * Shows a list of categories, each row with an icon loaded from the model's image URL and the
 * category name, and stores the bound model as the row layout's tag. setCategories replaces the
 * whole list, and the click listener is attached once per holder with the holder and this adapter.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.CategoryBaseModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryAdapter extends RecyclerView.Adapter<GoodsCategoryAdapter.CategoryViewHolder> {

    Context context;
    List<CategoryBaseModel> categories;

    public GoodsCategoryAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_goods_category_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        // A null entry is skipped without touching the row.
        CategoryBaseModel model = categories.get(position);
        if (model != null) {
            viewHolder.iconImage.setImageUrl(model.getC_img());
            viewHolder.titleText.setText(model.getC_name());
            viewHolder.layout.setTag(model);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(categories) ? 0 : categories.size();
    }

    /**
     * Null or empty input is ignored and the current categories stay; otherwise the list is
     * cleared and refilled in the given order.
     */
    public void setCategories(List<CategoryBaseModel> categories) {
        if (!CollectionUtils.isNullOrEmpty(categories)) {
            this.categories.clear();
            this.categories.addAll(categories);

            notifyDataSetChanged();
        }
    }

    public boolean isEmpty () {
        return CollectionUtils.isNullOrEmpty(categories);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private HttpImageView iconImage;

        private TextView titleText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            layout = UiHelper.findView(itemView, R.id.ll_category_item);
            iconImage = UiHelper.findView(itemView, R.id.hiv_category_icon);
            titleText = UiHelper.findView(itemView, R.id.tv_category_title);

            // The listener receives no position; the row's current model is the layout's tag, set
            // in onBindViewHolder.
            layout.setOnClickListener(new CategoryClickListener(this, GoodsCategoryAdapter.this));
        }
    }
}
