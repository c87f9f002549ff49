/*
 * Binds the user's share-order list rows and turns taps on them into navigation plus statistics
 * reports. The numeric status string of each order decides what a row shows. Status 20 or 22 shows
 * an action button. Status 21 or 23 shows a coloured tip line and makes the whole row tappable.
 * Whichever view gets the listener also gets the model as its tag. onClick reads the model back
 * from that tag and branches on the view id. A row tap opens the detail screen; a button tap opens
 * the publish screen.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.activity.ShareOrderDetailActivity;
import com.norretia.duobao.model.PublishShareOrderGoodsInfo;
import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

/**
 * 我的晒单场景下的适配器
 *
 */
public class MyShareOrderAdapter extends  BaseShareOrderAdapter implements View.OnClickListener {

    public MyShareOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder, which always builds a MyShareOrderViewHolder.
        bindShareOrderViewHolder((MyShareOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareOrderViewHolder(parent, viewType);
    }

    public MyShareOrderViewHolder createShareOrderViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_my_share_order, parent, false);
        return new MyShareOrderViewHolder(itemView);
    }

    public void bindShareOrderViewHolder(MyShareOrderViewHolder holder, int position) {
        // getOrder comes from the base adapter; when it returns null nothing is rebound, so the
        // recycled row keeps its previous contents.
        ShareOrderInfoModel infoModel = getOrder(position);
        if (infoModel != null) {
            holder.headImage.setImageUrl(infoModel.getG_img());
            holder.titleView.setText(infoModel.goodsdesc);
            // Holders are recycled, so both listeners are cleared first; only the status branch
            // below reattaches one, which leaves rows of other statuses untappable.
            holder.rootView.setOnClickListener(null);
            holder.actionButton.setOnClickListener(null);

            try {
                // The relative time is computed once and cached in the model, with atime and
                // baseId scaled from seconds to milliseconds; for example atime "1500" becomes
                // 1,500,000 ms.
                if (TextUtils.isEmpty(infoModel.times)) {
                    infoModel.times = DateUtils.formatTimeAgo(Long.parseLong(infoModel.atime) * 1000L, baseId * 1000L);
                }
            } catch (NumberFormatException ex) {
                // An unparsable atime stores an empty string, so the next bind sees it as empty
                // and tries the conversion again.
                infoModel.times = "";
                ex.printStackTrace();
            }

            int status = Integer.parseInt(infoModel.status);
            // Status 20 and 22 put the model on the button, while 21 and 23 put it on the root
            // view. Any other status hides both the tip and the button.
            switch (status) {
                case 20:
                    holder.actionButton.setText(context.getResources().getString(R.string.share_order_right_now));
                    holder.statusTipView.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);

                    holder.actionButton.setTag(infoModel);
                    holder.actionButton.setOnClickListener(this);
                    break;
                case 21:
                    holder.rootView.setTag(infoModel);
                    holder.rootView.setOnClickListener(this);
                    holder.statusTipView.setText(R.string.share_order_checking);
                    holder.statusTipView.setTextColor(ContextCompat.getColor(context, R.color.text_009cff));
                    holder.statusTipView.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    break;
                case 22:
                    holder.actionButton.setText(context.getResources().getString(R.string.re_share_order));
                    holder.statusTipView.setText(infoModel.getBask_status_explain());
                    holder.statusTipView.setTextColor(ContextCompat.getColor(context, R.color.text_ffa800));
                    holder.statusTipView.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setTag(infoModel);
                    holder.actionButton.setOnClickListener(this);
                    break;
                case 23:
                    holder.rootView.setTag(infoModel);
                    holder.rootView.setOnClickListener(this);
                    holder.statusTipView.setText(R.string.share_order_tip_already);
                    holder.statusTipView.setTextColor(ContextCompat.getColor(context, R.color.text_4eae3b));
                    holder.statusTipView.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    break;
                default:
                    holder.statusTipView.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                    break;
            }

            // The corner badge is refreshed for every bound order whatever its status.
            UiHelper.setCornerBadge(holder.cornerView, infoModel.getCorner());

        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the model set during binding. The index is offset by 501, so the first order
        // reports as "501".
        ShareOrderInfoModel infoModel = (ShareOrderInfoModel) view.getTag();
        int index = indexOfOrder(infoModel) + 501;
        if (infoModel != null) {
            Bundle bundle;
            String btnTag;
            switch (view.getId()) {
                // Only rows of status 21 or 23 have a listener on the root, so this branch opens
                // the detail screen for orders under review or already shared.
                case R.id.rl_my_share_order_root:
                    bundle = new Bundle();
                    // The model is handed to the detail activity as a Parcelable under the key
                    // "infoModelKey".
                    bundle.putParcelable("infoModelKey", infoModel);
                    StatsReporter.getInstance().reportPageDetail(
                            "10005",
                            "1022",
                            "" + index,
                            "",
                            true
                    );
                    UiHelper.startActivity(context, ShareOrderDetailActivity.class, bundle);
                    break;
                // The button carries a listener only for status 20 or 22, so this branch covers a
                // first share and a re-share.
                case R.id.tv_my_share_order_btn:
                    PublishShareOrderGoodsInfo publishShareOrderGoodsInfo = new PublishShareOrderGoodsInfo();
                    publishShareOrderGoodsInfo.setGoodsId(infoModel.getG_id());
                    publishShareOrderGoodsInfo.setGoodsName(infoModel.getG_name());
                    // Purchase count, announce time and winning code are copied only when both
                    // expand and win_info exist; otherwise those fields stay unset.
                    if (infoModel.expand != null && infoModel.expand.win_info != null) {
                        publishShareOrderGoodsInfo.setBuyCount(infoModel.expand.win_info.buy_count);
                        publishShareOrderGoodsInfo.setAnnounceTime(infoModel.expand.win_info.kj_time);
                        publishShareOrderGoodsInfo.setHitCode(infoModel.expand.win_info.hit_code);
                    }
                    publishShareOrderGoodsInfo.setPeriod(infoModel.getPeriod());
                    // Status 22 reports "103" and anything else "102". Here int + String
                    // concatenates, so index 501 reports "501103".
                    int status = Integer.parseInt(infoModel.status);
                    switch (status) {
                        case 22:
                            btnTag = "103";
                            break;
                        case 20:
                            btnTag = "102";
                            break;
                        default:
                            btnTag = "102";
                            break;
                    }
                    StatsReporter.getInstance().reportPageDetail(
                            "",
                            "",
                            index + btnTag,
                            "",
                            true
                    );
                    UiHelper.openPublishShareOrder(context, publishShareOrderGoodsInfo);
                    break;
            }
        }
    }

    /**
     * Caches the row's views by id once per inflated item so binding does not search the layout
     * again.
     */
    public class MyShareOrderViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public HttpImageView headImage;
        public TextView titleView;
        public TextView statusTipView;
        public TextView actionButton;

        private ImageView cornerView;

        public MyShareOrderViewHolder(View view) {
            super(view);

            rootView = UiHelper.findView(view, R.id.rl_my_share_order_root);
            headImage = UiHelper.findView(view, R.id.hiv_my_share_order_head);
            titleView = UiHelper.findView(view, R.id.tv_my_share_order_goods_title);
            statusTipView = UiHelper.findView(view, R.id.tv_my_share_order_status_tip);
            actionButton = UiHelper.findView(view, R.id.tv_my_share_order_btn);

            cornerView = UiHelper.findView(view, R.id.iv_corner);
        }
    }
}
