/*
 * Drives a product detail screen in one RecyclerView: position 0 is a detail header and every
 * later position is one participant record. setDetailModel supplies the detail data and the server
 * time; until then the list has no rows, and participant pages are only stored. The header is
 * bound according to the numeric g_status, and status 2 starts a single shared countdown to the
 * draw time whose end is reported through AnnounceListener. The adapter is itself the click
 * listener for header areas, avatars and the calculation button, and it dispatches by view id to
 * stats reporting and navigation.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.activity.CalculationDetailActivity;
import com.norretia.duobao.activity.PreviousReviewActivity;
import com.norretia.duobao.activity.ShareOrderActivity;
import com.norretia.duobao.model.GoodsDetailModel;
import com.norretia.duobao.model.GoodsInfoDetailModel;
import com.norretia.duobao.model.GoodsLuckyUserModel;
import com.norretia.duobao.model.ParticipateUserModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.viewholder.GoodsDetailViewHolder;
import com.norretia.duobao.widgets.CenteredImageSpan;
import com.norretia.duobao.widgets.PulltoRefreshRecyclerView;

import java.util.ArrayList;

public class GoodsDetailContainerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private Resources resources;

    /**
     * Optional; while it is set and being dragged, the countdown skips its text updates.
     */
    private PulltoRefreshRecyclerView pullRefreshView;
    /**
     * At most one timer exists: bindAnnouncingState creates one only when this is null, and
     * cancelCountDown clears it so a later bind can start a new one.
     */
    private CountDownTimer countDownTimer;
    private AnnounceListener announceListener;
    /**
     * Null until setDetailModel runs; getItemCount returns 0 while it is null, so no bind reads
     * it.
     */
    GoodsDetailModel.GoodsDetailDataModel detailData;
    private ArrayList<ParticipateUserModel> participateUsers;
    /**
     * A numeric string that bindAnnouncingState multiplies by 1000 to compare with the draw time
     * in milliseconds.
     */
    private String serverTime;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GoodsDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public GoodsDetailContainerAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * model must not be null; its data and time replace the previous ones and the whole list
     * rebinds.
     */
    public void setDetailModel(GoodsDetailModel model) {
        detailData = model.getData();
        serverTime = model.getTime();
        notifyDataSetChanged();
    }

    /**
     * Before any detail data arrives, the users are only stored, with no refresh, because the list
     * shows nothing yet. Once data exists, a first page replaces the list reference and a later
     * page appends, creating the list if needed, and then the list redraws.
     */
    public void setParticipateUsers(ArrayList<ParticipateUserModel> users, boolean isFirstPage) {
        if(detailData == null) {
            participateUsers = users;
        } else {
            if(isFirstPage) {
                participateUsers = users;
            } else {
                if(participateUsers == null) {
                    participateUsers = new ArrayList<ParticipateUserModel>();
                }
                participateUsers.addAll(users);
            }
            notifyDataSetChanged();
        }
    }

    public void setAnnounceListener(AnnounceListener announceListener) {
        this.announceListener = announceListener;
    }

    public void setPullRefreshView(PulltoRefreshRecyclerView pullRefreshView) {
        this.pullRefreshView = pullRefreshView;
    }

    /**
     * View type 0 builds the header holder with the current detailData; every other type uses the
     * participant record layout.
     */
    public GoodsDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        GoodsDetailViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new GoodsDetailViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_goods_detail, parent, false), detailData);
                break;
            default:
                holder = new GoodsDetailViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_product_participate_record, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public void bindViewHolder(GoodsDetailViewHolder holder, int position) {
        if (position != 0) {
            bindRecordItem(holder, position);
        } else {
            bindDetailItem(holder);
        }
    }

    @Override
    public int getItemCount() {
        // No detail data gives 0 rows; detail data with no participants gives only the header, 1
        // row; 5 participants give 6 rows.
        return detailData == null ? 0 : (CollectionUtils.isNullOrEmpty(participateUsers) ?
                1 : participateUsers.size() + 1);
    }

    /**
     * The four leading spaces are a placeholder, and the tag image span covers the first three of
     * them. The drawable's bounds are set to its intrinsic size so the span can draw it; the
     * period number and title fill the formatted string.
     */
    private SpannableString buildPeriodTitle(String title, Drawable tagDrawable) {
        String titleWithTag = "    " + String.format(resources.getString(R.string.period_num_tip),
                detailData.goods_detail.getPeriod(), title);
        SpannableString spannable = new SpannableString(titleWithTag);
        tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(),
                tagDrawable.getIntrinsicHeight());
        spannable.setSpan(new CenteredImageSpan(context, tagDrawable), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void bindDetailItem(GoodsDetailViewHolder holder) {
        // The no-buy tip shows only when there are no participant rows below the header.
        if(CollectionUtils.isNullOrEmpty(participateUsers)) {
            holder.noBuyTip.setVisibility(View.VISIBLE);
        } else {
            holder.noBuyTip.setVisibility(View.GONE);
        }
        GoodsInfoDetailModel model = detailData.goods_detail;
        holder.goodsDetailImage.setImageUrl(model.getG_img());
        holder.topContainer.setOnClickListener(this);
        holder.previousResultContainer1.setOnClickListener(this);
        holder.previousResultContainer2.setOnClickListener(this);
        // An empty status skips both the state binding and the codes section, and a non-numeric
        // one makes parseInt throw. Status 1 binds the progress views, 2 switches the holder to
        // the countdown, and 3 or more cancels any running timer before showing the winner info;
        // other values bind no state.
        if(!TextUtils.isEmpty(model.g_status)) {
            int status = Integer.parseInt(model.g_status);
            if (status == 1) {
                bindSellingState(holder, model);
            } else if (status == 2) {
                holder.showCountdown();
                bindAnnouncingState(holder, model);
            } else if (status >= 3) {
                cancelCountDown();
                holder.showLuckyInfo();
                bindAnnouncedState(holder, model);
            }
            // The buy-record views are created lazily, only once a non-empty code string exists;
            // the count shown is the length of getCodes(), or 0 when that is null.
            if(!TextUtils.isEmpty(model.g_u_codes)) {
                if(holder.buyRecordContainer == null) {
                    holder.initBuyRecordViews(null);
                }
                holder.buyRecordContainer.setOnClickListener(new CodesToggleClickListener(this, holder, model));
                holder.userBuyCount.setText(Html.fromHtml(String.format(
                        resources.getString(R.string.goods_detail_buy_count_tip), model.getCodes() == null ? 0 : model.getCodes().length)));
            }
        }
    }

    private void bindRecordItem(GoodsDetailViewHolder holder, int position) {
        // Only the first record row shows emptyView; each check skips setting a visibility that is
        // already in place on a recycled holder.
        if(position == 1) {
            if(holder.emptyView.getVisibility() != View.VISIBLE) {
                holder.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if(holder.emptyView.getVisibility() != View.GONE) {
                holder.emptyView.setVisibility(View.GONE);
            }
        }
        // Record rows are offset by one for the header, so position 1 reads participant 0.
        ParticipateUserModel model = participateUsers.get(position - 1);
        holder.participateHead.setImageUrl(SessionManager.getAvatarUrl(model.getAvatar()));
        // The tag lets onClick read the participant back; the listener is attached once per holder
        // and kept when the holder is recycled.
        holder.participateHead.setTag(model);
        if(!holder.participateHead.hasOnClickListeners()) {
            holder.participateHead.setOnClickListener(this);
        }
        holder.userNickname.setText(model.getUname());
        holder.userIpInfo.setText(String.format(
                resources.getString(R.string.goods_detail_lucky_user_ip_info), model.getIp_city(), model.getIp()));
        // The time is the formatted atime followed, when atime_msec is present, by a dot and that
        // value, such as ".123".
        holder.userParticipateInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.goods_detail_current_record_info),
                model.getNum(), DateUtils.formatDateTime(model.atime) +
                        (TextUtils.isEmpty(model.atime_msec) ? "" : ("." + model.atime_msec)))));
    }

    private void bindSellingState(GoodsDetailViewHolder holder, GoodsInfoDetailModel model) {
        Drawable drawable = resources.getDrawable(R.mipmap.selling_tag);
        holder.detailTitle.setText(buildPeriodTitle(model.getG_name(), drawable));
        holder.goodsTotalNum.setText(String.format(resources.getString(R.string.goods_detail_total), model.getG_buy_total()));
        holder.goodsLimitNum.setText(Html.fromHtml(String.format(resources.getString(R.string.goods_detail_limit_num), model.getG_buy_limit())));
        // A total of "200" and a limit of "50" give max 200 and progress 150. If the total fails
        // to parse, both stay 0; if only the limit fails, max is the total and progress is 0.
        int buyTotalInt = 0;
        int progress = 0;
        try {
            buyTotalInt = Integer.parseInt(model.getG_buy_total());
            progress = buyTotalInt - Integer.parseInt(model.getG_buy_limit());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.currentPeopleProgress.setMax(buyTotalInt);
        holder.currentPeopleProgress.setProgress(progress);
    }

    private void bindAnnouncingState(GoodsDetailViewHolder holder, GoodsInfoDetailModel model) {
        Drawable drawable = resources.getDrawable(R.mipmap.announcing_tag);
        holder.detailTitle.setText(buildPeriodTitle(model.getG_name(), drawable));
        holder.calculationButton.setOnClickListener(this);

        // 3000 ms is kept when parsing fails and is reused when the computed difference is exactly
        // zero.
        long time2Count = 3000;
        double serverTimeMilli;
        boolean shouldNotifyListener = false;
        // With both times present, the countdown is kj_time minus server time in milliseconds: a
        // kj_time of "1000.5" and a server time of "990" give 10500 ms. A parse failure keeps 3000
        // ms but leaves shouldNotifyListener false, so that timer finishes without calling the
        // listener. When either time is empty, nothing below runs.
        if(!TextUtils.isEmpty(serverTime) && !TextUtils.isEmpty(model.getKj_time())) {
            try {
                serverTimeMilli = Double.parseDouble(serverTime) * 1000;
                time2Count = (long) (Double.parseDouble(model.getKj_time()) * 1000 - serverTimeMilli);
                if(time2Count == 0) {
                    time2Count = 3000;
                }
                shouldNotifyListener = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A draw time already in the past shows the error tip and hides the countdown text
            // instead of counting down.
            if(time2Count < 0) {
                holder.countdownTip.setText(resources.getString(R.string.lottery_center_error_tip));
                holder.countdownText.setVisibility(View.GONE);
                holder.countdownText.setText(R.string.announce_get_lottery);
            } else {
                holder.countdownTip.setText(resources.getString(R.string.goods_detail_countdown_tip));
                holder.countdownText.setVisibility(View.VISIBLE);
                // Rebinding while a timer runs keeps the existing timer, which goes on writing to
                // the view it was given. It ticks every 10 ms so the hundredths field stays
                // current.
                if (countDownTimer == null) {
                    countDownTimer = new LotteryCountDownTimer(shouldNotifyListener, holder.countdownText, time2Count, 10);
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * Winner details are filled in only when lucky_user is present; its hit_code goes into the
     * same countdownText view that the announcing state uses.
     */
    private void bindAnnouncedState(GoodsDetailViewHolder holder, GoodsInfoDetailModel model) {
        Drawable drawable = resources.getDrawable(R.mipmap.announced_tag);
        holder.detailTitle.setText(buildPeriodTitle(model.getG_name(), drawable));
        holder.countdownTip.setText(resources.getString(R.string.goods_detail_lucky_num_tip));
        holder.calculationButton.setOnClickListener(this);
        GoodsLuckyUserModel luckyUser = detailData.lucky_user;
        if(luckyUser != null) {
            holder.countdownText.setText(luckyUser.hit_code);
            holder.luckyUserNickname.setText(luckyUser.uname);
            holder.luckyUserHead.setImageUrl(SessionManager.getAvatarUrl(luckyUser.avatar));
            holder.participateCount.setText(Html.fromHtml(String.format(
                    resources.getString(R.string.goods_detail_current_buy_record_tip), luckyUser.buy_count)));
            holder.luckyUserIpInfo.setText(String.format(
                    resources.getString(R.string.goods_detail_lucky_user_ip_info), luckyUser.ip_city, luckyUser.ip));
            holder.luckyUserShowTime.setText(String.format(
                    resources.getString(R.string.announce_time), DateUtils.formatTimestamp(luckyUser.kj_time)));
            // The tag lets onClick open this user's profile.
            holder.luckyUserInfo.setTag(luckyUser);
            holder.luckyUserInfo.setOnClickListener(this);
        }
    }

    /**
     * Does nothing when no timer exists; clearing the field lets the next status-2 bind start a
     * fresh timer.
     */
    public void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Each case reports a stats event with a fixed code before navigating; the
        // previous-results and share-order cases pass the goods id in a Bundle under "id".
        switch (view.getId()) {
            case R.id.fl_goods_detail_top_container:
                //商品详情图上报
                StatsReporter.getInstance().reportPageDetail("", "", "102", detailData.goods_detail.getG_id(), false);
                UiHelper.openCommonWeb(context, resources.getString(R.string.goods_detail_pic_title),
                        detailData.goods_detail.getG_web(), 3);
                break;

            case R.id.rl_previous_result_container1:
                //往期揭晓点击上报
                StatsReporter.getInstance().reportPageDetail("", "", "104", detailData.goods_detail.getG_id(), true);
                Bundle bundle = new Bundle();
                bundle.putString("id", detailData.goods_detail.getG_id());
                UiHelper.startActivity(context, PreviousReviewActivity.class, bundle);
                break;

            case R.id.rl_previous_result_container2:
                bundle = new Bundle();
                bundle.putString("id", detailData.goods_detail.getG_id());
                bundle.putInt("shareOrderType", 2);
                //晒单点击上报
                StatsReporter.getInstance().reportPageDetail("", "", "105", detailData.goods_detail.getG_id(), false);
                UiHelper.startActivity(context, ShareOrderActivity.class, bundle);
                break;

            case R.id.riv_participate_head:
                ParticipateUserModel model = (ParticipateUserModel) view.getTag();
                if(model != null) {
                    //其他用户点击上报
                    StatsReporter.getInstance().reportPageDetail("","", "112", "", false);
                    UiHelper.openPersonalCentral(context, SessionManager.getAvatarUrl(model.avatar),
                            model.uname, model.uid);
                }
                break;

            case R.id.iv_calculation_detail_btn:
                // parseInt throws here if g_status is empty or non-numeric. At status 2 or higher
                // the period is passed under "period"; below that the activity starts with null
                // extras.
                int status = Integer.parseInt(detailData.goods_detail.g_status);
                Bundle extras = null;
                if(status >= 2) {
                    extras = new Bundle();
                    extras.putString("period", detailData.goods_detail.getPeriod());
                }
                //计算详情按钮点击上报
                StatsReporter.getInstance().reportPageDetail("", "", "111", detailData.goods_detail.getG_id(), false);
                UiHelper.startActivity(context, CalculationDetailActivity.class, extras);
                break;

            case R.id.include_lunky_user_info:
                GoodsLuckyUserModel luckyUser = (GoodsLuckyUserModel) view.getTag();
                if(luckyUser != null) {
                    //其他用户点击上报
                    StatsReporter.getInstance().reportPageDetail("","", "112", "", false);
                    UiHelper.openPersonalCentral(context, SessionManager.getAvatarUrl(luckyUser.avatar),
                            luckyUser.uname, luckyUser.uid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Minutes, seconds and hundredths of a second, each padded to two digits.
     */
    private final String timeFormat = "%02d:%02d:%02d";
    /**
     * Writes the remaining time into the given view. onFinish shows the draw text, and it calls
     * the listener only when the duration came from both parsed times.
     */
    public class LotteryCountDownTimer extends CountDownTimer {

        private boolean shouldNotifyListener;
        private TextView timeView;

        public LotteryCountDownTimer(boolean shouldNotifyListener, TextView timeView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.shouldNotifyListener = shouldNotifyListener;
            this.timeView = timeView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Text updates pause while the pull-to-refresh view is being dragged; ticks during a
            // drag are dropped, not queued.
            if(pullRefreshView == null || !pullRefreshView.isBeginDragged()) {
                String time;
                long minutes;
                long sec;
                // For example, 125430 ms gives 125 seconds, so 02:05:43. Minutes are not wrapped at
                // 60, so 3700000 ms shows 61:40:00.
                long totalSeconds = millisUntilFinished / 1000;
                minutes = totalSeconds / 60;
                sec = totalSeconds % 60;
                time = String.format(timeFormat , minutes, sec, millisUntilFinished % 1000 / 10);
                timeView.setText(time);
            }

        }

        @Override
        public void onFinish() {
            timeView.setText(resources.getString(R.string.announce_get_lottery));
            // The listener field is read when the timer finishes, so whichever listener is set at
            // that moment is called.
            if(shouldNotifyListener && announceListener != null) {
                announceListener.onCountDownFinish();
            }
        }
    }

    /**
     * Implemented by the host to react when a countdown built from real server and draw times
     * reaches zero.
     */
    public interface AnnounceListener {
        void onCountDownFinish();
    }

}
