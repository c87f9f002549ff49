/*
 * Updates one record row's draw status from messages posted to it. what 1 carries a Bundle with a
 * countdown title; what 2 carries a Bundle marking a fetch as failed or pending; what 3 carries a
 * LotteryInfoBaseModel with the winner. Each case acts only when the message's goods id equals the
 * g_id of holder.model, which is bound at that moment. Messages for any other goods are dropped.
 * Any other what value is ignored.
 */
package com.norretia.duobao.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.LotteryInfoBaseModel;
import com.norretia.duobao.state.AppState;

/**
 * 异步获取开奖信息Handler
 * the Handler who obtains lottery information asynchronously
 *
 */
class LotteryAnnounceHandler extends Handler {

    final DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder;

    /**
     * The implicit Handler() super call binds to the creating thread's Looper, so this must be
     * built on a Looper thread. Messages then run on that thread, where the views can be touched.
     */
    LotteryAnnounceHandler(DuobaoRecordRecyclerViewAdapter.RecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Bundle countDownBundle = (Bundle) msg.obj;
                if (countDownBundle != null) {
                    // The Bundle must hold the goods id under "id" and the text under "title".
                    if (holder.model != null && TextUtils.equals(countDownBundle.getString("id"), holder.model.getG_id())) {
                        holder.drawText.setText(countDownBundle.getString("title"));
                    }
                }
                break;
            case 2:
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null && holder.model != null) {
                    AppLogger.error("adapter1" + bundle.getString("id"));
                    AppLogger.error("adapter2" + holder.model.getG_id());
                    if (TextUtils.equals(bundle.getString("id"), holder.model.getG_id())) {
                        // "isError" defaults to false when absent, so a Bundle without it shows
                        // the pending text.
                        if (bundle.getBoolean("isError")) {
                            holder.drawText.setText(holder.adapter.context.getText(R.string.lottery_center_error_tip));
                        } else {
                            holder.drawText.setText(holder.adapter.context.getText(R.string.announce_get_lottery));
                        }
                    }
                }
                break;
            case 3:
                LotteryInfoBaseModel lotteryInfoBaseModel = (LotteryInfoBaseModel) msg.obj;

                if (lotteryInfoBaseModel != null && holder.model != null && TextUtils.equals(lotteryInfoBaseModel.getmGoodsId(), holder.model.getG_id())) {

                    // The winner layout replaces the status text. This case never shows drawText
                    // again.
                    holder.drawText.setVisibility(View.GONE);
                    holder.winnerLayout.setVisibility(View.VISIBLE);
                    // The winner's uid is compared, ignoring case, with the logged-in user's uid.
                    // This needs AppState.loginInfo to be set.
                    if (lotteryInfoBaseModel.getUid().equalsIgnoreCase(AppState.loginInfo.getUid())) {
                        holder.winFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.winFlag.setVisibility(View.GONE);
                    }
                    // Html.fromHtml renders the markup in the formatted resource strings. The time
                    // text below is set without it.
                    holder.winnerNameText.setText(Html.fromHtml(holder.adapter.context.getResources().getString(R.string.announce_winner_name, lotteryInfoBaseModel.getUname())));
                    holder.winnerNumberText.setText(Html.fromHtml(holder.adapter.context.getResources().getString(R.string.announce_winner_code, lotteryInfoBaseModel.getHit_code())));
                    holder.winnerCountText.setText(Html.fromHtml(holder.adapter.context.getResources().getString(R.string.announce_winner_cost, lotteryInfoBaseModel.getBuy_count())));
                    holder.winnerTimeText.setText(holder.adapter.context.getResources().getString(R.string.announce_time, lotteryInfoBaseModel.getKj_time()));
                }
                break;
        }
    }
}
