/*
 * Holds one tile's picture and upload state. A fresh instance has a null bitmap, a null url and
 * uploadSuccess false. Each setter changes only its own field, so this class does not keep url and
 * uploadSuccess in step.
 */
package com.norretia.duobao.model;

import android.graphics.Bitmap;

/**
 * One tile of the share-order image grid. type 0 (a no-arg instance) is the "add" tile.
 */
public class PublishImgModle {
    private int type;
    private Bitmap bitmap;
    private String url;
    private boolean uploadSuccess;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
