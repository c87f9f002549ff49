/*
 * Completes a password reset. On success it dismisses the loading dialog, shows the reset-success
 * toast and closes the reset screen. A failed request only dismisses the dialog, after the base
 * listener's own handling.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.CommonResultModel;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;

class ResetPasswordCallback extends EmptyViewController.BaseModelJsonListener<CommonResultModel> {
    final ResetPasswordActivity activity;

    ResetPasswordCallback(ResetPasswordActivity activity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = activity;
    }

    @Override
    protected void onDataReceived(CommonResultModel response) {
        activity.loadingDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", activity.phoneEdit.getText().toString());
        UiHelper.showToastRes(activity.context, R.string.toast_reset_password_success);
        activity.finish();
    }

    @Override
    protected boolean shouldShowServerMsg() {
        // True lets the base listener show the server's message text.
        return true;
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        // super runs first so the base listener handles the failure before the dialog is
        // dismissed.
        super.onFailure(error, throwable);
        activity.loadingDialog.dismiss();
    }
}
