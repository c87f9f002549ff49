/*
 * Updates one record row's lottery status views from messages posted to this handler. Each message
 * is matched to the row by comparing its goods id with the id of the holder's current model. Code
 * 1 carries a Bundle whose title replaces the tip text. Code 2 carries a Bundle whose error flag
 * picks one of two fixed tip strings. Code 3 carries a winner model that hides the tip and fills
 * the winner panel. A message for another row, with a null payload, or with an unknown code leaves
 * the views as they are, so a recycled holder reacts only to its current model.
 */
package com.norretia.duobao.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.LotteryInfoBaseModel;

/**
 * 开奖消息监听 与后台一开始推送id为2为开奖中，id为3为开奖结束。
 */
class AnnounceHandler extends Handler {
    /**
     * The row whose views are updated. Its model is read again on every message, so rebinding the
     * holder changes which messages match.
     */
    final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder;

    AnnounceHandler(final PerDuobaoRecordAdapter.DuobaoRecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        case 1:
            // The payload is cast without a type check, so a sender of code 1 must put a Bundle in
            // obj or a ClassCastException is thrown.
            final Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                if (holder.model != null
                        && TextUtils.equals(bundle.getString("id"),
                                holder.model.getG_id())) {
                    holder.lotteryTipView.setText(bundle.getString("title"));
                }
            }

            break;
        case 2:
            final Bundle announcing = (Bundle) msg.obj;
            if (announcing != null) {
                if (holder.model != null ) {
                    AppLogger.error("adapter1"+announcing.getString("id"));
                    AppLogger.error("adapter2"+holder.model.getG_id());
                    if( TextUtils.equals(announcing.getString("id"),
                            holder.model.getG_id())){
                        // getBoolean returns false when "isError" is absent, so a Bundle without
                        // the flag shows the normal announcing tip.
                        if(announcing.getBoolean("isError")){
                            holder.lotteryTipView.setText(holder.adapter.context.getText(R.string.lottery_center_error_tip));
                        }else{
                            holder.lotteryTipView.setText(holder.adapter.context.getText(R.string.announce_get_lottery));
                        }
                        
                    }
                }
            }
            break;
        case 3:
            // Code 3 expects a LotteryInfoBaseModel in obj instead of a Bundle.
            final LotteryInfoBaseModel winInfo = (LotteryInfoBaseModel) msg.obj;
            if (winInfo != null) {
                if (holder.model != null
                        && TextUtils.equals(winInfo.getmGoodsId(),
                                holder.model.getG_id())) {
                    holder.lotteryTipView.setVisibility(View.GONE);
                    holder.winnerLayout.setVisibility(View.VISIBLE);
                    // The extra win view shows only when the winner's uid equals the logged-in
                    // uid, ignoring case. Both uids and AppState.loginInfo must be non-null here.
                    if (winInfo.getUid().equalsIgnoreCase(
                            AppState.loginInfo.getUid())) {
                        holder.winFragmentView.setVisibility(View.VISIBLE);
                    } else {
                        holder.winFragmentView.setVisibility(View.GONE);
                    }
                    // The winner name, hit code and buy count are formatted into string resources
                    // and parsed as HTML, so those resources may carry styling markup. The draw
                    // time is set as plain text.
                    holder.winnerNameView.setText(Html.fromHtml(holder.adapter.context.getResources().getString(R.string.announce_winner_name, winInfo.getUname())));
                    holder.winnerNumberView.setText( Html.fromHtml(holder.adapter.context.getResources().getString(R.string.announce_winner_code, winInfo.getHit_code())));
                    holder.winnerCountView.setText(Html.fromHtml(holder.adapter.context.getResources().getString(R.string.announce_winner_cost, winInfo.getBuy_count())));
                    holder.winnerTimeView.setText(holder.adapter.context.getResources().getString(R.string.announce_time, winInfo.getKj_time()));
                }
            }
            break;
        default:
            break;
        }

    }

}
