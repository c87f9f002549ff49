/*
 * Binds a user's participation records and picks each row's look from its numeric status string.
 * Status 1 shows the append area with totals and a sold progress bar, and 2 shows the drawing text
 * and links the model to the holder's Handler. Any other value shows the winner's details, or an
 * error tip when win info is missing. Rows marked expanded fetch their lottery codes through
 * ApiRequests each time they are bound. Click listeners for the code toggle, the append button and
 * the whole row are created on every bind with the row's position.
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
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.ui.PayPopup;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class DuobaoRecordRecyclerViewAdapter extends RecyclerView.Adapter<DuobaoRecordRecyclerViewAdapter.RecordViewHolder> {

    StringBuffer textBuffer;

    Context context;
    ArrayList<SingleDuobaoRecordModel> records;
    PayPopup payPopup;
    String sourceTag;
    private Resources resources;
    /**
     * Holds whichever record was bound last and is overwritten on every onBindViewHolder call, so
     * outside that call it does not identify any particular row.
     */
    private SingleDuobaoRecordModel currentModel;

    /**
     * The list is stored directly, so the caller and the adapter share it; it must be non-null and
     * mutable for setRecords to work.
     */
    public DuobaoRecordRecyclerViewAdapter(Context context, ArrayList<SingleDuobaoRecordModel> records, String souceTag) {
        this.context = context;
        this.records = records;
        this.sourceTag = souceTag;
        payPopup = new PayPopup();
        resources = context.getResources();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_duobao_record_layout, viewGroup, false));
    }

    /**
     * Ignores null or empty input even with clear set, so the list cannot be emptied this way.
     * Clearing first calls finishCountDownTime on each old record, then the new ones are appended
     * in their given order with no sorting.
     */
    public void setRecords(List<SingleDuobaoRecordModel> records, boolean clear) {
        if (!com.norretia.duobao.util.CollectionUtils.isNullOrEmpty(records)) {
            if (clear) {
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
        return com.norretia.duobao.util.CollectionUtils.isNullOrEmpty(this.records);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder recordViewHolder, int i) {
        // Kept in a field rather than a local; the later records.get(i) calls return this same
        // object.
        currentModel = records.get(i);

        recordViewHolder.peopleCountText.setText(Html.fromHtml(resources.getString(R.string.goods_detail_current_buy_record_tip, currentModel.getNum())));

        recordViewHolder.goodsImage.setImageUrl(currentModel.getG_img());

        recordViewHolder.nameText.setText(Html.fromHtml(
                        String.format(context.getResources().getString(R.string.period_num_tip), currentModel.getPeriod(), currentModel.getG_name())

                )
        );
        // A null or empty status skips every status branch and leaves the layouts as the recycled
        // holder last had them; a non-numeric status makes Integer.parseInt throw
        // NumberFormatException.
        if (records.get(i).getStatus() == null || TextUtils.isEmpty(records.get(i).getStatus()))
            ;
        else
            switch (Integer.parseInt(records.get(i).getStatus()))
            {
                case 1://夺宝进行中
                    recordViewHolder.appendLayout.setVisibility(View.VISIBLE);
                    recordViewHolder.drawText.setVisibility(View.GONE);
                    recordViewHolder.winnerLayout.setVisibility(View.GONE);
                    recordViewHolder.totalText.setText(resources.getString(R.string.duobao_total_num) + currentModel.getG_buy_total());
                    recordViewHolder.leftText.setText(resources.getString(R.string.duobao_left_num) + currentModel.getG_buy_limit());
                    // The bar is updated only when both counts are present, and both must then be
                    // numeric. Example: total "100" and limit "30" give max 100 and progress 70.
                    if (!TextUtils.isEmpty(currentModel.getG_buy_limit()) && !TextUtils.isEmpty(currentModel.getG_buy_total()))
                    {
                        recordViewHolder.percentBar.setMax(Integer.parseInt(currentModel.getG_buy_total()));
                        recordViewHolder.percentBar.setProgress(Integer.parseInt(currentModel.getG_buy_total()) - Integer.parseInt(currentModel.getG_buy_limit()));
                    }
                    // Status 1 keeps the model on the holder but does not hand it the holder's
                    // Handler; only status 2 does that.
                    recordViewHolder.setModel(currentModel);
                    break;
                case 2: // 揭晓中
                    recordViewHolder.drawText.setVisibility(View.VISIBLE);
                    recordViewHolder.winnerLayout.setVisibility(View.GONE);
                    recordViewHolder.appendLayout.setVisibility(View.GONE);
                    // Gives the model this holder's LotteryAnnounceHandler and keeps the model on
                    // the holder, linking them both ways.
                    currentModel.setmHandler(recordViewHolder.handler);
                    recordViewHolder.setModel(currentModel);
                    break;
                default:
                    // Win info sits under getExpand(), and a null at either level counts as bad
                    // record data.
                    if (currentModel.getExpand() == null || currentModel.getExpand().getWin_info() == null)

                    {
                        recordViewHolder.drawText.setVisibility(View.VISIBLE);
                        recordViewHolder.winnerLayout.setVisibility(View.GONE);
                        recordViewHolder.appendLayout.setVisibility(View.GONE);
                        //记录数据有误
                        recordViewHolder.drawText.setText(context.getText(R.string.lottery_center_error_tip));
                    }
                    else
                    {
                        recordViewHolder.winnerLayout.setVisibility(View.VISIBLE);
                        // Compares the logged-in uid with the winner's uid, ignoring case;
                        // AppState.loginInfo and its uid must be non-null here, or this throws.
                        if (AppState.loginInfo.getUid().equalsIgnoreCase(currentModel.getExpand().getWin_info().getUid())) {
                            recordViewHolder.winFlag.setVisibility(View.VISIBLE);
                        }else {
                            recordViewHolder.winFlag.setVisibility(View.GONE);
                        }
                        recordViewHolder.drawText.setVisibility(View.GONE);
                        recordViewHolder.appendLayout.setVisibility(View.GONE);
                        recordViewHolder.winnerNameText.setText(resources.getString(R.string.duobao_winner_name) + currentModel.getExpand().getWin_info().getUname());
                        recordViewHolder.winnerCountText.setText(Html.fromHtml(
                                String.format(resources.getString(R.string.goods_detail_current_buy_record_tip),
                                        currentModel.getExpand().getWin_info().getBuy_count())));


                        recordViewHolder.winnerNumberText.setText(Html.fromHtml(
                                        String.format(resources.getString(R.string.lucky_number), currentModel.getExpand().getWin_info().getHit_code())
                        ));

                        // Unlike the other fields, the draw time is formatted with
                        // DateUtils.formatTimestamp.
                        recordViewHolder.winnerTimeText.setText(resources.getString(R.string.duobao_winner_time) + DateUtils.formatTimestamp(currentModel.getExpand().getWin_info().getKj_time()));
                    }
                    // Clears the holder's model so a recycled holder no longer points at an
                    // earlier record.
                    recordViewHolder.setModel(null);
                    break;
            }

        // An expanded record issues a new lottery code request on every bind, including rebinds
        // after notifyDataSetChanged, and the response goes to a ParticipantCodesListener tied to
        // this holder.
        if (records.get(i).isExpended()) {
            requestLotteryCodes(records.get(i), recordViewHolder);
            recordViewHolder.numberText.setText("收起");
        } else {
            // Only the collapsed state touches the number label here, and nothing in this method
            // shows it again.
            recordViewHolder.numberLabel.setVisibility(View.GONE);

            recordViewHolder.numberText.setText("查看夺宝号");

        }


        // Each listener captures i at bind time, so it refers to the position as it was when the
        // row was bound.
        recordViewHolder.numberText.setOnClickListener(new DuobaoRecordToggleListener(this, recordViewHolder, i));

        recordViewHolder.appendButton.setOnClickListener(

                new BuyNowClickListener(this, i, recordViewHolder));

        recordViewHolder.wholeView.setOnClickListener(
                new RecordDetailClickListener(this, i));

        UiHelper.setCornerBadge(recordViewHolder.cornerImage, currentModel.getCorner());

    }

    /**
     * The draw is identified by goods id and period.
     */
    void requestLotteryCodes(SingleDuobaoRecordModel model, RecordViewHolder viewHolder) {
        ApiRequests.getLotteryCode(model.getG_id(), model.getPeriod(), new ParticipantCodesListener(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        // records must not be null.
        return records.size();
    }


    class RecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that holds only the holder reach the enclosing adapter.
         */
        final DuobaoRecordRecyclerViewAdapter adapter = DuobaoRecordRecyclerViewAdapter.this;

        RelativeLayout wholeView;


        HttpImageView goodsImage;
        TextView nameText;
        RelativeLayout appendLayout;
        FrameLayout winnerLayout;
        TextView peopleCountText;
        TextView numberText;
        TextView totalText;
        TextView leftText;
        TextView appendButton;



        ProgressBar percentBar;
        TextView drawText;



        TextView winnerNameText;
        TextView winnerCountText;
        TextView winnerNumberText;
        TextView winnerTimeText;

        TextView numberLabel;

        ImageView winFlag;

        /**
         * The record linked to this holder; it is set for status 1 and 2 rows and cleared for the
         * others.
         */
        SingleDuobaoRecordModel model;

        private ImageView cornerImage;


        /**
         * Created per holder and bound to it; status 2 records receive it through setmHandler.
         */
        private Handler handler = new LotteryAnnounceHandler(this);

        public void setModel(SingleDuobaoRecordModel model) {
            this.model = model;
        }

        public RecordViewHolder(View itemView) {
            super(itemView);
            wholeView = UiHelper.findView(itemView, R.id.duobao_record_whole_view);
            goodsImage = UiHelper.findView(itemView, R.id.iv_duobao_record);
            nameText = UiHelper.findView(itemView, R.id.tv_duobao_record_name);
            appendLayout = UiHelper.findView(itemView, R.id.rl_duobao_record_zhuijia);
            winnerLayout = UiHelper.findView(itemView, R.id.rl_duobao_record_winner);
            peopleCountText = UiHelper.findView(itemView, R.id.tv_duobao_record_people_count);
            numberText = UiHelper.findView(itemView, R.id.tv_duobao_record_duobao_number);
            totalText = UiHelper.findView(itemView, R.id.tv_duobao_record_total);
            leftText = UiHelper.findView(itemView, R.id.tv_duobao_record_left);
            appendButton = UiHelper.findView(itemView, R.id.btn_duobao_record_zhuijia);
            percentBar = UiHelper.findView(itemView, R.id.progress_duobao_record_percent);
            drawText = UiHelper.findView(itemView, R.id.tv_duobao_record_jiexiaozhong);
            winnerNameText = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_name);
            winnerCountText = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_count);
            winnerNumberText = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_number);
            winnerTimeText = UiHelper.findView(itemView, R.id.tv_duobao_record_winner_time);
            numberLabel = UiHelper.findView(itemView, R.id.tv_duobao_record_number);
            winFlag = UiHelper.findView(itemView, R.id.duobao_win_fragment);
            cornerImage = UiHelper.findView(itemView,R.id.iv_corner);
        }
    }
}
