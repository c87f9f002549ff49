/*
 * Click handler that shares the credit page through CreditActivity's static bridge. It passes the
 * activity's WebView and its stored share title, description, image and link.
 */
package com.norretia.duobao.activity;

import android.view.View;

class CreditShareClickListener implements View.OnClickListener {
    final CreditActivity activity;

    CreditShareClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no bridge set, the click does nothing.
        if (CreditActivity.bridge != null) {
            CreditActivity.bridge.share(activity.webView, activity.shareTitle, activity.shareDesc, activity.shareImageUrl, activity.shareLink);
        }
    }
}
