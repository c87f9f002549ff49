/*
 * Response listener for the calculation detail request, created as an inner listener of the given
 * EmptyViewController. Parsed data goes to the activity's showDetail; a failure runs the base
 * handling and then shows the activity's load-failed state.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.CalculationDetailModel;
import com.norretia.duobao.util.EmptyViewController;

class CalculationDetailListener extends EmptyViewController.BaseModelJsonListener<CalculationDetailModel> {
    final CalculationDetailActivity activity;
    CalculationDetailListener(CalculationDetailActivity activity, EmptyViewController emptyViewController) {
        // This qualified super call makes the controller the enclosing instance that the inner
        // base listener needs.
        emptyViewController.super();
        this.activity = activity;
    }

    @Override
    protected void onDataReceived(CalculationDetailModel calculationDetailModel) {
        activity.showDetail(calculationDetailModel.getData());
    }

    @Override
    public void onFailure(VolleyError error, Throwable t) {
        super.onFailure(error, t);
        activity.showLoadFailed();
    }
}
