/*
 * Shows a user's winning records in a RecyclerView, one row per SingleDuobaoRecordModel.
 * bindViewHolder fills the period and goods name, the image and corner badge, and, from the
 * record's expand win_info, the buy count, lucky number and draw time; the status string chooses
 * the state text and whether an action button is shown and how it looks. updateRecords appends
 * pages or, with refresh, replaces the list, and each bind attaches a WinRecordClickListener
 * carrying the record and its position.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class WinRecordRecyclerViewAdapter extends RecyclerView.Adapter
{
    Context context;
    /**
     * Replaced by the constructor's list, which is held by reference, so updateRecords changes the
     * caller's list too.
     */
    private ArrayList<SingleDuobaoRecordModel> records = new ArrayList<SingleDuobaoRecordModel>();
    /**
     * When false, bindViewHolder hides both the state text and the action button on every row.
     */
    private boolean showOperation;

    public WinRecordRecyclerViewAdapter(Context context, ArrayList<SingleDuobaoRecordModel> records, boolean showOperation)
    {
        this.context = context;
        this.records = records;
        this.showOperation = showOperation;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        this.bindViewHolder((WinRecordViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return this.inflateViewHolder(viewGroup, i);
    }

    public WinRecordViewHolder inflateViewHolder(ViewGroup viewGroup, int i)
    {
        return new WinRecordViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_win_record_layout, viewGroup, false));
    }

    /**
     * A null or empty list changes nothing even with refresh set, so the old rows stay; otherwise
     * refresh clears before appending, so 10 rows plus a page of 5 give 15, or 5 with refresh.
     */
    public void updateRecords(List<SingleDuobaoRecordModel> list, boolean refresh)
    {
        if (!CollectionUtils.isNullOrEmpty(list))
        {
            if (refresh)
            {
                this.records.clear();
            }
            this.records.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void bindViewHolder(WinRecordViewHolder viewHolder, int i)
    {
        SingleDuobaoRecordModel item = records.get(i);
        if (item == null)
            return;

        // The buy count, lucky number and draw time come from expand's win_info. The name, state,
        // image and button are set with or without expand.
        if (item.getExpand() != null)
        {
            if (item.getExpand().getWin_info() != null && item.getExpand().getWin_info().getBuy_count() != null)
            {
                viewHolder.countView.setText(Html.fromHtml(context.getResources().getString(R.string.goods_detail_current_buy_record_tip,
                        item.getExpand().getWin_info().getBuy_count())));
            }
        }

        // A null status becomes empty, which matches none of the codes below.
        String status = "";
        if (item.getStatus() != null)
        {
            status = item.getStatus();
        }
        if (item.getG_name() != null) {
            // The name line is set only for a non-null goods name and combines the period and name
            // through the period_num_tip format.
            viewHolder.nameView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.period_num_tip), item.getPeriod(), item.getG_name())));
        }
        // Statuses 3, 6 and 22 show the button, each with its own text, background and color; the
        // other listed codes hide it, and each visible branch sets all three so a recycled button
        // does not keep another status's look.
        if ("3".equals(status)) {//待确认地址
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_waite_to_confirm_address)));
            viewHolder.confirmAddressView.setBackgroundResource(R.drawable.text_btn_bg);
            viewHolder.confirmAddressView.setTextColor(ContextCompat.getColor(context, R.color.common_head_bg));
            viewHolder.confirmAddressView.setText(R.string.win_record_confirm_address);
            viewHolder.confirmAddressView.setVisibility(View.VISIBLE);
        } else if ("4".equals(status)) {//确认地址待发货
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_confirm_address_waite_to_send)));
            viewHolder.confirmAddressView.setVisibility(View.GONE);
        } else if ("5".equals(status)) {//已寄出
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_sended)));
            viewHolder.confirmAddressView.setVisibility(View.GONE);
        } else if ("6".equals(status)) {//已收获
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_geted)));
            viewHolder.confirmAddressView.setBackgroundResource(R.drawable.text_btn_blue_bg);
            viewHolder.confirmAddressView.setTextColor(ContextCompat.getColor(context, R.color.text_009cff));
            viewHolder.confirmAddressView.setText(R.string.share_order_right_now);
            viewHolder.confirmAddressView.setVisibility(View.VISIBLE);
        } else if ("21".equals(status)) {//晒单审核中
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_checking)));
            viewHolder.confirmAddressView.setVisibility(View.GONE);
        } else if ("22".equals(status)) {//晒单审核未通过
            // A rejected share shows the record's bask status explanation formatted into
            // win_record_error_net when one is given, or the plain win_record_error text
            // otherwise.
            if (TextUtils.isEmpty(item.getBask_status_explain())) {
                viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_error)));
            } else {
                viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_error_net, item.getBask_status_explain())));
            }
            viewHolder.confirmAddressView.setBackgroundResource(R.drawable.text_btn_blue_bg);
            viewHolder.confirmAddressView.setTextColor(ContextCompat.getColor(context, R.color.text_009cff));
            viewHolder.confirmAddressView.setText(R.string.re_share_order);
            viewHolder.confirmAddressView.setVisibility(View.VISIBLE);
        } else if ("23".equals(status)) {//已晒单
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_share_order_already)));
            viewHolder.confirmAddressView.setVisibility(View.GONE);
        } else if ("99".equals(status)) {//逾期未领取
            viewHolder.stateView.setText(Html.fromHtml(context.getResources().getString(R.string.win_record_miss)));
            viewHolder.confirmAddressView.setVisibility(View.GONE);
        }

        // Runs after the status branches so it overrides any visibility they set.
        if (!showOperation)
        {
            viewHolder.confirmAddressView.setVisibility(View.GONE);
            viewHolder.stateView.setVisibility(View.GONE);
        }

        // Lucky number and draw time need win_info; the time label string is joined with the
        // timestamp formatted by DateUtils.
        if (item.getExpand() != null && item.getExpand().getWin_info() != null)
        {
            viewHolder.luckyNumberView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.lucky_number), item.getExpand().getWin_info().getHit_code())));
            viewHolder.timeView.setText(context.getResources().getString(R.string.duobao_winner_time)
                    + DateUtils.formatTimestamp(item.getExpand().getWin_info().getKj_time()));
        }
        viewHolder.icon.setImageUrl(item.getG_img());

        // A new listener is made on every bind so it carries this row's record and the position it
        // had at bind time.
        viewHolder.confirmAddressView.setOnClickListener(new WinRecordClickListener(this, item, i));

        UiHelper.setCornerBadge(viewHolder.cornerView, item.getCorner());
    }

    @Override
    public int getItemCount()
    {
        return records.size();
    }

    /**
     * Finds each view once when the row is inflated; bindViewHolder writes to the fields directly.
     */
    class WinRecordViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView cornerView;
        HttpImageView icon;
        TextView nameView;
        TextView countView;
        TextView luckyNumberView;
        TextView timeView;
        TextView stateView;
        TextView confirmAddressView;

        public WinRecordViewHolder(View itemView)
        {
            super(itemView);
            icon = UiHelper.findView(itemView, R.id.iv_win_record);
            nameView = UiHelper.findView(itemView, R.id.tv_win_record_name);
            countView = UiHelper.findView(itemView, R.id.tv_win_record_count);
            luckyNumberView = UiHelper.findView(itemView, R.id.tv_win_record_lucky_number);
            timeView = UiHelper.findView(itemView, R.id.tv_win_record_time);
            stateView = UiHelper.findView(itemView, R.id.tv_win_record_state);
            confirmAddressView = UiHelper.findView(itemView, R.id.tv_win_record_confirm_address);
            cornerView = UiHelper.findView(itemView, R.id.iv_corner);
        }
    }
}
