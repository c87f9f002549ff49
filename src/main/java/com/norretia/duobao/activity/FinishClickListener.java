/*
 * Click handler that only finishes the given activity, with no reporting or logging first.
 */
package com.norretia.duobao.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
