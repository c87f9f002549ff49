/*
 * Handles the server's reply to confirming an address in ManagerAddressActivity. A code of 200
 * shows a toast and closes the screen. Any other code shows the server's message and leaves the
 * screen open.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.Model;
import com.norretia.duobao.util.UiHelper;

class AddressActionListener extends JsonHttpListener<Model> {


    final ManagerAddressActivity activity;

    AddressActionListener(ManagerAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Model object) {
        handleConfirmResult(object);
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {

        super.onFailure(error, e);


    }

    protected void handleConfirmResult(Model response) {

        if (response.getCode() == 200) {

            UiHelper.showToast(activity.context, "");
            activity.finish();
        } else {
            // The activity stays open, so the user can pick or confirm again after reading the
            // message.
            UiHelper.showToast(activity.context, response.getMsg());
        }
    }
}
