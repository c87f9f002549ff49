/*
 * Switches RechargeActivity to the custom-amount field when that field gains focus.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.util.StatsReporter;

class RechargeFocusListener implements View.OnFocusChangeListener {

    final RechargeActivity activity;

    RechargeFocusListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Reported on every focus change, losing focus included.
        StatsReporter.getInstance().reportPageDetail("", "", "108", "", false);
        if (hasFocus) {
            this.activity.otherAmountEdit.setBackgroundResource(R.drawable.shape_submit_button);
            this.activity.otherAmountEdit.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.activity.otherAmountEdit.setHintTextColor(this.activity.getResources().getColor(R.color.white));
            // Amount option 1 is selected and recorded in selectedAmount after the field is
            // restyled with white text and hint on the submit-button background.
            this.activity.selectAmount(1);
            this.activity.selectedAmount = 1;
        }
    }
}
