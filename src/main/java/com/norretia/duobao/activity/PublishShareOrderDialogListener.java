/*
 * Handles the buttons of exitDialog on PublishShareOrderActivity.
 */
package com.norretia.duobao.activity;

import android.content.DialogInterface;

class PublishShareOrderDialogListener implements DialogInterface.OnClickListener {

    final PublishShareOrderActivity activity;

    PublishShareOrderDialogListener(PublishShareOrderActivity publishShareOrderActivity) {
        this.activity = publishShareOrderActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button only closes the dialog and keeps the user on the screen. The
        // positive button closes it and finishes the activity. Any other button is ignored.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (this.activity.exitDialog != null) {
                    this.activity.exitDialog.dismiss();
                    return;
                }
                return;
            case DialogInterface.BUTTON_POSITIVE:
                if (this.activity.exitDialog != null) {
                    this.activity.exitDialog.dismiss();
                }
                this.activity.finish();
                return;
            default:
        }
    }
}
