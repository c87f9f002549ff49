/*
 * Deletes one saved address through a JSON request and reflects the outcome in
 * AddorModifyAddressActivity. onStart shows the activity's loading view, and both onFailure and
 * handleDeleteResult hide it again before doing anything else. Only a response code of 200 changes
 * data: the entry at modifyPosition leaves addressList, the shortened list is saved through
 * addressStore, a success toast appears and the screen closes.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.UplodaAddressResponesModel;
import com.norretia.duobao.util.UiHelper;

class AddressDeleteListener extends JsonHttpListener<UplodaAddressResponesModel> {

    final AddorModifyAddressActivity activity;

    AddressDeleteListener(AddorModifyAddressActivity addorModifyAddressActivity) {
        this.activity = addorModifyAddressActivity;
    }

    @Override
    protected void onSuccess(UplodaAddressResponesModel resp) {
        handleDeleteResult(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.loadingView.setVisibility(View.GONE);
        UiHelper.showToast(this.activity.context, "");
    }

    protected void handleDeleteResult(UplodaAddressResponesModel model) {
        this.activity.loadingView.setVisibility(View.GONE);
        if (model.getCode() == 200) {
            // The entry is removed before saving so that the stored list no longer holds the
            // deleted address.
            this.activity.addressList.remove(this.activity.modifyPosition);
            this.activity.addressStore.saveAddresses(this.activity.addressList);
            UiHelper.showToast(this.activity.context, this.activity.getResources().getString(R.string.my_addresses_delete_suc));
            this.activity.finish();
            return;
        }
        UiHelper.showToast(this.activity.context, "");
    }
}
