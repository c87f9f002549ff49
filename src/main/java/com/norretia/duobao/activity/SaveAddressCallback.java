/*
 * Saves a new or edited address for AddorModifyAddressActivity. The save loading view shows on
 * start and is hidden on every outcome, and the save button is re-enabled on every outcome. A code
 * of 200 gives a new address the id returned by the server, persists it and closes the screen. Any
 * other code shows the server's message, or a fallback failure text when there is none.
 */
package com.norretia.duobao.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.UplodaAddressResponesModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class SaveAddressCallback extends JsonHttpListener<UplodaAddressResponesModel> {


    final AddorModifyAddressActivity activity;

    SaveAddressCallback(AddorModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(UplodaAddressResponesModel object) {
        handleResponse(object);
    }

    @Override
    public void onStart() {

        super.onStart();
        activity.saveLoadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onFailure(VolleyError error, Throwable e) {

        super.onFailure(error, e);
        activity.saveLoadingView.setVisibility(View.GONE);
        UiHelper.showToast(activity.context,
                activity.getResources().getString(R.string.add_address_fail));
        activity.saveButton.setEnabled(true);
    }


    protected void handleResponse(UplodaAddressResponesModel response) {
        activity.saveLoadingView.setVisibility(View.GONE);
        if (response.getCode() == 200) {
            UiHelper.showToast(activity.context,
                    activity.getResources().getString(R.string.add_address_suc));

            // An address with an empty id is new, so it takes the server's id before
            // persistAddress runs. The locally saved copy then carries the server id.
            if (TextUtils.isEmpty(activity.address.getId())) {
                //新地址ID设置
                activity.address.setId(response.getData().getResult());
            }
            activity.persistAddress();
            StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
            activity.finish();
        } else {
            // A null message falls back to the fixed failure string, so the user always sees some
            // text.
            if (response.getMsg() != null) {
                UiHelper.showToast(activity.context, response.getMsg());
            } else {
                UiHelper.showToast(activity.context,
                        activity.getResources().getString(R.string.add_address_fail));
            }

        }
        activity.saveButton.setEnabled(true);
    }
}
