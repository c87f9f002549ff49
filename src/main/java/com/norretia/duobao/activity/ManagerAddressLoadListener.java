/*
 * Loads the user's addresses into ManagerAddressActivity. A loading view is brought to the front
 * on start and hidden on both success and failure. On success the server list is saved through
 * AddressManager. When show_dialog equals "1", an AddressDialog is also created and shown unless
 * the activity is finishing. Both paths then read the list back from addressStore and show either
 * the empty view or the list container.
 */
package com.norretia.duobao.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.model.GetAddressModel;
import com.norretia.duobao.widgets.dialog.AddressDialog;

class ManagerAddressLoadListener extends JsonHttpListener<GetAddressModel> {


    final ManagerAddressActivity activity;

    ManagerAddressLoadListener(ManagerAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(GetAddressModel object) {
        handleAddressList(object);
    }

    @Override
    public void onStart() {

        super.onStart();
        activity.loadingHelper.holder.loadingView.bringToFront();
        activity.loadingHelper.holder.loadingView.setVisibility(View.VISIBLE);
    }

    protected void handleAddressList(GetAddressModel response) {

        activity.loadingHelper.holder.loadingView.setVisibility(View.GONE);
        // With a null response or null data nothing is saved, and the code below falls back to
        // whatever addressStore already holds.
        if (response != null && response.getData() != null) {
            if (TextUtils.equals("1", response.getData().getShow_dialog())) {
                activity.addressDialog = new AddressDialog(activity.context);
                // The dialog is still assigned to the activity when it is finishing; only show is
                // skipped.
                if (!activity.isFinishing()) {
                    activity.addressDialog.show();
                }
            }

            AddressManager.getInstance().saveAddresses(response.getData().getU_address());
        }
        // The displayed list is read from addressStore rather than taken from the response.
        activity.addresses = activity.addressStore.getAddresses();
        if (activity.addresses == null || activity.addresses.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listContainer.setVisibility(View.INVISIBLE);
        } else {
            activity.emptyView.setVisibility(View.INVISIBLE);
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.listContainer.removeAllViews();
            activity.addressAdapter.setAddresses(activity.addresses);
        }


    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
        activity.loadingHelper.holder.loadingView.setVisibility(View.GONE);
        // After a network failure the screen still shows whatever addressStore holds, or the empty
        // view if it holds nothing.
        activity.addresses = activity.addressStore.getAddresses();
        if (activity.addresses == null || activity.addresses.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listContainer.setVisibility(View.INVISIBLE);
        } else {
            activity.emptyView.setVisibility(View.INVISIBLE);
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.listContainer.removeAllViews();
            activity.addressAdapter.setAddresses(activity.addresses);
        }
    }
}
