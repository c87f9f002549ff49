/*
 * When the close button is tapped, removes one picked image from its PublishImgAdapter, then hides
 * the rotate icon bound with that image and stops its animation.
 */
package com.norretia.duobao.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norretia.duobao.model.PublishImgModle;

/**
 * 删除图片
 */
class PublishImgRemoveListener implements View.OnClickListener {

    final PublishImgAdapter owner;
    final PublishImgModle model;
    final ImageView rotateView;

    PublishImgRemoveListener(final PublishImgAdapter owner, final PublishImgModle model,
            final ImageView rotateView) {
        this.owner = owner;
        this.model = model;
        this.rotateView = rotateView;

    }

    @Override
    public void onClick(final View v) {
        // removeImage restores a trailing placeholder when needed and refreshes the grid before
        // the icon is stopped.
        owner.removeImage(model);
        rotateView.setVisibility(View.GONE);
        rotateView.clearAnimation();
    }
};
