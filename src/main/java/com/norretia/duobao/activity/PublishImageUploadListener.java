/*
 * Tracks the upload of one picture attached to a share-order post in PublishShareOrderActivity. A
 * toast announces the start. A reply with code 200 and data stores the returned URL on the
 * PublishImgModle, marks it uploaded and refreshes that item in the image adapter. A failed
 * request or any other reply removes the picture from the adapter and redraws the list, so a
 * picture that failed is no longer shown.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.CommonUploadImgModel;
import com.norretia.duobao.model.PublishImgModle;
import com.norretia.duobao.util.UiHelper;

class PublishImageUploadListener extends JsonHttpListener<CommonUploadImgModel> {

    final PublishShareOrderActivity activity;
    final PublishImgModle image;

    PublishImageUploadListener(PublishShareOrderActivity publishShareOrderActivity, PublishImgModle image) {
        this.activity = publishShareOrderActivity;
        this.image = image;
    }

    @Override
    protected void onSuccess(CommonUploadImgModel resp) {
        handleImageUploadResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        UiHelper.showToastRes(this.activity.context, R.string.publish_img_start);
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.imageAdapter.removeImage(this.image);
        this.activity.imageAdapter.notifyDataSetChanged();
        UiHelper.showToastRes(this.activity.context, R.string.publish_img_upload_fail);
    }

    protected void handleImageUploadResult(CommonUploadImgModel result) {
        if (result.getCode() != 200 || result.getData() == null) {
            this.activity.imageAdapter.removeImage(this.image);
            this.activity.imageAdapter.notifyDataSetChanged();
            UiHelper.showToastRes(this.activity.context, R.string.publish_img_upload_fail);
            return;
        }
        // Logs the returned image URL.
        AppLogger.info("", "图像地址为：" + result.getData().getUrl());
        // image may be null here; the success toast still appears even when no item is updated.
        if (this.image != null) {
            this.image.setUrl(result.getData().getUrl());
            this.image.setUploadSuccess(true);
            this.activity.imageAdapter.refreshImage(this.image);
        }
        UiHelper.showToastRes(this.activity.context, R.string.publish_img_upload_success);
    }
}
