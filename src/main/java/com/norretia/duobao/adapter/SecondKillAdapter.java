/*
 * Renders a ranked list of flash-sale goods and turns row taps into navigation or purchase.
 * bindRankItem shows a badge image for the first three ranks and a number for the rest, then fills
 * the title, image and sale progress. It also stores the row index on the model and puts the model
 * in the tag of both the row and its buy button. onClick reads that tag back, derives a stats page
 * id from the stored index and reports it. It then opens the goods detail or calls startPurchase,
 * which opens the shared purchase popup only when some quota remains.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.model.PayModel;
import com.norretia.duobao.model.RankGoodsModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.ui.PayPopup;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

/**
 * Acts as its own click listener for every row, so one instance handles taps from all bound views
 * and tells them apart by view id.
 */
public class SecondKillAdapter extends BaseRankAdapter implements View.OnClickListener{
    private int currentPosition;
    /**
     * A single popup instance is created with the adapter and reused for every purchase started
     * from any row.
     */
    private PayPopup purchaseHelper = new PayPopup();

    public SecondKillAdapter(Context context) {
        super(context);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rank_second_kill, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Called from onBindViewHolder for each visible row; position is the adapter index, so the
     * rank shown is position + 1.
     */
    public void bindRankItem(ViewHolder viewHolder, int position) {
        RankGoodsModel goods = (RankGoodsModel) getItem(position);
        currentPosition = position;
        if (goods != null) {
            // Ranks 1 to 3 swap the number for a badge image; every branch sets the visibility of
            // both views because recycled rows may still carry the other state.
            if (position==0) {
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                viewHolder.tagImage.setBackgroundResource(R.mipmap.second_kill_1);
            } else if(position==1) {
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                viewHolder.tagImage.setBackgroundResource(R.mipmap.second_kill_2);

            } else if(position==2) {
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                viewHolder.tagImage.setBackgroundResource(R.mipmap.second_kill_3);
            } else {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.tagImage.setVisibility(View.GONE);
                viewHolder.rankText.setText(String.valueOf(position + 1));
            }

            // Stored on the model so onClick, which only receives the view, can recover the row
            // index from the tag.
            goods.position = position;

            viewHolder.goodsImage.setImageUrl(goods.getG_img());
            viewHolder.titleText.setText(goods.getG_name());
            viewHolder.container.setTag(goods);
            viewHolder.buyButton.setTag(goods);
            viewHolder.buyButton.setOnClickListener(this);
            viewHolder.container.setOnClickListener(this);

            // Treats buy_total as the overall quota and buy_limit as what remains, so sold = total
            // - remaining; for example, total 100 and limit 30 put 70 of 100 on the bar. A null or
            // non-numeric field throws NumberFormatException, which is caught and logged, leaving
            // the bar and text with whatever a recycled row last showed.
            try {
                int total = Integer.parseInt(goods.getG_buy_total());
                int buyNum = total - Integer.parseInt(goods.getG_buy_limit());
                UiHelper.setProgressSmoothly(viewHolder.progressBar, buyNum, total);
                viewHolder.progressText.setText(String.format(context.getResources().getString(R.string.show_result_progress)
                        , DuobaoUtils.formatPercent(total, buyNum)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        RankGoodsModel goods = (RankGoodsModel) v.getTag();
        // The page id is the row index plus 501, so row 0 gives 501. The container reports "501",
        // and the buy button appends "102" as text to give "501102". This relies on the tag set in
        // bindRankItem.
        int pvid = goods.position + 501;
        switch (id) {
            case R.id.rl_parent_container:
                StatsReporter.getInstance().reportPageDetail("", "", "" + pvid, goods.getG_id(), false);
                UiHelper.openGoodsDetail(context, goods.getG_id(), goods.getPeriod());
                break;
            case R.id.tv_rank_second_kill_btn:
                StatsReporter.getInstance().reportPageDetail("", "", pvid + "102", goods.getG_id(), false);
                Analytics.onEvent(context,"rankSecKillBuyRightNowBtnClick");
                startPurchase(v,goods);
                break;
        }
    }

    /**
     * Proceeds only when buy_limit parses to a non-zero value; an empty or null limit counts as 0
     * and the tap does nothing. Non-numeric text throws NumberFormatException, which is not caught
     * here.
     */
    private void startPurchase(View v,RankGoodsModel goods){
        int overplus = Integer.parseInt(TextUtils.isEmpty(goods.getG_buy_limit()) ? "0" : goods.getG_buy_limit());
        if (overplus != 0) {

            PayModel model = new PayModel();
            model.setGoodsBaseModel(goods);
            model.setCommodityName(goods.getG_name());
            model.setOverplus(overplus);
            model.setTotalNum(Integer.parseInt(TextUtils.isEmpty(goods.getG_buy_total()) ? "0" : goods.getG_buy_total()));
            model.setGid(goods.getG_id());
            model.setDataCode(goods.getPeriod());
            // An empty total defaults to 0 and empty copies default to 1.
            model.setValue(Integer.parseInt(TextUtils.isEmpty(goods.getG_buy_copies()) ? "1" : goods.getG_buy_copies()));

            ShoppingListModel purchase = new ShoppingListModel();
            purchase.setGoods(goods);
            // The popup receives a ShoppingListModel wrapping the goods, together with the tapped
            // button view.
            purchaseHelper.show(context, v, purchase, false);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private View container;
        private TextView rankText;
        private ImageView tagImage;
        private HttpImageView goodsImage;
        private TextView titleText;
        private TextView progressText;
        private ProgressBar progressBar;
        private TextView buyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            container = UiHelper.findView(itemView, R.id.rl_parent_container);
            rankText = UiHelper.findView(itemView, R.id.tv_rank_pos);
            tagImage = UiHelper.findView(itemView, R.id.iv_rank_second_kill_goods_tag);
            goodsImage = UiHelper.findView(itemView, R.id.hiv_rank_second_kill_goods_img);
            titleText = UiHelper.findView(itemView, R.id.tv_rank_second_kill_goods_title);
            progressText = UiHelper.findView(itemView, R.id.tv_rank_second_kill_process);
            progressBar = UiHelper.findView(itemView, R.id.pb_rank_second_kill_progress);
            buyButton = UiHelper.findView(itemView, R.id.tv_rank_second_kill_btn);
        }
    }
}
