/*
 * Confirm handler for the crop screen. It returns RESULT_OK with a "data" flag set to true and,
 * when the crop produced a path, that path under "urlpath", then closes the activity.
 */
package com.norretia.duobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class CutImageConfirmClickListener implements View.OnClickListener {
    final CutImageActivity activity;

    CutImageConfirmClickListener(CutImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("data", true);
        String cutPath = activity.cutImageView.getClipBitmap().getCutPath();
        // A null or empty path leaves out the "urlpath" extra, so the result can come back with
        // only the flag.
        if (!TextUtils.isEmpty(cutPath)) {
            intent.putExtra("urlpath", cutPath);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
