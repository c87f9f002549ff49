/*
 * Updates one announce row's views from messages handled on this Handler's thread. Message what 1
 * replaces the title, what 2 switches the row to the waiting-for-draw text when its countdown
 * ends, and what 3 swaps in the winner panel. Each case checks the message's goods id against the
 * model the holder shows now, so a message for any other item is dropped. Cases 1 and 2 carry a
 * Bundle with "id", "title" and "isError" in obj, and case 3 carries a LotteryInfoBaseModel.
 */
package com.norretia.duobao.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.model.LotteryInfoBaseModel;
import com.norretia.duobao.util.DateUtils;

class AnnounceUpdateHandler extends Handler {
    final AnnounceAdapter.AnnounceViewHolder holder;

    AnnounceUpdateHandler(AnnounceAdapter.AnnounceViewHolder holder) {
        this.holder = holder;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Title refresh. A null bundle, or a holder with no model bound, leaves the row
            // unchanged.
            case 1: {
                Bundle data = (Bundle) msg.obj;
                if (data != null && holder.model != null) {
                    String id = data.getString("id");
                    if (TextUtils.equals(id, holder.model.getG_id())) {
                        holder.titleText.setText(data.getString("title"));
                    }
                }
                break;
            }
            case 2: {
                Bundle data = (Bundle) msg.obj;
                if (data != null && holder.model != null) {
                    String id = data.getString("id");
                    if (TextUtils.equals(id, holder.model.getG_id())) {
                        //倒计时结束，切换成等待开奖
                        if (data.getBoolean("isError")) {
                            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    holder.adapter.context.getResources()
                                            .getDimensionPixelSize(R.dimen.text_size_12));
                            holder.titleText.setText(holder.adapter.context.getText(
                                    R.string.lottery_center_error_tip));
                            holder.countdownTips.setText(holder.adapter.context.getText(
                                    R.string.announce_get_lottery));
                        } else {
                            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    holder.adapter.context.getResources()
                                            .getDimensionPixelSize(R.dimen.text_size_30));
                            holder.titleText.setText(holder.adapter.context.getText(R.string.announce_time_out));
                            holder.countdownTips.setText(holder.adapter.context.getText(
                                    R.string.announce_get_lottery));
                        }
                    }
                }
                break;
            }
            case 3: {
                LotteryInfoBaseModel lotteryInfo = (LotteryInfoBaseModel) msg.obj;
                if (lotteryInfo != null && holder.model != null) {
                    if (TextUtils.equals(lotteryInfo.getmGoodsId(), holder.model.getG_id())) {
                        // The pending layout is hidden and the winner layout shown before it is
                        // filled. The name, code and cost strings go through Html.fromHtml, so
                        // markup in those resources is rendered, while the draw time is set as
                        // plain text.
                        holder.ungetLayout.setVisibility(View.GONE);
                        holder.winnerLayout.setVisibility(View.VISIBLE);
                        holder.winnerName.setText(Html.fromHtml(holder.adapter.context.getResources()
                                .getString(R.string.announce_winner_name, lotteryInfo.getUname())));
                        holder.winnerCode.setText(Html.fromHtml(holder.adapter.context.getResources()
                                .getString(R.string.announce_winner_code, lotteryInfo.getHit_code())));
                        holder.winnerCost.setText(Html.fromHtml(holder.adapter.context.getResources()
                                .getString(R.string.announce_winner_cost, lotteryInfo.getBuy_count())));
                        holder.announceTime.setText(holder.adapter.context.getResources()
                                .getString(R.string.announce_time, DateUtils.formatDayLabel(lotteryInfo.getKj_time())));
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
