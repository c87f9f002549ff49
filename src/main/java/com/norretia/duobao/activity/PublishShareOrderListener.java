/*
 * Submits a share-order post for PublishShareOrderActivity and reports the outcome. onStart raises
 * and shows the loading view; the result handler and onFailure both hide it again. A model whose
 * isSuccess is true shows the success toast and closes the screen. A null model, an unsuccessful
 * one or a failed request shows the failure toast and leaves the screen open.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.Model;
import com.norretia.duobao.util.UiHelper;

class PublishShareOrderListener extends JsonHttpListener<Model> {

    final PublishShareOrderActivity activity;

    PublishShareOrderListener(PublishShareOrderActivity publishShareOrderActivity) {
        this.activity = publishShareOrderActivity;
    }

    @Override
    protected void onSuccess(Model resp) {
        handlePublishResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingView.bringToFront();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected void handlePublishResult(Model model) {
        this.activity.loadingView.setVisibility(View.GONE);
        if (model != null && model.isSuccess()) {
            UiHelper.showToastRes(this.activity.context, R.string.publish_success);
            this.activity.finish();
            return;
        }
        UiHelper.showToastRes(this.activity.context, R.string.publish_fail);
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.loadingView.setVisibility(View.GONE);
        UiHelper.showToastRes(this.activity.context, R.string.publish_fail);
    }
}
