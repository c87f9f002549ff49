/*
 * Lists buy records under a header row. Position 0 shows the column titles, and each later
 * position maps to the record at position minus one. getCount, getRecord and getView all use this
 * shift, so 3 records give 4 rows. Rows reuse a holder kept on the view tag, and padding is set on
 * every bind because a recycled view can move between the header and a value row.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.UserBuyRecordModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;

public class UserBuyRecordAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;

    private ArrayList<UserBuyRecordModel> records;

    public UserBuyRecordAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    public void setRecords(ArrayList<UserBuyRecordModel> records) {
        // A null or empty list is ignored: the old records stay and no refresh happens.
        if (!CollectionUtils.isNullOrEmpty(records)) {
            this.records = records;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isNullOrEmpty(records)) {
            return 0;
        }
        // Adds one row for the header, but only when there is at least one record.
        return records.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public UserBuyRecordModel getRecord(int position) {
        // The header has no record. For other rows the shift applies, so position 3 reads
        // records.get(2).
        if (position == 0) {
            return null;
        }
        return CollectionUtils.isNullOrEmpty(records) ? null : records.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBuyRecordViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_last_50_timestamp_info, parent, false);
            holder = new UserBuyRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserBuyRecordViewHolder) convertView.getTag();
        }

        /**
         * 设置每一列 item 的 padding
         */
        applyItemPadding(convertView, position);
        /**
         * 如果是 item 是标题栏
         */
        if (position == 0) {
            holder.timeText.setText(resources.getString(R.string.buy_time_title));
            holder.nameText.setText(resources.getString(R.string.buy_user_name));
        } else {
            UserBuyRecordModel model = getRecord(position);
            if (model != null) {
                // The time resource takes the formatted time and the integer time as its two
                // arguments, and the result is rendered as HTML.
                holder.timeText.setText(Html.fromHtml(String.format(resources.getString(R.string.numA_user_buy_time), model.buy_time_format, model.buy_time_int)));
                holder.nameText.setText(model.getUname());
            }
        }

        return convertView;
    }

    private void applyItemPadding(View convertView, int position) {
        // The header gets the title bottom padding and every other row gets the value bottom
        // padding. Top, left and right padding are set to zero.
        if (position == 0) {
            convertView.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.lucky_user_buy_time_tittle_paddingbottom));
        } else {
            convertView.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.lucky_user_buy_time_value_paddingbottom));
        }
    }

    class UserBuyRecordViewHolder {
        public TextView timeText;
        public TextView nameText;

        public UserBuyRecordViewHolder(View convertView) {
            this.timeText = UiHelper.findView(convertView, R.id.tv_participate_timestamp);
            this.nameText = UiHelper.findView(convertView, R.id.tv_participate_user_nickname);
        }
    }
}
