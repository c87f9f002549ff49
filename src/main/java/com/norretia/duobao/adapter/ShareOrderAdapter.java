/*
 * Renders share-order posts: the poster's avatar and name, a relative time, the text, a goods
 * description and a grid of up to four images. bindShareOrder computes the relative time once and
 * caches it on the model. Each row keeps one ImageGridAdapter for its grid, and the grid is sized
 * by its column count. Taps on the row and on grid images go to listener classes built with this
 * adapter. openDetail starts the detail screen with the model in a bundle.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.activity.ShareOrderDetailActivity;
import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.SessionManager;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;
import com.norretia.duobao.widgets.RoundImageView;

/**
 * Extends BaseShareOrderAdapter, which supplies getOrder, inflater, context and baseId used below.
 */
public class ShareOrderAdapter extends BaseShareOrderAdapter {
    private Resources resources;

    public ShareOrderAdapter(Context context) {
        super(context);
        resources = context.getResources();
    }

    public void bindShareOrder(ShareOrderViewHolder holder, int position) {
        final ShareOrderInfoModel model = getOrder(position);
        if (model != null) {
            holder.headImage.setImageUrl(SessionManager.getAvatarUrl(model.avatar));
            holder.nameText.setText(model.uname);
            // Computed only when not already set, and written back to the model so later binds of
            // the same item skip the parse. atime and baseId are scaled from seconds to
            // milliseconds before formatting. On a bad number an empty string is cached, so the
            // failed parse is not retried either.
            if (TextUtils.isEmpty(model.times)) {
                try {
                    model.times = DateUtils.formatTimeAgo(Long.parseLong(model.atime) * 1000L, baseId * 1000L);
                } catch (NumberFormatException e) {
                    model.times = "";
                    e.printStackTrace();
                }
            }
            holder.timeText.setText(model.times);
            holder.contentText.setText(model.content);
            holder.goodsDescText.setText(String.format(resources.getString(R.string.share_order_goodsdec_tip), model.goodsdesc));
            holder.rootView.setOnClickListener(new ShareOrderClickListener(this,position,model));
            ImageGridAdapter imageGridAdapter;
            // The grid adapter is created once per holder and reused when the row is recycled;
            // only its images are replaced.
            if (holder.imagesGrid.getAdapter() == null) {
                imageGridAdapter = new ImageGridAdapter();
                holder.imagesGrid.setAdapter(imageGridAdapter);
            } else {
                imageGridAdapter = (ImageGridAdapter) holder.imagesGrid.getAdapter();
            }
            holder.imagesGrid.setOnItemClickListener(new ShareOrderItemClickListener(this,model));

            // Three or fewer images use 3 columns and more than 3 use 2, so with the four-image
            // cap in getCount, four or more images form a 2 x 2 block. The grid width is columns
            // times the per-image width, so 2 columns is twice share_order_imgs_width.
            int columns = 3;
            if (model.imgs != null && model.imgs.length > 3) {
                columns = 2;
            }
            holder.imagesGrid.setNumColumns(columns);
            holder.imagesGrid.getLayoutParams().width = columns * context.getResources().getDimensionPixelSize(R.dimen.share_order_imgs_width);
            imageGridAdapter.setImages(model.imgs);
        }
    }

    /**
     * Launches ShareOrderDetailActivity with the model; the receiver must read it back under the
     * same bundle key.
     */
    public void openDetail(ShareOrderInfoModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("infoModelKey", model);
        UiHelper.startActivity(context, ShareOrderDetailActivity.class, bundle);
    }

    public ShareOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ShareOrderViewHolder(inflater.inflate(R.layout.item_share_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShareOrder((ShareOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Feeds image URLs to one row's GridView; one instance lives per grid and is refilled through
     * setImages.
     */
    public class ImageGridAdapter extends BaseAdapter {
        public String[] images;

        public void setImages(String[] imgs) {
            // Null shows no images, so a reused grid drops the previous order's.
            this.images = imgs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the grid at 4 cells, so 6 images show only the first 4; null images give 0.
            int size = images == null ? 0 : images.length;
            int max = 4;
            return size > max ? max : size;
        }

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        public String getImage(int position) {
            // Null images return an empty string, but getCount is then 0, so no cell asks.
            return images == null ? "" : images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the cell view when the grid offers one; the layout's root must be an
            // HttpImageView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_share_order_img, parent, false);
            }
            HttpImageView imageView = (HttpImageView) convertView;
            imageView.setImageUrl(SessionManager.getAvatarUrl(getImage(position)));
            return imageView;
        }
    }

    /**
     * Public child views, looked up once per inflated row.
     */
    public class ShareOrderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundImageView headImage;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public GridView imagesGrid;
        public TextView goodsDescText;

        public ShareOrderViewHolder(View itemView) {
            super(itemView);
            rootView = UiHelper.findView(itemView, R.id.rl_share_order_root);
            headImage = UiHelper.findView(itemView, R.id.riv_share_order_head);
            nameText = UiHelper.findView(itemView, R.id.tv_share_order_name);
            timeText = UiHelper.findView(itemView, R.id.tv_share_order_time);
            contentText = UiHelper.findView(itemView, R.id.tv_share_order_content);
            imagesGrid = UiHelper.findView(itemView, R.id.rv_share_order_imgs);
            goodsDescText = UiHelper.findView(itemView, R.id.tv_share_order_goodsdesc);
        }
    }
}
