/*
 * Lists the winners of earlier periods, with period, draw time, avatar, nickname, IP location,
 * purchase count and lucky number. setUsers either adopts the caller's list on refresh or appends
 * to the current one. Until the first setUsers call the list is null, and getItemCount reports 0.
 * Tapping an avatar looks the user up from the position stored in the view's tag. It then sends a
 * statistics report and opens that user's personal page.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.LuckyUserModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.RoundImageView;

import java.util.ArrayList;

/**
 * The adapter is the single click listener for the avatar views of all rows.
 */
public class PreviousReviewAdapter extends RecyclerView.Adapter<PreviousReviewAdapter.PreviousReviewViewHolder>
        implements View.OnClickListener {

    private ArrayList<LuckyUserModel> users;
    private Context context;
    private Resources resources;

    public PreviousReviewAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * On refresh the caller's list is adopted as is, so a later append changes that list too. A
     * null list is created lazily only for the first append.
     */
    public void setUsers(boolean refresh, ArrayList<LuckyUserModel> newUsers) {
        if (refresh) {
            users = newUsers;
        } else {
            if (users == null) {
                users = new ArrayList<LuckyUserModel>();
            }
            users.addAll(newUsers);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return CollectionUtils.isNullOrEmpty(users);
    }

    @Override
    public PreviousReviewAdapter.PreviousReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_previous_lucky_user_info, parent, false);
        return new PreviousReviewAdapter.PreviousReviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreviousReviewAdapter.PreviousReviewViewHolder holder, int position) {
        LuckyUserModel luckyUserModel = users.get(position);
        if (luckyUserModel != null) {
            // 设置第几期期号
            holder.periodView.setText(String.format(resources.getString(R.string.period_num_tip), luckyUserModel.period, ""));
            // 设置揭晓时间
            holder.announceTimeView.setText(String.format(resources.getString(R.string.announce_time), DateUtils.formatTimestamp(luckyUserModel.kj_time)));
            // 中奖用户头像
            holder.avatarView.setImageUrl(SessionManager.getAvatarUrl(luckyUserModel.avatar));
            // The position is rewritten on every bind, so a recycled avatar always resolves to the
            // row it currently shows.
            holder.avatarView.setTag(position);
            // The listener is attached only once per holder, because the same adapter instance
            // handles every avatar.
            if (!holder.avatarView.hasOnClickListeners()) {
                holder.avatarView.setOnClickListener(this);
            }
            // 中奖用户昵称
            holder.nicknameView.setText(luckyUserModel.uname);
            // IP地址
            holder.ipInfoView.setText(String.format(resources.getString(R.string.goods_detail_lucky_user_ip_info), luckyUserModel.ip_city, luckyUserModel.ip));
            // 中奖用户购买人次
            holder.buyCountView.setText(Html.fromHtml(String.format(resources.getString(R.string.goods_detail_current_buy_record_tip), luckyUserModel.buy_count)));
            // 中奖幸运号码
            holder.luckyNumView.setText(Html.fromHtml(String.format(resources.getString(R.string.lucky_number), luckyUserModel.hit_code)));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(users) ? 0 : users.size();
    }

    @Override
    public void onClick(View view) {
        // indexOf returns the first equal entry, so for distinct entries the report equals
        // position plus 501; for example, the row at position 0 reports "501".
        LuckyUserModel luckyUserModel = users.get((Integer) view.getTag());
        if (luckyUserModel != null) {
            StatsReporter.getInstance().reportPageDetail(
                    "",
                    "",
                    (users.indexOf(luckyUserModel) + 501) + "",
                    "",
                    false
            );
            // The avatar URL is resolved through SessionManager again so that it matches the one
            // shown in the row.
            UiHelper.openPersonalCentral(context, SessionManager.getAvatarUrl(luckyUserModel.avatar), luckyUserModel.uname, luckyUserModel.uid);
        }
    }

    /**
     * Looks up the row's seven text and image views once per inflated item.
     */
    class PreviousReviewViewHolder extends RecyclerView.ViewHolder {

        public TextView periodView;
        public TextView announceTimeView;
        public RoundImageView avatarView;
        public TextView nicknameView;
        public TextView ipInfoView;
        public TextView buyCountView;
        public TextView luckyNumView;

        public PreviousReviewViewHolder(View view) {
            super(view);

            periodView = UiHelper.findView(view, R.id.tv_period_id);
            announceTimeView = UiHelper.findView(view, R.id.tv_previous_show_time);
            avatarView = UiHelper.findView(view, R.id.riv_lucky_user_head);
            nicknameView = UiHelper.findView(view, R.id.tv_lucky_user_nickname);
            ipInfoView = UiHelper.findView(view, R.id.tv_lucky_user_ip_info);
            buyCountView = UiHelper.findView(view, R.id.tv_buy_count);
            luckyNumView = UiHelper.findView(view, R.id.tv_lucky_num);
        }
    }
}
