/*
 * Backs the grid of images picked for a post. A model of type 0 is the add-image placeholder; any
 * other type is a chosen image shown with a close button and a spinning upload icon. addImage
 * inserts new items before the last slot, or replaces the last entry once the list holds four.
 * removeImage appends a placeholder when the list no longer ends with one. The last parent passed
 * to getView is kept so that refreshImage and hideRotateIcon can find views by tag or by id after
 * an upload.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.PublishImgModle;
import com.norretia.duobao.util.CollectionUtils;

import java.util.List;

/**
 * 发布图片列表适配器
 */
public class PublishImgAdapter extends BaseListAdapter<PublishImgModle> {

    private LayoutInflater inflater;
    /**
     * Set on each getView call and null before the first one. hideRotateIcon reads it without a
     * null check, so it must not run before the grid is drawn.
     */
    private ViewGroup parent;// 父容器

    public PublishImgAdapter(Context context, List<PublishImgModle> mItems) {
        super(context, mItems);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        ListItemHolder holder = ListItemHolder.get(convertView, parent, R.layout.item_publish_img_layout, position);
        PublishImgModle item = getItem(position);
        if (item != null) {
            ImageView imageView = holder.findView(R.id.iv_publish_img);
            // 旋转图标
            ImageView rotateView = holder.findView(R.id.iv_rotate_img);

            if (item.getType() == 0) {
                holder.findView(R.id.iv_publish_close).setVisibility(View.GONE);
                rotateView.setVisibility(View.GONE);
                holder.setImageResource(R.id.iv_publish_img, R.mipmap.publish_img_add);
            } else {
                holder.findView(R.id.iv_publish_close).setVisibility(View.VISIBLE);
                rotateView.setVisibility(View.VISIBLE);
                // Each bind attaches a new endless rotation. It is cleared just below once the
                // upload has succeeded.
                rotateView.setAnimation(createRotateAnimation());
                holder.findView(R.id.iv_publish_close).setOnClickListener(new PublishImgRemoveListener(this, item, rotateView));

                if (item.isUploadSuccess()) {
                    rotateView.setVisibility(View.GONE);
                    rotateView.clearAnimation();
                    imageView.setImageBitmap(item.getBitmap());
                } else {
                    imageView.setImageResource(R.mipmap.publish_img_default);
                }
            }
            // Tagging the image view with its model lets refreshImage find the view through
            // findViewWithTag.
            imageView.setTag(item);
        }
        return holder.getConvertView();
    }

    public void removeImage(PublishImgModle item) {
        // List.remove matches with equals. When the item is absent, nothing changes and no refresh
        // happens.
        if (item != null && items.remove(item)) {
            if (items.size() == 0) {
                items.add(new PublishImgModle());
            } else {
                // Worked example: removing one image from four leaves three images and no
                // placeholder, so a placeholder is appended.
                if (items.get(items.size() - 1).getType() != 0) {
                    items.add(new PublishImgModle());
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addImage(PublishImgModle item) {
        // A null or empty list is ignored, so the new item is dropped.
        if (!CollectionUtils.isNullOrEmpty(items)) {
            int size = items.size();
            // Worked example: with four entries, the last entry (placeholder or image) is dropped
            // and the new item appended. With [a, +], adding b gives [a, b, +].
            if (4 <= size) {
                items.remove(size - 1);
                items.add(item);
            } else {
                items.add(size - 1, item);
            }
            notifyDataSetChanged();
        }
    }

    public void refreshImage(PublishImgModle item) {
        if (item != null && parent != null) {
            ImageView imageView = (ImageView) parent.findViewWithTag(item);
            // The rotate icon is looked up by id across the whole parent.
            ImageView rotateView = (ImageView) parent.findViewById(R.id.iv_rotate_img);
            if (rotateView != null && imageView != null && item.isUploadSuccess()) {
                imageView.setImageBitmap(item.getBitmap());
                rotateView.setVisibility(View.GONE);
                rotateView.clearAnimation();
                // notifyDataSetChanged rebinds every cell, and getView again picks the icon and
                // bitmap from each model.
                notifyDataSetChanged();
            }
        }
    }

    public void hideRotateIcon() {
        ImageView rotateView = (ImageView) parent.findViewById(R.id.iv_rotate_img);
        if (rotateView != null) {
            rotateView.setVisibility(View.GONE);
            rotateView.clearAnimation();
            notifyDataSetChanged();
        }
    }

    /**
     * 创建绕自身中心无限旋转的动画
     */
    public Animation createRotateAnimation() {

        // Rotates from 0 to 360 degrees around the view's own centre, one linear turn every 1500
        // ms, repeating without end because the repeat count is -1.
        Animation rotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        rotateAnim.setDuration(1500);
        rotateAnim.setRepeatCount(-1);
        return rotateAnim;
    }

}
