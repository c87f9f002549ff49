/*
 * Receives the reply to the request that sends a phone-binding verification code. Success needs no
 * action here, and failure adds nothing to the base listener's handling. shouldShowServerMsg
 * returns true for the base class to consult.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.CommonResultModel;
import com.norretia.duobao.util.EmptyViewController;

class PhoneBindingSendCallback extends EmptyViewController.BaseModelJsonListener<CommonResultModel> {

    final PhoneBindingActivity activity;

    PhoneBindingSendCallback(PhoneBindingActivity phoneBindingActivity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = phoneBindingActivity;
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
    }

    @Override
    protected void onDataReceived(CommonResultModel model) {
    }

    @Override
    protected boolean shouldShowServerMsg() {
        return true;
    }
}
