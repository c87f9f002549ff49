package com.norretia.duobao.activity;

import android.content.DialogInterface;

class PublishShareOrderDialogListener implements DialogInterface.OnClickListener {

    final PublishShareOrderActivity activity;

    PublishShareOrderDialogListener(PublishShareOrderActivity publishShareOrderActivity) {
        this.activity = publishShareOrderActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_NEGATIVE /*-2*/:
                if (this.activity.exitDialog != null) {
                    this.activity.exitDialog.dismiss();
                    return;
                }
                return;
            case DialogInterface.BUTTON_POSITIVE /*-1*/:
                if (this.activity.exitDialog != null) {
                    this.activity.exitDialog.dismiss();
                }
                this.activity.finish();
                return;
            default:
        }
    }
}
