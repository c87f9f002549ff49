/*
 * Shows collected goods as rows with a name, image, progress bar, corner badge and one action
 * button. In normal mode the button starts a purchase through CollectionBuyClickListener. In
 * manage mode it removes the item: removeCollection sends it to the server and
 * CollectionRemoveListener handles the answer. Those listeners read and change the package-private
 * fields items, selectedIds, manageMode, loadingDialog, cartHelper and emptiedListener directly,
 * so that state is shared between the adapter and its listeners.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norretia.duobao.R;
import com.norretia.duobao.ui.PayPopup;
import com.norretia.duobao.model.CollectionInfo;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    Context context;

    List<CollectionInfo> items;

    private LayoutInflater inflater;

    /**
     * Called by the removal listener when a successful removal leaves no items.
     */
    OnCollectionEmptiedListener emptiedListener;

    /**
     * Button text. It is swapped by setManageMode and applied to every row on the next bind.
     */
    private String actionText = "立即夺宝";

    /**
     * Created anew on each removal. It stays null until the first removal, so getLoadingDialog can
     * return null.
     */
    LoadingDialog loadingDialog;

    /**
     * 购物车操作辅助类
     */
    PayPopup cartHelper;

    /**
     * 管理模式
     */
    boolean manageMode;
    /**
     * 选中项
     */
    List<String> selectedIds = new ArrayList<>();

    public CollectionAdapter(Context context, List<CollectionInfo> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        cartHelper = new PayPopup();

        this.items = items;
    }

    public void setEmptiedListener(OnCollectionEmptiedListener l) {
        emptiedListener = l;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public int getCount() {
        // The constructor stores the given list directly, so it must not be null, and changes the
        // caller makes to it show up after a refresh.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CollectionViewHolder holder = null;
        // A new row is inflated and its views are cached in a holder on the tag. A recycled row
        // reuses that holder, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collection_item, null);

            TextView infoText = (TextView) convertView.findViewById(R.id.col_info);
            TextView progressText = (TextView) convertView.findViewById(R.id.col_progress_text);
            TextView rightNowText = (TextView) convertView.findViewById(R.id.col_right_now);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.col_progress);
            HttpImageView iconView = (HttpImageView) convertView.findViewById(R.id.col_icon);
            ImageView corner = (ImageView) convertView.findViewById(R.id.iv_corner);
            holder = new CollectionViewHolder(infoText, progressText, rightNowText, progressBar, iconView, corner);
            convertView.setTag(holder);
        } else
            holder = (CollectionViewHolder) convertView.getTag();

        holder.infoText.setText(items.get(position).getG_name());
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(4);
        try {
            // Progress is total minus limit out of total, so a total of 100 with a limit of 30
            // gives 70 of 100. If either string is not a whole number, the bar and text keep what
            // they showed before and the error is only printed.
            int total = Integer.parseInt(items.get(position).getG_buy_total());
            int limit = Integer.parseInt(items.get(position).getG_buy_limit());
            UiHelper.setProgressSmoothly(holder.progressBar, total - limit, total);
            holder.progressText.setText(String.format(context.getResources().getString(R.string.show_result_progress),
                    DuobaoUtils.formatPercent(total, total - limit)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.rightNowText.setText(actionText);
        holder.iconView.setImageUrl(items.get(position).getG_img());

        // A new listener is set on each bind so that it carries this row's current position, not
        // the position the recycled view was built for.
        holder.rightNowText.setOnClickListener(new CollectionBuyClickListener(this, position, holder));

        if (items.get(position) != null) {
            UiHelper.setCornerBadge(holder.cornerView, items.get(position).getCorner());
        }

        return convertView;
    }

    public void setManageMode(boolean enabled) {
        // Switching mode changes the button text and refreshes every row. selectedIds is left as
        // it is.
        this.manageMode = enabled;
        if (enabled) {
            actionText = "取消收藏";
        } else {
            actionText = "立即夺宝";
        }
        notifyDataSetChanged();
    }

    class CollectionViewHolder {
        protected TextView infoText;
        protected TextView progressText;
        protected HttpImageView iconView;
        protected TextView rightNowText;

        protected ProgressBar progressBar;
        private ImageView cornerView;

        public CollectionViewHolder(TextView infoText, TextView progressText, TextView rightNowText, ProgressBar progressBar, HttpImageView iconView, ImageView cornerView) {
            this.infoText = infoText;
            this.progressText = progressText;
            this.iconView = iconView;
            this.rightNowText = rightNowText;
            this.progressBar = progressBar;
            this.cornerView = cornerView;
        }
    }

    /**
     * Only the first selected id is sent. CollectionBuyClickListener adds one id before calling
     * this, and the answer, success or not, clears the list.
     */
    void removeCollection(final int position) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Only the id string is serialized, so fastjson sends one quoted JSON string rather than
        // an array.
        ApiRequests.collectGoods(JSON.toJSONString(selectedIds.get(0)), new CollectionRemoveListener(this, position));
    }

    /**
     * Notified when a successful removal leaves the list empty.
     */
    public interface OnCollectionEmptiedListener {
        public void onEmptied();
    }
}
