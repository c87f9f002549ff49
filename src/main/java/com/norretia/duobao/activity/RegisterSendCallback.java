/*
 * Callback for the registration SMS-code request, bound to the EmptyViewController it is built
 * with.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.CommonResultModel;
import com.norretia.duobao.util.EmptyViewController;

/**
 * Nothing happens on success. Only the base listener's handling and the server-message flag apply.
 */
class RegisterSendCallback extends EmptyViewController.BaseModelJsonListener<CommonResultModel> {
    final UserRegisterActivity activity;
    RegisterSendCallback(UserRegisterActivity activity, EmptyViewController emptyViewController){
        // BaseModelJsonListener is an inner class of EmptyViewController, so this qualified super
        // call ties the listener to the given controller instance.
        emptyViewController.super();
        this.activity=activity;
    }
    @Override
    protected void onDataReceived(CommonResultModel response) {

    }
    @Override
    protected boolean shouldShowServerMsg() {
        // Returning true lets the base listener show the server's message text.
        return true;
    }

    /**
     * Only delegates. There is no dialog to close here.
     */
    @Override
    public void onFailure(VolleyError error, Throwable source) {
        super.onFailure(error, source);
    }
}
