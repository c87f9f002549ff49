/*
 * When onProgress reports -1 transferred bytes, puts the owner's cached avatarBitmap into
 * ivPortrait, if that bitmap exists. Every other progress value is ignored.
 */
package com.norretia.duobao.ui;

import com.android.volley.Response;

class ImageProgressListener implements Response.ProgressListener {

    final MineFragment owner;

    ImageProgressListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long transferredBytes, long totalSize) {
        if (-1 == transferredBytes) {
            if (owner.avatarBitmap != null) {
                owner.ivPortrait.setImageBitmap(owner.avatarBitmap);
            }
        }
    }
}
