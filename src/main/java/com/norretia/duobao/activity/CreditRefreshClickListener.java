/*
 * Click handler that asks the CreditActivity to reload its content through refreshPage.
 */
package com.norretia.duobao.activity;

import android.view.View;

class CreditRefreshClickListener implements View.OnClickListener {
    final CreditActivity activity;

    CreditRefreshClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshPage();
    }
}
