/*
 * Lays out one share order as a list: position 0 is a header with the poster, goods title, winner
 * details and text, and every later position shows one of the order's images. setOrderInfo
 * replaces the whole order and refreshes. The item count and view type both follow from that one
 * model, with position n > 0 mapped to image n - 1. Tapping the header's user area opens the goods
 * detail for the order's goods id and period.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.GoodsLuckyUserModel;
import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;
import com.norretia.duobao.widgets.RoundImageView;

public class ShareOrderDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private ShareOrderInfoModel orderInfo;

    public ShareOrderDetailAdapter(Context context) {
        this.context = context;
    }

    public void setOrderInfo(ShareOrderInfoModel orderInfo) {
        this.orderInfo = orderInfo;
        notifyDataSetChanged();
    }

    /**
     * View type 0 inflates the header layout and any other type the image layout; the holder gets
     * the type so it looks up only the matching views.
     */
    public ShareOrderDetailViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ShareOrderDetailViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new ShareOrderDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_order_detail, parent, false), viewType);
                break;
            default:
                viewHolder = new ShareOrderDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_order_detail_imgs, parent, false), viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header.
        return position == 0 ? 0 : 1;
    }

    public void bindDetailItem(ShareOrderDetailViewHolder viewHolder, int position) {
        if (orderInfo != null) {
            if (position == 0) {
                viewHolder.headImage.setImageUrl(SessionManager.getAvatarUrl(orderInfo.avatar));
                viewHolder.nameText.setText(orderInfo.uname);
                // times is shown as stored; this adapter does not compute it, and
                // ShareOrderAdapter fills it only for models it binds.
                viewHolder.timeText.setText(orderInfo.times);
                viewHolder.goodsTitleText.setText(orderInfo.goodsdesc);
                viewHolder.userInfoContainer.setOnClickListener(this);
                // Winner lines are filled only when both expand and its win info exist; otherwise
                // those views are left untouched.
                if (orderInfo.expand != null) {
                    if (orderInfo.expand.getWin_info() != null) {
                        GoodsLuckyUserModel winUser = orderInfo.expand.getWin_info();
                        // The formatted strings are parsed as HTML, so markup in the resources can
                        // style the buy count and lucky code.
                        viewHolder.buyCountText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.announce_winner_cost), winUser.buy_count)));
                        viewHolder.luckyNumText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.announce_winner_code), winUser.hit_code)));
                        viewHolder.showTimeText.setText(String.format(context.getResources().getString(R.string.announce_time), DateUtils.formatTimestamp(winUser.kj_time)));
                    }
                }
                viewHolder.contentText.setText(orderInfo.content);
            } else if (position > 0) {
                // Image rows start at position 1, so position 3 shows imgs[2].
                viewHolder.imageView.setImageUrl(SessionManager.getAvatarUrl(orderInfo.getImgs()[position - 1]));
            }
        }
    }

    @Override
    public int getItemCount() {
        // No order gives 0 rows, an order without images gives only the header, and otherwise
        // there is one row per image plus the header; 3 images give 4 rows.
        return orderInfo == null ? 0 : orderInfo.getImgs() == null ? 1 : orderInfo.getImgs().length + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetailItem((ShareOrderDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        // Only the header's user-info area uses this listener, and the header is bound only when
        // an order is set.
        UiHelper.openGoodsDetail(context, orderInfo.getG_id(), orderInfo.getPeriod());
    }

    /**
     * Holds the views of both row types; only those for its own view type are looked up, and the
     * rest stay null.
     */
    public class ShareOrderDetailViewHolder extends RecyclerView.ViewHolder {
        private View userInfoContainer;
        private RoundImageView headImage;
        private TextView nameText;
        private TextView timeText;
        //图片条目中的控件
        private HttpImageView imageView;
        //顶部条目中的控件
        private TextView goodsTitleText;
        private TextView buyCountText;
        private TextView luckyNumText;
        private TextView showTimeText;
        private TextView contentText;

        public ShareOrderDetailViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case 0:
                    userInfoContainer = UiHelper.findView(view, R.id.rl_share_order_user_info_container);
                    headImage = UiHelper.findView(view, R.id.riv_share_order_detail_head);
                    nameText = UiHelper.findView(view, R.id.tv_share_order_detail_name);
                    timeText = UiHelper.findView(view, R.id.tv_share_order_detail_time);
                    goodsTitleText = UiHelper.findView(view, R.id.tv_share_order_detail_goods_title);
                    buyCountText = UiHelper.findView(view, R.id.tv_share_order_detail_buy_count);
                    luckyNumText = UiHelper.findView(view, R.id.tv_share_order_detail_lucky_num);
                    showTimeText = UiHelper.findView(view, R.id.tv_share_order_detail_show_time);
                    contentText = UiHelper.findView(view, R.id.tv_share_order_detail_content);
                    break;
                default:
                    // An image row's layout root is itself the HttpImageView.
                    imageView = (HttpImageView) view;
                    break;
            }
        }

    }
}
