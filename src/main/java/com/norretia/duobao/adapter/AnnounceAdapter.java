/*
 * Binds announcement rows for a RecyclerView and picks one of three looks from each model's status
 * string. Status "2" shows a countdown state, "999" shows a timed-out state, and any other status
 * shows the winner's details, or an error tip when the model has no win info. Data arrives through
 * setData, which can drop old rows after stopping their countdowns and can sort the list when
 * sortMode is 0. Each view holder owns its own Handler and remembers the model it is linked to,
 * and every bound row stores its model as the item layout's tag.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.AnnounceGoodsBaseModel;
import com.norretia.duobao.model.AnnounceGoodsBaseModelComparator;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnounceAdapter extends RecyclerView.Adapter<AnnounceAdapter.AnnounceViewHolder> {

    Context context;
    List<AnnounceGoodsBaseModel> models;
    /**
     * A sortMode of 0 makes setData sort the whole list with AnnounceGoodsBaseModelComparator
     * after each load; any other value keeps the order in which items were added.
     */
    private int sortMode;


    public AnnounceAdapter(Context context, int sortMode) {
        this.context = context;
        models = new ArrayList<>();
        this.sortMode = sortMode;
    }

    @Override
    public AnnounceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnnounceViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_announce_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AnnounceViewHolder viewHolder, int position) {
        AnnounceGoodsBaseModel model = models.get(position);
        if (model != null) {
            viewHolder.titleText.setText(context.getResources()
                    .getString(R.string.announce_title, model.getPeriod(), model.getG_name()));
            viewHolder.goodsImage.setImageUrl(model.getG_img());
            // Every branch sets both layouts' visibility and the holder's model because holders
            // are recycled; a holder last used for a winner row would otherwise keep showing the
            // winner layout.
            if (TextUtils.equals(model.getStatus(), "2")) {
                viewHolder.ungetLayout.setVisibility(View.VISIBLE);
                viewHolder.winnerLayout.setVisibility(View.GONE);
                viewHolder.countdownTips.setText(context.getText(R.string.announce_tips));
                // The dimension is already in pixels, so the size is applied as PX; the default SP
                // unit would scale it a second time.
                viewHolder.countdownTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_30));
                viewHolder.itemLayout.setTag(model);
                // Links model and holder both ways: the model gets this holder's handler and the
                // holder keeps the model. Only status "2" does this; the other branches set the
                // holder's model to null so a recycled holder drops its link to an earlier item.
                model.setmHandler(viewHolder.handler);
                viewHolder.setModel(model);
            }else if(TextUtils.equals(model.getStatus(), "999")){
                viewHolder.ungetLayout.setVisibility(View.VISIBLE);
                viewHolder.winnerLayout.setVisibility(View.GONE);
                viewHolder.countdownTime.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_30));
                viewHolder.countdownTips.setText(context.getText(R.string.announce_get_lottery));
                viewHolder.countdownTime.setText(context.getText(R.string.announce_time_out));
                viewHolder.itemLayout.setTag(model);
                viewHolder.setModel(null);
            }else {
                viewHolder.setModel(null);
                if (model.getWin_info() != null) {
                    viewHolder.ungetLayout.setVisibility(View.GONE);
                    viewHolder.winnerLayout.setVisibility(View.VISIBLE);

                    // The winner strings go through Html.fromHtml, so markup in the string
                    // resources is rendered as styled text.
                    viewHolder.winnerName.setText(Html.fromHtml(context.getResources()
                            .getString(R.string.announce_winner_name, model.getWin_info().getUname())));
                    viewHolder.winnerCode.setText(Html.fromHtml(context.getResources()
                            .getString(R.string.announce_winner_code, model.getWin_info().getHit_code())));
                    viewHolder.winnerCost.setText(Html.fromHtml(context.getResources()
                            .getString(R.string.announce_winner_cost, model.getWin_info().getBuy_count())));

                    viewHolder.announceTime.setText(context.getResources()
                            .getString(R.string.announce_time, DateUtils.formatDayLabel(model.getWin_info().getKj_time())));
                } else {
                    viewHolder.ungetLayout.setVisibility(View.VISIBLE);
                    viewHolder.winnerLayout.setVisibility(View.GONE);
                    // Without win info the row falls back to the pending layout, using the 12 text
                    // size instead of the 30 used by the other pending states.
                    viewHolder.countdownTime.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_12));
                    viewHolder.countdownTime.setText(context.getText(R.string.lottery_center_error_tip));
                    viewHolder.countdownTips.setText(context.getText(R.string.announce_get_lottery));
                }
                viewHolder.itemLayout.setTag(model);
            }
            // Runs for every non-null model whatever its status.
            UiHelper.setCornerBadge(viewHolder.cornerImage,model.getCorner());
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(models) ? 0 : models.size();
    }

    /**
     * Null or empty input is ignored entirely, even when clear is true, so this cannot empty the
     * list; use clear() for that. With clear, each old model's finishCountDownTime is called
     * before the list is emptied. Example: with two rows loaded, setData([c], false) under
     * sortMode 0 gives three rows sorted together, not c appended at the end.
     */
    public void setData(List<AnnounceGoodsBaseModel> models, boolean clear) {
        if (!CollectionUtils.isNullOrEmpty(models)) {
            if (clear) {
                for (AnnounceGoodsBaseModel model : this.models) {
                    if (model != null) {
                        model.finishCountDownTime();
                    }
                }

                this.models.clear();
            }
            this.models.addAll(models);
            if (sortMode == 0) {
                Collections.sort(this.models, new AnnounceGoodsBaseModelComparator());
            }
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isNullOrEmpty(models);
    }

    /**
     * Empties the list without calling finishCountDownTime on the removed models, unlike setData
     * with clear set, and notifies only when there was something to remove.
     */
    public void clear() {
        if (!CollectionUtils.isNullOrEmpty(models)) {
            models.clear();
            notifyDataSetChanged();
        }
    }

    public class AnnounceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that is given only the holder reach the enclosing adapter.
         */
        final AnnounceAdapter adapter = AnnounceAdapter.this;

        private LinearLayout itemLayout;
        private HttpImageView goodsImage;
        TextView titleText;

        LinearLayout winnerLayout;

        TextView winnerName;
        TextView winnerCode;
        TextView winnerCost;
        TextView announceTime;

        LinearLayout ungetLayout;

        TextView countdownTime;
        TextView countdownTips;

        /**
         * The model this holder is linked to; it is set only for status "2" rows and is null
         * otherwise.
         */
        AnnounceGoodsBaseModel model;

        private ImageView cornerImage;

        /**
         * Each holder creates its own AnnounceUpdateHandler bound to itself, and onBindViewHolder
         * passes it to status "2" models.
         */
        private Handler handler = new AnnounceUpdateHandler(this);

        public void setModel(AnnounceGoodsBaseModel model) {
            this.model = model;
        }

        public AnnounceViewHolder(View itemView) {
            super(itemView);
            itemLayout = UiHelper.findView(itemView, R.id.ll_announce_item);
            goodsImage = UiHelper.findView(itemView, R.id.iv_item_announce_goods_reward_pic);
            titleText = UiHelper.findView(itemView, R.id.tv_item_announce_goods_reward_name);

            winnerLayout = UiHelper.findView(itemView, R.id.ll_announce_get);
            winnerName = UiHelper.findView(itemView, R.id.tv_winner_name);
            winnerCode = UiHelper.findView(itemView, R.id.tv_winner_code);
            winnerCost = UiHelper.findView(itemView, R.id.tv_winner_cost);
            announceTime = UiHelper.findView(itemView, R.id.tv_announce_time);

            ungetLayout = UiHelper.findView(itemView, R.id.ll_announce_unget);
            countdownTime = UiHelper.findView(itemView, R.id.tv_countdown_time);
            countdownTips = UiHelper.findView(itemView, R.id.tv_countdown_time_tips);
            cornerImage = UiHelper.findView(itemView, R.id.iv_corner);

            // The listener is attached once per holder and receives no position; the row's current
            // model is available as itemLayout's tag, set in onBindViewHolder.
            itemLayout.setOnClickListener(new AnnounceItemClickListener(this, AnnounceAdapter.this));
        }
    }
}
