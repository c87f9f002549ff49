/*
 * Backs a RecyclerView with a growing list of goods: setGoods replaces the list on a first page
 * and appends on later pages, and onCreateViewHolder and onBindViewHolder hand off to the typed
 * createItemViewHolder and bindViewHolder. Each row shows an image, a name, two count strings and
 * a progress bar. Each row also stores its goods model as the tag of both the row and the add
 * button, so the click listener built for each holder can read it back.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryDetailAdapter extends RecyclerView.Adapter {

    /**
     * Created empty in the constructor and only ever cleared and refilled, never reassigned, so it
     * is not null in practice.
     */
    private List<GoodsBaseModel> goods;
    Context context;

    public GoodsCategoryDetailAdapter(Context context) {
        this.context = context;
        this.goods = new ArrayList<GoodsBaseModel>();
    }

    /**
     * There is only one row type, so viewType is ignored; inflating with attachToRoot false lets
     * the RecyclerView attach the row itself.
     */
    public CategoryDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CategoryDetailViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_goods_categoty_detail_layout, parent, false));
    }

    public void bindViewHolder(CategoryDetailViewHolder holder, int position) {
        // A null entry skips every update, so the holder keeps whatever it showed before.
        GoodsBaseModel goodsItem = goods.get(position);
        if (goodsItem != null) {
            holder.icon.setImageUrl(goodsItem.getG_img());
            holder.title.setText(goodsItem.getG_name());
            holder.total.setText(context.getResources().getString(R.string.home_item_goods_total,
                    goodsItem.getG_buy_total()));
            holder.remain.setText(context.getResources().getString(R.string.home_item_goods_remain,
                    goodsItem.getG_buy_limit()));
            // Progress is the total minus the second count: a total of "100" and a limit of "30"
            // give a bar max of 100 and progress 70. If either string is not an integer, the error
            // is logged, setMax is skipped and progress falls back to 0.
            int buyTotalInt = 0;
            int progress = 0;
            try {
                buyTotalInt = Integer.parseInt(goodsItem.getG_buy_total());
                progress = buyTotalInt - Integer.parseInt(goodsItem.getG_buy_limit());
                holder.progress.setMax(buyTotalInt);
            } catch (NumberFormatException e) {
                AppLogger.error("GoodsCategoryDetail Grid %d Item NumberFormat error %s", position,
                        e.toString());
            }
            holder.progress.setProgress(progress);
            // The tags carry the model to the GoodsDetailClickListener instances attached in the
            // holder's constructor.
            holder.rlItem.setTag(goodsItem);
            holder.addButton.setTag(goodsItem);
            UiHelper.setCornerBadge(holder.corner, goodsItem.getCorner());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Looks up its views once, then gives the row and the add button each their own
     * GoodsDetailClickListener wrapping this holder.
     */
    public class CategoryDetailViewHolder extends RecyclerView.ViewHolder{
        final GoodsCategoryDetailAdapter adapter = GoodsCategoryDetailAdapter.this;

        private HttpImageView icon;
        private RelativeLayout rlItem;
        private TextView title;
        private TextView total;
        private TextView remain;
        private ProgressBar progress;
        private TextView addButton;
        private ImageView corner;

        public CategoryDetailViewHolder(View view) {
            super(view);
            rlItem = UiHelper.findView(view, R.id.rl_category_detail_item);
            icon = UiHelper.findView(view, R.id.hiv_category_detail_icon);
            title = UiHelper.findView(view, R.id.tv_category_detail_title);
            total = UiHelper.findView(view, R.id.tv_goods_total);
            remain = UiHelper.findView(view, R.id.tv_goods_remain);
            progress = UiHelper.findView(view, R.id.pb_goods_progressbar);
            addButton = UiHelper.findView(view, R.id.tv_add_buy_list_btn);
            corner = UiHelper.findView(view, R.id.iv_corner);
            rlItem.setOnClickListener(createClickListener());
            addButton.setOnClickListener(createClickListener());
        }

        private View.OnClickListener createClickListener() {
            return new GoodsDetailClickListener(this);
        }
    }

    /**
     * A null or empty batch is ignored entirely, even on a first page, so the old items stay and
     * no refresh happens. Otherwise a first page clears the list before appending, and
     * notifyDataSetChanged redraws every row.
     */
    public void setGoods(List<GoodsBaseModel> goods, boolean isFirstPage) {
        if (!CollectionUtils.isNullOrEmpty(goods)) {
            if(isFirstPage) {
                this.goods.clear();
            }
            this.goods.addAll(goods);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty(){
        return CollectionUtils.isNullOrEmpty(goods);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(goods) ? 0 : goods.size();
    }
}
