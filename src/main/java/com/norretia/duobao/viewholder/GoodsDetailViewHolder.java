/*
 * Holds the views of one goods-detail list item in one of two shapes: the top item, built with the
 * detail data model, or a participant row, built without it. For the top item,
 * goods_detail.g_status picks which ViewStub to inflate (1 people percent, 2 countdown, 3 lucky
 * info). The buy-record stub is inflated only when the goods has codes; otherwise the not-bought
 * tip is shown. showCountdown and showLuckyInfo let a bound item move to a later status by hiding
 * earlier sections and inflating the next one. Fields of sections not yet inflated stay null.
 */
package com.norretia.duobao.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.model.GoodsDetailModel;
import com.norretia.duobao.model.GoodsInfoDetailModel;
import com.norretia.duobao.widgets.HttpImageView;
import com.norretia.duobao.widgets.RoundImageView;

/**
 * 商品详情界面的ViewHolder
 */
public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

    /**
     * Participant-row views are assigned only by the one-argument constructor and stay null on the
     * top-item holder.
     */
    public View emptyView;
    public RoundImageView participateHead;
    public TextView userNickname;
    public TextView userIpInfo;
    public TextView userParticipateInfo;
    /**
     * Null on participant-row holders, and initTopViews dereferences it, so only the two-argument
     * constructor may take the top-item path.
     */
    private GoodsDetailModel.GoodsDetailDataModel dataModel;

    public GoodsDetailViewHolder(View itemView, GoodsDetailModel.GoodsDetailDataModel dataModel) {
        super(itemView);
        this.dataModel = dataModel;
        // dataModel has to be assigned before initViews, because the type 0 path reads
        // goods_detail from it.
        initViews(itemView, 0);
    }

    public GoodsDetailViewHolder(View itemView) {
        super(itemView);
        // Type 1 builds a participant row and reads no model data.
        initViews(itemView, 1);
    }

    private void initViews(View itemView, int type) {
        if (type == 0) {
            initTopViews(itemView);
        } else {
            emptyView = UiHelper.findView(itemView, R.id.v_empty);
            participateHead = UiHelper.findView(itemView, R.id.riv_participate_head);
            userNickname = UiHelper.findView(itemView, R.id.tv_user_nickname);
            userIpInfo = UiHelper.findView(itemView, R.id.tv_user_ip_info);
            userParticipateInfo = UiHelper.findView(itemView, R.id.tv_user_participate_info);
        }
    }

    /**
     * Each stub field is set the first time its section is set up, and each layout field stays
     * null until then, so callers should null-check before binding a section.
     */
    public ViewStub peoplePercentStub;
    public View peoplePercentLayout;
    public ViewStub countdownStub;
    public View countdownLayout;
    public ViewStub luckyInfoStub;
    public View luckyInfoLayout;
    public ViewStub buyRecordStub;
    public View buyRecordContainer;

    /**
     * These views are filled in only for sections inflated so far; views of the other sections
     * remain null.
     */
    public HttpImageView goodsDetailImage;
    public TextView detailTitle;
    public TextView goodsLimitNum;
    public TextView goodsTotalNum;
    public TextView countdownText;
    public TextView countdownTip;
    public ProgressBar currentPeopleProgress;
    public TextView noBuyTip;
    public ImageView calculationButton;
    public TextView userBuyCount;
    public TextView buyRecord;
    public TextView catBuyRecord;
    public TextView notBuyTip;
    public View luckyUserInfo;
    public RoundImageView luckyUserHead;
    public TextView luckyUserNickname;
    public TextView participateCount;
    public TextView luckyUserShowTime;
    public TextView luckyUserIpInfo;
    public View topContainer;
    public View previousResultContainer1, previousResultContainer2;

    private void initTopViews(View itemView) {
        topContainer = UiHelper.findView(itemView, R.id.fl_goods_detail_top_container);
        goodsDetailImage = UiHelper.findView(itemView, R.id.hiv_goods_detail);
        detailTitle = UiHelper.findView(itemView, R.id.tv_detail_title);
        notBuyTip = UiHelper.findView(itemView, R.id.tv_not_buy_tip);
        previousResultContainer1 = UiHelper.findView(itemView, R.id.rl_previous_result_container1);
        previousResultContainer2 = UiHelper.findView(itemView, R.id.rl_previous_result_container2);
        noBuyTip = UiHelper.findView(itemView, R.id.tv_no_buy_tip);
        GoodsInfoDetailModel goods_detail = dataModel.goods_detail;
        // Integer.parseInt throws NumberFormatException if g_status is not a number, and any value
        // other than 1, 2 or 3 inflates no status section at all.
        int status = Integer.parseInt(goods_detail.g_status);
        switch (status) {
            case 1:
                initPeoplePercentViews(itemView);
                break;
            case 2:
                initCountdownViews(itemView);
                break;
            case 3:
                initLuckyInfoViews(itemView);
                break;
        }
        // A null or empty code array counts as not bought: the tip is shown and the buy-record
        // stub stays uninflated.
        String[] codes = goods_detail.getCodes();
        if (codes == null || codes.length == 0) {
            notBuyTip.setVisibility(View.VISIBLE);
        } else {
            initBuyRecordViews(itemView);
        }
    }

    private void initPeoplePercentViews(View itemView) {
        // Once the stub has been found, this guard makes setup run only once per holder, so
        // showCountdown or showLuckyInfo can be called repeatedly.
        if (peoplePercentStub == null) {
            peoplePercentStub = UiHelper.findView(itemView, R.id.vs_people_percent);
            // Inflating replaces the ViewStub with its layout, so a later lookup of the stub id
            // returns null; the check avoids a second inflate, and the child lookups below still
            // find the views already inflated.
            if (peoplePercentStub != null) {
                peoplePercentStub.inflate();
            }
            peoplePercentLayout = UiHelper.findView(itemView, R.id.ll_people_percent);
            goodsTotalNum = UiHelper.findView(itemView, R.id.tv_goods_total_num);
            goodsLimitNum = UiHelper.findView(itemView, R.id.tv_goods_limit_num);
            currentPeopleProgress = UiHelper.findView(itemView, R.id.pb_current_people);
        }
    }

    private void initCountdownViews(View itemView) {
        if (countdownStub == null) {
            countdownStub = UiHelper.findView(itemView, R.id.vs_countdown);
            if (countdownStub != null) {
                countdownStub.inflate();
            }
            countdownLayout = UiHelper.findView(itemView, R.id.ll_count_down);
            countdownTip = UiHelper.findView(itemView, R.id.tv_goods_detail_countdown_tip);
            countdownText = UiHelper.findView(itemView, R.id.tv_goods_detail_countdown);
            calculationButton = UiHelper.findView(itemView, R.id.iv_calculation_detail_btn);
        }
    }

    private void initLuckyInfoViews(View itemView) {
        if (luckyInfoStub == null) {
            luckyInfoStub = UiHelper.findView(itemView, R.id.vs_lucky_info);
            if (luckyInfoStub != null) {
                luckyInfoStub.inflate();
            }
            luckyInfoLayout = UiHelper.findView(itemView, R.id.ll_lucky_info);
            // The lucky-info layout carries its own countdown views under the in_countdown
            // include, with the same ids as the countdown section; searching inside the include
            // makes countdownTip, countdownText and calculationButton point at that copy even when
            // the countdown section was inflated too.
            View countdownInclude = itemView.findViewById(R.id.in_countdown);
            countdownTip = UiHelper.findView(countdownInclude, R.id.tv_goods_detail_countdown_tip);
            countdownText = UiHelper.findView(countdownInclude, R.id.tv_goods_detail_countdown);
            calculationButton = UiHelper.findView(countdownInclude, R.id.iv_calculation_detail_btn);
            luckyUserInfo = UiHelper.findView(itemView, R.id.include_lunky_user_info);
            luckyUserHead = UiHelper.findView(itemView, R.id.riv_lucky_user_head);
            luckyUserNickname = UiHelper.findView(itemView, R.id.tv_lucky_user_nickname);
            participateCount = UiHelper.findView(itemView, R.id.tv_participate_count);
            luckyUserShowTime = UiHelper.findView(itemView, R.id.tv_lucky_user_show_time);
            luckyUserIpInfo = UiHelper.findView(itemView, R.id.tv_lucky_user_ip_info);
        }
    }


    /**
     * Public so the buy record can be added after binding; a null argument falls back to the
     * holder's own root. notBuyTip is assigned only on the top-item path, so this method needs a
     * holder built with the data model.
     */
    public void initBuyRecordViews(View itemView) {
        if (itemView == null) {
            itemView = this.itemView;
        }
        buyRecordStub = UiHelper.findView(itemView, R.id.vs_buy_record);
        if (buyRecordStub != null) {
            buyRecordStub.inflate();
        }
        buyRecordContainer = UiHelper.findView(itemView, R.id.rl_duobao_record_container);
        userBuyCount = UiHelper.findView(itemView, R.id.tv_user_buy_count);
        buyRecord = UiHelper.findView(itemView, R.id.tv_buy_record);
        catBuyRecord = UiHelper.findView(itemView, R.id.tv_cat_buy_record);
        notBuyTip.setVisibility(View.GONE);
    }

    /**
     * Moves a status-1 item to the countdown state: the people-percent section is hidden, not
     * removed, and then the countdown stub is inflated if that has not happened yet.
     */
    public void showCountdown() {
        if (peoplePercentLayout != null
                && peoplePercentLayout.getVisibility() != View.GONE) {
            peoplePercentLayout.setVisibility(View.GONE);
        }
        initCountdownViews(itemView);
    }

    /**
     * Moves to the drawn state from either earlier status: it hides whichever people-percent and
     * countdown sections exist, then inflates the lucky-info section.
     */
    public void showLuckyInfo() {
        if (peoplePercentLayout != null
                && peoplePercentLayout.getVisibility() != View.GONE) {
            peoplePercentLayout.setVisibility(View.GONE);
        }
        if (countdownLayout != null && countdownLayout.getVisibility() != View.GONE) {
            countdownLayout.setVisibility(View.GONE);
        }
        initLuckyInfoViews(itemView);
    }
}
