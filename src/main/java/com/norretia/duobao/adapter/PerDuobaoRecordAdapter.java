/*
 * Shows the user's purchase records for goods. Each record's status decides the row layout: 1
 * shows the sales progress bar and the follow-buy area, 2 shows the awaiting-draw tip and hands
 * the model the holder's handler, and any other status shows the winner's details. Rows marked
 * expanded request their lottery codes on every bind through ApiRequests, and the results go to a
 * CheckNumberListener tied to that holder. Click handling lives in separate listener classes that
 * get the adapter, the holder and the bound position.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.ui.PayPopup;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个个人云购记录的adapter类
 *
 */
public class PerDuobaoRecordAdapter extends RecyclerView.Adapter<PerDuobaoRecordAdapter.DuobaoRecordViewHolder> {

    Context context;
    ArrayList<SingleDuobaoRecordModel> records;

    PayPopup payPopup;
    StringBuffer textBuffer;
    /**
     * Overwritten on every bind, so it holds the most recently bound record, not necessarily the
     * one the user tapped.
     */
    SingleDuobaoRecordModel currentModel;
    /**
     * Sent with every lottery-code request together with the record's own goods id and period.
     */
    private String goodsId;

    private Resources resources;


    /**
     * The records list is kept by reference, so setRecords changes the caller's list as well.
     */
    public PerDuobaoRecordAdapter(Context context, ArrayList<SingleDuobaoRecordModel> records, String goodsId) {
        this.context = context;
        this.records = records;
        this.goodsId = goodsId;
        payPopup = new PayPopup();
        resources = context.getResources();
    }


    @Override
    public DuobaoRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuobaoRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_duobao_record_layout, parent, false));
    }

    /**
     * A null or empty input is ignored entirely, even when refresh is true, so a refresh that
     * returns nothing keeps the old rows on screen.
     */
    public void setRecords(List<SingleDuobaoRecordModel> records, boolean refresh) {
        if (!CollectionUtils.isNullOrEmpty(records)) {
            if (refresh) {
                // Before the old rows are dropped, finishCountDownTime is called on each non-null
                // model.
                for (SingleDuobaoRecordModel model : this.records) {
                    if (model != null) {
                        model.finishCountDownTime();
                    }
                }
                this.records.clear();
            }
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isNullOrEmpty(records);
    }


    @Override
    public void onBindViewHolder(DuobaoRecordViewHolder holder, final int position) {
        currentModel = records.get(position);

        // The purchase count text contains markup, so it goes through Html.fromHtml. The same
        // applies to the title, which combines period and name.
        holder.peopleCountView.setText(Html.fromHtml(resources.getString(R.string.goods_detail_current_buy_record_tip, currentModel.getNum())));
        holder.recordImage.setImageUrl(currentModel.getG_img());
        holder.nameView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.period_num_tip), currentModel.getPeriod(), currentModel.getG_name())));


        // The status section runs only when the status is non-empty. Without it, the progress, tip
        // and winner areas keep whatever visibility the recycled holder last had.
        if (records.get(position).getStatus() != null && !TextUtils.isEmpty(records.get(position).getStatus())) {
            int status = Integer.parseInt(records.get(position).getStatus());
            switch (status) {
                // Status 1 shows the progress bar with max = total and progress = total - limit.
                // For total "100" and limit "30" that gives 70 of 100. Without both strings the
                // progress is 0.
                case 1:
                    holder.addMoreLayout.setVisibility(View.VISIBLE);
                    holder.lotteryTipView.setVisibility(View.GONE);
                    holder.winnerLayout.setVisibility(View.GONE);

                    holder.totalView.setText(resources.getString(R.string.duobao_total_num) + currentModel.getG_buy_total());
                    holder.leftView.setText(resources.getString(R.string.duobao_left_num) + currentModel.getG_buy_limit());

                    // Progress is set only when both limit and total are present. The max is also
                    // left unchanged when progress is reset to 0.
                    if (!TextUtils.isEmpty(currentModel.getG_buy_limit()) && !TextUtils.isEmpty(currentModel.getG_buy_total())) {
                        holder.progressBar.setMax(Integer.parseInt(currentModel.getG_buy_total()));
                        holder.progressBar.setProgress(Integer.parseInt(currentModel.getG_buy_total()) - Integer.parseInt(currentModel.getG_buy_limit()));
                    } else {
                        holder.progressBar.setProgress(0);
                    }

                    holder.setModel(currentModel);
                    break;
                case 2:
                    holder.lotteryTipView.setVisibility(View.VISIBLE);
                    holder.winnerLayout.setVisibility(View.GONE);
                    holder.addMoreLayout.setVisibility(View.GONE);

                    // The handler is the one created per holder, so the model's messages reach the
                    // holder currently showing it.
                    currentModel.setmHandler(holder.handler);
                    holder.setModel(currentModel);
                    break;
                default:
                    // Without expand data the row falls back to the lottery tip, filled with the
                    // draw-error text.
                    if (currentModel.getExpand() != null) {
                        holder.winnerLayout.setVisibility(View.VISIBLE);

                        // The winner mark appears only when the winning uid matches the logged-in
                        // user's uid, compared case-insensitively.
                        if (currentModel.getExpand().getWin_info().getUid().equalsIgnoreCase(AppState.loginInfo.getUid())) {
                            holder.winFragmentView.setVisibility(View.VISIBLE);
                        } else {
                            holder.winFragmentView.setVisibility(View.GONE);
                        }

                        holder.lotteryTipView.setVisibility(View.GONE);
                        holder.addMoreLayout.setVisibility(View.GONE);

                        holder.winnerNameView.setText(resources.getString(R.string.duobao_winner_name) + currentModel.getExpand().getWin_info().getUname());
                        holder.winnerCountView.setText(Html.fromHtml(String.format(resources.getString(R.string.goods_detail_current_buy_record_tip), currentModel.getExpand().getWin_info().getBuy_count())));
                        holder.winnerNumberView.setText(Html.fromHtml(String.format(resources.getString(R.string.lucky_number), currentModel.getExpand().getWin_info().getHit_code())));
                        holder.winnerTimeView.setText(resources.getString(R.string.duobao_winner_time) + DateUtils.formatTimestamp(currentModel.getExpand().getWin_info().getKj_time()));
                    } else {
                        holder.lotteryTipView.setVisibility(View.VISIBLE);
                        holder.winnerLayout.setVisibility(View.GONE);
                        holder.addMoreLayout.setVisibility(View.GONE);
                        holder.lotteryTipView.setText(context.getText(R.string.lottery_center_error_tip));
                    }

                    // Finished records detach the model from the holder, unlike statuses 1 and 2.
                    holder.setModel(null);
                    break;
            }
        }
        // The expanded flag lives on the record, not the holder, so expansion survives recycling.
        // Each rebind of an expanded row sends a new code request.
        if (records.get(position).isExpended()) {
           requestLotteryCodes(records.get(position), holder);
            holder.numberView.setText("收起");
        } else {
            holder.numberTipView.setVisibility(View.GONE);
            holder.numberView.setText("查看夺宝号");
        }

        // New listeners are built on every bind and capture that bind's position.
        holder.numberView.setOnClickListener(new ExpandRecordClickListener(this, holder, position));

        holder.followButton.setOnClickListener(new ReBuyClickListener(this, position, holder));

        holder.wholeView.setOnClickListener(new ViewDetailClickListener(this, position));

        UiHelper.setCornerBadge(holder.cornerView, currentModel.getCorner());

    }

    /**
     * Results are delivered to a CheckNumberListener holding this adapter and the given holder.
     */
    void requestLotteryCodes(SingleDuobaoRecordModel model, DuobaoRecordViewHolder holder) {
        ApiRequests.getUserLotteryCode(goodsId, model.getG_id(), model.getPeriod(), new CheckNumberListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class DuobaoRecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the outer adapter reachable from objects that only receive the holder, such as its
         * AnnounceHandler.
         */
        final PerDuobaoRecordAdapter adapter = PerDuobaoRecordAdapter.this;

        SingleDuobaoRecordModel model;

        /**
         * One handler per holder, created with the holder itself; status-2 binds pass it to the
         * model.
         */
        private Handler handler = new AnnounceHandler(this);


        RelativeLayout addMoreLayout;
        RelativeLayout wholeView;


        FrameLayout winnerLayout;

        private ImageView cornerView;
        HttpImageView recordImage;
        TextView peopleCountView;
        TextView nameView;
        TextView leftView;
        TextView followButton;
        TextView lotteryTipView;
        TextView winnerNameView;
        TextView winnerCountView;
        TextView winnerNumberView;
        TextView winnerTimeView;
        TextView totalView;
        TextView numberView;
        TextView numberTipView;
        ImageView winFragmentView;

        ProgressBar progressBar;

        public void setModel(SingleDuobaoRecordModel model) {
            this.model = model;
        }

        public DuobaoRecordViewHolder(View itemView) {
            super(itemView);

            wholeView = UiHelper.findView(itemView, R.id.duobao_record_whole_view);

            recordImage = UiHelper.findView(itemView, R.id.iv_duobao_record);
            nameView = UiHelper.findView(itemView, R.id.tv_duobao_record_name);
            addMoreLayout = UiHelper.findView(itemView, R.id.rl_duobao_record_zhuijia);

            winnerLayout = UiHelper.findView(itemView, R.id.rl_duobao_record_winner);

            peopleCountView = UiHelper.findView(itemView, R.id.tv_duobao_record_people_count);
            numberView = UiHelper.findView(itemView, R.id.tv_duobao_record_duobao_number);
            totalView = UiHelper.findView(itemView, R.id.tv_duobao_record_total);
            leftView = UiHelper.findView(itemView, R.id.tv_duobao_record_left);


            followButton = UiHelper.findView(itemView, R.id.btn_duobao_record_zhuijia);
            // The follow-buy label is fixed once at creation and never changed during binding.
            followButton.setText("立即跟买");
            progressBar = UiHelper.findView(itemView, R.id.progress_duobao_record_percent);

            lotteryTipView = UiHelper.findView(itemView, R.id.tv_duobao_record_jiexiaozhong);
            winnerNameView = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_name);
            winnerCountView = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_count);
            winnerNumberView = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_number);
            winnerTimeView = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_time);

            numberTipView = UiHelper.findView(itemView, R.id.tv_duobao_record_number);
            cornerView = UiHelper.findView(itemView, R.id.iv_corner);
            winFragmentView = UiHelper.findView(itemView, R.id.duobao_win_fragment);
        }
    }
}
