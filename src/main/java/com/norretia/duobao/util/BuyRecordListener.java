/*
 * Listener for the buy-record request. It stores, under "user_buy_record" in the login-info
 * preferences, whether the response held any rows. The flag is true for a non-empty row list and
 * false for a null model, null data or an empty list.
 */
package com.norretia.duobao.util;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.DuobaoRecordModel;

final class BuyRecordListener extends JsonHttpListener<DuobaoRecordModel> {

    BuyRecordListener() {
        super();
    }

    @Override
    protected void onSuccess(DuobaoRecordModel model) {
        updateBuyRecordFlag(model);
    }

    protected void updateBuyRecordFlag(DuobaoRecordModel model) {
        if (model == null || model.getData() == null
                || CollectionUtils.isNullOrEmpty(model.getData().getRows())) {
            PreferenceProvider.getLoginInfoPrefs().putBoolean("user_buy_record", false);
        } else {
            PreferenceProvider.getLoginInfoPrefs().putBoolean("user_buy_record", true);
        }
    }

    /**
     * onStart and onFailure only call the superclass. The flag is therefore written only after a
     * successful response, and a failure leaves the stored value as it was.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
    }

}
